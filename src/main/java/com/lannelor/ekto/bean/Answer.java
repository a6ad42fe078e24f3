/*
 * Holds one quiz question for a news item: its number, the question text, four options A to D and
 * the correct answer, all as strings with plain getters and setters.
 */
package com.lannelor.ekto.bean;

/**
 * 测试题
 */
public class Answer {
	/**
	 * hid identifies the question itself, while newsid links it to the news entry it belongs to.
	 */
	private String hid;// 题目编号
	private String newsid;// 新闻id
	private String title;// 题目
	private String exama;// 选项A
	private String examb;// 选项B
	private String examc;// 选项C
	private String examd;// 选项D
	private String correct;// 正确答案

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExama() {
		return exama;
	}

	public void setExama(String exama) {
		this.exama = exama;
	}

	public String getExamb() {
		return examb;
	}

	public void setExamb(String examb) {
		this.examb = examb;
	}

	public String getExamc() {
		return examc;
	}

	public void setExamc(String examc) {
		this.examc = examc;
	}

	public String getExamd() {
		return examd;
	}

	public void setExamd(String examd) {
		this.examd = examd;
	}

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}
}
