/*
 * Shows network images in ImageViews. load tags the view with the URL and serves a memory-cache
 * hit directly; otherwise it queues work on a static pool of three threads shared by every loader.
 * The worker fetches through the file cache, decodes at up to 480 pixels and optionally rounds the
 * image. It then posts to the main thread, which caches the unrounded bitmap and sets the image
 * only if the view's tag still equals the URL.
 */
package com.lannelor.ekto.asyn;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台线程下载到 FileUtils.FileCaCheImageFolder（只下载一次）再从文件解码，
 * 主线程显示并放入内存缓存。view 的 tag 记下 URL，显示前比对，复用的 view 不会显示旧图。
 */
public class PhotoLoader {
	// 所有加载器共用的下载线程
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so posted updates run on the UI thread whichever thread created
	 * the loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	// 内存缓存，只在主线程读写
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public void loadImagePhoto(String url, ImageView imageView) {
		load(url, imageView, false);
	}

	public Bitmap getBitmapFromCache(String url) {
		SoftReference<Bitmap> ref = imageCache.get(url);
		return ref == null ? null : ref.get();
	}

	// URL 为空时不处理；round 为 true 时裁成圆形显示（缓存的是原图）
	void load(final String url, final ImageView imageView, final boolean round) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		imageView.setTag(url);
		Bitmap cached = getBitmapFromCache(url);
		if (cached != null) {
			imageView.setImageBitmap(round ? FileUtils.toRoundBitmap(cached) : cached);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = FileUtils.getNativeImage(FileUtils.downImageFromUrl(url));
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = round ? FileUtils.toRoundBitmap(bitmap) : bitmap;
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(url, new SoftReference<Bitmap>(bitmap));
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}
}
