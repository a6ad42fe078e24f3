/*
 * Shows the wrongly answered questions for one news item as a ViewPager with one page per
 * question. The item id comes from the intent extra "newsid". onCreate reads the id, then initDate
 * fetches the list from TabFrameActivity.myDataSource, inflates a page for each entry through
 * setInflaterPage and gives the pages to the pager adapter. Each page marks the user's chosen
 * option, puts a wrong icon on every option except the correct one, shows the correct letter and a
 * position label, and wires its previous/next controls to MyOnClickListener. MyOnClickListener
 * moves the shared viewPager. currCount must be set before any page is built, because
 * setInflaterPage reads it.
 */
package com.lannelor.ekto.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.ErrorData;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 错题集
 */
public class DataErrorActivity extends FinalActivity
{

	/** 返回按钮图片 */
	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button;
	/** 标题 */
	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;
	/** 标题按钮 */
	@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
	Button ekto_title_item_button;

	/**
	 * Stays empty when the intent has no extras, and the error list is then queried with an empty
	 * id.
	 */
	public String mynewsId = "";
	/**
	 * Filled in initDate. When it is null or empty, no pages are built and the pager gets no
	 * adapter, so the screen shows no questions.
	 */
	public ArrayList<ErrorData> errordataList;
	/**
	 * Total number of pages, set in initDate before the first page is built. setInflaterPage uses
	 * it for the "/count" label and to decide whether a page gets a next link.
	 */
	private int currCount = 0;
	private ViewPager viewPager;// viewPager
	/**
	 * Pages in list order, so page i shows entry i and a pager index from MyOnClickListener
	 * addresses the matching question.
	 */
	private List<View> views;// Tab页面列表

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The annotated title widgets are used only after the content view is set, because they
		// are bound from this layout.
		setContentView(R.layout.activity_study_dataerror);
		ekto_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			mynewsId = intent.getExtras().getString("newsid");
		}
		// Runs after the extras are read, because initDate queries with mynewsId.
		initDate();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with StatService.onPause so the statistics service records this screen's visible
		// time.
		StatService.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		System.gc();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{// 返回键
			// The back key always closes this screen and consumes the event.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***************************************************************************
	 * 返回按钮事件
	 **************************************************************************/
	public void btnTitleBack(View v)
	{
		finish();
	}

	/***************************************************************************
	 * 程序初始化
	 **************************************************************************/
	private void initDate()
	{

		ekto_title_text_tv.setText(R.string.user_error_title);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();

		// Fetches the error entries for the current news id from the data source held by
		// TabFrameActivity.
		errordataList = TabFrameActivity.myDataSource.getErrorDataList(mynewsId);
		LayoutInflater inflater = getLayoutInflater();
		if (null != errordataList && errordataList.size() > 0)
		{
			// For example, 3 entries give currCount 3, so the pages read "1/3", "2/3" and "3/3".
			currCount = errordataList.size();
			for (int i = 0; i < errordataList.size(); i++)
			{
				View newview = inflater.inflate(R.layout.item_dataerror_pager, null);
				// setInflaterPage fills the inflated view in place and returns that same view.
				newview = setInflaterPage(newview, errordataList.get(i), i);
				views.add(newview);
			}
			viewPager.setAdapter(new MyViewPagerAdapter(views));
			viewPager.setCurrentItem(0);
		}

	}

	/*
	 * 初始化每一页试题的UI
	 */
	private View setInflaterPage(View newview, ErrorData model_ErrorData, int i)
	{
		// 填写标题
		TextView item_dataanswer_top_title_text = (TextView) newview.findViewById(R.id.item_dataanswer_top_title_text);
		item_dataanswer_top_title_text.setText(model_ErrorData.getTitle());

		// Result选择图标绑定处理
		ImageView item_dataanswer_center_img1 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img1);
		ImageView item_dataanswer_center_img2 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img2);
		ImageView item_dataanswer_center_img3 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img3);
		ImageView item_dataanswer_center_img4 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img4);
		// The result is the letter the user picked. Only the box whose letter matches gets the
		// checked background, and any value other than A to D leaves all four boxes unchecked.
		if (model_ErrorData.getResult().equals("A"))
		{
			item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		}
		if (model_ErrorData.getResult().equals("B"))
		{
			item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		}
		if (model_ErrorData.getResult().equals("C"))
		{
			item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		}
		if (model_ErrorData.getResult().equals("D"))
		{
			item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
		}

		// 实体内容处理
		ImageView item_dataanswer_center_result1 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_result1);
		TextView item_dataanswer_center_text1 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text1);
		item_dataanswer_center_text1.setText(model_ErrorData.getExama());
		// Each option whose letter differs from the correct one gets the wrong icon. For example,
		// with correct "B", options A, C and D show it and B keeps its default background.
		if (!model_ErrorData.getCorrect().equals("A"))
		{
			item_dataanswer_center_result1.setBackgroundResource(R.drawable.ico_cuotiji_wrong);
		}
		ImageView item_dataanswer_center_result2 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_result2);
		TextView item_dataanswer_center_text2 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text2);
		item_dataanswer_center_text2.setText(model_ErrorData.getExamb());
		if (!model_ErrorData.getCorrect().equals("B"))
		{
			item_dataanswer_center_result2.setBackgroundResource(R.drawable.ico_cuotiji_wrong);
		}
		ImageView item_dataanswer_center_result3 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_result3);
		TextView item_dataanswer_center_text3 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text3);
		item_dataanswer_center_text3.setText(model_ErrorData.getExamc());
		if (!model_ErrorData.getCorrect().equals("C"))
		{
			item_dataanswer_center_result3.setBackgroundResource(R.drawable.ico_cuotiji_wrong);
		}
		ImageView item_dataanswer_center_result4 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_result4);
		TextView item_dataanswer_center_text4 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text4);
		item_dataanswer_center_text4.setText(model_ErrorData.getExamd());
		if (!model_ErrorData.getCorrect().equals("D"))
		{
			item_dataanswer_center_result4.setBackgroundResource(R.drawable.ico_cuotiji_wrong);
		}

		// 正确答案结果处理
		TextView item_dataanswer_bottomtop_correct_result = (TextView) newview.findViewById(R.id.item_dataanswer_bottomtop_correct_result);
		item_dataanswer_bottomtop_correct_result.setText(model_ErrorData.getCorrect());

		// 设置底部滑动图标
		ImageView item_dataanswer_bottom_previous_img = (ImageView) newview.findViewById(R.id.item_dataanswer_bottom_previous_img);
		TextView item_dataanswer_bottom_previous_text = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_previous_text);
		ImageView item_dataanswer_bottom_next_img = (ImageView) newview.findViewById(R.id.item_dataanswer_bottom_next_img);
		TextView item_dataanswer_bottom_next_text = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_next_text);
		TextView item_dataanswer_bottom_index = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_index);
		TextView item_dataanswer_bottom_count = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_count);
		// The position is 1-based. For i = 0 with currCount 3, the labels read "1" and "/3".
		item_dataanswer_bottom_index.setText((i + 1) + "");
		item_dataanswer_bottom_count.setText("/" + currCount);

		// The first page gets no previous listener and the last page gets no next listener, so
		// with a single entry neither is wired. For i = 2 of 3, previous goes to page 1 and next
		// stays inert.
		if (i > 0)
		{
			item_dataanswer_bottom_previous_img.setOnClickListener(new MyOnClickListener(i - 1));
			item_dataanswer_bottom_previous_text.setOnClickListener(new MyOnClickListener(i - 1));
		}
		if (i < currCount - 1)
		{
			item_dataanswer_bottom_next_img.setOnClickListener(new MyOnClickListener(i + 1));
			item_dataanswer_bottom_next_text.setOnClickListener(new MyOnClickListener(i + 1));
		}

		return newview;
	}

	/**
	 * Holds a fixed target page index captured when the page is built.
	 */
	private class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			// Moving the pager to the stored index has the same effect as swiping to that
			// question.
			viewPager.setCurrentItem(index);
		}
	}
}
