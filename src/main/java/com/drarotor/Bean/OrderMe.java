/*
 * Holds an order or wash record that several screens fill in different ways. Each constructor sets
 * its own subset of fields, and the rest stay 0, 0.0 or null. Private fields go through getters
 * and setters. The public cx fields are read and written directly, with no accessors.
 */
package com.drarotor.Bean;

public class OrderMe {
private String cbuid;
private String shopId;
private String orderId;
private String updateTime;
/**
 * None of the public cx fields has a getter or setter. Only cxTotalMoney, cxIncomeMoney and
 * cxUpdate are set by a constructor; cxshopTime, cxType, cxShopPhoto and cxmoney are set only by
 * direct assignment.
 */
public String cxshopTime;
private String isclose;
private double cxPrice; 
private int carType;
private String washType;
private int state; // 审核
private int count; // 产品数量
private String photo;
public String cxType;
public double cxTotalMoney;
public double cxIncomeMoney;
public String cxUpdate;
public String cxShopPhoto;
public double cxmoney;
/**
 * This constructor leaves every field at 0, 0.0 or null, for setters and direct field writes to
 * fill in afterwards.
 */
public OrderMe() {
	super();
}
/**
 * @param washType 清洗类型
 * @param updateTime 时间
 * @param cxPrice 价格 
 * @param count 清洗产品数量
 * @param photo 图片
 */
public OrderMe(String washType, String updateTime,
		double cxPrice, int count, String photo) {
	super();
	this.updateTime = updateTime;
	this.cxPrice = cxPrice;
	this.washType = washType;
	this.count = count;
	this.photo = photo;
}
/**
 * The argument order here differs from the five-argument constructor. Here washType is fifth and
 * updateTime third, and all of them are Strings. A caller who mixes up the positions still
 * compiles and silently swaps the values.
 */
public OrderMe(String cbuid, String orderId, String updateTime,
		double cxPrice, String washType, String isclose) {
	super();
	this.cbuid = cbuid;
	this.orderId = orderId;
	this.updateTime = updateTime;
	this.cxPrice = cxPrice;
	this.washType = washType;
	this.isclose = isclose;
}
public String getIsclose() {
	return isclose;
}
public void setIsclose(String isclose) {
	this.isclose = isclose;
}
/**
 * This summary form fills only the three public money and update fields. Every private field keeps
 * its default, for example state and count stay 0 and orderId stays null.
 */
public OrderMe(double cxTotalMoney, double cxIncomeMoney, String cxUpdate) {
	super();
	this.cxTotalMoney = cxTotalMoney;
	this.cxIncomeMoney = cxIncomeMoney;
	this.cxUpdate = cxUpdate;
}
public String getCbuid() {
	return cbuid;
}
public void setCbuid(String cbuid) {
	this.cbuid = cbuid;
}
public String getShopId() {
	return shopId;
}
public void setShopId(String shopId) {
	this.shopId = shopId;
}
public String getOrderId() {
	return orderId;
}
public void setOrderId(String orderId) {
	this.orderId = orderId;
}
public String getUpdateTime() {
	return updateTime;
}
public void setUpdateTime(String updateTime) {
	this.updateTime = updateTime;
}
public double getCxPrice() {
	return cxPrice;
}
public void setCxPrice(double cxPrice) {
	this.cxPrice = cxPrice;
}
public int getCarType() {
	return carType;
}
public void setCarType(int carType) {
	this.carType = carType;
}
public String getWashType() {
	return washType;
}
public void setWashType(String washType) {
	this.washType = washType;
}
public int getState() {
	return state;
}
public void setState(int state) {
	this.state = state;
}
public int getCount() {
	return count;
}
public void setCount(int count) {
	this.count = count;
}
public String getPhoto() {
	return photo;
}
public void setPhoto(String photo) {
	this.photo = photo;
}

}
