package com.drarotor.Bean;

/**
 * One week row of a Finance month: its state, money and date.
 */
public class PhoneContact {
	/**
	 * All three values are kept as the text given; nothing here parses or checks them.
	 */
	private String isclose;
	private String money;
	private String date;

	public PhoneContact(String isclose, String money, String date) {
		this.isclose = isclose;
		this.money = money;
		this.date = date;
	}

	public String getIsclose() {
		return isclose;
	}

	/**
	 * Only the state can change after construction; money and date stay as built.
	 */
	public void setIsclose(String isclose) {
		this.isclose = isclose;
	}

	public String getMoney() {
		return money;
	}

	public String getDate() {
		return date;
	}
}
