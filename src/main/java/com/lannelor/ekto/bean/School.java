/*
 * A school identified only by its name string; there is no id field.
 */
package com.lannelor.ekto.bean;

/**
 * 学校
 */
public class School {
	private String schoolname;// 学校名称

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
}
