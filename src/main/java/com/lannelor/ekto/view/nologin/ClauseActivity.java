/*
 * Shows the terms-of-service page under the shared title bar, with the back button made visible.
 * FinalActivity fills the annotated fields when the content view is set, so the fields can be used
 * right after setContentView. The click attribute sends back-button taps to btnTitleBack.
 */
package com.lannelor.ekto.view.nologin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.ekto.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 服务条款, 由注册页在NotInActivityGroup内打开
 */
public class ClauseActivity extends FinalActivity {

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notin_clause);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		ekto_title_text_tv.setText(R.string.clause_title);
	}

	// 返回注册页
	public void btnTitleBack(View v) {
		// Finishing reaches the hosting group's finishFromChild, which shows the previous page.
		finish();
	}
}
