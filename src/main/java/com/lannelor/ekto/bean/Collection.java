/*
 * One favorites-list entry: the saved news item's id and title, whether it is pinned, its two
 * category names and when it was saved, each kept as a string.
 */
package com.lannelor.ekto.bean;

/**
 * 收藏夹条目
 */
public class Collection {
	private String newsid;// 新闻id
	private String newstitle;// 新闻标题
	private String topstatus;// 置顶状态，1为置顶
	private String typename1;// 大类名称
	private String typename2;// 小类名称
	/**
	 * Held as a string of seconds, so convert it before comparing or formatting it as a date.
	 */
	private String datetime;// 收藏时间（秒）

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTopstatus() {
		return topstatus;
	}

	public void setTopstatus(String topstatus) {
		this.topstatus = topstatus;
	}

	public String getTypename1() {
		return typename1;
	}

	public void setTypename1(String typename1) {
		this.typename1 = typename1;
	}

	public String getTypename2() {
		return typename2;
	}

	public void setTypename2(String typename2) {
		this.typename2 = typename2;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
