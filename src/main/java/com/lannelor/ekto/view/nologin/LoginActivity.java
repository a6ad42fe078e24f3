/*
 * Runs the login screen: local login by phone and password, or third-party login through QQ or
 * Weibo. Each path builds a User and passes it to the shared, lazily created AsynUserLoader, which
 * answers through mHandler with a result code. Success codes open TabFrameActivity and close the
 * enclosing NotInActivityGroup. The platform field records which third-party flow was started
 * last, so onActivityResult forwards the SDK result to the matching handler. mProgressDialog is
 * created in initDate from onCreate, and must exist before any path shows it or the handler
 * dismisses it.
 */
package com.lannelor.ekto.view.nologin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynUserLoader;
import com.lannelor.ekto.bean.User;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

// 登陆
public class LoginActivity extends FinalActivity {

	/**
	 * FinalActivity binds these fields by id once setContentView runs. A click value names the
	 * method of this class called on tap, so renaming a handler method must be matched in that
	 * string.
	 */
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;

	@ViewInject(id = R.id.login_page_layout, click = "btnHideSoftInput")
	RelativeLayout login_page_layout;

	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button;

	@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
	Button ekto_title_item_button;

	@ViewInject(id = R.id.login_user_text)
	EditText login_user_text;

	@ViewInject(id = R.id.login_password_text)
	EditText login_password_text;

	@ViewInject(id = R.id.login_save_pwd_checkbox_img)
	ImageView login_save_pwd_checkbox_img;

	@ViewInject(id = R.id.login_forget_pwd_text_layout, click = "btnForgetPwdClick")
	LinearLayout login_forget_pwd_text_layout;

	@ViewInject(id = R.id.login_confirm_button, click = "btnLoginData")
	Button login_confirm_button;

	/**
	 * The QQ layout and its image share one handler, so tapping either starts QQ login; the Weibo
	 * pair below works the same way.
	 */
	@ViewInject(id = R.id.login_qq_layout, click = "btnLoginQQClick")
	RelativeLayout login_qq_layout;

	@ViewInject(id = R.id.login_qq_img, click = "btnLoginQQClick")
	ImageView login_qq;

	@ViewInject(id = R.id.login_sina_layout, click = "btnLoginSinaClick")
	RelativeLayout login_sina_layout;

	@ViewInject(id = R.id.login_sina_img, click = "btnLoginSinaClick")
	ImageView login_sina;

	// 异步任务
	private AsynUserLoader myAsynUserLoader = null;

	// 提示框
	private ProgressDialog mProgressDialog;

	/**
	 * Empty until a third-party button is tapped, then "sina" or "qq"; onActivityResult reads it
	 * to choose the SDK.
	 */
	private String platform = "";

	/**
	 * Set only when initDate reads the device ID for the first time; otherwise it stays null, and
	 * the stored preference is used instead.
	 */
	private String imei = null;

