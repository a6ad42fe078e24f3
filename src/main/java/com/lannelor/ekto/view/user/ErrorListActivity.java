/*
 * Shows the user's wrong-answer sets in a paged list with pull-to-refresh and load-more. Rows come
 * page by page from the shared TabFrameActivity.myDataSource; getErrorList reloads from page 0 and
 * builds a new adapter chain, and onLoadMore appends later pages into the same list. Unlike the
 * collection screen, no container is switched when the first page is empty. Every load path ends
 * in onLoad to stop the list's indicators and hide the loading overlays.
 */
package com.lannelor.ekto.view.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.bean.ErrorList;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.ErrorListBaseAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  我的错题集列表界面
 */
public class ErrorListActivity extends FinalActivity implements XListView.IXListViewListener{
	
	@ViewInject(click = "btnTitleBack", id = R.id.ekto_title_back_button)
	ImageButton ekto_title_back_button;

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv;

	@ViewInject(click = "btnTitleItem", id = R.id.ekto_title_item_button)
	Button ekto_title_item_button;
	
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	
	@ViewInject(id = R.id.nodata_img_onloading)
	ImageView nodata_img_onloading;
	
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id = R.id.error_listview)
	XListView error_listview;
	
	/**
	 * Holds all rows loaded since the last reload and is the list passed to the adapter.
	 */
	private ArrayList<ErrorList> lstErrorListData = null ;
	private ErrorListBaseAdapter errorListBaseAdapter = null;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = null;
	/**
	 * Last page index requested; reset to 0 by getErrorList and raised by onLoadMore.
	 */
	private int listPager = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errorlist);
		ekto_title_back_button.setVisibility(View.VISIBLE);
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
    	TabFrameActivity.myTabIndex = 3;
    	System.gc();
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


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
		ekto_title_text_tv.setText(R.string.user_error_title);
		error_listview.setXListViewListener(this);
		getErrorList();
	}
	
	/**
	 * Each call restarts at page 0 and replaces the adapter, dropping rows appended by earlier
	 * load-more calls.
	 */
	public void getErrorList() {
		listPager = 0;
		lstErrorListData = TabFrameActivity.myDataSource.getErrorListList(listPager);
		if (lstErrorListData != null && lstErrorListData.size() > 0) {
			errorListBaseAdapter = new ErrorListBaseAdapter(
					ErrorListActivity.this, error_listview, lstErrorListData);
			// The row adapter is wrapped in an animating adapter that is linked to the list view
			// and set as its adapter.
			swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(errorListBaseAdapter);
			swingBottomInAnimationAdapter.setListView(error_listview);
			error_listview.setAdapter(swingBottomInAnimationAdapter);
			// Pull gestures are only enabled when the first page has rows; on a null or empty
			// result, the list and adapter are left as they were.
			error_listview.setPullLoadEnable(true);
			error_listview.setPullRefreshEnable(true);
		}
		onLoad();
	}

	/**
	 * Performs the same full reload as a pull-to-refresh.
	 */
	public void clickRefreshBtn(View view) {
		getErrorList();
	}

	@Override
	public void onRefresh() {
		getErrorList();
	}

	@Override
	public void onLoadMore() {
		// The index is raised before the fetch, so the first load-more after a reload asks for
		// page 1; it advances even when a page is empty.
		listPager++;
		ArrayList<ErrorList> newlstErrorListData = TabFrameActivity.myDataSource.getErrorListList(listPager);
		if (newlstErrorListData != null && newlstErrorListData.size() > 0) {
			// Appends into the list the adapter was built with, then notifies it so the new rows
			// are drawn.
			lstErrorListData.addAll(newlstErrorListData);
			errorListBaseAdapter.notifyDataSetChanged();
		}
		
		onLoad();
	}
	
	/**
	 * Ends the refresh and load-more indicators, sets the refresh time label, and hides the
	 * loading and no-data overlays after every load.
	 */
	private void onLoad() {
		error_listview.stopRefresh();
		error_listview.stopLoadMore();
		error_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

}
