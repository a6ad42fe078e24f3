/*
 * Hosts the app's main screen as four tabs (home, study, like, user) and sets up the shared
 * services it uses: ShareSDK, the Weibo share API, JPush, and an opened DataHelper kept in a
 * static field. onCreate builds the tabs, reads the saved account id and starts async loaders that
 * fetch the grade, professional, target and course-type lists. Results come back through
 * my_handler: request errors show a toast and end the process, and a new-version result opens an
 * update dialog. The update is downloaded on a worker thread and opened for install only when the
 * archive's package name and signatures match this app. A receiver registered in onResume reacts
 * to the overdue broadcast with a re-login or logout dialog.
 */
package com.lannelor.ekto.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynDataLoader;
import com.lannelor.ekto.asyn.AsynStudyLoader;
import com.lannelor.ekto.asyn.AsynUserLoader;
import com.lannelor.ekto.bean.User;
import com.lannelor.ekto.bean.Version;
import com.lannelor.ekto.db.DataHelper;
import com.lannelor.ekto.oneshare.Laiwang;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.HttpDownloader;
import com.lannelor.ekto.view.home.HomeActivity;
import com.lannelor.ekto.view.like.LikeActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;
import com.lannelor.ekto.view.study.StudyActivity;
import com.lannelor.ekto.view.user.UserActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class TabFrameActivity extends TabActivity implements IWeiboHandler.Response {
	/**
	 * Holds the login-required dialog built in notLoginUserData; its button handlers dismiss it
	 * through this field, so it must be assigned before the dialog is shown.
	 */
	public AlertDialog commonalert;
	/**
	 * Set to this in onCreate and used as the Context for toasts, dialogs and intents, so it
	 * refers to the most recently created instance.
	 */
	public static TabFrameActivity myTabLayoutDemo = null;
	public static TabHost myTabHost = null;
	/**
	 * Tab selected on every onResume; the overdue dialog, the login redirects and onDestroy reset
	 * it to 0, the home tab.
	 */
	public static int myTabIndex = 0;
	/**
	 * Keeps repeated overdue broadcasts from stacking dialogs; either dialog button clears it
	 * again.
	 */
	public boolean isAppOverdueDialogShow = false;
	/**
	 * Width in pixels of the default display, filled in onCreate; it stays 0 until then.
	 */
	public static int screenWidth = 0;
	/**
	 * User id read from the "commonUserId" preference; null or empty means nobody is logged in,
	 * which makes the user tab show the login prompt.
	 */
	public static String myAccount = "";
	public static DataHelper myDataSource;
	private Intent intent = null;
	private ProgressDialog mProgressDialog = null;
	private AsynDataLoader myAsynDataLoader = null;
	private AsynUserLoader myAsynUserLoader = null;
	private AsynStudyLoader myAsynStudyLoader = null;
	public IWeiboShareAPI  weiboapi;

	@SuppressLint("HandlerLeak")
	public Handler my_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog!=null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// Both request-error cases show a toast and then end the whole process through
			// exitAPPlication.
			case Common.ektoHttpRequestError:
				Toast.makeText(myTabLayoutDemo, getResources().getString(R.string.toast_message_serverbusy), Toast.LENGTH_LONG).show();
				exitAPPlication();
				break;

			case Common.ektoHttpRequestErrorStatus:
				// msg.obj must be non-null here, because its text is shown directly.
				Toast.makeText(myTabLayoutDemo, msg.obj.toString(), Toast.LENGTH_LONG).show();
				exitAPPlication();
				break;

			case Common.getNewVersionOK:	
				Toast.makeText(myTabLayoutDemo, getResources().getString(R.string.setting_about_new_load_has), Toast.LENGTH_LONG).show();
				// The sender must put a Version in msg.obj for this message, or the cast fails.
				Version vs = (Version) msg.obj;
				showMyDialog(myTabLayoutDemo, vs);
				break;

			case Common.getNewVersionN:
				Toast.makeText(myTabLayoutDemo, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	

			case Common.getNewVersionF:
				Toast.makeText(myTabLayoutDemo, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	

			default:
				break;
			}
		}
	};
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag check means a second broadcast arriving while the dialog is open is
			// ignored.
			if (intent.getAction().equals(Common.com_lannelor_ekto_app_overdue) && isAppOverdueDialogShow == false) {
				isAppOverdueDialogShow = true;
				showAppOverdueDialog();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		myTabLayoutDemo = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		ShareSDK.registerPlatform(Laiwang.class);	
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);

		weiboapi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);
		// 注册到新浪微薄
		weiboapi.registerApp();
		// The launch intent is passed to the Weibo API only when the activity is recreated from
		// saved state; new replies arrive through onNewIntent.
		if (savedInstanceState != null) {
			weiboapi.handleWeiboResponse(getIntent(), this);
		}
		
		// 数据库初始化
		myDataSource = new DataHelper(this);
		// The database is opened once here and closed only in exitAPPlication.
		myDataSource.open();

		
		// 设置是否为测试模式
		my_handler.post(new Runnable() {
			public void run() {
				// JPush 是否为调试模式
				JPushInterface.setDebugMode(false);
				// JPush 初始化
				JPushInterface.init(myTabLayoutDemo);
				// 通知栏显示号码统计初始化
				JPushInterface.setLatestNotifactionNumber(myTabLayoutDemo, 1);
			}
		});
		
		// Read before the user-tab click listener is installed, which checks it on every click.
		myAccount = Common.get(myTabLayoutDemo, "commonUserId");

		myTabHost = getTabHost();
		myTabHost.getTabWidget().setStripEnabled(false);
		// 主页标签
		intent = new Intent().setClass(this, HomeActivity.class);
		setTabIndicator("home",getResources().getString(R.string.tab_home_title),
				R.drawable.tab_home_image, intent);

		// 学习标签
		intent = new Intent().setClass(this, StudyActivity.class);
		setTabIndicator("study",getResources().getString(R.string.tab_study_title),
				R.drawable.tab_study_image, intent);

		// 课程标签
		intent = new Intent().setClass(this, LikeActivity.class);
		setTabIndicator("like",getResources().getString(R.string.tab_like_title), 
				R.drawable.tab_like_image, intent);

		// 我的标签
		intent = new Intent().setClass(this, UserActivity.class);
		setTabIndicator("user",getResources().getString(R.string.user_top_title),
				R.drawable.tab_user_image, intent);
		
		// Child 3 is the user tab only because tabs are added in the order home, study, like,
		// user. Replacing its listener means the tab switches only when myAccount is non-empty;
		// otherwise the login prompt appears. Reordering the tabs, or a tab failing to add, would
		// attach this check to the wrong tab.
		myTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(myAccount!=null && myAccount.length()>0){
					myTabHost.setCurrentTab(3);
				}else{
					notLoginUserData(null);
				}
			}
		});

		// 从服务器中获取年级信息   
		if (myAsynDataLoader==null) {
			// The loader is created lazily, and all three list requests below run on the same
			// instance.
			myAsynDataLoader = new AsynDataLoader();
		}
		myAsynDataLoader.getGradeListMethod();
		// 从服务器中获取专业信息(辅助专业)
		myAsynDataLoader.getProfessionalListMethod();
		// 从服务器中获取蚁托年级信息
		myAsynDataLoader.getTargetListMethod();

		// 从服务器中获取课程分类标题列表  
		if (myAsynStudyLoader==null) {
			myAsynStudyLoader = new AsynStudyLoader();
		}
		myAsynStudyLoader.getTypesListMethod("0");


	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();   
		filter.addAction(Common.com_lannelor_ekto_app_overdue);
		filter.setPriority(2);
		// Registered on each resume and unregistered in onDestroy; the priority of 2 sets its
		// place among receivers of an ordered broadcast.
		this.registerReceiver(receiver, filter);
		
		myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		// Re-selecting myTabIndex here makes resets done elsewhere, such as the overdue dialog's
		// switch to home, take effect on return.
		getTabHost().setCurrentTab(myTabIndex);
	}

	@Override  
	protected void onPause() {
		super.onPause();
		// Closes any login progress that is still showing, so it is not left open while the
		// activity is paused.
		if (mProgressDialog!=null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Resets the index so the next instance starts on the home tab.
		myTabIndex = 0;
		super.onDestroy();
	}
	
	/**
	 * 初始化标签栏
	 * @param title
	 * @param tText
	 * @param intImg
	 * @param intent
	 */
	private void setTabIndicator(String title, String tText, int intImg, Intent intent){
		// Builds the indicator from the tab_item layout with the given label and icon, then adds a
		// tab tagged with title that launches intent. Any exception is printed and that tab is
		// skipped.
		try {
			View view = View.inflate(myTabLayoutDemo, R.layout.tab_item, null);
			ImageView tab_ico = (ImageView)view.findViewById(R.id.tab_ico);
			TextView  tab_title = (TextView)view.findViewById(R.id.tab_title);
			
			// 设置tab标题
			tab_title.setText(tText);
			// 设置tab按钮图像
			tab_ico.setImageDrawable(getResources().getDrawable(intImg));
			
			TabHost.TabSpec tabSpec = myTabHost.newTabSpec(title).setIndicator(view).setContent(intent);
			myTabHost.addTab(tabSpec);
			
		} catch (Exception e) {
			e.printStackTrace();System.gc();
		}
	}
	/**
	 * 处理敲击手机返回键<back> 捕捉 事件 屏蔽掉默认返回按钮 并且实时可以灵活 处理返回事件
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag=true;
		// A back key with any action other than ACTION_UP sends the task to the background; the
		// event is not passed to super, so the default back handling never runs for it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			exitApplicationToBack();
			flag=false;
		} else {
			flag=super.dispatchKeyEvent(event);
		} 
		return flag;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only menu item, with id Menu.FIRST, which onOptionsItemSelected maps to a full exit.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			exitAPPlication();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes the database, brings up the home screen, finishes this activity and then ends the
	 * process with System.exit.
	 */
	public void exitAPPlication() {
		if (myDataSource!=null) {
			myDataSource.close();
		}
		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		intent2.addCategory(Intent.CATEGORY_HOME);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent2);
		finish();
		System.exit(0);
	}

	public void exitApplicationToBack() {
		moveTaskToBack(true);
	}

	public void showAppOverdueDialog() {
		// Switches to the home tab before showing the dialog, so the user is moved off any tab
		// that needs a login.
		myTabIndex = 0;
		getTabHost().setCurrentTab(myTabIndex);

		View view = LayoutInflater.from(myTabLayoutDemo).inflate(R.layout.dialog_overdue, null);
		final Dialog dia = new Dialog(myTabLayoutDemo, R.style.dialogTheme);
		dia.setContentView(view);
		dia.show();

		TextView textView = (TextView) view.findViewById(R.id.dialog_message);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());

		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
				isAppOverdueDialogShow = false;
				// The login is rebuilt from stored values: the token from "commonUserImei" and the
				// phone and password from their preferences.
				User user = new User();
				user.setToken(Common.getParam(myTabLayoutDemo,"commonUserImei"));
				user.setPhone(Common.get(myTabLayoutDemo,"commonUserPhone"));
				user.setPassword(Common.get(myTabLayoutDemo,"commonUserPassword"));

				mProgressDialog = new ProgressDialog(myTabLayoutDemo);
				mProgressDialog.setMessage("正在登陆验证，请稍后...");
				mProgressDialog.show();

				if (myAsynUserLoader==null) {
					// Created once with my_handler and reused, so the login result reaches the
					// handler, which dismisses the progress dialog.
					myAsynUserLoader = new AsynUserLoader(myTabLayoutDemo,my_handler);
				}
				myAsynUserLoader.loginUser(user);
			}
		});
		view.findViewById(R.id.dialog_btn_no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
				isAppOverdueDialogShow = false;
				// Declining clears the stored id and password, opens NotInActivityGroup and
				// finishes this activity.
				Common.removePreference(myTabLayoutDemo, "commonUserId");
				Common.removePreference(myTabLayoutDemo, "commonUserPassword");
				Intent intent = new Intent(myTabLayoutDemo, NotInActivityGroup.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_FROM_BACKGROUND); 
				startActivity(intent);
				myTabIndex = 0;
				finish();
			}
		});
	}

	public void showMyDialog(final Context context,final Version vs) {
		// 页面渲染
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		final Dialog dia = new Dialog(context, R.style.dialogTheme);
		dia.setContentView(view);
		dia.show();

		TextView textView = (TextView) view.findViewById(R.id.dialog_message);
		// Shows the version's getDep() text in a scrollable message view.
		textView.setText(vs.getDep());
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());

		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();

				final ProgressDialog mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMessage("正在下载更新");
				mProgressDialog.show();
				new Thread() {  
					public void run() {  
						try {  
							// The download runs on this worker thread, which receives the progress
							// dialog as an argument.
							File file = HttpDownloader.getFileFromServer(vs.getUrl(), mProgressDialog);
							Intent intent = new Intent();  
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The install view is set only when a file was returned and
							// isSignedLikeThisApp accepts it.
							if(file!=null && isSignedLikeThisApp(context, file)) {
								intent.setAction(Intent.ACTION_VIEW);  
								intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");  
							}
							context.startActivity(intent);  
						} catch (Exception e) {  
							e.printStackTrace();  
						}  
						// Outside the try block, so the progress dialog is dismissed after both
						// success and failure.
						mProgressDialog.dismiss(); //结束掉进度条对话框   
					}  
				}.start();  
			}
		});
		view.findViewById(R.id.dialog_btn_no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	} 

	/**
	 * Accepts the archive only if its package name equals this app's and its signature array
	 * equals the installed one element by element, in order. An unreadable archive, missing or
	 * empty signatures, or a NameNotFoundException all return false.
	 */
	private boolean isSignedLikeThisApp(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void notLoginUserData(final Context contexts) {
		// With a null contexts, the dialog and the login intent are built on myTabLayoutDemo;
		// otherwise the given context is used.
		AlertDialog.Builder builder = new AlertDialog.Builder(myTabLayoutDemo);
		if(contexts!=null){
			builder = new AlertDialog.Builder(contexts);
		}
		builder.setMessage("您还未登录，登录才能查看!")
		.setCancelable(false)
		.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				commonalert.dismiss();
				Intent intent = new Intent(myTabLayoutDemo, NotInActivityGroup.class); 
				if(contexts!=null){
					intent = new Intent(contexts, NotInActivityGroup.class); 
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
				startActivity(intent);
				myTabIndex = 0;
				// Both finish calls act on this activity when myTabLayoutDemo is the current
				// instance.
				myTabLayoutDemo.finish();
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				commonalert.dismiss();
			}
		});
		commonalert = builder.create();
		commonalert.show();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 来自微博客户端的请求
        setIntent(intent);
        weiboapi.handleWeiboResponse(intent, this);
    }

	@Override
    public void onResponse(BaseResponse baseResp) {
        // Error code 0 shows the success text, 1 shows the cancel text, and 2 shows the
        // unknown-error text with errMsg; any other code shows nothing.
        switch (baseResp.errCode) {
        case 0:
            Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, 
                    getString(R.string.errcode_unknown)+"Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        }
    }
}
