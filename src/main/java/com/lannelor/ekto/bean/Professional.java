/*
 * A major, as an id string and a display-name string, with plain getters and setters.
 */
package com.lannelor.ekto.bean;

/**
 * 专业
 */
public class Professional {
	/**
	 * Kept as text even when the id is numeric.
	 */
	private String professionalid;// 专业编号
	private String professionalname;// 专业名称

	public String getProfessionalid() {
		return professionalid;
	}

	public void setProfessionalid(String professionalid) {
		this.professionalid = professionalid;
	}

	public String getProfessionalname() {
		return professionalname;
	}

	public void setProfessionalname(String professionalname) {
		this.professionalname = professionalname;
	}
}
