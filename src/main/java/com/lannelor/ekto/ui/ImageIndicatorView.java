/*
 * Shows a list of image URLs as swipeable pages with a row of dot indicators, one dot per page.
 * setupLayoutByPhoto builds the page views and dots and starts loading the images. show must
 * follow it to attach the adapter and highlight the first dot; after that, page changes update the
 * dots. Taps on a page go to this view's parent, and when no height limit is given the view makes
 * itself three quarters as tall as it is wide.
 */
package com.lannelor.ekto.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.PhotoLoader;
import com.lannelor.ekto.view.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片分页显示, 底部小圆点标示当前页
 */
public class ImageIndicatorView extends FrameLayout {

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private List<View> mPages = new ArrayList<View>();

	// ViewPager会吃掉触摸事件, 点击图片时交给外层(如top_img_layout)处理
	private OnClickListener mClickParent = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getParent() instanceof View) {
				((View) getParent()).performClick();
			}
		}
	};

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.image_indicator_layout, this);
		mViewPager = (ViewPager) findViewById(R.id.image_indicator_pager);
		mIndicatorLayout = (LinearLayout) findViewById(R.id.indicater_layout);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshIndicator(position);
			}
		});
	}

	// 每个地址一页图片和一个小圆点
	public void setupLayoutByPhoto(List<String> urls) {
		mPages = new ArrayList<View>();
		mIndicatorLayout.removeAllViews();
		// One loader per setup; it shares the static download pool with other loaders but has its
		// own memory cache.
		PhotoLoader loader = new PhotoLoader();
		for (String url : urls) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(mClickParent);
			loader.loadImagePhoto(url, image);
			mPages.add(image);

			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			mIndicatorLayout.addView(dot);
		}
	}

	// 从第一页开始显示
	public void show() {
		mViewPager.setAdapter(new MyViewPagerAdapter(mPages));
		mViewPager.setCurrentItem(0);
		refreshIndicator(0);
	}

	private void refreshIndicator(int position) {
		// Highlights only the dot at position; a position beyond the dot count leaves every dot
		// plain.
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(i == position
					? R.drawable.image_indicator_focus : R.drawable.image_indicator);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在ListView头部等高度不定处时, 高度取宽度的3/4
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Example: a width of 800 px gives an exact height of 600 px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(widthMeasureSpec) * 3 / 4, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
