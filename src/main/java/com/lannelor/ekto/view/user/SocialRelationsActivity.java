/*
 * Shows a static social relations screen whose only runtime content is its title text. Fields
 * marked with ViewInject are bound to layout views by id once setContentView runs in onCreate, and
 * the back button's click name links it to btnTitleBack. Both the back key and that button close
 * the screen, and each pause sets the shared TabFrameActivity.myTabIndex to 3.
 */
package com.lannelor.ekto.view.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.view.TabFrameActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  人际关系网络
 */
public class SocialRelationsActivity extends FinalActivity{
	
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;
	
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;

	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_socialrelations);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		initDate();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    /**
     * The analytics pause pairs with the resume call, and each pause sets the static tab index to
     * 3.
     */
    @Override
	protected void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    	TabFrameActivity.myTabIndex = 3;
    	System.gc();
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * The back key finishes the screen and is consumed with true; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true; // true为自己处理

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	private void initDate() {
		ekto_title_text_tv.setText(R.string.user_socialrelations_title);
	}

}
