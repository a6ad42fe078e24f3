/*
 * Runs each user-account request (SMS code, registration, phone login, third-party login, profile
 * edit, fetch by id) on its own background thread and reports the outcome to the caller's Handler
 * as one Message. Its what field holds a Common status constant, and its obj holds either display
 * text or data. Each public method builds a new private Thread subclass, keeps it in a field and
 * starts it, then returns at once. The thread fills a parameter map, calls a Common HTTP helper
 * and reads the JSON reply's "code" field. Register, login, external login and edit also write
 * profile values through Common.setParam using the shared context.
 */
package com.lannelor.ekto.asyn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.ekto.bean.User;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * User模块数据异步加载处理
 *
 */
public class AsynUserLoader
{
	/**
	 * Only the registration, login, external-login and edit threads read this, as the target of
	 * Common.setParam; it stays null with the no-argument and Handler-only constructors.
	 */
	private Context context = null;
	/**
	 * 持有当前Activity的Handler对象
	 */
	private Handler handler;

	/**
	 * Each field keeps only the most recently started thread of its kind. A new call replaces the
	 * reference without stopping the earlier thread, so several requests can run at once, each
	 * posting its own Message.
	 */
	private LoaderSmsCodeThread loaderSmsCodeThread;
	private LoaderRegisterThread loaderRegisterThread;
	private LoaderLoginThread loaderLoginThread;
	private LoaderUpdateUserBaseInfoThread loaderUpdateUserBaseInfoThread;
	private LoaderExternalLoginThread loaderExternalLoginThread;
	private LoaderGetUserInfoByIDThread loaderGetUserInfoByIDThread;

	public AsynUserLoader(){
	}

