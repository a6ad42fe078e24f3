/*
 * A subcategory under a study category: typeid names the parent category, while typesid and
 * typesname identify the subcategory itself, all as strings.
 */
package com.lannelor.ekto.bean;

/**
 * 学习分类下的小类
 */
public class Types {
	private String typeid;// 大类编号
	private String typesid;// 小类编号
	private String typesname;// 小类名称

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypesid() {
		return typesid;
	}

	public void setTypesid(String typesid) {
		this.typesid = typesid;
	}

	public String getTypesname() {
		return typesname;
	}

	public void setTypesname(String typesname) {
		this.typesname = typesname;
	}
}
