/*
 * Holds a finance record in one of three shapes, each filled by its own constructor. The first
 * holds only a close flag. The second is a tree node with id, parent id, close flag, money and
 * date, whose fields carry the drarotor.tree annotations. The third is a monthly entry with money,
 * month, close flag and a PhoneContact list. Fields a constructor does not set stay 0 or null.
 */
package com.drarotor.Bean;

import drarotor.tree.TreeNodeId;
import drarotor.tree.TreeNodeIsClose;
import drarotor.tree.TreeNodeLabel;
import drarotor.tree.TreeNodeMoney;
import drarotor.tree.TreeNodePid;

import java.util.ArrayList;

public class Finance {
	
	/**
	 * _id and parentId have no getters or setters in this class. Only the five-argument
	 * constructor sets them.
	 */
	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeIsClose
	private String isclose;
	@TreeNodeMoney
    private String money;
	@TreeNodeLabel
    private String date;
    private String month;
	/**
	 * The list is stored by reference as passed in, so later changes the caller makes to it show
	 * through getArrayList.
	 */
	private ArrayList<PhoneContact> arrayList;
	/**
	 * Every field except isclose stays at its default here: 0 for the ints and null for the rest.
	 */
	public Finance(String isclose) {
		super();
		this.isclose = isclose;
	}
    public Finance(int _id, int parentId, String isclose, String money,
			String date) {
		super();
		this._id = _id;
		this.parentId = parentId;
		this.isclose = isclose;
		this.money = money;
		this.date = date;
	}
	public Finance(String money, String month, String isclose,
			ArrayList<PhoneContact> arrayList2) {
		super();
		this.money = money;
		this.month = month;
		this.isclose = isclose;
		this.arrayList = arrayList2;
	}
	public String getIsclose() {
		return isclose;
	}
	public void setIsclose(String isclose) {
		this.isclose = isclose;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getmonth() {
		return month;
	}
	public void setmonth(String month) {
		this.month = month;
	}
	public ArrayList<PhoneContact> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<PhoneContact> arrayList) {
		this.arrayList = arrayList;
	}
	
	
}
