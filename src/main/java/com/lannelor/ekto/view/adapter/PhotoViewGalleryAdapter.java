package com.lannelor.ekto.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.ekto.asyn.AsynLocalImageLoader;
import com.lannelor.ekto.asyn.AsynURLLocalImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览手势适配器
 */
public class PhotoViewGalleryAdapter extends PagerAdapter {

	/**
	 * Every constructor sets the names and loaders (the others with no names yet and a handler of
	 * the current thread). getCount, instantiateItem and clearMemory depend on them.
	 */
	private String[] myImageNames;
	private AsynURLLocalImageLoader asynUrlLocalImageLoader = null;
	private AsynLocalImageLoader asynLocalImageLoader = null;

	// 构造函数
	public PhotoViewGalleryAdapter() {
		this(new String[0], new Handler());
	}

	public PhotoViewGalleryAdapter(Context context) {
		this(new String[0], new Handler());
	}

	public PhotoViewGalleryAdapter(String[] imageNames, Handler handler) {
		myImageNames = imageNames;
		asynUrlLocalImageLoader = new AsynURLLocalImageLoader(handler);
		asynLocalImageLoader = new AsynLocalImageLoader();
	}

	public void clearMemory() {
		asynUrlLocalImageLoader.clearMemory();
	}

	/**
	 * 获取数据源，刷新数据
	 */
	public void addDataAdapterNotify(String[] imgURLs) {
		// Replaces the array reference. The pager re-queries getCount after the notify.
		this.myImageNames = imgURLs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myImageNames.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		String imgUrl = myImageNames[position];
		PhotoView photoView = new PhotoView(container.getContext());
		// The loaders receive only the view, so the path travels in its tag.
		photoView.setTag(imgUrl);
		// Any name containing "http:" or "https:" goes to the URL loader and all others are read
		// locally.
		if (imgUrl.indexOf("http:") > -1 || imgUrl.indexOf("https:") > -1) {
			asynUrlLocalImageLoader.loadLocalBitmap(photoView);
		} else {
			asynLocalImageLoader.loadLocalBitmap(photoView);
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

}
