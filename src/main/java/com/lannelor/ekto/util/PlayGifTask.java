/*
 * Loops through an array of frames on an ImageView from a worker thread: each frame's bitmap is
 * posted to the view's UI thread, then the worker sleeps for that frame's delay. The loop runs
 * until the thread is interrupted.
 */
package com.lannelor.ekto.util;

import android.widget.ImageView;

/**
 * 在 ImageView 上循环播放 GIF 帧：每帧投递到 view 的线程显示，停留该帧的时长。
 * 先 startTask()，再放进线程运行；线程被中断时停止。
 */
public class PlayGifTask implements Runnable {
	private ImageView imageView;
	private GifHelper.GifFrame[] frames;
	private boolean running;

	public PlayGifTask(ImageView imageView, GifHelper.GifFrame[] frames) {
		this.imageView = imageView;
		this.frames = frames;
	}

	public void startTask() {
		running = true;
	}

	@Override
	public void run() {
		try {
			// An empty frame array ends the task at once.
			while (running && frames.length > 0) {
				for (final GifHelper.GifFrame frame : frames) {
					// The bitmap must be set on the view's thread, hence post. The sleep paces the
					// frames: delays of 100 and 200 give a 300 ms cycle.
					imageView.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(frame.image);
						}
					});
					Thread.sleep(frame.delay);
				}
			}
		} catch (InterruptedException e) {
			// 中断即停止播放
		}
	}
}
