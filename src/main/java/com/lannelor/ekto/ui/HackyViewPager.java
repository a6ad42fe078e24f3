/*
 * A ViewPager whose touch interception turns an IllegalArgumentException into false, so a gesture
 * stays with the child view instead of crashing.
 */
package com.lannelor.ekto.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 配合PhotoView使用的ViewPager: 双指缩放时ViewPager可能抛出IllegalArgumentException(pointerIndex out of range), 这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// false means the pager does not take over the gesture.
			return false;
		}
	}
}