	/**
	 * Runs on the main thread for results posted by AsynUserLoader and by the QQ listener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing before the switch means every code, including unknown ones reaching
			// default, ends the spinner. Both success codes go home, and the error codes show a
			// toast.
			mProgressDialog.dismiss();
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess:
				Log.i("HDD", "登录成功");
				gotoHome();
				break;
			case Common.ektoHttpRequestError:
				// 登录失败
				Toast.makeText(LoginActivity.this, "登录失败，请稍候再试",
						Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestErrorStatus:
				// 登录错误
				Toast.makeText(LoginActivity.this, "登录失败，请稍候再试",
						Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestExternalError:
				// 请求失败
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;
			case Common.ektoHttpRequestExternalSuccess:
				// 第三方登陆成功
				Log.i("HDD", "第三方登录成功");
				gotoHome();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The title's item button is shown and labelled as register; its taps go to btnTitleItem.
		ekto_title_item_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setText(R.string.register_title);
		// Must run after setContentView, because it uses the injected views.
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在当前的activity中注入统计代码
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在当前的activity中注入统计代码
		StatService.onPause(this);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 数据初始化
	 */
	public void initDate() {
		ekto_title_text_tv.setText(R.string.login_title);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在登陆，请稍后...");
		// The device ID is read and stored only while the "commonUserImei" preference is empty, so
		// later launches reuse the stored value. Every login path sends that value as the User
		// token.
		if (StringUtils.isEmpty(Common.getParam(this, "commonUserImei"))) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			Common.setUserParam(this, "commonUserImei", imei);
		}
		//默认记住用户名
		Common.setUserParam(this, "RememberTheUserName", "1");
		login_save_pwd_checkbox_img.setBackgroundResource(R.drawable.checkbox_enable);
	}

	/*
	 * 登录成功跳转首页
	 */
	public void gotoHome() {
		Intent intent = new Intent();
		intent.setClass(this, TabFrameActivity.class);
		startActivity(intent);
		// Removing the group's child activities before finishing the group means Back cannot
		// return to this screen.
		NotInActivityGroup parentActivity = ((NotInActivityGroup) getParent());
		parentActivity.getLocalActivityManager().removeAllActivities();
		parentActivity.finish();
	}

	/*
	 * 记住用户名选择方法事件
	 */
	public void btnForgetPwdClick(View v) {
		// Toggles between "1" and "0". For example, after initDate stores "1", the first tap
		// stores "0" and shows the disabled image.
		if (Common.getParam(this, "RememberTheUserName").equals("1")) {
			Common.setUserParam(this, "RememberTheUserName", "0");
			login_save_pwd_checkbox_img
					.setBackgroundResource(R.drawable.checkbox_disable);
		} else {
			Common.setUserParam(this, "RememberTheUserName", "1");
			login_save_pwd_checkbox_img
					.setBackgroundResource(R.drawable.checkbox_enable);
		}
	}

	/*
	 * 隐藏手机键盘
	 */
	public void btnHideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields are cleared because either one may hold focus.
		imm.hideSoftInputFromWindow(login_user_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(login_password_text.getWindowToken(), 0);
	}

	/*
	 * 注册按钮,跳转到注册页面
	 */
	public void btnTitleItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(login_user_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(login_password_text.getWindowToken(), 0);
		// Started as the child "RegisterActivity" of the group, so the register page replaces this
		// one inside the same window.
		Intent intent = new Intent(getParent(), RegisterActivity.class);
		((NotInActivityGroup) getParent()).startChildActivity(
				"RegisterActivity", intent);
	}

	/*
	 * 本地登陆
	 */
	public void btnLoginData(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(login_user_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(login_password_text.getWindowToken(), 0);
		// Only the username is checked; the password is sent trimmed even when it is empty.
		if (StringUtils.isNotEmpty(login_user_text.getText().toString().trim())) {
			User user = new User();
			user.setPhone(login_user_text.getText().toString().trim());
			user.setPassword(login_password_text.getText().toString().trim());
			user.setToken(Common.getParam(this, "commonUserImei"));
			// Shown before the request starts; mHandler dismisses it when any result code arrives.
			mProgressDialog.show();
			// Created on first use and reused by all three login paths.
			if (null == myAsynUserLoader) {
				myAsynUserLoader = new AsynUserLoader(this, mHandler);
			}
			myAsynUserLoader.loginUser(user);
		} else {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
		}
	}

	// ----------------------- 新浪微博 ---------------------------
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Created on the first Weibo tap and reused. authInfo is rebuilt on every tap, but only the
	 * first one is bound into the handler.
	 */
	private SsoHandler mSsoHandler;

	/*
	 * 新浪微博登陆
	 */
	public void btnLoginSinaClick(View v) {
		platform = "sina";
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.app.example", SCOPE);
		if (mSsoHandler == null && authInfo != null) {
			WeiboAuth sinaWeiboAuth = new WeiboAuth(this, authInfo);
			mSsoHandler = new SsoHandler(LoginActivity.this, sinaWeiboAuth);
		}
		// Starts SSO authorization. The result comes back through onActivityResult, which passes
		// it to authorizeCallBack.
		mSsoHandler.authorize(new SinaAuthDialogListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("harry", "==================platform:" + platform);
		
		// Because each tap overwrites platform, only the SDK chosen last receives the result.
		if("sina".equals(platform)){
			// SSO 授权回调
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		if("qq".equals(platform)){
			// mTencent is assigned in btnLoginQQClick in the same step that sets platform to "qq",
			// so it is set here.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ---------------------- qq登录 -------------------------

	private Tencent mTencent;

	public void btnLoginQQClick(View v) {
		platform = "qq";
		// A new instance is created on every tap; login asks for scope "all".
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		mTencent.login(this, "all", new QQAuthIUListener());

	}

	// qq权限认证回调类
	private class QQAuthIUListener implements IUiListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(JSONObject values) {
			// If "openid" is missing, openid stays empty: no user-info request is sent and no
			// dialog is shown.
			String openid = "";
			try {
				openid = values.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (StringUtils.isNotEmpty(openid)) {
				// The scope "get_userinfo" passed here is the only scope
				// QQBaseApiListener.onComplete acts on.
				mTencent.requestAsync("user/get_simple_userinfo", null,
						"GET", new QQBaseApiListener(
								"get_userinfo", openid), null);
				mProgressDialog.show();
			}
		}

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(LoginActivity.this,
					"Auth error : " + arg0.toString(), Toast.LENGTH_LONG)
					.show();
		}

	}

	// qq获取用户信息回调函数
	private class QQBaseApiListener implements IRequestListener {

		private String openid;

		/**
		 * Overwritten by the constructor; any scope other than "get_userinfo" makes onComplete do
		 * nothing.
		 */
		private String mScope = "all";

		public QQBaseApiListener(String scope, String openid) {
			mScope = scope;
			this.openid = openid;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			
			String nickname = "";
			if ("get_userinfo".equals(mScope)) {
				try {
					// nickname is read before the portrait. If "nickname" is missing, the portrait
					// is not saved and the error branch runs. If only "figureurl_qq_2" is missing,
					// the nickname is kept and login continues.
					nickname = response.getString("nickname");
					Common.setParam(LoginActivity.this,
							"commonUserPortrait",
							response.getString("figureurl_qq_2"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (StringUtils.isNotEmpty(openid)
						&& StringUtils.isNotEmpty(nickname)) {
					User user = new User();
					user.setOpenid(openid);
					user.setNickname(nickname);
					user.setToken(Common.getParam(LoginActivity.this,
							"commonUserImei"));
					// The platform tag tells AsynUserLoader which provider the openid belongs to.
					user.setPlatform("qq");
					// 第三方登陆
					if (null == myAsynUserLoader) {
						myAsynUserLoader = new AsynUserLoader(LoginActivity.this,
								mHandler);
					}
					myAsynUserLoader.externalLogin(user);

				} else {
					// Posting the external error code makes the handler dismiss the dialog shown
					// in QQAuthIUListener and show "请求失败".
					mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
				}
			}

		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			// Every network, URL, parse, status and unknown failure maps to the same external
			// error code, so the user sees one message.
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			mHandler.sendEmptyMessage(Common.ektoHttpRequestExternalError);
		}

	}

	/**
	 * 微博认证授权回调类。
	 */
	private class SinaAuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Bundle values) {
			// Weibo's "uid" is used as the openid. If it is empty, nothing further happens and no
			// dialog is shown.
			String openid = values.getString("uid");
			String userName = values.getString("userName");
			Log.i("HDD", "userName = "+userName);
			if (StringUtils.isNotEmpty(openid)) {
				User user = new User();
				user.setOpenid(openid);
				// A missing user name does not block login; the fixed placeholder name is sent
				// instead.
				if (StringUtils.isNotEmpty(userName)) {
					user.setNickname(userName);
				} else {
					user.setNickname("未命名");
				}
				user.setToken(Common.getParam(LoginActivity.this,
						"commonUserImei"));
				user.setPlatform("sina");
				// 第三方登陆
				mProgressDialog.show();
				if (null == myAsynUserLoader) {
					myAsynUserLoader = new AsynUserLoader(LoginActivity.this,
							mHandler);
				}
				myAsynUserLoader.externalLogin(user);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The toast is shown only for SDK exceptions. A cancel does nothing, and the dialog is
			// not shown on this path until onComplete.
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
}
