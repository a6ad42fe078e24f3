package com.lannelor.ekto;

import static com.lannelor.ekto.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.nologin.ClauseActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;
import com.lannelor.ekto.view.nologin.RegisterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Registration from the login screen's "注册": phone and SMS code, password twice, the profile with
 * a cropped portrait, and "完成" sending it all to the server.
 *
 * The SMS the user receives is read from the code the app kept (RegisterActivity.strPhoneCode):
 * asking the server's getmessage again would send a new code. Results of the activities the
 * register screen starts for a result (album, camera, crop) go through its group on a device,
 * which hands them to the child's onActivityResult; shadowOf(child).receiveResult does the same.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest extends AppTest {

	// The whole registration through the three steps logs the new user in with all that was typed.
	@Test
	public void registersThroughThreeStepsAndLogsIn() throws Exception {
		NotInActivityGroup group = Host.loginScreen(Host.launch());
		RegisterActivity reg = openRegister(group);
		stepOne(reg, Host.phone());
		stepTwo(reg, "abc123", "abc123");
		Host.type(reg, R.id.register3_content_cnname_edit, "周小艺");
		Host.type(reg, R.id.register3_content_sign_edit, "天天练声");
		Host.type(reg, R.id.register3_content_school_edit, "北京二中");

		Host.date(reg, R.id.register3_content_birthday_edit, 2008, 4, 7);
		assertEquals("2008-5-7", text(reg, R.id.register3_content_birthday_edit));

		Host.click(reg, R.id.register3_content_gender_girl_img);
		assertEquals(R.drawable.btn_regedit_checkbox_disable, Host.background(reg, R.id.register3_content_gender_boy_img));
		assertEquals(R.drawable.btn_regedit_checkbox_enable, Host.background(reg, R.id.register3_content_gender_girl_img));

		assertEquals("高二", pick(reg, R.id.register3_content_grade_edit, 2));
		assertEquals("舞蹈", pick(reg, R.id.register3_content_professional_edit, 6));
		assertEquals("中国传媒大学", pick(reg, R.id.register3_content_target_edit, 1));

		Host.pick(reg, R.id.register3_contnet_user_portrait, 0);
		Intent album = shadowOf(reg).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(reg).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		crop(reg);

		Host.click(reg, R.id.ekto_title_item_button);
		assertEquals(TabFrameActivity.class.getName(), Host.awaitStart(group).getComponent().getClassName());
		assertTrue(group.isFinishing());

		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("周小艺", Common.get(ctx, "commonUserName"));
		assertEquals("天天练声", Common.get(ctx, "commonUserSignature"));
		assertEquals("北京二中", Common.get(ctx, "commonUserSchool"));
		assertEquals("2008-05-07 00:00:00", Common.get(ctx, "commonUserBirthDate"));
		assertEquals("1", Common.get(ctx, "commonUserSex"));
		assertEquals("2", Common.get(ctx, "commonUserGrade"));
		assertEquals("6", Common.get(ctx, "commonUserProfessional"));
		assertEquals("1", Common.get(ctx, "commonUserTarget"));
		HttpURLConnection avatar = (HttpURLConnection) new URL(Common.get(ctx, "commonUserPortrait")).openConnection();
		try (InputStream in = avatar.getInputStream()) {
			assertEquals("image/png", avatar.getContentType());
			assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
		}
	}

	// Without a portrait picked in this visit, no picture goes out, not even one an earlier
	// visit left in the crop file, and the registration still succeeds.
	@Test
	public void registersWithoutAPortrait() throws Exception {
		Files.write(Paths.get(FileUtils.FileCaCheImageFolder, "userid"), Files.readAllBytes(photo().toPath()));
		NotInActivityGroup group = Host.loginScreen(Host.launch());
		RegisterActivity reg = openRegister(group);
		String phone = Host.phone();
		stepOne(reg, phone);
		stepTwo(reg, "abc123", "abc123");
		Host.type(reg, R.id.register3_content_cnname_edit, "李无图");
		Host.click(reg, R.id.ekto_title_item_button);
		assertEquals(TabFrameActivity.class.getName(), Host.awaitStart(group).getComponent().getClassName());
		JSONObject user = Host.api("login", "phone", phone, "password", "abc123").getJSONObject("content");
		assertEquals("李无图", user.getString("UserName"));
		assertEquals("", user.getString("UserAvatarPath"));
	}

	// Step one wants a phone and the code the server sent; the clause opens in the group and returns.
	@Test
	public void stepOneChecksPhoneAndCodeAndShowsTheClause() {
		NotInActivityGroup group = Host.loginScreen(Host.launch());
		RegisterActivity reg = openRegister(group);
		Host.click(reg, R.id.register1_content_code_btn);
		Host.toast("请输入手机号");
		Host.click(reg, R.id.register1_confirm_button);
		Host.toast("请输入验证码");

		Host.type(reg, R.id.register1_content_phone_edit, Host.phone());
		Host.click(reg, R.id.register1_content_code_btn);
		Host.toast("获取验证码成功");
		String code = ReflectionHelpers.getField(reg, "strPhoneCode");
		Host.type(reg, R.id.register1_content_code_edit, code.equals("000000") ? "000001" : "000000");
		Host.click(reg, R.id.register1_confirm_button);
		Host.toast("验证码错误");
		assertEquals(View.VISIBLE, reg.findViewById(R.id.activity_register1).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.activity_register2).getVisibility());

		Host.click(reg, R.id.register1_bottom_clause2_title);
		ClauseActivity clause = (ClauseActivity) group.getLocalActivityManager().getCurrentActivity();
		assertEquals("服务条款", text(clause, R.id.ekto_title_text_tv));
		Host.click(clause, R.id.ekto_title_back_button);
		assertEquals(reg, group.getLocalActivityManager().getCurrentActivity());
		assertEquals(reg.getWindow().getDecorView(), ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0));
	}

	// Passwords must be given and match, the name is required, the camera portrait is cropped
	// too, and a phone already registered is refused.
	@Test
	public void checksPasswordsAndNameAndRefusesAnExistingPhone() throws Exception {
		RegisterActivity reg = openRegister(Host.loginScreen(Host.launch()));
		stepOne(reg, "13800000002");
		Host.click(reg, R.id.register2_confirm_button);
		Host.toast("请输入密码或确定密码");
		stepTwo(reg, "abc123", "abc124");
		Host.toast("两次密码不一致");
		assertEquals(View.GONE, reg.findViewById(R.id.activity_register3).getVisibility());
		stepTwo(reg, "abc123", "abc123");

		Host.click(reg, R.id.ekto_title_item_button);
		Host.toast("请输入姓名");
		assertEquals("", pick(reg, R.id.register3_content_grade_edit, 0));

		Host.pick(reg, R.id.register3_contnet_user_portrait, 1);
		Intent camera = shadowOf(reg).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(photo().toPath(), Paths.get(shot.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, null);
		crop(reg);

		Host.type(reg, R.id.register3_content_cnname_edit, "张一鸣");
		Host.click(reg, R.id.ekto_title_item_button);
		Host.toast("注册失败，此用户已存在");
	}

	/** Taps "注册" on the login screen; waits for the lists the register screen loads. */
	private static RegisterActivity openRegister(NotInActivityGroup group) {
		Host.click(group.getLocalActivityManager().getCurrentActivity(), R.id.ekto_title_item_button);
		RegisterActivity reg = (RegisterActivity) group.getLocalActivityManager().getCurrentActivity();
		Host.until("the grade, professional and target lists", () -> !ReflectionHelpers.<List<?>>getField(reg, "myGradeList").isEmpty()
				&& !ReflectionHelpers.<List<?>>getField(reg, "myProfessionalList").isEmpty()
				&& !ReflectionHelpers.<List<?>>getField(reg, "myTargetList").isEmpty());
		return reg;
	}

	/** Asks for the code, types the one received and goes on. */
	private static void stepOne(RegisterActivity reg, String phone) {
		Host.type(reg, R.id.register1_content_phone_edit, phone);
		Host.click(reg, R.id.register1_content_code_btn);
		Host.toast("获取验证码成功");
		Host.type(reg, R.id.register1_content_code_edit, ReflectionHelpers.getField(reg, "strPhoneCode"));
		Host.click(reg, R.id.register1_confirm_button);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.activity_register2).getVisibility());
	}

	private static void stepTwo(RegisterActivity reg, String password, String again) {
		Host.type(reg, R.id.register2_content_pwd_edit, password);
		Host.type(reg, R.id.register2_content_confpwd_edit, again);
		Host.click(reg, R.id.register2_confirm_button);
	}

	/** Opens a list picker and chooses item i (0 is "取消"); returns what the field shows then. */
	private static String pick(RegisterActivity reg, int field, int i) {
		Host.pick(reg, field, i);
		return text(reg, field);
	}

	/** Acts as the crop app: writes the picture scaled to outputX x outputY to the output Uri; checks it is shown round. */
	private static void crop(RegisterActivity reg) throws IOException {
		Intent crop = shadowOf(reg).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap in;
		try (InputStream picture = new FileInputStream(crop.getData().getPath())) {
			in = BitmapFactory.decodeStream(picture);
		}
		Bitmap out = Bitmap.createScaledBitmap(in, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
		Uri to = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(to.getPath())) {
			out.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Bitmap shown = Host.bitmap(reg.findViewById(R.id.register3_contnet_user_portrait));
		assertEquals(200, shown.getWidth());
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(255, Color.alpha(shown.getPixel(100, 100)));
	}

	/** A 300x400 PNG picture, as the album or the camera holds it. */
	private static File photo() throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 80, 40));
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
