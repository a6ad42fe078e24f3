/*
 * Shows GIF images in GifView widgets from a local file cache, downloading each file the first
 * time its URL is requested. A view's tag holds its URL. loadLocalGif either reopens an already
 * cached file on the calling thread or queues the view on one long-lived worker thread. The worker
 * opens or downloads the file and posts setGifImage to the handler. The worker's queue keeps one
 * pending URL per view, and a view whose tag has changed by the time its turn comes is skipped.
 * clearMemory ends the worker and empties the record of loaded URLs.
 */
package com.lannelor.ekto.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.lannelor.ekto.util.FileUtils;
import com.lannelor.ekto.util.GifHelper;
import com.lannelor.ekto.util.PlayGifTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AsynURLLocalGifViewImageLoader {
	/**
	 * Keyed by URL. The worker thread writes it while callers read it, hence the synchronized map.
	 * Once the collector clears a soft reference, the entry counts as not loaded and the file goes
	 * back through the worker.
	 */
	private Map<String, SoftReference<InputStream>> imageCache =Collections.synchronizedMap(new HashMap<String, SoftReference<InputStream>>());
	public static int SMALL_PIC_LOAD = 1;

	public static int BIG_PIC_LOAD = 2;

	private LoaderThread thread;

	/**
	 * Ends the worker thread, so that the next load starts a new one, and empties the cache; may be
	 * called before any load.
	 */
	public void clearMemory()
	{
		if (thread != null)
		{
			thread.interrupt();
			thread = null;
		}
		imageCache.clear();
	}
	
	// 所依赖的外部handler
	private Handler handler;

	public AsynURLLocalGifViewImageLoader(Handler handler) 
	{
		this.handler = handler;
	}
	
	/**
	 * The tag must be a String URL. Any exception here, including a cast failure, is swallowed and
	 * leaves the view unchanged.
	 */
	public void loadLocalGif(GifView imageView) 
	{
		try 
		{
			String path = (String) imageView.getTag();
			
			if (imageCache.containsKey(path))
			{
				SoftReference<InputStream> softReference = imageCache.get(path);
				InputStream bitmap = softReference.get();
				if (bitmap != null)
				{
					// The cached stream was read by the view it was loaded for, so the cached file
					// is opened again for this view, and closed once the view has read it.
					InputStream in = loadImageFromUrl(path);
					imageView.setGifImage(in);
					in.close();
				} 
				else 
				{
					// The soft reference was cleared, so the stale key is dropped and the load
					// goes through the worker.
					imageCache.remove(path);
					loadBitmapThread(imageView, path);
				}
			} 
			else
			{
				loadBitmapThread(imageView, path);
			}
		}
		catch (Exception e) 
		{

		}
	}
	
	// PlayGifTask负责将下载下来的gif图[已通过GifHelper进行分帧处理]进行播放
    private void LoadGif(ImageView iv, GifHelper.GifFrame[] frames){
    	Log.i("HDD","GIF数组"+frames.length);
    	// startTask is called before the task is handed to its own thread, and each call starts a
    	// new thread.
    	PlayGifTask mGifTask =new PlayGifTask(iv, frames); 
        mGifTask.startTask(); 
        Thread gifThread = new Thread(mGifTask);
        gifThread.start();  
    }


	/**
	 * Creates the single worker on first use, seeding its queue with this request. Later calls
	 * only enqueue through load, which wakes the worker if it is waiting.
	 */
	public void loadBitmapThread(GifView imageView, String path) {
		try 
		{
			if (thread == null) {
				thread = new LoaderThread(imageView, path);
				thread.start();
			} 
			else 
			{
				thread.load(imageView, path);
			}
		} 
		catch (Exception e) 
		{

		}
	}

	public int getThreadCount() 
	{
		int intTaskMapsize = 0;
		try 
		{
			// With no worker, thread is null and the exception is caught, so the count is 0.
			// Otherwise it is the number of views still waiting.
			intTaskMapsize = thread.mTaskMap.size();

		} 
		catch (Exception e) 
		{

		}
		return intTaskMapsize;
	}

	public Bitmap getBitMapFromUrl(String url)
	{

		// Returns null if opening or reading the connection throws, which is only logged, or if
		// BitmapFactory cannot decode the data.
		Bitmap bitmap = null;
		try 
		{

			URL u = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) u.openConnection();

			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();

		} 
		catch (Exception e) 
		{

			e.printStackTrace();
		}
		return bitmap;
	}

	public InputStream loadImageFromUrl(String imageUrl)
	{
		FileInputStream bmp = null;

		if (imageUrl == null) 
		{
			return null;
		}

		String imageName = imageUrl.replace("http://", "").replace("/", "_")
				.replace("?", "_");

		File file = new File(FileUtils.FileCaCheImageFolder, imageName);

		// A file that already exists is reused as is, with no check against the server.
		if (file.exists() && !file.isDirectory()) 
		{
			if (file.isFile())
			{
				Log.i("HDD","本地已经出现");
				try
				{

					bmp = new FileInputStream(file);

					try
					{
						Log.i("HDD","成功读取"+ bmp.available());
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}

				} 
				catch (FileNotFoundException e) 
				{
					Log.e("HDD","FileInputStream文件没有找到--");
					e.printStackTrace();
				}
			}

		} 
		else 
		{
			String imagePathName = FileUtils.FileCaCheImageFolder
					+ File.separator + imageName;

			// The download blocks whichever thread called this method. If no file is created,
			// opening it below throws FileNotFoundException, which is logged, and null is
			// returned.
			FileUtils.saveUrlImageToSD(imagePathName, imageUrl);

			try 
			{

				bmp = new FileInputStream(file);

				try
				{
					Log.i("HDD","成功读取"+ bmp.available());
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}

			} 
			catch (FileNotFoundException e)
			{
				Log.e("HDD","FileInputStream文件没有找到--");
				e.printStackTrace();
			}
		}

		return bmp;
	}

	private class LoaderThread extends Thread 
	{
		/**
		 * Pending requests in insertion order, keyed by URL. load and the run loop change it only
		 * while holding this thread's monitor.
		 */
		LinkedHashMap<String, GifView> mTaskMap = new LinkedHashMap<String, GifView>();

		private boolean mIsWait;

		public LoaderThread(GifView imageView, String path)
		{
			mTaskMap.put(path, imageView);
		}

		public synchronized void load(GifView imageView, String path) 
		{
			// Removing the view's earlier entry keeps one pending URL per view, so the latest
			// request wins. Because the key is the URL, two views asking for the same URL keep
			// only the later view. Example: view A asks for u1 and then u2 before the worker runs,
			// leaving only u2 mapped to A.
			mTaskMap.values().remove(imageView);
			mTaskMap.put(path, imageView);
			if (mIsWait) 
			{
				this.notify();
			}
		}

		@Override
		public void run()
		{

			while (true) 
			{
				mIsWait = false;
				try 
				{
					String path;
					final GifView imageView;
					synchronized (this) 
					{
						// Takes the oldest pending request. The queue is non-empty here because
						// the worker starts with one entry and otherwise continues only after the
						// wait loop sees an entry.
						path = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(path);
					}
					// A recycled view whose tag now names another URL is skipped without loading.
					if (((String) imageView.getTag()).equals(path)) 
					{
						final InputStream bitmap = loadImageFromUrl(path);
						if (bitmap != null)
						{
							imageCache.put(path,
									new SoftReference<InputStream>(
											bitmap));
							// Checked again after the possibly long download, since the tag may
							// have changed in the meantime.
							if (path.equals(((String) imageView.getTag())))
							{
									// setGifImage runs on the handler's thread rather than on this
									// worker; the view reads the stream there, and it is closed after.
									handler.post(new Runnable() 
									{
										public void run() 
										{
											if (bitmap != null)
											{
												imageView.setGifImage(bitmap);
												try
												{
													bitmap.close();
												}
												catch (IOException e)
												{
													e.printStackTrace();
												}
											}
										}
									});
							}
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();

				}

				

				// When the queue is empty, the worker waits until load() notifies it. mIsWait
				// tells load() whether a notify is needed. clearMemory's interrupt ends the worker.
				synchronized (this) 
				{
					try
					{
						while (mTaskMap.isEmpty()) 
						{
							mIsWait = true;
							wait();
						}

					} catch (InterruptedException e) 
					{
						return;
					}
				}
			}
		}
	}

}
