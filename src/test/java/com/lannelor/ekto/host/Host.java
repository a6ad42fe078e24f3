package com.lannelor.ekto.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lannelor.ekto.R;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.nologin.LoginActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run: starts the replacement API server from stubs/ once per JVM, opens
 * the launcher as a user does, starts the activities the app asks for, and lets the main looper
 * run until what the app does off the UI thread has arrived.
 */
public final class Host {
	private static Process server;
	/** Activities the host started; a finished one is destroyed, as the system does. */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	private Host() {
	}

	/** Starts stubs/server/ApiServer.java on 127.0.0.1:80 unless something already answers there. */
	public static synchronized void startServer() {
		if (server != null || answers()) {
			return;
		}
		try {
			File base = new File(System.getProperty("ekto.basedir", "."));
			File log = new File(base, "target/api-server.log");
			File data = new File(base, "target/api-server-data");
			data.mkdirs();
			server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					new File(base, "stubs/server/ApiServer.java").getPath(), "80", data.getPath())
					.redirectErrorStream(true).redirectOutput(log).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 600 && !answers(); i++) {
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (!answers()) {
			fail("the API server did not start; see target/api-server.log");
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A new app process: the throttle clocks of the last run are gone. */
	public static void freshProcess() {
		Common.ektoclicktime = 0;
		Common.ektosearchtime = 0;
		Common.ektoversiontime = 0;
		TabFrameActivity.myTabIndex = 0;
		started.clear();
	}

	/** Opens the app from its launcher icon. */
	public static TabFrameActivity launch() {
		return start(TabFrameActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * Logs in as a user does: the me tab's prompt, its "登录", the phone and password on the login
	 * screen; returns the main tabs that open then.
	 */
	public static TabFrameActivity login(String phone, String password) {
		NotInActivityGroup group = loginScreen(launch());
		LoginActivity login = (LoginActivity) group.getLocalActivityManager().getCurrentActivity();
		((EditText) login.findViewById(R.id.login_user_text)).setText(phone);
		((EditText) login.findViewById(R.id.login_password_text)).setText(password);
		pace();
		click(login, R.id.login_confirm_button);
		until("the main tabs after login", () -> shadowOf((Activity) group).peekNextStartedActivity() != null);
		return next(group, TabFrameActivity.class);
	}

	/** Taps the me tab without a login and answers the prompt with "登录". */
	public static NotInActivityGroup loginScreen(TabFrameActivity app) {
		app.getTabWidget().getChildAt(3).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the login prompt", prompt);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(app, NotInActivityGroup.class);
	}

	/** A user's pace: more than the app's 1 s throttle between two requests of the same kind. */
	public static void pace() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most 60 s. */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		Exception last = null;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what, last);
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity that the app asked for last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
				started.remove(controller);
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Clicks a view the user sees. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the activity's window at 480x800 into a PNG under target/. */
	public static File picture(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File(System.getProperty("ekto.basedir", "."), "target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
