/*
 * Lets the user edit their profile and send it to the server. initDate fills the form from values
 * read with Common.get and resolves stored grade, professional and target ids through
 * TabFrameActivity.myDataSource. Tapping those three fields opens list dialogs, and each pick
 * writes an id into the matching str field. The birthday field opens a managed date dialog. The
 * portrait goes through album or camera, then crop, and every step uses the single file at
 * filePath. Save builds a User from the fields and ids and hands it to AsynUserLoader, which
 * reports back through mHandler; on success it broadcasts "updateUserData" and closes.
 */
package com.lannelor.ekto.view.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynUserLoader;
import com.lannelor.ekto.asyn.AvatarLoader;
import com.lannelor.ekto.bean.Grade;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.bean.Target;
import com.lannelor.ekto.bean.User;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateDataActivity extends FinalActivity {

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;

	/**
	 * The click attribute names a public method of this class that takes a View, bound by a
	 * string, so renaming btnTitleBack or any other handler breaks the tap without a compile
	 * error.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;

	@ViewInject(click = "btnHideInputData", id = R.id.top_contnet_user_rellay)
	RelativeLayout top_contnet_user_rellay;

	@ViewInject(click = "clickProtraitBtn", id = R.id.update_contnet_user_portrait)
	ImageView update_contnet_user_portrait;

	@ViewInject(id = R.id.update_content_cnname_edit)
	EditText update_content_cnname_edit;

	/**
	 * The gender image and its label share one handler each, so tapping either does the same
	 * thing.
	 */
	@ViewInject(click = "btnGenderBoyData", id = R.id.update_content_gender_boy_img)
	ImageView update_content_gender_boy_img;

	@ViewInject(click = "btnGenderBoyData", id = R.id.update_content_gender_boy_text)
	TextView update_content_gender_boy_text;

	@ViewInject(click = "btnGenderGirlData", id = R.id.update_content_gender_girl_img)
	ImageView update_content_gender_girl_img;

	@ViewInject(click = "btnGenderGirlData", id = R.id.update_content_gender_girl_text)
	TextView update_content_gender_girl_text;

	@ViewInject(id = R.id.update_content_sign_edit)
	EditText update_content_sign_edit;

	@ViewInject(id = R.id.update_content_birthday_edit)
	TextView update_content_birthday_edit;

	@ViewInject(id = R.id.update_content_school_edit)
	EditText update_content_school_edit;

	@ViewInject(click = "btnGradeData", id = R.id.update_content_grade_edit)
	TextView update_content_grade_edit;

	@ViewInject(click = "btnProfessionalData", id = R.id.update_content_professional_edit)
	TextView update_content_professional_edit;

	@ViewInject(click = "btnTargetData", id = R.id.update_content_target_edit)
	TextView update_content_target_edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_update);
		// The injected view fields are usable only after setContentView has run, so these calls
		// must come after it.
		ekto_title_back_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setVisibility(View.VISIBLE);
		ekto_title_item_button.setText(R.string.save);
		// This single file is used in three ways: the camera writes to it, the crop step writes to
		// it, and its path is sent as the avatar on save if a portrait was picked in this visit.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "userid";
		// Deleting the file here is what limits the avatar to a picture chosen in this visit; if
		// no file exists, delete just returns false and nothing else happens.
		new File(filePath).delete();
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Each time this screen pauses, it writes 3 into the shared static myTabIndex, which
		// changes state held outside this activity.
		TabFrameActivity.myTabIndex = 3;
		System.gc();// 运行gc
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after finish(); every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnTitleBack(View view) {
		finish();
	}

	public void btnHideInputData(View view) {

		// Each edit field may hold the keyboard, so it is hidden against all three window tokens;
		// tapping the top layout is how the user dismisses it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(update_content_cnname_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_sign_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_school_edit.getWindowToken(), 0);

	}

	public void btnGenderBoyData(View view) {
		update_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		update_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
		// strgender holds "0" while the first checkbox is enabled and "1" while the second is, and
		// it is sent unchanged on save.
		strgender = "0";
	}

	public void btnGenderGirlData(View view) {
		update_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
		update_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		strgender = "1";
	}

	public void btnGradeData(View view) {

		// Position 0 of both arrays is the cancel entry with an empty id, so list item i sits at
		// position i + 1; with three grades the arrays hold 4 entries, and tapping position 2
		// picks gradeList.get(1).
		ArrayList<Grade> gradeList = TabFrameActivity.myDataSource.getGradeList();

		final CharSequence[] itemsId = new CharSequence[gradeList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[gradeList.size() + 1];

		itemsId[0] = "";
		itemsName[0] = " 取消  ";

		for (int i = 0; i < gradeList.size(); i++) {
			Grade grade = gradeList.get(i);
			itemsId[i + 1] = grade.getGradeid();
			itemsName[i + 1] = grade.getGradename();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择年级");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			// The handler reads the shared alert field, which holds whichever dialog was created
			// last; here that is this one. Cancel only dismisses, so strgrade and the shown text
			// keep their earlier values.
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:// 取消
					alert.dismiss();
					break;
				default:
					update_content_grade_edit.setText(itemsName[item]);
					// Only the id is kept for saving; the name goes to the view for display.
					strgrade = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();

	}

	public void btnProfessionalData(View view) {

		// Built the same way as the grade list: cancel at 0, professional i at position i + 1,
		// with the id kept in strprofessional.
		ArrayList<Professional> professionalList = TabFrameActivity.myDataSource.getProfessionalList();

		final CharSequence[] itemsId = new CharSequence[professionalList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[professionalList.size() + 1];

		itemsId[0] = "";
		itemsName[0] = " 取消  ";

		for (int i = 0; i < professionalList.size(); i++) {
			Professional professional = professionalList.get(i);
			itemsId[i + 1] = professional.getProfessionalid();
			itemsName[i + 1] = professional.getProfessionalname();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择专业");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:// 取消
					alert.dismiss();
					break;
				default:
					update_content_professional_edit.setText(itemsName[item]);
					strprofessional = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void btnTargetData(View view) {

		// Built the same way as the grade list: cancel at 0, target i at position i + 1, with the
		// id kept in strtarget.
		ArrayList<Target> targetList = TabFrameActivity.myDataSource.getTargetList();

		final CharSequence[] itemsId = new CharSequence[targetList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[targetList.size() + 1];

		itemsId[0] = "";
		itemsName[0] = " 取消  ";

		for (int i = 0; i < targetList.size(); i++) {
			Target target = targetList.get(i);
			itemsId[i + 1] = target.getTargetid();
			itemsName[i + 1] = target.getTargetname();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择目标");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:// 取消
					alert.dismiss();
					break;
				default:
					update_content_target_edit.setText(itemsName[item]);
					strtarget = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Binds a click to a managed dialog id; the birthday field uses it with DATE_DIALOG.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int id) {
			dialogId = id;
		}

		@Override
		public void onClick(View view) {
			// showDialog calls onCreateDialog only the first time for an id and shows the cached
			// dialog after that, so the picker keeps the date from its last use in this activity.
			showDialog(dialogId);
		}
	}

	private final int DATE_DIALOG = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DATE_DIALOG returns null, so no dialog is shown for it.
		Dialog dialog = null;
		Calendar calendar = Calendar.getInstance();
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					// DatePicker months are zero-based, so 1 is added. Parts are zero-padded to
					// yyyy-MM-dd, the 10 characters the profile screens cut the stored date to.
					update_content_birthday_edit.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
				}
			};
			// The picker opens on today's date when first created, not on the stored birthday.
			dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Shared by the grade, professional, target and portrait dialogs; each builder overwrites it
	 * before showing.
	 */
	private AlertDialog alert;

	public void btnTitleItem(View view) {
		// 隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(update_content_cnname_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_sign_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_school_edit.getWindowToken(), 0);

		// The nickname is the only required field; with it empty or all spaces, nothing is sent
		// and a toast asks for a name.
		if (StringUtils.isNotEmpty(update_content_cnname_edit.getText().toString().trim())) {

			User model_User = new User();

			// Trimming drops the leading space that initDate puts before each prefilled value.
			model_User.setNickname(update_content_cnname_edit.getText().toString().trim());
			model_User.setSign(update_content_sign_edit.getText().toString().trim());
			model_User.setBirthday(update_content_birthday_edit.getText().toString().trim());
			model_User.setSchool(update_content_school_edit.getText().toString().trim());
			// These ids come from initDate, or from a dialog pick if the user made one, so
			// unchanged choices are sent back as stored.
			model_User.setProfessional(strprofessional.trim());
			model_User.setGrade(strgrade.trim());
			model_User.setTarget(strtarget.trim());
			model_User.setGender(strgender.trim());
			// The avatar is this file path; the file exists, and is sent, only if a new picture was
			// picked in this visit.
			model_User.setAvatar(filePath);

			// The loader is created once and reused on later saves, and its results come back
			// through mHandler.
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(UpdateDataActivity.this, mHandler);
			}
			myAsynUserLoader.updateUserBaseInfo(model_User);

		} else {
			Toast.makeText(UpdateDataActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Success broadcasts the "updateUserData" action, then closes the screen. Both error cases
		// only show a toast and leave the form open, so the user can save again. Any other message
		// is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess:
				Intent smItent = new Intent("updateUserData");
				sendBroadcast(smItent); // 发送广播
				finish();
				Toast.makeText(UpdateDataActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestError:
				Toast.makeText(UpdateDataActivity.this, "保存失败，请稍候再试", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestErrorExist:
				Toast.makeText(UpdateDataActivity.this, "此用户已存在", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Each field is prefilled with a leading space and its stored value, and save trims that space
	 * off again.
	 */
	private void initDate() {

		ekto_title_text_tv.setText(R.string.user_detailed_title);

		update_content_cnname_edit.setText(" " + Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserName"));

		String strPortrait = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPortrait");
		if (StringUtils.isNotEmpty(strPortrait)) {

			if (mAvatarLoader == null) {
				mAvatarLoader = new AvatarLoader();
			}
			// A cached bitmap is shown at once; otherwise AvatarLoader fetches the image into the
			// portrait view.
			Bitmap bmpAvatar = mAvatarLoader.getBitmapFromCache(strPortrait);
			if (bmpAvatar == null) {
				// 不存在下载图片
				mAvatarLoader.loadImage(UpdateDataActivity.this, strPortrait, update_contnet_user_portrait, false);
			} else {
				update_contnet_user_portrait.setImageBitmap(bmpAvatar);
			}
		}
		// Any stored value other than "0" selects the second option and sets strgender to "1".
		if (Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSex").equals("0")) {
			update_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
			update_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
			strgender = "0";
		} else {
			update_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
			update_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
			strgender = "1";
		}

		if (!Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSignature").equals("")) {
			update_content_sign_edit.setText(" " + Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSignature"));
		}

		if (Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate") != null && !Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate").equals("")) {
			update_content_birthday_edit.setText(" " + Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate").substring(0, 10));
		} else {
			update_content_birthday_edit.setText("");
		}

		if (!Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSchool").equals("")) {
			update_content_school_edit.setText(" " + Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSchool"));
		}

		// strgrade keeps the stored id even when myDataSource has no matching grade. In that case
		// the view shows " 未选择", but the old id is still sent on save. The same holds for
		// professional and target below.
		strgrade = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserGrade");
		Grade model_Grade = TabFrameActivity.myDataSource.getGradeData(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserGrade"));
		if (model_Grade != null) {
			update_content_grade_edit.setText(" " + model_Grade.getGradename());
		} else {
			update_content_grade_edit.setText(" 未选择");
		}

		strprofessional = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserProfessional");
		Professional model_Professional = TabFrameActivity.myDataSource.getProfessionalData(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserProfessional"));
		if (model_Professional != null) {
			update_content_professional_edit.setText(" " + model_Professional.getProfessionalname());
		} else {
			update_content_professional_edit.setText(" 未选择");
		}

		strtarget = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserTarget");
		Target model_Target = TabFrameActivity.myDataSource.getTargetData(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserTarget"));
		if (model_Target != null) {
			update_content_target_edit.setText(" " + model_Target.getTargetname());
		} else {
			update_content_target_edit.setText(" 未选择");
		}

		// The birthday view is a TextView with no typing, so it is filled only through the date
		// dialog.
		View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		update_content_birthday_edit.setOnClickListener(dateBtnListener);
	}

	private AsynUserLoader myAsynUserLoader = null;
	private AvatarLoader mAvatarLoader = null;

	/**
	 * Set in onCreate and shared by the camera, crop, display and save steps.
	 */
	private String filePath = null;
	private File fileOutPutImg = null;
	/**
	 * Holds the last cropped, rounded portrait shown in the view.
	 */
	private Bitmap bmportrait = null;

	/**
	 * Defaults that apply only until initDate overwrites them from stored values.
	 */
	private String strgender = "0";
	private String strgrade = "";
	private String strprofessional = "";
	private String strtarget = "";

	public void clickProtraitBtn(View view) {

		// 隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(update_content_cnname_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_sign_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(update_content_school_edit.getWindowToken(), 0);

		final CharSequence[] items = { "从相册中选择", "自己拍一张", getString(R.string.cancel) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("选择图片-设置头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Position 2 is cancel and has no case, but the dialog is dismissed after any
				// choice.
				switch (item) {
				case 0:// 从相册中选择
					getByAlbum();
					break;
				case 1:// 自己拍一张
					getByCamera();
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();

	}

	public void getByAlbum() {
		// The pick result brings the chosen image's Uri in data, and the album branch of
		// onActivityResult crops from it.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	public void getByCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to filePath instead of returning it
		// in data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code and the presence of data or the file decide what happens; resultCode
		// is read only for the camera, which gives no data.
		switch (requestCode) {
		case Common.IMAGE_RESULT_CODE_XIANGCe:
			// The file is created empty if missing so the crop step has a target to write into; if
			// creation fails, the user is told and no crop starts.
			if (data != null) {
				fileOutPutImg = new File(filePath);
				if (!fileOutPutImg.exists()) {
					try {
						fileOutPutImg.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}
				FileUtils.startPhotoZoom(this, data.getData(), Common.IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y, Common.IMAGE_RESULT_CODE_PHOTOZOOM_X, Common.IMAGE_RESULT_CODE_PHOTOZOOM_Y, Uri.fromFile(fileOutPutImg));
			} else {
				Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
			}
			break;
		case Common.IMAGE_RESULT_CODE_CAMERA:
			// A cancelled capture leaves nothing to crop, so the result is dropped without a
			// message.
			if (resultCode != RESULT_OK) {
				break;
			}
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Source and output are the same file, so the crop replaces the camera image in place.
			FileUtils.startPhotoZoom(this, Uri.fromFile(file), Common.IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y, Common.IMAGE_RESULT_CODE_PHOTOZOOM_X, Common.IMAGE_RESULT_CODE_PHOTOZOOM_Y, Uri.fromFile(file));
			break;
		case Common.IMAGE_RESULT_CODE_PHOTOZOOM:
			// The cropped image is read back from filePath; data only decides whether that
			// happens. The same file then goes out as the avatar on save.
			if (data != null) {
				// 根据地址去加载图片
				bmportrait = FileUtils.getSDCardImg(filePath);
				// 根据图片bitmap显示成圆形的
				bmportrait = FileUtils.toRoundBitmap(bmportrait);
				// 更改图片
				update_contnet_user_portrait.setImageBitmap(bmportrait);
			} else {
				Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
			}
			break;
		}
		// Every request code, including ones not handled above, is also passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
