/*
 * Shows the personal-centre tab: the stored nickname and portrait, plus entries that open profile,
 * favourites, mistake-book and about screens, check for a new version, or log out. initDate reads
 * the user values through Common.get and fills the views. It runs once in onCreate and again
 * whenever an "updateUserData" broadcast arrives at the receiver registered in onCreate and
 * removed in onDestroy. Logging out deletes every stored user key, opens NotInActivityGroup and
 * finishes both this activity and TabFrameActivity.myTabLayoutDemo. State shared with other
 * screens goes through the static fields of TabFrameActivity.
 */
package com.lannelor.ekto.view.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynDataLoader;
import com.lannelor.ekto.asyn.AvatarLoader;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.nologin.NotInActivityGroup;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title:UserActivity.java
 * @Package:com.lannelor.ekto.view.user
 * @Description: 个人中心
 */
public class UserActivity extends FinalActivity {

    @ViewInject(id = R.id.ekto_title_text_tv)
    TextView ekto_title_text_tv;

    @ViewInject(id = R.id.user_me_portrait)
    ImageView user_me_portrait;//用户头像

    @ViewInject(id = R.id.user_me_name)
    TextView user_me_name;//用户昵称

    @ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
    ImageButton ekto_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
    Button ekto_title_item_button;

    //自定义方法使用变量
    private AsynDataLoader myAsynDataLoader = null;//异步加载
    /**
     * Created on the first initDate call with a non-empty portrait URL, then reused on every later
     * refresh.
     */
    private AvatarLoader mAvatarLoader = null;//用户头像加载

    /**
     * The click attribute names the handler method as a string, so renaming a handler method also
     * means editing this string.
     */
    @ViewInject(click = "btnUserDataClick", id = R.id.user_layout_one)
    RelativeLayout user_layout_one;// 用户资料

    @ViewInject(click = "btnCollectionClick", id = R.id.user_layout_collection)
    RelativeLayout user_layout_collection;// 收藏夹

    @ViewInject(click = "btnErrorClick", id = R.id.user_layout_error)
    RelativeLayout user_layout_error;// 错题本

    @ViewInject(click = "btnChckUpdatesClick", id = R.id.user_layout_checkupdates)
    RelativeLayout user_layout_checkupdates;// 检查更新

    @ViewInject(click = "btnAboutClick", id = R.id.user_layout_about)
    RelativeLayout user_layout_about;// 关于我们

