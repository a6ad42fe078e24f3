/*
 * Data for one daily picture on the home page: id, name, title and subtitle, date, like count,
 * image URL and photographer, all held as strings with plain accessors.
 */
package com.lannelor.ekto.bean;

/**
 * 首页每日一图
 */
public class Home {
	private String hid;// 编号
	private String name;// 名称
	private String title;// 标题
	private String subtitle;// 副标题
	private String day;// 日期
	/**
	 * A string, so parse it before doing arithmetic such as adding one for a new like.
	 */
	private String good;// 点赞数
	private String photourl;// 图片地址
	private String grapher;// 摄影师

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getGrapher() {
		return grapher;
	}

	public void setGrapher(String grapher) {
		this.grapher = grapher;
	}
}
