package com.lannelor.ekto.host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.ekto.R;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.nologin.LoginActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run: starts the replacement API server from stubs/ once per JVM, opens
 * the launcher as a user does, starts the activities the app asks for, and lets the main looper
 * run until what the app does off the UI thread has arrived; creates users over the API and reads
 * and works the views as a user does.
 */
public final class Host {
	private static final String API = "http://127.0.0.1/api/", BOUNDARY = "----ektotest";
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
		return login(loginScreen(launch()), phone, password);
	}

	/** Types the phone and password on this login screen, at a user's pace, and confirms; returns the main tabs. */
	public static TabFrameActivity login(NotInActivityGroup group, String phone, String password) {
		LoginActivity login = (LoginActivity) group.getLocalActivityManager().getCurrentActivity();
		type(login, R.id.login_user_text, phone);
		type(login, R.id.login_password_text, password);
		pace();
		click(login, R.id.login_confirm_button);
		awaitStart(group);
		return next(group, TabFrameActivity.class);
	}

	/** Taps the me tab without a login and answers the prompt with "登录". */
	public static NotInActivityGroup loginScreen(TabFrameActivity app) {
		app.getTabWidget().getChildAt(3).performClick();
		return loginPrompt(app);
	}

	/** Answers the app's login prompt with "登录"; returns the login screen. */
	public static NotInActivityGroup loginPrompt(TabFrameActivity app) {
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the login prompt", prompt);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(app, NotInActivityGroup.class);
	}

	/** A random phone number (139 and eight digits) for a new user. */
	public static String phone() {
		return String.format("139%08d", new Random().nextInt(100_000_000));
	}

	/**
	 * Registers a new user with a random phone and the password 123456 over the API, with these
	 * further name/value pairs (a name given again replaces its default; a byte[] goes as a file);
	 * returns the answer's user object with its "Phone".
	 */
	public static JSONObject register(Object... fields) throws Exception {
		String phone = phone();
		List<Object> form = new ArrayList<>(Arrays.asList("phone", phone, "password", "123456", "username",
				"测试" + phone.substring(7), "smscode", api("getmessage", "phone", phone).getString("content")));
		form.addAll(Arrays.asList(fields));
		return api("userregistration", form.toArray()).getJSONObject("content").put("Phone", phone);
	}

	/**
	 * Calls the API as another device would: a GET of the name/value pairs or, when a value is a
	 * byte[] (a file part), a multipart POST of them all. Fails unless the answer's code is 0.
	 */
	public static JSONObject api(String name, Object... params) throws Exception {
		HttpURLConnection http;
		if (Arrays.stream(params).anyMatch(p -> p instanceof byte[])) {
			http = (HttpURLConnection) new URL(API + name).openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			try (OutputStream out = http.getOutputStream()) {
				for (int i = 0; i < params.length; i += 2) {
					boolean file = params[i + 1] instanceof byte[];
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + params[i]
							+ (file ? "\"; filename=\"" + params[i] : "") + "\"\r\n\r\n").getBytes(UTF_8));
					out.write(file ? (byte[]) params[i + 1] : params[i + 1].toString().getBytes(UTF_8));
					out.write("\r\n".getBytes(UTF_8));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
			}
		} else {
			StringBuilder url = new StringBuilder(API + name);
			for (int i = 0; i < params.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1].toString(), "UTF-8"));
			}
			http = (HttpURLConnection) new URL(url.toString()).openConnection();
		}
		try (InputStream in = http.getInputStream()) {
			JSONObject answer = new JSONObject(new String(in.readAllBytes(), UTF_8));
			assertEquals(name + ": " + answer, "0", answer.getString("code"));
			return answer;
		}
	}

	/** The bytes at this URL (a file the server hands out). */
	public static byte[] download(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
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

	/** Waits until the app asks to start an activity from here; returns its intent, not yet taken. */
	public static Intent awaitStart(Activity from) {
		until("an activity started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).peekNextStartedActivity();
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

	/** Types a text into a field. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view that opens a list dialog and picks item i in it. */
	public static void pick(Activity activity, int id, int i) {
		click(activity, id);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a date field and sets this date (month from 0) in its picker. */
	public static void date(Activity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a TextView shows. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The drawable resource a view's background was made from. */
	public static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The bitmap an image view shows (a ClassCastException while it shows none). */
	public static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Lays the activity's window out at 480x800, as a frame would. */
	public static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Draws the activity's window at 480x800 into a PNG under target/. */
	public static File picture(Activity activity, String name) throws IOException {
		layout(activity);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		activity.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
		File file = new File(System.getProperty("ekto.basedir", "."), "target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
