package com.lannelor.ekto;

import static com.lannelor.ekto.host.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The me tab: name and avatar, profile view and edit, update check, about, social relations. */
public class UserTest extends AppTest {
	private static final File FILES = new File(System.getProperty("ekto.basedir", "."), "stubs/server/files");

	// The me tab shows the user's name and the avatar, downloaded into the image cache.
	@Test
	public void meTabShowsNameAndCachedAvatar() throws Exception {
		JSONObject user = Host.register("useravatarpath", file("avatar1.png"), "usersex", "1");
		UserActivity me = meTab(user);
		assertEquals(user.getString("UserName"), text(me, R.id.user_me_name));
		ImageView portrait = me.findViewById(R.id.user_me_portrait);
		Host.until("the avatar", () -> Host.bitmap(portrait).getWidth() == 200);
		String url = user.getString("UserAvatarPath");
		File cached = new File(FileUtils.FileCaCheImageFolder,
				url.replace("http://", "").replace("/", "_").replace("?", "_"));
		assertArrayEquals(file("avatar1.png"), Files.readAllBytes(cached.toPath()));
	}

	// "用户资料" shows the stored profile: gender, date part of the birthday, grade and
	// professional names from the local lists, "未选择" when unset.
	@Test
	public void profileShowsStoredUser() throws Exception {
		JSONObject user = Host.register("usersex", "1", "usersignature", "爱跳舞", "userbirthdate", "2006-05-07",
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
		JSONObject user = Host.register("useravatarpath", file("avatar1.png"), "usersignature", "旧签名", "usergrade", "1",
				"userprofessional", "1");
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
		Host.type(edit, R.id.update_content_cnname_edit, name);
		Host.type(edit, R.id.update_content_sign_edit, "新签名");
		Host.type(edit, R.id.update_content_school_edit, "艺校");
		Host.click(edit, R.id.update_content_gender_girl_img);
		Host.pick(edit, R.id.update_content_grade_edit, 3);
		Host.pick(edit, R.id.update_content_professional_edit, 4);
		Host.pick(edit, R.id.update_content_target_edit, 1);
		Host.date(edit, R.id.update_content_birthday_edit, 2005, 2, 4);
		assertEquals("2005-03-04", text(edit, R.id.update_content_birthday_edit));

		// The camera closed without a picture leaves nothing to crop.
		Host.pick(edit, R.id.update_contnet_user_portrait, 1);
		ShadowActivity shadow = shadowOf((Activity) edit);
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		// A new portrait: the album, then the crop screen writes the picture to its output.
		Host.pick(edit, R.id.update_contnet_user_portrait, 0);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(10000, album.requestCode);
		shadow.receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(10005, crop.requestCode);
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] picture = file("avatar2.png");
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

		JSONObject saved = Host.api("getuser", "accesstoken", Common.get(edit, "commonApiAuthToken"),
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
		assertArrayEquals(picture, Host.download(saved.getString("UserAvatarPath")));

		Host.click(profile, R.id.ekto_title_item_button);
		UpdateDataActivity again = Host.next(profile, UpdateDataActivity.class);
		assertEquals("中国传媒大学", text(again, R.id.update_content_target_edit).trim());
	}

	// Saving only a new signature keeps the user's own avatar, though an earlier visit by another
	// account left its portrait in the crop file; a save the server refuses is reported.
	@Test
	public void editOfTheSignatureAloneKeepsTheAvatar() throws Exception {
		JSONObject user = Host.register("useravatarpath", file("avatar1.png"));
		Files.write(new File(FileUtils.FileCaCheImageFolder, "userid").toPath(), file("avatar2.png"));
		UserActivity me = meTab(user);
		waitForLists();
		Host.click(me, R.id.user_layout_one);
		ViewDataActivity profile = Host.next(me, ViewDataActivity.class);
		Host.click(profile, R.id.ekto_title_item_button);
		UpdateDataActivity edit = Host.next(profile, UpdateDataActivity.class);
		Host.type(edit, R.id.update_content_sign_edit, "只改签名");
		Host.click(edit, R.id.ekto_title_item_button);
		Host.toast("保存成功");
		JSONObject saved = Host.api("getuser", "accesstoken", Common.get(edit, "commonApiAuthToken"),
				"userid", user.getString("UserID")).getJSONObject("content");
		assertEquals("只改签名", saved.getString("UserSignature"));
		assertEquals(user.getString("UserAvatarPath"), saved.getString("UserAvatarPath"));
		assertArrayEquals(file("avatar1.png"), Host.download(saved.getString("UserAvatarPath")));

		// Signed in on another device since, the next save is refused and the screen says so.
		Host.click(profile, R.id.ekto_title_item_button);
		UpdateDataActivity again = Host.next(profile, UpdateDataActivity.class);
		Host.api("login", "phone", user.getString("Phone"), "password", "123456");
		Host.click(again, R.id.ekto_title_item_button);
		Host.toast("保存失败，请稍候再试");
	}

	// Update check: a current app hears "目前为最新版本" (which frees the 4 h throttle); an older one
	// (1.1.10, though its digits joined outnumber 120) gets the dialog with the notes, and OK downloads the file but offers no install for a file
	// not signed like the app.
	@Test
	public void checkUpdatesCurrentThenNewer() throws Exception {
		UserActivity me = meTab(Host.register());
		String pkg = me.getPackageName();
		shadowOf(me.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.3.0";
		Host.click(me, R.id.user_layout_checkupdates);
		Host.toast("目前为最新版本");

		shadowOf(me.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.1.10";
		Host.click(me, R.id.user_layout_checkupdates);
		Host.toast("发现新版本");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1. 新增文艺常识测验\n2. 修复若干问题",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "ekto/update.apk");
		apk.delete();
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		Intent install = Host.awaitStart(TabFrameActivity.myTabLayoutDemo);
		assertNull(install.getAction());
		assertNull(install.getData());
		assertArrayEquals(file("ekto-v1.2.0.apk"), Files.readAllBytes(apk.toPath()));
	}

	// About shows "v" and the app's version name.
	@Test
	public void aboutShowsVersion() throws Exception {
		UserActivity me = meTab(Host.register());
		Host.click(me, R.id.user_layout_about);
		AboutActivity about = Host.next(me, AboutActivity.class);
		assertEquals("v1.0.0", text(about, R.id.about_top_vision_text));
	}

	// The social relations row opens its screen.
	@Test
	public void socialRelationsOpens() throws Exception {
		UserActivity me = meTab(Host.register());
		Host.click(me, R.id.user_layout_socialrelations);
		SocialRelationsActivity social = Host.next(me, SocialRelationsActivity.class);
		assertEquals("社交关系", text(social, R.id.ekto_title_text_tv));
	}

	/** A file the server's stubs hold. */
	private static byte[] file(String name) throws IOException {
		return Files.readAllBytes(new File(FILES, name).toPath());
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
}
