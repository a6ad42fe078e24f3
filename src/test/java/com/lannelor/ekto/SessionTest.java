package com.lannelor.ekto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.lannelor.ekto.broadcast.SwitchReceiver;
import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.home.HomeActivity;
import com.lannelor.ekto.view.nologin.LoginActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;
import com.lannelor.ekto.view.user.UserActivity;

import java.security.Permission;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The session jobs: phone and third-party login, logout, overdue token, exit, bring to front, Weibo answer. */
public class SessionTest extends AppTest {
	// Phone login stores the user's fields and opens the main tabs, where the me tab now opens.
	@Test
	public void phoneLoginStoresUserAndOpensTabs() throws Exception {
		String name = "会话" + new Random().nextInt(1000);
		String phone = Host.register("username", name).getString("Phone");
		TabFrameActivity app = Host.login(phone, "123456");
		assertEquals(name, Common.get(app, "commonUserName"));
		assertEquals(phone, Common.get(app, "commonUserPhone"));
		assertFalse(Common.get(app, "commonApiAuthToken").isEmpty());
		app.getTabWidget().getChildAt(3).performClick();
		assertTrue(app.getLocalActivityManager().getCurrentActivity() instanceof UserActivity);
	}

	// The me tab without a user asks to log in; the login screen refuses an empty phone and a wrong
	// password, and "记住用户名" toggles its checkbox.
	@Test
	public void loginScreenPromptErrorsAndRememberToggle() throws Exception {
		TabFrameActivity app = Host.launch();
		NotInActivityGroup group = Host.loginScreen(app);
		assertEquals(0, app.getTabHost().getCurrentTab());
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals("您还未登录，登录才能查看!", message.getText().toString());
		LoginActivity login = (LoginActivity) group.getLocalActivityManager().getCurrentActivity();

		Host.click(login, R.id.login_confirm_button);
		Host.toast("请输入用户名");
		Host.type(login, R.id.login_user_text, Host.register().getString("Phone"));
		Host.type(login, R.id.login_password_text, "654321");
		Host.click(login, R.id.login_confirm_button);
		Host.toast("登录失败，请稍候再试");
		assertNull(shadowOf((Activity) group).peekNextStartedActivity());
		assertEquals("", Common.getParam(login, "commonUserId"));

		int box = R.id.login_save_pwd_checkbox_img;
		assertEquals(R.drawable.checkbox_enable, Host.background(login, box));
		Host.click(login, R.id.login_forget_pwd_text_layout);
		assertEquals(R.drawable.checkbox_disable, Host.background(login, box));
		Host.click(login, R.id.login_forget_pwd_text_layout);
		assertEquals(R.drawable.checkbox_enable, Host.background(login, box));
	}

	// QQ sign-in: a first answer whose profile request fails is reported; the QQ client's next
	// answer goes through externalLogin to the main tabs.
	@Test
	public void qqSignInOpensTabs() {
		String id = String.valueOf(System.nanoTime());
		TabFrameActivity app = signIn(R.id.login_qq_layout, "com.tencent.mobileqq.action.LOGIN", 5651,
				new Intent().putExtra("openid", "qq" + id),
				new Intent().putExtra("openid", "qq" + id).putExtra("nickname", "企鹅" + id)
						.putExtra("figureurl_qq_2", "http://api.service.example/files/none.png"));
		assertEquals("企鹅" + id, Common.get(app, "commonUserName"));
	}

	// Weibo sign-in: after a cancelled first try the Weibo client's answer goes through
	// externalLogin to the main tabs.
	@Test
	public void weiboSignInOpensTabs() {
		String id = String.valueOf(System.nanoTime());
		TabFrameActivity app = signIn(R.id.login_sina_layout, "com.sina.weibo.action.SSO_AUTHORIZE", 5650, null,
				new Intent().putExtra("uid", "wb" + id).putExtra("userName", "微博" + id));
		assertEquals("微博" + id, Common.get(app, "commonUserName"));
	}

	// "安全退出" confirmed clears the stored user, finishes the tabs and shows the login screen.
	@Test
	public void logoutClearsUserAndShowsLogin() throws Exception {
		TabFrameActivity app = Host.login(Host.register().getString("Phone"), "123456");
		app.getTabWidget().getChildAt(3).performClick();
		Host.click(app.getLocalActivityManager().getActivity("user"), R.id.user_layout_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NotInActivityGroup group = Host.next(app, NotInActivityGroup.class);
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof LoginActivity);
		assertTrue(app.isFinishing());
		assertEquals("", Common.get(app, "commonUserId"));
		assertEquals("", Common.get(app, "commonUserName"));
	}

