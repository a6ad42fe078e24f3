/*
 * Loads local image files into ImageViews on a single worker thread and keeps decoded bitmaps in a
 * soft-reference cache keyed by path. Each view's tag must hold the path it should show; the tag
 * is checked again before a result is applied, so a reused view does not get a stale image. The
 * worker takes requests from a map in insertion order and waits on its own monitor when the map is
 * empty. Decoded bitmaps are posted back through the handler, and the mode chosen at construction
 * decides which decoder runs.
 */
package com.lannelor.ekto.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.ekto.util.FileUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AsynLocalImageLoader {

	public static int SMALL_PIC_LOAD = 1;
	public static int BIG_PIC_LOAD = 2;

	private int mPicLoadMode;
	private Handler handler;
	// 加载线程写入，UI线程读取
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private LoaderThread thread;

	public AsynLocalImageLoader(Handler handler, int mode) {
		super();
		this.handler = handler;
		mPicLoadMode = mode;
	}

	public AsynLocalImageLoader() {
		super();
		this.handler = new Handler();
		mPicLoadMode = SMALL_PIC_LOAD;
	}

	// 刷新图片
	public void loadLocalBitmap(final ImageView imageView) {
		try {
			// A cache hit whose bitmap has been reclaimed is removed and reloaded. Any exception
			// here, such as a tag that is not a String, is swallowed and nothing is shown.
			final String path = (String) imageView.getTag();
			if (imageCache.containsKey(path)) {
				SoftReference<Bitmap> softReference = imageCache.get(path);
				Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageCache.remove(path);
					loadBitmapThread(imageView, path);
				}
			} else {
				loadBitmapThread(imageView, path);
			}
		} catch (Exception e) {

		}

	}

	// 加载/创建线程
	public void loadBitmapThread(ImageView imageView, String url) {
		try {
			// The first request creates and starts the one worker thread; after that, requests are
			// only queued on it.
			if (thread == null) {
				thread = new LoaderThread(imageView, url);
				thread.start();
			} else {
				thread.load(imageView, url);
			}
		} catch (Exception e) {
		}
	}

	private class LoaderThread extends Thread {

		LinkedHashMap<String, ImageView> mTaskMap = new LinkedHashMap<String, ImageView>();
		private boolean mIsWait;

		public LoaderThread(ImageView imageView, String url) {
			mTaskMap.put(url, imageView);
		}

		public synchronized void load(ImageView imageView, String url) {
			// Any pending request for this same view is dropped first, so a view keeps only its
			// latest path. Putting an existing path again replaces the view stored for it.
			mTaskMap.values().remove(imageView);
			mTaskMap.put(url, imageView);
			if (mIsWait) {// 如果线程处于暂停状态，则将其重新动作
				notify();
			}
		}

		@Override
		public void run() {
			while (true) {
				mIsWait = false;
				try {
					final String path;
					final ImageView imageView;
					synchronized (this) {
						// The first key in the LinkedHashMap's insertion order is taken, so
						// requests are served oldest first.
						path = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(path);
					}
					// If the view's tag changed after the request was queued, the decode is
					// skipped.
					if (imageView.getTag().equals(path)) {
						final Bitmap bitmap = getLocalPicBitmap(path);
						if (bitmap != null) {
							imageCache.put(path, new SoftReference<Bitmap>(bitmap));
							// The tag is checked again after decoding, because the view may have
							// been given a new path meanwhile; the bitmap stays cached either way.
							if (path.equals(imageView.getTag())) {
								handler.post(new Runnable() {
									public void run() {
										imageView.setImageBitmap(bitmap);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (this) {
					try {
						// mIsWait is set under the same monitor that load() uses, so a request
						// added after this check wakes the thread through notify.
						while (mTaskMap.isEmpty()) {
							mIsWait = true;
							wait();// 将当前线程暂停，下次有任务了，再进行
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 获取待加载任务数量
	public int getThreadCount() {
		int intTaskMapsize = 0;
		try {
			// Before the first load the thread is null; the exception is caught and 0 is returned.
			intTaskMapsize = thread.mTaskMap.size();

		} catch (Exception e) {
		}

		return intTaskMapsize;
	}

	/**
	 * 从服务器获取图片
	 */
	public Bitmap getBitMapFromUrl(String url) {
		// Any failure to connect, read or decode returns null.
		URL u;
		Bitmap bitmap = null;
		try {
			u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap getLocalPicBitmap(String path) {
		// Any other mode value returns null, so nothing is cached or shown.
		if (mPicLoadMode == SMALL_PIC_LOAD) {
			return FileUtils.getNativeImage(path);
		} else if (mPicLoadMode == BIG_PIC_LOAD) {
			return FileUtils.getNativeImageForAppointSize(path);
		}
		return null;
	}

}
