/*
 * A grade as an id and display-name pair, both strings, with plain getters and setters.
 */
package com.lannelor.ekto.bean;

/**
 * 年级
 */
public class Grade {
	private String gradeid;// 年级编号
	private String gradename;// 年级名称

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}
}
