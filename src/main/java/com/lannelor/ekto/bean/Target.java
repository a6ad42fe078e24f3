/*
 * A goal as an id and display-name pair, both strings, with plain accessors.
 */
package com.lannelor.ekto.bean;

/**
 * 目标
 */
public class Target {
	private String targetid;// 目标编号
	private String targetname;// 目标名称

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public String getTargetname() {
		return targetname;
	}

	public void setTargetname(String targetname) {
		this.targetname = targetname;
	}
}
