/*
 * Carries a GIF's frames, each a bitmap with its display time in milliseconds.
 */
package com.lannelor.ekto.util;

import android.graphics.Bitmap;

/**
 * GIF 分帧后的数据
 */
public class GifHelper {

	// 一帧：图片和显示时长（毫秒）
	public static class GifFrame {
		public Bitmap image;
		public int delay;
	}
}
