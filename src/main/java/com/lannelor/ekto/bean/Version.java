/*
 * Release information for an available update: version string, change notes, release time and the
 * download URL of the installer package.
 */
package com.lannelor.ekto.bean;

/**
 * 新版本信息
 */
public class Version {
	private String version;// 版本号
	private String dep;// 更新说明
	private String time;// 发布时间
	private String url;// 安装包地址

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
