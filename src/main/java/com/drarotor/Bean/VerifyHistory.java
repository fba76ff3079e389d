/*
 * Holds the fields of four kinds of list rows in one class, each constructor setting only its own
 * subset. Getters for fields the chosen constructor did not set return null, or 0.0 for mPrice, so
 * a row must be read with the getters that match the constructor that built it.
 */
package com.drarotor.Bean;

/**
 * One row of the verification history, the staff / commission list, the invite ranking or the
 * member expense list; each constructor fills the fields of its own list.
 */
public class VerifyHistory {
	private String orderId;
	private String type;
	private String date;
	private String price;
	private String ptName;
	private String uid;
	private String phone;
	private String num;
	private String amount;
	/**
	 * Only the six-argument constructor sets this; rows built by the other constructors keep 0.0.
	 */
	private double mPrice;
	private String cName;
	private String dTitle;

	/** 验证历史：订单号、标题、付款日期、价格 */
	public VerifyHistory(String orderId, String type, String date, String price) {
		this.orderId = orderId;
		this.type = type;
		this.date = date;
		this.price = price;
	}

	/** 员工 / 佣金：姓名、编号、电话 */
	public VerifyHistory(String ptName, String uid, String phone) {
		this.ptName = ptName;
		this.uid = uid;
		this.phone = phone;
	}

	/** 邀请排行：姓名、编号、邀请数、邀请佣金 */
	public VerifyHistory(String ptName, String uid, String num, String amount, int type) {
		// The trailing int parameter is what lets this signature exist next to the four-String
		// constructor above.
		this.ptName = ptName;
		this.uid = uid;
		this.num = num;
		this.amount = amount;
	}

	/** 会员消费：编号、会员、日期、金额、店名、项目 */
	public VerifyHistory(String orderId, String ptName, String date, double mPrice, String cName,
			String dTitle) {
		this.orderId = orderId;
		this.ptName = ptName;
		this.date = date;
		this.mPrice = mPrice;
		this.cName = cName;
		this.dTitle = dTitle;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Set only by the four-String constructor.
	 */
	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getPrice() {
		return price;
	}

	public String getPtName() {
		return ptName;
	}

	public String getUid() {
		return uid;
	}

	public String getPhone() {
		return phone;
	}

	public String getNum() {
		return num;
	}

	public String getAmount() {
		return amount;
	}

	public double getmPrice() {
		return mPrice;
	}

	public String getcName() {
		return cName;
	}

	public String getdTitle() {
		return dTitle;
	}
}
