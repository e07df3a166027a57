package com.drametix.zhuanqian.bean;

import java.io.Serializable;

/**
 * 积分任务（新手任务、装机必备），经Intent的"noviceTask"传给详情页
 */
public class NoviceTask implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title1;
	private String title2;
	private String title3;
	private String titleImgUrl; // 图片相对路径
	private String TStep; // 任务步骤(html)
	private String apkUrl; // 安装包相对路径
	private String apkPackName; // 安装包包名
	private int currency; // 奖励银币

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getTitle3() {
		return title3;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

	public String getTitleImgUrl() {
		return titleImgUrl;
	}

	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}

	public String getTStep() {
		return TStep;
	}

	public void setTStep(String TStep) {
		this.TStep = TStep;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkPackName() {
		return apkPackName;
	}

	public void setApkPackName(String apkPackName) {
		this.apkPackName = apkPackName;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}
}
