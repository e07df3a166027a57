package com.drametix.zhuanqian.bean;

/**
 * 收支明细
 */
public class Details {
	private String name; // 说明
	private int currency; // 银币数
	private String time; // 时间
	private String sdktype; // 来源
	private String direction; // 收入/支出

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSdktype() {
		return sdktype;
	}

	public void setSdktype(String sdktype) {
		this.sdktype = sdktype;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
