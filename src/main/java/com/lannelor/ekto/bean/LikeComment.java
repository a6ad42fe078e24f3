/*
 * One comment on a liked picture: who wrote it, whom it addresses, the writer's name and avatar
 * address, the text and its time, all stored as strings with plain accessors.
 */
package com.lannelor.ekto.bean;

/**
 * 点赞图片的评论
 */
public class LikeComment {
	private String commentid;// 评论编号
	private String userid;// 评论人编号
	/**
	 * The user the comment is addressed to, kept apart from userid, which is the writer.
	 */
	private String touserid;// 被评论人编号
	private String username;// 评论人昵称
	private String useravatar;// 评论人头像地址
	private String content;// 评论内容
	private String datetime;// 评论时间

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
