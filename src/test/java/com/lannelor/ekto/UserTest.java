package com.lannelor.ekto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.user.AboutActivity;
import com.lannelor.ekto.view.user.SocialRelationsActivity;
import com.lannelor.ekto.view.user.UpdateDataActivity;
import com.lannelor.ekto.view.user.UserActivity;
import com.lannelor.ekto.view.user.ViewDataActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The me tab: name and avatar, profile view and edit, update check, about, social relations. */
public class UserTest extends AppTest {
	private static final File FILES = new File(System.getProperty("ekto.basedir", "."), "stubs/server/files");

	// The me tab shows the user's name and the avatar, downloaded into the image cache.
	@Test
	public void meTabShowsNameAndCachedAvatar() throws Exception {
		JSONObject user = register(true, "usersex", "1");
		UserActivity me = meTab(user);
		assertEquals(user.getString("UserName"), text(me, R.id.user_me_name));
		ImageView portrait = me.findViewById(R.id.user_me_portrait);
		Host.until("the avatar", () -> bitmapWidth(portrait.getDrawable()) == 200);
		String url = user.getString("UserAvatarPath");
		File cached = new File(FileUtils.FileCaCheImageFolder,
				url.replace("http://", "").replace("/", "_").replace("?", "_"));
		assertArrayEquals(Files.readAllBytes(new File(FILES, "avatar1.png").toPath()), Files.readAllBytes(cached.toPath()));
	}

	// "用户资料" shows the stored profile: gender, date part of the birthday, grade and
	// professional names from the local lists, "未选择" when unset.
	@Test
	public void profileShowsStoredUser() throws Exception {
		JSONObject user = register(false, "usersex", "1", "usersignature", "爱跳舞", "userbirthdate", "2006-05-07",
				"userschool", "一中", "usergrade", "2");
		UserActivity me = meTab(user);
		waitForLists();
		Host.click(me, R.id.user_layout_one);
		ViewDataActivity profile = Host.next(me, ViewDataActivity.class);
		assertEquals(user.getString("UserName"), text(profile, R.id.update_content_cnname_text));
		assertEquals("女", text(profile, R.id.update_content_gender_text));
		assertEquals("爱跳舞", text(profile, R.id.update_content_sign_edit));
		assertEquals("2006-05-07", text(profile, R.id.update_content_birthday_edit));
		assertEquals("一中", text(profile, R.id.update_content_school_edit));
		assertEquals("高二", text(profile, R.id.update_content_grade_edit));
		assertEquals("未选择", text(profile, R.id.update_content_professional_edit));
	}

	// Editing the profile with a new portrait saves it on the server, stores it and refreshes the
	// me tab and the profile; the edit screen shows the new target when opened again.
	@Test
	public void editProfileSavesAndRefreshes() throws Exception {
		JSONObject user = register(true, "usersignature", "旧签名", "usergrade", "1", "userprofessional", "1");
		UserActivity me = meTab(user);
		waitForLists();
		Host.click(me, R.id.user_layout_one);
		ViewDataActivity profile = Host.next(me, ViewDataActivity.class);
		Host.click(profile, R.id.ekto_title_item_button);
		UpdateDataActivity edit = Host.next(profile, UpdateDataActivity.class);
		assertEquals(user.getString("UserName"), text(edit, R.id.update_content_cnname_edit).trim());
		assertEquals("旧签名", text(edit, R.id.update_content_sign_edit).trim());
		assertEquals("高一", text(edit, R.id.update_content_grade_edit).trim());
		assertEquals("播音主持", text(edit, R.id.update_content_professional_edit).trim());

		String name = "改名" + user.getString("UserID");
		((TextView) edit.findViewById(R.id.update_content_cnname_edit)).setText(name);
		((TextView) edit.findViewById(R.id.update_content_sign_edit)).setText("新签名");
		((TextView) edit.findViewById(R.id.update_content_school_edit)).setText("艺校");
		Host.click(edit, R.id.update_content_gender_girl_img);
		pickItem(edit, R.id.update_content_grade_edit, 3);
		pickItem(edit, R.id.update_content_professional_edit, 4);
		pickItem(edit, R.id.update_content_target_edit, 1);
		Host.click(edit, R.id.update_content_birthday_edit);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2005, 2, 4);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2005-03-04", text(edit, R.id.update_content_birthday_edit));

