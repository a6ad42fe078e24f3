package com.lannelor.ekto.asyn;

import android.content.Context;
import android.widget.ImageView;

/**
 * 用户头像加载，方式同 PhotoLoader（文件缓存 + 内存缓存，getBitmapFromCache 查内存缓存）
 */
public class AvatarLoader extends PhotoLoader {

	// round 为 true 时显示成圆形；加载不依赖 context
	public void loadImage(Context context, String url, ImageView imageView, boolean round) {
		load(url, imageView, round);
	}

	public void loadImage(String url, ImageView imageView) {
		load(url, imageView, false);
	}
}