	public AsynUserLoader(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Leaves context null, which suits getSmsCode and loaderGetUserInfoByID, since neither of
	 * their threads reads the context.
	 */
	public AsynUserLoader(Handler handler)
	{
		this.handler = handler;
	}
	/**
	 * 获取验证码
	 * @param phone
	 */
	public void getSmsCode(final String phone)
	{
		// The SMS request is made on the new thread, so the result reaches the handler later, not
		// as a return value.
		loaderSmsCodeThread = new LoaderSmsCodeThread(phone);
		loaderSmsCodeThread.start();
	}

	/**
	 * 用户注册的线程方法
	 * @param user
	 */
	public void registerUser(final User user)
	{
		loaderRegisterThread = new LoaderRegisterThread(user);
		loaderRegisterThread.start();
	}

	/**
	 * 用户第三方登录
	 * @param user
	 */
	public void externalLogin(final User user)
	{
		loaderExternalLoginThread = new LoaderExternalLoginThread(user);
		loaderExternalLoginThread.start();
	}
	/**
	 * 用户登录
	 * @param user
	 */
	public void loginUser(final User user)
	{
		loaderLoginThread = new LoaderLoginThread(user);
		loaderLoginThread.start();
	}

	/**
	 * 用户信息编辑
	 * @param user
	 */
	public void updateUserBaseInfo(final User user)
	{
		loaderUpdateUserBaseInfoThread = new LoaderUpdateUserBaseInfoThread(user);
		loaderUpdateUserBaseInfoThread.start();
	}

	/**
	 * 获取用户信息
	 * @param userId
	 */
	public void loaderGetUserInfoByID(final String userId)
	{
		// The try covers only creating and starting the thread; failures during the request are
		// caught inside its run method.
		try {
			loaderGetUserInfoByIDThread = new LoaderGetUserInfoByIDThread(userId);
			loaderGetUserInfoByIDThread.start();
		}catch (Exception e){
		}
	}


	private class LoaderSmsCodeThread extends Thread
	{
		private String phone;

		public LoaderSmsCodeThread(String phone)
		{
			this.phone = phone;
		}

		@Override
		public void run()
		{
			try
			{
				String url = "http://api.service-host.example/api/getmessage";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				// The phone number is the only parameter, sent through the GET helper.
				String responseData = Common.httpRequestForServerByGet(url, map);
				Message msg = new Message();
				// A reply that does not parse as JSON posts ektoHttpRequestCodeError at once. Code
				// "0" posts ektoHttpRequestCodeSuccess with the "content" string as obj. Any other
				// code, or an empty reply, posts ektoHttpRequestCodeError with obj null.
				if (StringUtils.isNotEmpty(responseData))
				{
					JSONObject jsonObj;
					try
					{
						jsonObj = new JSONObject(responseData);
					} catch (Exception e)
					{
						//发送验证码获取失败
						msg.what = Common.ektoHttpRequestCodeError;
						// The return keeps the run from reaching the later sendMessage, so a
						// single message goes out.
						handler.sendMessage(msg);
						return;
					}
					// getString throws if "code" is absent; the outer catch then posts an empty
					// ektoHttpRequestCodeError message.
					String code = jsonObj.getString("code");
					if ("0".equals(code)) {
						msg.obj = jsonObj.getString("content");
						msg.what = Common.ektoHttpRequestCodeSuccess;
					}else{
						//发送验证码获取失败
						msg.what = Common.ektoHttpRequestCodeError;
					}
				} else
				{
					//发送验证码获取失败
					msg.what = Common.ektoHttpRequestCodeError;
				}
				handler.sendMessage(msg);
			} catch (Exception e)
			{
				// Covers network failures and missing JSON keys. An empty message is sent because
				// msg may not have been filled in when the exception hit.
				Log.e("HDD", "获取验证码异常" + e.getMessage());
				//发送验证码获取失败
				handler.sendEmptyMessage(Common.ektoHttpRequestCodeError);
			}
		}
	}


	private class LoaderRegisterThread extends Thread
	{
		private User user;

		public LoaderRegisterThread(User user)
		{
			this.user = user;
		}

		@Override
		public void run()
		{
			try
			{
				// The map mirrors the User fields under the server's parameter names, plus the SMS
				// code, a fixed device type and the device token.
				String url = "http://api.service-host.example/api/userregistration";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phone", user.getPhone());
				map.put("password", user.getPassword());
				map.put("username", user.getNickname());
				map.put("usersignature", user.getSign());
				map.put("userbirthdate", user.getBirthday());

				map.put("userschool", user.getSchool());
				map.put("userprofessional", user.getProfessional());
				map.put("usergrade", user.getGrade());
				map.put("usertarget", user.getTarget());
				map.put("usersex", user.getGender());

				map.put("smscode", user.getCode());
				map.put("devicetype", "android");
				map.put("devicetoken", user.getToken());

				// Posts the form fields together with the User's avatar value under the part name
				// "useravatarpath".
				String responseData = Common.httpPostDataAndFile(url, map, user.getAvatar(), "useravatarpath");
				Message msg = new Message();
				if (StringUtils.isNotEmpty(responseData))
				{
					JSONObject jsonObj;
					try
					{
						jsonObj = new JSONObject(responseData);
					} catch (Exception e)
					{
						//发送用户注册失败
						msg.what = Common.ektoHttpRequestError;
						handler.sendMessage(msg);
						return;
					}
					String code = jsonObj.getString("code");
					// On code "0" the "content" value is itself a JSON string and is parsed a
					// second time. Phone and password are stored from the local User; every other
					// value comes from the server's reply.
					if ("0".equals(code)) {

						String userStr = jsonObj.getString("content");
						JSONObject userObj=new JSONObject(userStr);

						// The params are written one by one. If a key such as UserSchool is
						// missing, getString throws partway through, the earlier values stay
						// written, and the outer catch posts ektoHttpRequestError.
						Common.setUserParam(context,"commonUserId",userObj.getString("UserID"));
						Common.setParam(context, "commonUserPhone", user.getPhone());
						Common.setParam(context, "commonUserId", userObj.getString("UserID"));
						Common.setParam(context, "commonUserPassword", user.getPassword());
						Common.setParam(context, "commonUserName", userObj.getString("UserName"));
						Common.setParam(context, "commonUserSex", userObj.getString("UserSex"));
						Common.setParam(context, "commonUserSignature", userObj.getString("UserSignature"));
						Common.setParam(context, "commonUserBirthDate", userObj.getString("UserBirthDate"));
						Common.setParam(context, "commonUserSchool", userObj.getString("UserSchool"));
						Common.setParam(context, "commonUserProfessional", userObj.getString("UserProfessional"));
						Common.setParam(context, "commonUserGrade", userObj.getString("UserGrade"));
						Common.setParam(context, "commonUserTarget", userObj.getString("UserTarget"));
						Common.setParam(context, "commonApiAuthToken", userObj.getString("Accesstoken"));
						Common.setParam(context,"commonUserPortrait",userObj.getString("UserAvatarPath"));

						msg.what = Common.ektoHttpRequestSuccess;
					}else if ("1007".equals(code)){
						// 1007        用户已存在
						msg.what = Common.ektoHttpRequestErrorExist;
						msg.obj = "账号已存在";
					}else if ("1008".equals(code)){
						//	1008        验证码错误
						msg.what=Common.ektoHttpRequestError;
						// The wrong-code case shares ektoHttpRequestError with plain failure, so
						// the handler can tell them apart only by the obj text.
						msg.obj = "验证码错误";
					}else{
						//发送用户注册失败
						msg.what = Common.ektoHttpRequestError;
					}
				}else{
					//发送用户注册失败
					msg.what = Common.ektoHttpRequestError;
				}
				// A single send covers every branch that did not throw; the parse failure above
				// returned after its own send.
				handler.sendMessage(msg);
			} catch (Exception e)
			{
				Log.e("HDD", "注册异常" + e.getMessage());
				//发送用户注册失败
				handler.sendEmptyMessage(Common.ektoHttpRequestError);
			}
		}
	}


	private class LoaderLoginThread extends Thread
	{
		/**
		 * The Message is a field so that the finally block can post it from every path, including
		 * the catch branches.
		 */
		private Message msg = new Message();
		private User user;
		public LoaderLoginThread(User user)
		{
			this.user=user;
		}
		@Override
		public void run()
		{
			try
			{
				String url = "http://api.service-host.example/api/login";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phone", user.getPhone());
				map.put("password", user.getPassword());
				map.put("devicetype", "android");
				map.put("devicetoken", user.getToken());
				// Phone, password and device details go out as GET parameters.
				String responseData = Common.httpRequestForServerByGet(url, map);
				if (StringUtils.isNotEmpty(responseData))
				{
					try
					{
						JSONObject jsonObj = new JSONObject(responseData);
						String code = jsonObj.getString("code");
						// If "code" is an empty string, no branch sets what or obj, so the finally
						// block posts a message with what 0 and obj null.
						if (StringUtils.isNotEmpty(code))
						{
							// Code "0" means success. Codes 1012, 1013 and 1014 map to
							// ektoHttpRequestErrorStatus, each with its own text, and any other
							// code maps to ektoHttpRequestError with "登录失败".
							if ("0".equals(code)) {

								String userStr=jsonObj.getString("content");
								JSONObject userObj=new JSONObject(userStr);

								// Stores the same set of keys as registration, in the same order
								// and from the same sources.
								Common.setUserParam(context,"commonUserId",userObj.getString("UserID"));
								Common.setParam(context, "commonUserPhone", user.getPhone());
								Common.setParam(context, "commonUserId", userObj.getString("UserID"));
								Common.setParam(context, "commonUserPassword", user.getPassword());
								Common.setParam(context, "commonUserName", userObj.getString("UserName"));
								Common.setParam(context, "commonUserSex", userObj.getString("UserSex"));
								Common.setParam(context, "commonUserSignature", userObj.getString("UserSignature"));
								Common.setParam(context, "commonUserBirthDate", userObj.getString("UserBirthDate"));
								Common.setParam(context, "commonUserSchool", userObj.getString("UserSchool"));
								Common.setParam(context, "commonUserProfessional", userObj.getString("UserProfessional"));
								Common.setParam(context, "commonUserGrade", userObj.getString("UserGrade"));
								Common.setParam(context, "commonUserTarget", userObj.getString("UserTarget"));
								Common.setParam(context, "commonApiAuthToken", userObj.getString("Accesstoken"));
								Common.setParam(context,"commonUserPortrait",userObj.getString("UserAvatarPath"));

								msg.what =Common.ektoHttpRequestSuccess;
							}else if ("1013".equals(code)){
								//1013	账号已停用
								msg.what =Common.ektoHttpRequestErrorStatus;
								msg.obj="帐号已停用";
							}else if ("1012".equals(code)){
								//1012	账号或密码不正确
								msg.what =Common.ektoHttpRequestErrorStatus;
								msg.obj="密码不正确";
							}else if ("1014".equals(code)){
								//1014	未开通手机登录
								msg.what =Common.ektoHttpRequestErrorStatus;
								msg.obj="未开通手机登录";
							}else {
								msg.what = Common.ektoHttpRequestError;
								msg.obj="登录失败";
							}
						}
					} catch (Exception e)
					{
						// Catches malformed JSON and missing keys, including a failure partway
						// through storing params, and turns any of these into a generic login
						// failure.
						Log.e("HDD", "登录JSON异常" + e.getMessage());
						msg.what = Common.ektoHttpRequestError;
						msg.obj="登录失败";
					}
				}else {
					msg.what = Common.ektoHttpRequestError;
					msg.obj="登录失败";
				}
			} catch (Exception e)
			{
				Log.e("HDD", "登陆异常" + e.getMessage());
				msg.what = Common.ektoHttpRequestError;
				msg.obj="登录失败";
			}finally
			{
				// Posts exactly one message for each run, whatever branch was taken.
				handler.sendMessage(msg);
			}
		}
	}




	/*用户信息编辑*/
	private class LoaderUpdateUserBaseInfoThread extends Thread
	{
		/**
		 * The preset failure values set at the start of run stay in this Message unless a later
		 * branch overwrites them.
		 */
		private Message msg = new Message();
		private User user;

		public LoaderUpdateUserBaseInfoThread(User user)
		{
			this.user = user;
		}

		@Override
		public void run()
		{
			try
			{
				String url = "http://api.service-host.example/api/edituser";
				// 未成功时按更新失败回报
				msg.what = Common.ektoHttpRequestError;
				msg.obj="更新失败";
				HashMap<String, String> map = new HashMap<String, String>();

				// The token and user id come from TabFrameActivity.myTabLayoutDemo rather than
				// this loader's context, so that static activity reference has to be set before
				// editing.
				map.put("accesstoken",  Common.get(TabFrameActivity.myTabLayoutDemo, "commonApiAuthToken"));
				map.put("userid",  Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
				map.put("username",user.getNickname());
				map.put("usersignature", user.getSign());
				map.put("userbirthdate", user.getBirthday());

				map.put("userschool", user.getSchool());
				map.put("userprofessional", user.getProfessional());
				map.put("usergrade", user.getGrade());
				map.put("usertarget", user.getTarget());
				map.put("usersex", user.getGender());

				String responseData = Common.httpPostDataAndFile(url, map, user.getAvatar(), "useravatarPath");
				if (StringUtils.isNotEmpty(responseData))
				{
					JSONObject jsonObj = new JSONObject(responseData);
					{
						String code = jsonObj.getString("code");
						if (StringUtils.isNotEmpty(code))
						{
							// On code "0", "content" holds the avatar path. The profile params are
							// stored from the local User that was sent, and the portrait param is
							// stored from the server's path.
							if ("0".equals(code))
							{

								String userStr=jsonObj.getString("content");

								Common.setParam(context, "commonUserName", user.getNickname());
								Common.setParam(context, "commonUserSex", user.getGender());
								Common.setParam(context, "commonUserSignature", user.getSign());
								Common.setParam(context, "commonUserBirthDate", user.getBirthday());
								Common.setParam(context, "commonUserSchool", user.getSchool());
								Common.setParam(context, "commonUserProfessional", user.getProfessional());
								Common.setParam(context, "commonUserGrade", user.getGrade());
								Common.setParam(context, "commonUserTarget", user.getTarget());
								Common.setParam(context,"commonUserPortrait",userStr);
								// 删除旧头像的本地缓存
								String imageName =userStr.replace("http://", "").replace("/", "_").replace("?", "_");
								File file = new File(FileUtils.FileCaCheImageFolder,imageName);
								// Only an existing plain file is deleted; the boolean result of
								// delete is not checked.
								if (file.exists() && !file.isDirectory()) {
									file.delete();
								}
								msg.what = Common.ektoHttpRequestSuccess;
								msg.obj="更新成功";
							}else if ("1016".equals(code))
							{
								msg.what = Common.ektoHttpRequestErrorExist;
								msg.obj="已存在";
							}
						} else
						{
							msg.what = Common.ektoHttpRequestError;
							msg.obj="更新失败";
						}
					}
				}
			} catch (Exception e)
			{
				// Any exception, including a missing key or bad JSON, reports "更新失败".
				msg.what = Common.ektoHttpRequestError;
				msg.obj="更新失败";

			} finally
			{
				handler.sendMessage(msg);
			}
		}
	}









	private class LoaderExternalLoginThread extends Thread
	{
		private Message msg = new Message();
		private User user;
		public LoaderExternalLoginThread(User user)
		{
			this.user=user;
		}
		@Override
		public void run()
		{
			try
			{
				String url = "http://api.service-host.example/api/externallogin";
				HashMap<String, String> map = new HashMap<String, String>();
				// Identifies the account by openid and platform instead of phone and password.
				map.put("openid", user.getOpenid());
				map.put("username", user.getNickname());
				map.put("platform", user.getPlatform());
				map.put("devicetoken",user.getToken());
				map.put("devicetype", "android");
				String responseData = Common.httpRequestForServerByGet(url, map);
				if (StringUtils.isNotEmpty(responseData))
				{
					if (responseData == "2001") {
						return;
					}
					JSONObject jsonObj = new JSONObject(responseData);
					String code = jsonObj.getString("code");
					if (StringUtils.isNotEmpty(code))
					{
						// On success only UserID, UserName and Accesstoken come from the server.
						// Sex is reset to "0", and signature, birth date, school, major, grade,
						// target and portrait are stored as empty strings. Phone and password come
						// from the local User.
						if ("0".equals(code)) {

							String userStr=jsonObj.getString("content");
							JSONObject userObj=new JSONObject(userStr);


							Common.setUserParam(context,"commonUserId",userObj.getString("UserID"));
							Common.setParam(context, "commonUserPhone", user.getPhone());
							Common.setParam(context, "commonUserId", userObj.getString("UserID"));
							Common.setParam(context, "commonUserPassword", user.getPassword());
							Common.setParam(context, "commonUserName", userObj.getString("UserName"));
							Common.setParam(context, "commonUserSex", "0");
							Common.setParam(context, "commonUserSignature", "");
							Common.setParam(context, "commonUserBirthDate",  "");
							Common.setParam(context, "commonUserSchool", "");
							Common.setParam(context, "commonUserProfessional", "");
							Common.setParam(context, "commonUserGrade",  "");
							Common.setParam(context, "commonUserTarget", "");
							Common.setParam(context, "commonApiAuthToken", userObj.getString("Accesstoken"));
							Common.setParam(context,"commonUserPortrait","");

							// Uses separate External success and error constants, so the handler
							// can tell this result from a phone login.
							msg.what =Common.ektoHttpRequestExternalSuccess;
						}else{
							msg.what = Common.ektoHttpRequestExternalError;
						}
					}
				}else {
					msg.what = Common.ektoHttpRequestExternalError;
				}
			} catch (Exception e)
			{
				Log.e("HDD", "第三方登录异常 "+e.getLocalizedMessage());
				msg.what = Common.ektoHttpRequestExternalError;
			}finally
			{
				handler.sendMessage(msg);
			}
		}
	}


	private class LoaderGetUserInfoByIDThread extends Thread
	{
		/**
		 * The id of the user to fetch, which need not be the signed-in user stored in params.
		 */
		private String userId="";
		public LoaderGetUserInfoByIDThread(String userId)
		{
			this.userId=userId;
		}

		@Override
		public void run()
		{
			Message msg=new Message();
			try
			{
				String url = "http://api.service-host.example/api/getuser";
				HashMap<String, String> map = new HashMap<String, String>();
				// Calls toString on the stored token, so a null token throws and is reported as
				// "查询失败".
				map.put("accesstoken", Common.get(TabFrameActivity.myTabLayoutDemo, "commonApiAuthToken").toString());
				map.put("userid", userId);

				String responseData = Common.httpRequestForServerByGet(url, map);
				// Only null is screened here. An empty reply reaches the JSONObject constructor,
				// throws, and is reported as "查询失败".
				if(responseData!=null) {

					JSONObject json = new JSONObject(responseData.toString().trim());
					// Because the equals test also has to fail, this branch runs exactly when the
					// code is anything other than "0".
					if (json.getString("code") != "0"&&!"0".equals(json.getString("code")))
					{
						// Codes other than 1004 pass the server's own "msg" text to the handler as
						// obj.
						if (json.getString("code") != "1004"&&!json.getString("code").equals("1004"))
						{
							msg.what = Common.ektoHttpRequestError;
							msg.obj=json.getString("msg");
						}else {
							// 启动广播事件  用户过期
							Intent intent=new Intent(Common. com_lannelor_ekto_app_overdue);
							// The broadcast is sent through the static activity before the failure
							// message is posted.
							TabFrameActivity.myTabLayoutDemo.sendBroadcast(intent);
							msg.what =Common.ektoHttpRequestError;
							msg.obj="查询失败";
						}
					}else {
						// Builds a fresh User from the nested "content" JSON. On success obj is
						// this User, and on failure it is a String, so handlers must check what
						// before casting obj.
						JSONObject jsonUser = new JSONObject(json.getString("content"));
						User user = new User();
						user.setUserid(jsonUser.getString("UserID"));
						user.setNickname(jsonUser.getString("UserName"));
						user.setSign(jsonUser.getString("UserSignature"));
						user.setAvatar(jsonUser.getString("UserAvatarPath"));
						user.setBirthday(jsonUser.getString("UserBirthDate"));
						user.setGender(jsonUser.getString("UserSex"));
						user.setGrade(jsonUser.getString("UserGrade"));
						user.setSchool(jsonUser.getString("UserSchool"));
						user.setProfessional(jsonUser.getString("UserProfessional"));
						user.setTarget(jsonUser.getString("UserTarget"));

						// The avatar download runs on its own thread and is not awaited, so the
						// success message can arrive before the image is stored.
						if (StringUtils.isNotEmpty(jsonUser.getString("UserAvatarPath")))
						{
							final String imgurl = jsonUser.getString("UserAvatarPath");
							new Thread() {
								@Override
								public void run() {
									FileUtils.downImageFromUrl(imgurl);
								}
							}.start();
						}
						msg.what =Common.ektoHttpRequestSuccess;
						msg.obj=user;
					}
				}else {
					msg.what = Common.ektoHttpRequestError;
					msg.obj="查询失败";
				}
			} catch (Exception e)
			{
				msg.what = Common.ektoHttpRequestError;
				msg.obj="查询失败";
				// Every failure, whatever its cause, is reported to the handler with the same
				// "查询失败" text.
				e.printStackTrace();
			}finally
			{
				handler.sendMessage(msg);
			}
		}
	}
}