		// A new portrait: the album, then the crop screen writes the picture to its output.
		pickItem(edit, R.id.update_contnet_user_portrait, 0);
		ShadowActivity shadow = shadowOf((Activity) edit);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(10000, album.requestCode);
		shadow.receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(10005, crop.requestCode);
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] picture = Files.readAllBytes(new File(FILES, "avatar2.png").toPath());
		Files.write(new File(out.getPath()).toPath(), picture);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		Host.click(edit, R.id.ekto_title_item_button);
		Host.toast("保存成功");
		assertEquals(name, text(me, R.id.user_me_name));
		assertEquals(name, text(profile, R.id.update_content_cnname_text));
		assertEquals("女", text(profile, R.id.update_content_gender_text));
		assertEquals("2005-03-04", text(profile, R.id.update_content_birthday_edit));
		assertEquals("高三", text(profile, R.id.update_content_grade_edit));
		assertEquals("美术", text(profile, R.id.update_content_professional_edit));

		JSONObject saved = api("getuser", null, "accesstoken", Common.get(edit, "commonApiAuthToken"),
				"userid", user.getString("UserID")).getJSONObject("content");
		assertEquals(name, saved.getString("UserName"));
		assertEquals("1", saved.getString("UserSex"));
		assertEquals("新签名", saved.getString("UserSignature"));
		assertEquals("2005-03-04 00:00:00", saved.getString("UserBirthDate"));
		assertEquals("艺校", saved.getString("UserSchool"));
		assertEquals("3", saved.getString("UserGrade"));
		assertEquals("4", saved.getString("UserProfessional"));
		assertEquals("1", saved.getString("UserTarget"));
		assertEquals(saved.getString("UserAvatarPath"), Common.get(edit, "commonUserPortrait"));
		assertArrayEquals(picture, download(saved.getString("UserAvatarPath")));

		Host.click(profile, R.id.ekto_title_item_button);
		UpdateDataActivity again = Host.next(profile, UpdateDataActivity.class);
		assertEquals("中国传媒大学", text(again, R.id.update_content_target_edit).trim());
	}

	// Update check: a current app hears "目前为最新版本" (which frees the 4 h throttle); an older one
	// gets the dialog with the notes, and OK downloads the file but offers no install for a file
	// not signed like the app.
	@Test
	public void checkUpdatesCurrentThenNewer() throws Exception {
		UserActivity me = meTab(register(false));
		String pkg = me.getPackageName();
		shadowOf(me.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.3.0";
		Host.click(me, R.id.user_layout_checkupdates);
		Host.toast("目前为最新版本");

		shadowOf(me.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.0.0";
		Host.click(me, R.id.user_layout_checkupdates);
		Host.toast("发现新版本");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1. 新增文艺常识测验\n2. 修复若干问题",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "ekto/update.apk");
		apk.delete();
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		TabFrameActivity app = TabFrameActivity.myTabLayoutDemo;
		Host.until("the install step", () -> shadowOf((Activity) app).peekNextStartedActivity() != null);
		Intent install = shadowOf((Activity) app).getNextStartedActivity();
		assertNull(install.getAction());
		assertNull(install.getData());
		assertArrayEquals(Files.readAllBytes(new File(FILES, "ekto-v1.2.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	// About shows "v" and the app's version name.
	@Test
	public void aboutShowsVersion() throws Exception {
		UserActivity me = meTab(register(false));
		Host.click(me, R.id.user_layout_about);
		AboutActivity about = Host.next(me, AboutActivity.class);
		assertEquals("v1.0.0", text(about, R.id.about_top_vision_text));
	}

	// The social relations row opens its screen.
	@Test
	public void socialRelationsOpens() throws Exception {
		UserActivity me = meTab(register(false));
		Host.click(me, R.id.user_layout_socialrelations);
		SocialRelationsActivity social = Host.next(me, SocialRelationsActivity.class);
		assertEquals("社交关系", text(social, R.id.ekto_title_text_tv));
	}

	/** Registers a new user over HTTP (password 123456), with avatar1.png as avatar if asked. */
	private static JSONObject register(boolean avatar, String... fields) throws Exception {
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		String code = api("getmessage", null, "phone", phone).getString("content");
		String[] all = new String[fields.length + 8];
		System.arraycopy(new String[] { "phone", phone, "password", "123456", "smscode", code, "username",
				"用户" + phone.substring(7) }, 0, all, 0, 8);
		System.arraycopy(fields, 0, all, 8, fields.length);
		JSONObject user = api("userregistration", avatar ? new File(FILES, "avatar1.png") : null, all).getJSONObject("content");
		user.put("Phone", phone);
		return user;
	}

	/** Posts a multipart request to the API as the app sends them; the avatar goes as its file part. */
	private static JSONObject api(String name, File avatar, String... params) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < params.length; i += 2) {
			entity.addPart(params[i], new StringBody(params[i + 1], StandardCharsets.UTF_8));
		}
		if (avatar != null) {
			entity.addPart("useravatarpath", new FileBody(avatar));
		}
		HttpPost post = new HttpPost("http://api.service-host.example/api/" + name);
		post.setEntity(entity);
		JSONObject answer = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8"));
		assertEquals(name + ": " + answer, "0", answer.getString("code"));
		return answer;
	}

	private static byte[] download(String url) throws Exception {
		return EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
	}

	/** Logs the user in through the app and opens the me tab. */
	private static UserActivity meTab(JSONObject user) throws Exception {
		TabFrameActivity app = Host.login(user.getString("Phone"), "123456");
		app.getTabWidget().getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (UserActivity) app.getLocalActivityManager().getActivity("user");
	}

	private static void waitForLists() {
		Host.until("the local lists", () -> TabFrameActivity.myDataSource.getGradeList().size() > 0
				&& TabFrameActivity.myDataSource.getProfessionalList().size() > 0
				&& TabFrameActivity.myDataSource.getTargetList().size() > 0);
	}

	/** Clicks a view that opens a list dialog and picks item i in it. */
	private static void pickItem(Activity activity, int id, int i) {
		Host.click(activity, id);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int bitmapWidth(Drawable drawable) {
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
	}
}
