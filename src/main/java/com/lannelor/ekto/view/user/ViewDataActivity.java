/*
 * Shows the logged-in user's profile read from the stored user values: nickname, portrait, gender,
 * signature, birth date, school, grade and professional. initDate fills the views in onCreate and
 * again whenever an "updateUserData" broadcast arrives at the receiver registered in onCreate and
 * removed in onDestroy. The edit button opens UpdateDataActivity. The back button and the hardware
 * back key both just finish this screen. Grade and professional IDs are turned into names through
 * the shared TabFrameActivity.myDataSource.
 */
package com.lannelor.ekto.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AvatarLoader;
import com.lannelor.ekto.bean.Grade;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title:ViewDataActivity.java
 * @Package:com.lannelor.ekto.view.user
 * @Description: 查看用户资料
 */
public class ViewDataActivity extends FinalActivity {

    //头部布局
    @ViewInject(id = R.id.ekto_title_text_tv)
    TextView ekto_title_text_tv;

    @ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
    ImageButton ekto_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
    Button ekto_title_item_button;


    /**
     * The ID in this annotation must match the layout resource as it is spelled there.
     */
    @ViewInject(id = R.id.update_contnet_user_portrait)
    ImageView update_contnet_user_portrait;// 用户头像

    @ViewInject(id = R.id.update_content_cnname_text)
    TextView update_content_cnname_text;// 用户昵称

    @ViewInject(id = R.id.update_content_gender_text)
    TextView update_content_gender_text;// 用户性别

    @ViewInject(id = R.id.update_content_sign_edit)
    TextView update_content_sign_edit;// 用户签名

    @ViewInject(id = R.id.update_content_birthday_edit)
    TextView update_content_birthday_edit;// 用户生日

    @ViewInject(id = R.id.update_content_school_edit)
    TextView update_content_school_edit;// 用户学校

    @ViewInject(id = R.id.update_content_professional_edit)
    TextView update_content_professional_edit;// 用户专业

    @ViewInject(id = R.id.update_content_grade_edit)
    TextView update_content_grade_edit;// 用户年级

    @ViewInject(id = R.id.update_content_target_edit)
    TextView update_content_target_edit;// 用户目标

    //自定义方法使用变量
    private AvatarLoader mAvatarLoader = null;//用户头像加载

    /**
     * @param savedInstanceState
     * @Title: onCreate
     * @Description: 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_view);
        // The shared title bar hides these buttons by default, so this screen turns on back and
        // edit.
        ekto_title_back_button.setVisibility(View.VISIBLE);
        ekto_title_item_button.setVisibility(View.VISIBLE);
        ekto_title_item_button.setText(R.string.edit);
        ekto_title_text_tv.setText(R.string.user_detailed_title);
        initDate();//初始化数据
        //注册广播
        registeredBroadcast();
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
        // Writes the same tab index as the personal-centre tab, so the tab container stays on that
        // tab.
        TabFrameActivity.myTabIndex = 3;
        System.gc();// 提醒系统及时回收
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播接收
        unregisterReceiver(receiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and finishes only this screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //注册广播 接受广播刷新用户信息
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Listens for the same action as the personal-centre tab, so one broadcast refreshes both
        // screens.
        filter.addAction("updateUserData");
        //设置优先级
        filter.setPriority(1);
        // 注册广播接收
        registerReceiver(receiver, filter);
    }

    //声明广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播方法
            if (intent.getAction().equals("updateUserData")) {
                // Rebuilds every field from the stored values, so edits saved from
                // UpdateDataActivity appear when the user returns.
                initDate();
            }
        }
    };

    //返回键
    public void btnTitleBack(View v) {
        finish();
    }

    //修改按钮
    public void btnTitleItem(View v) {
        // Opens the edit screen without finishing this one, so returning shows this screen, which
        // the broadcast may already have refreshed.
        Intent intent = new Intent(ViewDataActivity.this, UpdateDataActivity.class);
        startActivity(intent);
    }

    /**
     * Reads each stored user value and writes it to its view; each step overwrites its view, so
     * calling it again always replaces the whole display.
     */
    private void initDate() {
        //设置昵称
        update_content_cnname_text.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserName"));
        //设置用户头像
        String portraitUrl = Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserPortrait");
        if (StringUtils.isNotEmpty(portraitUrl)) {
            if (mAvatarLoader == null) {
                mAvatarLoader = new AvatarLoader();
            }
            Bitmap bmpAvatar = mAvatarLoader.getBitmapFromCache(portraitUrl);
            if (bmpAvatar == null) {
                mAvatarLoader.loadImage(this, portraitUrl, update_contnet_user_portrait, false);
            } else {
                update_contnet_user_portrait.setImageBitmap(bmpAvatar);
            }
        }

        // Only the stored value "0" shows 男; any other value shows 女.
        if (Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSex").equals("0")) {
            update_content_gender_text.setText("男");
        } else {
            update_content_gender_text.setText("女");
        }

        update_content_sign_edit.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSignature"));

        // When the stored birth date is non-empty, only its first 10 characters are shown, e.g. a
        // 19-character value keeps characters 0 through 9; an empty or null value clears the
        // field.
        if (Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate") != null && !Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate").equals("")) {
            update_content_birthday_edit.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserBirthDate").substring(0, 10));
        } else {
            update_content_birthday_edit.setText("");
        }

        update_content_school_edit.setText(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserSchool"));

        // The stored grade ID is looked up in the shared data source; when the lookup returns null
        // the view shows 未选择 rather than the raw ID.
        Grade model_Grade = TabFrameActivity.myDataSource.getGradeData(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserGrade"));
        if (model_Grade != null) {
            update_content_grade_edit.setText(model_Grade.getGradename());
        } else {
            update_content_grade_edit.setText("未选择");
        }

        // The professional ID is resolved the same way, with the same 未选择 fallback when no record
        // is found.
        Professional model_Professional = TabFrameActivity.myDataSource.getProfessionalData(Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserProfessional"));
        if (model_Professional != null) {
            update_content_professional_edit.setText(model_Professional.getProfessionalname());
        } else {
            update_content_professional_edit.setText("未选择");
        }

    }
}