    @ViewInject(click = "btnExitClick", id = R.id.user_layout_exit)
    RelativeLayout user_layout_exit;// 安全退出

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view field is touched, so this comes before the title
        // text and initDate.
        setContentView(R.layout.tab_user);
        ekto_title_text_tv.setText(R.string.user_top_title);
        // Filling the views before registering means the first display never waits for a
        // broadcast.
        initDate(); //数据初始化
        //注册广播
        registeredBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab bar is shared through a static field; making it visible here undoes any screen
        // that hid it.
        TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
        //百度统计
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //百度统计
        StatService.onPause(this);
        // Records this screen's tab position (3) in the shared static index each time it leaves
        // the foreground.
        TabFrameActivity.myTabIndex = 3;
        System.gc();// 提醒系统及时回收
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registration in onCreate, so the receiver is registered exactly
        // once per instance.
        super.onDestroy();
        // 注销广播接收
        unregisterReceiver(receiver);
    }

    //注册广播 接受广播刷新用户信息
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Only intents with the action "updateUserData" reach the receiver; the priority of 1 only
        // affects the order among receivers of an ordered broadcast.
        filter.addAction("updateUserData");
        //设置优先级
        filter.setPriority(1);
        // 注册广播接收
        registerReceiver(receiver, filter);
    }

    //声明广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // The receiver is a field initializer, so it already exists when onCreate calls
        // registeredBroadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播方法
            if (intent.getAction().equals("updateUserData")) {
                // Re-reads the stored nickname and portrait, so the changes another screen saved
                // appear without recreating this activity.
                initDate();
            }
        }
    };

    //自定义数据初始化
    private void initDate() {
        //设置昵称
        user_me_name.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserName"));
        //设置用户头像
        String portraitUrl = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPortrait");
        // With an empty or missing URL the portrait view is left unchanged, so an old image can
        // stay after a refresh.
        if (StringUtils.isNotEmpty(portraitUrl)) {
            if (mAvatarLoader == null) {
                mAvatarLoader = new AvatarLoader();
            }
            // A cache hit is shown at once; on a miss loadImage is handed the view and fills it
            // itself.
            Bitmap bmpAvatar = mAvatarLoader.getBitmapFromCache(portraitUrl);
            if (bmpAvatar == null) {
                mAvatarLoader.loadImage(this, portraitUrl, user_me_portrait, false);
            } else {
                user_me_portrait.setImageBitmap(bmpAvatar);
            }
        }
    }

    /**
     * 点击事件开始*********************************************************************************
     */

    //用户资料
    public void btnUserDataClick(View v) {
        Intent intent = new Intent(UserActivity.this, ViewDataActivity.class);
        startActivity(intent);
    }

    //收藏夹
    public void btnCollectionClick(View v) {
        Intent intent = new Intent(UserActivity.this, CollectionListActivity.class);
        startActivity(intent);
    }

    //错题本
    public void btnErrorClick(View v) {
        Intent intent = new Intent(UserActivity.this, ErrorListActivity.class);
        startActivity(intent);
    }

    //社交关系
    public void btnSocialrelationsClick(View v) {
        Intent intent = new Intent(UserActivity.this, SocialRelationsActivity.class);
        startActivity(intent);
    }

    //检查更新
    public void btnChckUpdatesClick(View v) {
        // The loader is built on the first tap and reused on later taps.
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader();
        }
        myAsynDataLoader.loadNewversion();
    }

    //关于我们
    public void btnAboutClick(View v) {
        Intent intent = new Intent(UserActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    //安全退出
    public void btnExitClick(View v) {
        // Logging out only happens after the user confirms in this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(UserActivity.this);
        builder.setTitle("您确定退出?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every stored user key is removed, including the profile and photo entries, so
                // the next session starts without the previous user's data.
                Common.removePreference(UserActivity.this, "commonUserId");// 用户Id
                Common.removePreference(UserActivity.this, "commonUserPassword");//用户密码
                Common.removePreference(UserActivity.this, "commonUserName");//用户昵称
                Common.removePreference(UserActivity.this, "commonUserPhone");//用户手机号
                Common.removePreference(UserActivity.this, "commonUserShow");//用户展示
                Common.removePreference(UserActivity.this, "commonUserPortrait");// 用户头像

                Common.removePreference(UserActivity.this, "commonUserSex");//用户性别
                Common.removePreference(UserActivity.this, "commonUserSignature");//用户签名
                Common.removePreference(UserActivity.this, "commonUserBirthDate");//用户生日
                Common.removePreference(UserActivity.this, "commonUserSchool");//用户学校
                Common.removePreference(UserActivity.this, "commonUserProfessional");//用户专业
                Common.removePreference(UserActivity.this, "commonUserGrade");// 用户年级
                Common.removePreference(UserActivity.this, "commonUserTarget");// 用户目标

                Common.removePreference(UserActivity.this, "commonUserAlbum");// 相册字符串
                Common.removePreference(UserActivity.this, "commonUserPhotoId1");//相片Id
                Common.removePreference(UserActivity.this, "commonUserPhotoId2");//相片Id
                Common.removePreference(UserActivity.this, "commonUserPhotoId3");//相片Id
                Common.removePreference(UserActivity.this, "commonUserPhotoUrl1");// 相片地址
                Common.removePreference(UserActivity.this, "commonUserPhotoUrl2");// 相片地址
                Common.removePreference(UserActivity.this, "commonUserPhotoUrl3");// 相片地址

                //退出到未登陆
                Intent intent = new Intent(UserActivity.this, NotInActivityGroup.class);
                // CLEAR_TOP finishes activities above an existing NotInActivityGroup, and
                // CLEAR_WHEN_TASK_RESET marks this point to be cleared when the task is reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //设置清除Task操作
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                // Resets the shared tab index to the first tab before the tab container and this
                // activity are finished.
                TabFrameActivity.myTabIndex = 0;
                //关闭本层子Activity
                TabFrameActivity.myTabLayoutDemo.finish();
                //关闭本层
                UserActivity.this.finish();
            }
        });
        // A null listener means cancelling only dismisses the dialog and leaves all stored data in
        // place.
        builder.setNegativeButton("取消", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
