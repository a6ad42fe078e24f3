/*
 * A ListView with a pull-down header that triggers refresh and a footer that triggers load-more on
 * a tap or an upward pull. onTouchEvent damps each finger move, grows the header or adds to the
 * footer pull, and on release decides whether to call the listener. mPullRefreshing and
 * mPullLoading block repeat calls until the owner calls stopRefresh or stopLoadMore. Every event
 * still goes on to ListView, so normal scrolling continues.
 */
package com.lannelor.ekto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView
 */
public class XListView extends ListView {

	// 上拉超过这个距离(px)松开即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;
	// 拉动阻尼
	private final static float OFFSET_RADIO = 1.8f;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no finger is tracked; onTouchEvent sets it from the first event and resets it on up
	 * or cancel.
	 */
	private float mLastY = -1;

	// 头部: 内容区高度随下拉变化, 拉过文字区高度松开即刷新
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部: 默认隐藏, 开启后点击或上拉加载更多
	private View mFooterContent;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Upward pull in damped pixels since the footer pull began, reset to 0 on release.
	 */
	private int mFooterPull = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears any load in progress, so calling this while loading drops the loading state
		// and hint.
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Ignored unless a refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore while one is running, and blocks taps when loading is
		// disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at zero, so an upward drag cannot give a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	// 刷新所需的下拉高度, 即头部文字区的高度
	private int getRefreshHeight() {
		// Reads the first child's layout height, so that child must declare an exact height in the
		// layout, not wrap_content.
		return mHeaderContent.getChildAt(0).getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives before any down was seen, so the first delta is zero rather
		// than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a 90 px finger move becomes 50 px (90 / 1.8); positive values mean
			// downward.
			int deltaY = (int) ((ev.getRawY() - mLastY) / OFFSET_RADIO);
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 顶部下拉, 拉出头部
				setHeaderHeight(getHeaderHeight() + deltaY);
				if (!mPullRefreshing) {
					mHeaderHint.setText(getHeaderHeight() > getRefreshHeight()
							? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 底部上拉
				mFooterPull = Math.max(0, mFooterPull - deltaY);
				mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderHeight() > getRefreshHeight()) {
					// Set before the listener runs, so a stopRefresh called inside onRefresh takes
					// effect and the header then collapses.
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// 刷新中停在文字区高度, 否则收起
				setHeaderHeight(mPullRefreshing ? getRefreshHeight() : 0);
			}
			if (mFooterPull > 0) {
				if (mFooterPull > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				} else {
					mFooterHint.setText(R.string.xlistview_footer_hint_normal);
				}
				// Cleared on every release so the next pull starts from zero.
				mFooterPull = 0;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
