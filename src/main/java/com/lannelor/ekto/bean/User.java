/*
 * Carries user data through registration, login and profile editing. It holds account fields,
 * profile fields, an SMS code, a device token and third-party login identifiers, each as a plain
 * string with no validation or conversion in this class. Which fields are filled depends on the
 * request that builds the object, so any field may be null.
 */
package com.lannelor.ekto.bean;

/**
 * 用户信息（注册、登录、资料编辑）
 */
public class User {
	private String userid;// 用户编号
	private String phone;// 手机号
	private String password;// 密码
	private String nickname;// 昵称
	private String sign;// 个性签名
	private String birthday;// 出生日期
	/**
	 * Stored as text, so compare it with "0" or "1" rather than with numbers.
	 */
	private String gender;// 性别，0男 1女
	private String school;// 学校
	private String professional;// 专业
	private String grade;// 年级
	private String target;// 目标
	/**
	 * Both forms share one string, so code that displays it must tell a local path from a network
	 * address before choosing how to load it.
	 */
	private String avatar;// 头像：本地文件路径或网络地址
	private String code;// 短信验证码
	private String token;// 设备标识
	private String openid;// 第三方登录openid
	private String platform;// 第三方平台：qq、sina

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
