/*
 * Loads full-size pictures for views whose tag already holds the URL. A cache hit is shown at
 * once; a miss goes to one worker thread, started on the first miss. The worker takes requests
 * oldest first, caches each file locally and decodes it at up to 1024 pixels. It posts the result
 * to the supplied handler, which fills the soft-reference cache and sets the bitmap only if the
 * view's tag still matches. clearMemory interrupts the worker, and the next miss starts a new one.
 */
package com.lannelor.ekto.asyn;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 大图浏览：加载 view 的 tag 中的图片 URL。一个工作线程按顺序处理，图片先缓存到本地文件，
 * 解码后放入软引用缓存，通过外部 handler 显示。
 */
public class AsynURLLocalImageLoader {
	// 所依赖的外部handler
	private Handler handler;
	// 只在 handler 线程读写
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Null until the first cache miss, and null again after clearMemory.
	 */
	private LoaderThread thread;

	public AsynURLLocalImageLoader(Handler handler) {
		this.handler = handler;
	}

	// 结束工作线程并清空缓存；还没加载过也可以调用
	public void clearMemory() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		imageCache.clear();
	}

	public void loadLocalBitmap(ImageView imageView) {
		String url = (String) imageView.getTag();
		if (StringUtils.isEmpty(url)) {
			return;
		}
		SoftReference<Bitmap> ref = imageCache.get(url);
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
			return;
		}
		if (thread == null) {
			thread = new LoaderThread();
			thread.start();
		}
		thread.load(imageView, url);
	}

	private class LoaderThread extends Thread {
		// 按加入顺序处理，同一 URL 只保留最后的 view
		private LinkedHashMap<String, ImageView> mTaskMap = new LinkedHashMap<String, ImageView>();

		/**
		 * Putting a URL that is already pending keeps its place in the order but swaps in the
		 * newer view; notify wakes the worker if it is in wait.
		 */
		synchronized void load(ImageView imageView, String url) {
			mTaskMap.put(url, imageView);
			notify();
		}

		@Override
		public void run() {
			try {
				while (true) {
					final String url;
					final ImageView imageView;
					synchronized (this) {
						while (mTaskMap.isEmpty()) {
							wait();// 没有任务时等待，clearMemory 中断后退出
						}
						// The first key of the insertion-ordered map is the oldest pending URL.
						url = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(url);
					}
					final Bitmap bitmap = FileUtils.getNativeImageForAppointSize(FileUtils.downImageFromUrl(url));
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageCache.put(url, new SoftReference<Bitmap>(bitmap));
								if (url.equals(imageView.getTag())) {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
					}
				}
			} catch (InterruptedException e) {
				// clearMemory 结束线程
			}
		}
	}
}