	// A token replaced by another login gives 1004: the dialog's OK logs in again (a new token, the
	// like then goes through); the next time its No clears the user and shows the login screen.
	@Test
	public void overdueTokenOffersReloginOrLoginScreen() throws Exception {
		String phone = Host.register().getString("Phone");
		TabFrameActivity app = Host.login(phone, "123456");
		HomeActivity home = (HomeActivity) app.getLocalActivityManager().getActivity("home");
		TextView likes = home.findViewById(R.id.home_bottom_love_text);
		Host.until("the home card", () -> likes.getText().length() > 0);
		String stale = Common.get(app, "commonApiAuthToken");

		Host.api("login", "phone", phone, "password", "123456");
		Host.click(home, R.id.home_bottom_love_img);
		overdueDialog().findViewById(R.id.dialog_btn_ok).performClick();
		Host.until("a new token", () -> !Common.get(app, "commonApiAuthToken").equals(stale));
		Host.pace(); // the like throttle
		Host.click(home, R.id.home_bottom_love_img);
		Host.toast("喜欢成功");

		Host.api("login", "phone", phone, "password", "123456");
		Host.pace();
		Host.click(home, R.id.home_bottom_love_img);
		overdueDialog().findViewById(R.id.dialog_btn_no).performClick();
		Host.next(app, NotInActivityGroup.class);
		assertTrue(app.isFinishing());
		assertEquals("", Common.get(app, "commonUserId"));
	}

	// Menu "退出" closes the database and ends the process; the back key only moves the app back.
	@Test
	public void exitMenuEndsAndBackKeyMovesToBack() {
		TabFrameActivity app = Host.launch();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf((Activity) app).isTaskMovedToBack());
		assertFalse(app.isFinishing());

		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			SecurityException exit = assertThrows(SecurityException.class,
					() -> shadowOf((Activity) app).clickMenuItem(Menu.FIRST));
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		SQLiteDatabase db = ReflectionHelpers.getField(TabFrameActivity.myDataSource, "database");
		assertFalse(db.isOpen());
		assertTrue(app.isFinishing());
	}

	// SwitchReceiver's broadcast brings the main screen to the front.
	@Test
	public void switchReceiverBringsMainScreenToFront() {
		TabFrameActivity app = Host.launch();
		Context context = app.getApplicationContext();
		context.sendBroadcast(new Intent(context, SwitchReceiver.class));
		Intent front = Host.awaitStart(app);
		assertEquals(TabFrameActivity.class.getName(), front.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		assertEquals(flags, front.getFlags() & flags);
	}

	// A Weibo share answer reaching onNewIntent shows the toast of its code.
	@Test
	public void weiboShareAnswerShowsToast() {
		ActivityController<TabFrameActivity> app = Robolectric
				.buildActivity(TabFrameActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		app.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
		Host.toast("分享成功");
		app.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
		Host.toast("取消分享");
		app.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "auth"));
		Host.toast("分享失败Error Message: auth");
	}

	/**
	 * Opens the login screen and taps a sign-in button twice: the client app's first answer (null:
	 * cancelled) leaves no progress dialog up, the second answers the request with data.
	 */
	private static TabFrameActivity signIn(int button, String action, int request, Intent first, Intent answer) {
		NotInActivityGroup group = Host.loginScreen(Host.launch());
		LoginActivity login = (LoginActivity) group.getLocalActivityManager().getCurrentActivity();
		for (Intent data : new Intent[] { first, answer }) {
			Host.click(login, button);
			ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
			shadowOf(login).getNextStartedActivity();
			assertEquals(action, ask.intent.getAction());
			assertEquals(request, ask.requestCode);
			shadowOf(login).receiveResult(ask.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			shadowOf(Looper.getMainLooper()).idle();
			if (data == first) {
				assertFalse(ReflectionHelpers.<Dialog>getField(login, "mProgressDialog").isShowing());
			}
		}
		Host.awaitStart(group);
		return Host.next(group, TabFrameActivity.class);
	}

	/** Waits for the overdue dialog (dialog_overdue in dialogTheme) and returns it. */
	private static Dialog overdueDialog() {
		Host.until("the overdue dialog", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(R.style.dialogTheme,
				((android.view.ContextThemeWrapper) dialog.getContext()).getThemeResId());
		return dialog;
	}

	/** The host's part of System.exit: a device ends the process; here the call throws instead. */
	private static final class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}
}
