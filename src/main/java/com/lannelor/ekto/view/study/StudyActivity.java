/*
 * Builds the study tab's grid of nine image buttons at runtime, as three vertical columns inside
 * study_type_layout, each opening DataListActivity for one type. initDate clears the container,
 * setLayout adds the three columns and setTypeList then fills them, so setLayout must run first
 * because setTypeList adds to the column fields. Each image's view id doubles as the type id sent
 * in the "typeid" extra. On resume it shows TabFrameActivity's shared tab widget.
 */
package com.lannelor.ekto.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.view.TabFrameActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StudyActivity extends FinalActivity {
	
	@ViewInject(id = R.id.ekto_title_text_tv) TextView ekto_title_text_tv;
	
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button) ImageButton ekto_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button) Button ekto_title_item_button;
	
	/**
	 * Container from the layout; the three fields below are the columns that setLayout creates
	 * inside it.
	 */
	private LinearLayout imageCategoryLayout;
	private LinearLayout imageCategoryLayout1;
	private LinearLayout imageCategoryLayout2;
	private LinearLayout imageCategoryLayout3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tab_study);
		
		initDate();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		TabFrameActivity.myTabHost.getTabWidget().setVisibility(View.VISIBLE);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		TabFrameActivity.myTabIndex = 1;
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initDate() {
		ekto_title_text_tv.setText(R.string.tab_study_title);
		
		imageCategoryLayout = (LinearLayout) findViewById(R.id.study_type_layout);
		imageCategoryLayout.removeAllViews();
		setLayout();
		setTypeList();
	}
	
	private void setTypeList() {
		int index;
		for (index = 0; index < 9; ++index) {
			ImageView iv = getimageView(index);

			// index % 3 picks the column: indexes 0, 3, 6 go to the first column and 1, 4, 7 to
			// the second, so indexes 0 to 2 form the top row.
			if (index % 3 == 0)
				imageCategoryLayout1.addView(iv);
			else if (index % 3 == 1)
				imageCategoryLayout2.addView(iv);
			else if (index % 3 == 2)
				imageCategoryLayout3.addView(iv);
			
			// the view id carries the type id passed on to DataListActivity
			int typeid = index + 1;
			// Grid position and type id part ways from the third image on: it gets id 9, the fifth
			// gets 3 and the sixth 5, matching the ids DataListActivity maps to titles.
			if (typeid == 1) {
				iv.setId(typeid);
				iv.setImageResource(R.drawable.btn_learning_1yishuyuanxiao);
			} else if (typeid == 2) {
				iv.setId(typeid);
				iv.setImageResource(R.drawable.btn_learning_2news);
			} else if (typeid == 3) {
				iv.setId(9);
				iv.setImageResource(R.drawable.btn_learning_3wenyizhishi);
			} else if (typeid == 4) {
				iv.setId(4);
				iv.setImageResource(R.drawable.btn_learning_4video);
			} else if (typeid == 5) {
				iv.setId(3);
				iv.setImageResource(R.drawable.btn_learning_5voice);
			} else if (typeid == 6) {
				iv.setId(5);
				iv.setImageResource(R.drawable.btn_learning_6shows);
			} else if (typeid == 7) {
				iv.setId(6);
				iv.setImageResource(R.drawable.btn_learning_7art);
			} else if (typeid == 8) {
				iv.setId(7);
				iv.setImageResource(R.drawable.btn_learning_8music);
			} else if (typeid == 9) {
				iv.setId(8);
				iv.setImageResource(R.drawable.btn_learning_9dance);
			}
			
			// The id is read when clicked, so the extra carries the id set above, not the index
			// getimageView gave.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StudyActivity.this,DataListActivity.class);
					intent.putExtra("typeid", String.valueOf(iv.getId()));
					startActivity(intent);
				}
			});

		}
	}

	private void setLayout() {
		imageCategoryLayout1 = linearLaout(1);
		imageCategoryLayout2 = linearLaout(2);
		imageCategoryLayout3 = linearLaout(3);
		imageCategoryLayout.addView(imageCategoryLayout1);
		imageCategoryLayout.addView(imageCategoryLayout2);
		imageCategoryLayout.addView(imageCategoryLayout3);

	}

	private LinearLayout linearLaout(int indexx) {
		LinearLayout lo = new LinearLayout(this);
		// Columns are screenWidth / 3 - 5 wide, e.g. 235 px on a 720 px screen; outer columns get
		// 15 px outer padding and the third also 15 px bottom padding.
		lo.setLayoutParams(new ViewGroup.LayoutParams(TabFrameActivity.screenWidth / 3 - 5, ViewGroup.LayoutParams.MATCH_PARENT));
		lo.setOrientation(LinearLayout.VERTICAL);

		if (indexx == 1) {
			lo.setPadding(15, 10, 8, 10);
		} else if (indexx == 2) {
			lo.setPadding(8, 10, 8, 10);
		} else if (indexx == 3) {
			lo.setPadding(8, 10, 15, 15);
		}

		return lo;

	}

	private ImageView getimageView(int id) {
		ImageView iv = new ImageView(this);
		// This index id is replaced in setTypeList.
		iv.setId(id);
		// Height is (screenWidth - 60) / 3 - 10, e.g. 210 px on a 720 px screen, while the width
		// fills the column and FIT_XY stretches the image to it.
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(TabFrameActivity.screenWidth - 60) / 3 - 10));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setPadding(5, 10, 5, 10);
		return iv;
	}
	
}
