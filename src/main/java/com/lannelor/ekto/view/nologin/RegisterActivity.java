/*
 * Runs a three-step sign-up screen inside a parent NotInActivityGroup. Step one requests an SMS
 * code for a phone number and checks the typed code against the one returned. Step two takes a
 * password twice, and step three collects profile details and an optional portrait, then submits
 * them. FinalActivity binds the views through @ViewInject, whose click attributes name the public
 * handler methods below. Both loaders report back through the single mHandler, which dismisses the
 * progress dialog and then stores the received code or option lists, or leaves for
 * TabFrameActivity. The portrait passes through one cache file at filePath: the album or camera
 * result is handed to FileUtils.startPhotoZoom with that file as output, and the crop branch reads
 * it back.
 */
package com.lannelor.ekto.view.nologin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynRegisterLoader;
import com.lannelor.ekto.asyn.AsynUserLoader;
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

/**
 * The lint suppression covers mHandler, an anonymous Handler subclass that keeps an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends FinalActivity {
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;
	@ViewInject(click = "btnCancelItem", id = R.id.ekto_title_cancel_button)
	Button ekto_title_cancel_button;

	/**
	 * These three scroll views are the three steps and the code switches their visibility so one
	 * shows at a time. Tapping the background of any of them hides the keyboard.
	 */
	@ViewInject(click = "btnHideInputData", id = R.id.activity_register1)
	ScrollView activity_register1;
	@ViewInject(click = "btnHideInputData", id = R.id.activity_register2)
	ScrollView activity_register2;
	@ViewInject(click = "btnHideInputData", id = R.id.activity_register3)
	ScrollView activity_register3;

	@ViewInject(id = R.id.register1_content_phone_edit)
	EditText register1_content_phone_edit;
	@ViewInject(id = R.id.register1_content_code_edit)
	EditText register1_content_code_edit;
	@ViewInject(click = "btnCodeData1", id = R.id.register1_content_code_btn)
	Button register1_content_code_btn;
	@ViewInject(click = "btnClauseItem", id = R.id.register1_bottom_clause2_title)
	TextView register1_bottom_clause2_title;
	@ViewInject(click = "btnNextData1", id = R.id.register1_confirm_button)
	Button register1_confirm_button;

	@ViewInject(id = R.id.register2_content_pwd_edit)
	EditText register2_content_pwd_edit;
	@ViewInject(id = R.id.register2_content_confpwd_edit)
	EditText register2_content_confpwd_edit;
	@ViewInject(click = "btnNextData2", id = R.id.register2_confirm_button)
	Button register2_confirm_button;

	@ViewInject(id = R.id.register3_content_cnname_edit)
	EditText register3_content_cnname_edit;
	@ViewInject(id = R.id.register3_content_sign_edit)
	EditText register3_content_sign_edit;
	@ViewInject(id = R.id.register3_content_birthday_edit)
	TextView register3_content_birthday_edit;
	@ViewInject(click = "btnGenderBoyData", id = R.id.register3_content_gender_boy_text)
	TextView register3_content_gender_boy_text;
	@ViewInject(click = "btnGenderBoyData", id = R.id.register3_content_gender_boy_img)
	ImageView register3_content_gender_boy_img;
	@ViewInject(click = "btnGenderGirlData", id = R.id.register3_content_gender_girl_text)
	TextView register3_content_gender_girl_text;
	@ViewInject(click = "btnGenderGirlData", id = R.id.register3_content_gender_girl_img)
	ImageView register3_content_gender_girl_img;
	@ViewInject(id = R.id.register3_content_school_edit)
	EditText register3_content_school_edit;
	@ViewInject(click = "btnGradeData", id = R.id.register3_content_grade_edit)
	TextView register3_content_grade_edit;
	@ViewInject(click = "btnProfessionalData", id = R.id.register3_content_professional_edit)
	TextView register3_content_professional_edit;
	@ViewInject(click = "btnTargetData", id = R.id.register3_content_target_edit)
	TextView register3_content_target_edit;
	@ViewInject(click = "clickProtraitBtn", id = R.id.register3_contnet_user_portrait)
	ImageView register3_contnet_user_portrait;
	/**
	 * This title button submits step three. It becomes visible only after step two passes in
	 * btnNextData2.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;

	/**
	 * The code request and the registration share this dialog. mHandler dismisses whichever one is
	 * current when any message arrives.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Created in onCreate and used only to fetch the grade, professional and target lists.
	 */
	private AsynRegisterLoader myAsynRegisterLoader = null;
	/**
	 * Created lazily by the first code request or registration and reused after that, so both
	 * requests report to the same mHandler.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * Holds the code delivered with ektoHttpRequestCodeSuccess. It stays empty until then, so
	 * btnNextData1 rejects any non-blank typed code because it cannot equal the empty string.
	 */
	private String strPhoneCode = "";
	/**
	 * Cache path of the portrait image. btnTitleItem sends it as the avatar whether or not a
	 * picture was chosen.
	 */
	private String filePath = null;
	private File fileOutPutImg = null;
	/**
	 * Round bitmap shown as the portrait, set by the crop result and recycled in onDestroy.
	 */
	private Bitmap bmportrait = null;

	/**
	 * "0" for boy and "1" for girl, set by the two gender handlers. Boy is the starting value.
	 */
	private String strGender = "0";
	/**
	 * Ids chosen in the picker dialogs. Each stays empty until the user taps an entry other than
	 * the cancel row, and empty ids are sent as they are.
	 */
	private String strgradeid = "";
	private String strprofessionalid = "";
	private String strtargetid = "";

	/**
	 * mHandler replaces each list wholesale when the loader delivers it. Until then the matching
	 * picker shows only its cancel row.
	 */
	private ArrayList<Grade> myGradeList = new ArrayList<Grade>();
	private ArrayList<Professional> myProfessionalList = new ArrayList<Professional>();
	private ArrayList<Target> myTargetList = new ArrayList<Target>();

	/**
	 * Holds the most recently created picker or portrait dialog so the item listeners can dismiss
	 * it.
	 */
	private AlertDialog alert;
	/**
	 * Id passed to showDialog by BtnOnClickListener and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		ekto_title_text_tv.setText(R.string.register_title);
		ekto_title_cancel_button.setVisibility(View.VISIBLE);

		activity_register1.setVisibility(View.VISIBLE);

		// The cached portrait file is deleted first, so a new registration does not show or upload
		// a picture left from an earlier visit.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "userid";
		new File(filePath).delete();

		// The birthday field opens the activity's managed date dialog, which onCreateDialog builds
		// on first use.
		View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		register3_content_birthday_edit.setOnClickListener(dateBtnListener);

		if (myAsynRegisterLoader == null) {
			myAsynRegisterLoader = new AsynRegisterLoader(mHandler);
		}

		// The three list requests run asynchronously. Their results arrive later as separate
		// messages in mHandler.
		myAsynRegisterLoader.getGradeListMethod();
		myAsynRegisterLoader.getProfessionalListMethod();
		myAsynRegisterLoader.getTargetListMethod();
	}

	// 百度统计
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the portrait's pixel memory once the screen is gone. The null check
		// covers a visit where no portrait was cropped.
		if (bmportrait != null) {
			bmportrait.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;// 是否消费该事件

		// While a progress dialog is showing, Back only hides it and the screen stays. The pending
		// request still reports to mHandler. Otherwise Back finishes the activity, and in both
		// cases the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void btnCancelItem(View v) {
		finish();
	}

	/**
	 * All three step backgrounds call this handler, so it covers the text fields of every step,
	 * not just the visible one.
	 */
	public void btnHideInputData(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_content_phone_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_content_code_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register2_content_pwd_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register2_content_confpwd_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register3_content_cnname_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register3_content_sign_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register3_content_school_edit.getWindowToken(), 0);
	}

	public void btnCodeData1(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_content_phone_edit.getWindowToken(), 0);
		// Only a non-blank trimmed phone number triggers the request, and that same trimmed text
		// is sent. The reply comes back to mHandler as a code success or code error message.
		if (StringUtils.isNotEmpty(register1_content_phone_edit.getText().toString().trim())) {
			mProgressDialog = new ProgressDialog(RegisterActivity.this);
			mProgressDialog.setMessage("正在获取验证码，请稍后...");
			mProgressDialog.show();
			// 异步获取验证码
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(RegisterActivity.this, mHandler);
			}
			myAsynUserLoader.getSmsCode(register1_content_phone_edit.getText().toString().trim());

		} else {
			Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
		}
	}

	public void btnClauseItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_content_phone_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_content_code_edit.getWindowToken(), 0);
		// The clause page starts as a child of the parent group rather than as a standalone
		// activity. The cast holds only when this screen is hosted by a NotInActivityGroup.
		Intent intent = new Intent(getParent(), ClauseActivity.class);
		NotInActivityGroup parent = (NotInActivityGroup) getParent();
		parent.startChildActivity("ClauseActivity", intent);
	}

	public void btnNextData1(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_content_phone_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_content_code_edit.getWindowToken(), 0);
		// A blank code is rejected first, then the trimmed text must match strPhoneCode exactly.
		// For example, a received "1234" with " 1234 " typed passes, and "1235" shows the
		// wrong-code toast.
		if (StringUtils.isNotEmpty(register1_content_code_edit.getText().toString().trim())) {
			if (strPhoneCode.equals(register1_content_code_edit.getText().toString().trim())) {
				activity_register1.setVisibility(View.GONE);
				activity_register2.setVisibility(View.VISIBLE);
				activity_register3.setVisibility(View.GONE);
			} else {
				Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}

	public void btnNextData2(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register2_content_pwd_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register2_content_confpwd_edit.getWindowToken(), 0);

		// Both entries are trimmed before the checks, so surrounding spaces are ignored. The
		// trimmed password is also what registration sends.
		if (StringUtils.isNotEmpty(register2_content_pwd_edit.getText().toString().trim()) && StringUtils.isNotEmpty(register2_content_confpwd_edit.getText().toString().trim())) {
			if (register2_content_pwd_edit.getText().toString().trim().equals(register2_content_confpwd_edit.getText().toString().trim())) {
				activity_register1.setVisibility(View.GONE);
				activity_register2.setVisibility(View.GONE);
				activity_register3.setVisibility(View.VISIBLE);
				// The submit button appears only once step three is reached.
				ekto_title_item_button.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(RegisterActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RegisterActivity.this, "请输入密码或确定密码", Toast.LENGTH_LONG).show();

		}
	}

	public void btnGenderBoyData(View v) {
		register3_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		register3_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
		strGender = "0";
	}

	public void btnGenderGirlData(View v) {
		register3_content_gender_boy_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
		register3_content_gender_girl_img.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		strGender = "1";
	}

	public void btnGradeData(View v) {
		// Both arrays are one longer than the list because index 0 is reserved for the cancel row,
		// so list entry i lands at i + 1. With two grades there are three rows, and tapping row 2
		// picks the second grade.
		final CharSequence[] itemsId = new CharSequence[myGradeList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[myGradeList.size() + 1];
		itemsId[0] = "";
		itemsName[0] = " 取消  ";
		for (int i = 0; i < myGradeList.size(); i++) {
			Grade myGrade = myGradeList.get(i);
			itemsId[i + 1] = myGrade.getGradeid();
			itemsName[i + 1] = myGrade.getGradename();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择年级");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Tapping the cancel row leaves any earlier selection untouched. Any other row
				// writes the shown name into the field and stores the id at the same index.
				switch (item) {
				case 0:
					alert.dismiss();
					break;
				default:
					register3_content_grade_edit.setText(itemsName[item]);
					strgradeid = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Built the same way as the grade picker, with row 0 as cancel and professional i at row i +
	 * 1.
	 */
	public void btnProfessionalData(View v) {
		final CharSequence[] itemsId = new CharSequence[myProfessionalList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[myProfessionalList.size() + 1];
		itemsId[0] = "";
		itemsName[0] = " 取消  ";
		for (int i = 0; i < myProfessionalList.size(); i++) {
			Professional myProfessional = myProfessionalList.get(i);
			itemsId[i + 1] = myProfessional.getProfessionalid();
			itemsName[i + 1] = myProfessional.getProfessionalname();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择专业");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alert.dismiss();
					break;
				default:
					register3_content_professional_edit.setText(itemsName[item]);
					strprofessionalid = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Built the same way as the grade picker, with row 0 as cancel and target i at row i + 1.
	 */
	public void btnTargetData(View v) {
		final CharSequence[] itemsId = new CharSequence[myTargetList.size() + 1];
		final CharSequence[] itemsName = new CharSequence[myTargetList.size() + 1];
		itemsId[0] = "";
		itemsName[0] = " 取消  ";
		for (int i = 0; i < myTargetList.size(); i++) {
			Target myTarget = myTargetList.get(i);
			itemsId[i + 1] = myTarget.getTargetid();
			itemsName[i + 1] = myTarget.getTargetname();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择目标");
		builder.setItems(itemsName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alert.dismiss();
					break;
				default:
					register3_content_target_edit.setText(itemsName[item]);
					strtargetid = itemsId[item].toString();
					break;
				}
			}
		});
		alert = builder.create();
		alert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the device's current date at the time the dialog is created.
		Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					// DatePicker months are zero-based, hence the + 1. Nothing is zero-padded, so
					// the fifth of March 2000 shows as 2000-3-5.
					register3_content_birthday_edit.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				}
			};
			dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	public void btnTitleItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register3_content_cnname_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register3_content_sign_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register3_content_school_edit.getWindowToken(), 0);

		// Only the nickname is checked here. Phone, password and code are read again from the
		// earlier steps' fields, which stay filled while hidden.
		if (StringUtils.isNotEmpty(register3_content_cnname_edit.getText().toString().trim())) {
			mProgressDialog = new ProgressDialog(RegisterActivity.this);
			mProgressDialog.setMessage("正在注册，请稍后...");
			mProgressDialog.show();
			User user = new User();
			user.setPhone(register1_content_phone_edit.getText().toString().trim());
			user.setPassword(register2_content_pwd_edit.getText().toString().trim());
			// The token is the stored parameter read through Common.getParam under the key
			// commonUserImei.
			user.setToken(Common.getParam(this, "commonUserImei"));
			// The code sent is the typed one, which btnNextData1 has already matched against
			// strPhoneCode.
			user.setCode(register1_content_code_edit.getText().toString().trim());
			user.setNickname(register3_content_cnname_edit.getText().toString().trim());
			user.setSign(register3_content_sign_edit.getText().toString().trim());
			user.setBirthday(register3_content_birthday_edit.getText().toString().trim());
			user.setSchool(register3_content_school_edit.getText().toString().trim());
			user.setProfessional(strprofessionalid);
			user.setGrade(strgradeid);
			user.setTarget(strtargetid);
			user.setGender(strGender);
			user.setAvatar(filePath);
			// 异步注册
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(RegisterActivity.this, mHandler);
			}
			myAsynUserLoader.registerUser(user);
		} else {
			Toast.makeText(RegisterActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
		}
	}

	public void clickProtraitBtn(View view) {
		// The third row matches no case in the switch, so tapping it only dismisses the dialog.
		final CharSequence[] items = { "从相册中选择", "自己拍一张", getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片-设置头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					getByAlbum();
					break;
				case 1:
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
		// The picked image's Uri comes back in data under IMAGE_RESULT_CODE_XIANGCe.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	public void getByCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用照相程序
		// The camera writes straight to filePath, so the camera branch of onActivityResult checks
		// only resultCode and reads the photo from that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album and camera results both go to startPhotoZoom with filePath as the output Uri. The
		// IMAGE_RESULT_CODE_PHOTOZOOM branch then loads that file, rounds it and shows it.
		switch (requestCode) {
		case Common.IMAGE_RESULT_CODE_PHOTOZOOM:// 图片裁剪
			// The crop branch checks only that data is not null and does not look at resultCode.
			if (data != null) {
				// 裁剪图片呈现
				bmportrait = FileUtils.toRoundBitmap(FileUtils.getSDCardImg(filePath));
				register3_contnet_user_portrait.setImageBitmap(bmportrait);
			} else {
				Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
			}
			break;
		case Common.IMAGE_RESULT_CODE_XIANGCe:// 相册载入
			if (data == null) {
				Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
			} else {
				Uri originalUri = data.getData(); // 获取选择的图片路径

				// The output file is created empty if it is absent, so the crop target Uri points
				// at an existing file. If creation fails, a toast is shown and the method returns
				// before super.onActivityResult.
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
				FileUtils.startPhotoZoom(RegisterActivity.this, originalUri, Common.IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y, Common.IMAGE_RESULT_CODE_PHOTOZOOM_X, Common.IMAGE_RESULT_CODE_PHOTOZOOM_Y, Uri.fromFile(fileOutPutImg));
			}
			break;
		case Common.IMAGE_RESULT_CODE_CAMERA:// 拍照载入
			if (resultCode != RESULT_OK) {
				break;
			}
			File fileOutPut = new File(filePath);
			if (!fileOutPut.exists()) {
				try {
					fileOutPut.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The camera photo is both the crop source and its output, so the crop overwrites the
			// photo in place.
			FileUtils.startPhotoZoom(RegisterActivity.this, Uri.fromFile(fileOutPut), Common.IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y, Common.IMAGE_RESULT_CODE_PHOTOZOOM_X, Common.IMAGE_RESULT_CODE_PHOTOZOOM_Y, Uri.fromFile(fileOutPut));
			break;
		default:
			break;
		}
		// Reached for every request code except the two early returns after a failed file
		// creation.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the current progress dialog, whichever request produced it,
			// including the list messages.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case Common.ektoHttpRequestCodeSuccess:// 验证码获取成功
				// msg.obj is cast to a String and kept for the comparison in btnNextData1.
				strPhoneCode = (String) msg.obj;
				Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestCodeError:// 验证码获取异常
				Toast.makeText(RegisterActivity.this, "获取验证码异常", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestSuccess:// 注册成功
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, TabFrameActivity.class);
				startActivity(intent);
				// Opens the main tab screen, then removes every child activity of the parent group
				// and finishes the group itself. This closes the whole hosted flow, not only this
				// screen.
				NotInActivityGroup parent = (NotInActivityGroup) getParent();
				parent.getLocalActivityManager().removeAllActivities();
				parent.finish();
				break;
			case Common.ektoHttpRequestError:// 注册失败
				Toast.makeText(RegisterActivity.this, "注册失败，请稍候再试", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpRequestErrorExist:// 用户已存在
				Toast.makeText(RegisterActivity.this, "注册失败，此用户已存在", Toast.LENGTH_LONG).show();
				break;
			case Common.ektoHttpDataGradeSuccess:// 年级列表
				// These unchecked casts rely on the loader posting an ArrayList of the matching
				// bean type with each list code.
				myGradeList = (ArrayList<Grade>) msg.obj;
				break;
			case Common.ektoHttpDataProfessionalSuccess:// 专业列表
				myProfessionalList = (ArrayList<Professional>) msg.obj;
				break;
			case Common.ektoHttpDataTargetSuccess:// 目标列表
				myTargetList = (ArrayList<Target>) msg.obj;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Lets one listener class open different managed dialogs by id. Only DATE_DIALOG is used here.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0; // 对话框编号

		// 构造方法，通过此构造方法，可以区别是哪一个按钮被点击
		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		public void onClick(View v) {
			// showDialog builds the dialog through onCreateDialog on first use and reuses it
			// afterwards. The picker's starting date is therefore the date on which it was first
			// opened.
			showDialog(dialogId); // 显示对话框
		}
	}
}
