/*
 * Holds one user assessment or order entry in one of three shapes, each filled by its own
 * constructor. One shape is contact details with service start and end times. Another is a user id
 * and address with four comment strings. The last is an order id with rank, service type, post
 * date, wash type and mobile. The no-argument constructor is the only one that creates a ShopInfo,
 * and every other field is set through setters or direct access to the public members.
 */
package com.drarotor.Bean;

import android.widget.ImageView;

import com.drarotor.data.ShopInfo;

public class UserAssess {
	 private String user_id;
	 private String user_address;
	 private String order_id;
	 private String commentA;
	 private String commentH;
	 private String commentM;
	 private String commentL;
	 private String phone;
	 private String tel;
	 private String Service_time_begin;
	 private String Service_time_end;
	 /**
	  * This holds an Android view rather than plain data. No constructor sets it, so it stays null
	  * until setStar is called.
	  */
	 private ImageView star;
	 /**
	  * This is a boxed Boolean that no constructor sets, so it is null until assigned. Unboxing it
	  * before then, as in if (checked), throws NullPointerException.
	  */
	 public Boolean checked;
	 /**
	  * This is public and set only by the no-argument constructor. Objects built by the other
	  * three constructors have a null shopInfo until a caller assigns one.
	  */
	 public ShopInfo shopInfo;
	/**
	 * A fresh ShopInfo is created per object, so two UserAssess instances never share one unless a
	 * caller assigns the same object to both.
	 */
	public UserAssess() {
		super();
		shopInfo = new ShopInfo();
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getService_time_begin() {
		return Service_time_begin;
	}
	public void setService_time_begin(String service_time_begin) {
		// The field name starts with a capital letter, so it differs from the lowercase parameter
		// and the assignment needs no this prefix.
		Service_time_begin = service_time_begin;
	}
	public String getService_time_end() {
		return Service_time_end;
	}
	public void setService_time_end(String service_time_end) {
		Service_time_end = service_time_end;
	}
	public ImageView getStar() {
		return star;
	}
	public void setStar(ImageView star) {
		this.star = star;
	}
	public UserAssess(String user_address, String phone,
			String tel, String service_time_begin, String service_time_end) {
		super();
		this.user_address = user_address;
		this.phone = phone;
		this.tel = tel;
		Service_time_begin = service_time_begin;
		Service_time_end = service_time_end;
	}

	public UserAssess(String user_id, String user_address,
			String commentA, String commentH, String commentM, String commentL) {
		super();
		this.user_id = user_id;
		this.user_address = user_address;
		this.commentA = commentA;
		this.commentH = commentH;
		this.commentM = commentM;
		this.commentL = commentL;
	}
	
	/**
	 * This constructor assigns fields declared further down the class. That is legal because
	 * constructor bodies run after all fields exist, whatever their textual order.
	 */
	public UserAssess(String order_id, int rank, String service_type,
			String post_date, String wash_type, String mobile) {
		super();
		this.order_id = order_id;
		// rank is the only int set here. The comment and contact Strings stay null, and checked
		// and star stay null too.
		this.rank = rank;
		this.service_type = service_type;
		this.post_date = post_date;
		this.wash_type = wash_type;
		this.mobile = mobile;
	}
	
	private int rank;
	private String service_type;
	private String post_date;
	private String wash_type;
	private String mobile;

	/**
	 * @return the commentA
	 */
	public String getCommentA() {
		return commentA;
	}
	/**
	 * @param commentA the commentA to set
	 */
	public void setCommentA(String commentA) {
		this.commentA = commentA;
	}
	/**
	 * @return the commentH
	 */
	public String getCommentH() {
		return commentH;
	}
	/**
	 * @param commentH the commentH to set
	 */
	public void setCommentH(String commentH) {
		this.commentH = commentH;
	}
	/**
	 * @return the commentM
	 */
	public String getCommentM() {
		return commentM;
	}
	/**
	 * @param commentM the commentM to set
	 */
	public void setCommentM(String commentM) {
		this.commentM = commentM;
	}
	/**
	 * @return the commentL
	 */
	public String getCommentL() {
		return commentL;
	}
	/**
	 * @param commentL the commentL to set
	 */
	public void setCommentL(String commentL) {
		this.commentL = commentL;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_address() {
		return user_address;
	}
	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getService_type() {
		return service_type;
	}
	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
	public String getPost_date() {
		return post_date;
	}
	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}
	public String getWash_type() {
		return wash_type;
	}
	public void setWash_type(String wash_type) {
		this.wash_type = wash_type;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
