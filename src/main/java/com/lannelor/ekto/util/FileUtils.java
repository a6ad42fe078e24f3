/*
 * Static helpers for image files: cache folders on external storage, downloading a URL into a
 * cache file, decoding with power-of-two downsampling, shrinking JPEG output, saving, cropping to
 * a circle and opening the system crop screen. The loaders call downImageFromUrl, which maps a URL
 * to a fixed file name and downloads only when that file is missing. They pass the returned path
 * to a decode method, which returns null for a null or missing path.
 */
package com.lannelor.ekto.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片文件工具：缓存目录、下载、解码、压缩、圆形头像、系统裁剪
 */
public class FileUtils {
	/**
	 * 缓存目录：外部存储下的 ekto/image 与 ekto/camera。第一次读取这些字段时类被加载，目录随即建好；
	 * 本类写文件前还会再建一次父目录，以防目录被删。
	 */
	public static final String FileCaCheImageFolder = makeDir("image");// 网络图片缓存、头像、压缩后的上传图片
	public static final String FileCaCheCameraFolder = makeDir("camera");// 拍照图片

	private static String makeDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ekto" + File.separator + name);
		dir.mkdirs();
		return dir.getPath();
	}

	// 下载网络图片保存到 path；先写临时文件，成功后改名，失败时不留下残缺文件
	public static void saveUrlImageToSD(String path, String url) {
		// The thread id in the temp name keeps two threads that download the same URL from writing
		// into one temp file.
		File temp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
		temp.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 writes nothing, so the cache file stays absent and
			// downImageFromUrl returns null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				// Only a complete copy is renamed into place, so a file at path means the download
				// finished.
				temp.renameTo(new File(path));
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a successful rename the temp no longer exists, so this only removes leftovers.
		temp.delete();
	}

	// 网络图片缓存到 FileCaCheImageFolder（文件名为去掉 http:// 后把 / 和 ? 换成 _ 的地址），
	// 已有则不再下载；返回本地路径，下载失败返回 null
	public static String downImageFromUrl(String url) {
		File file = new File(FileCaCheImageFolder, url.replace("http://", "").replace("/", "_").replace("?", "_"));
		if (!file.exists()) {
			saveUrlImageToSD(file.getPath(), url);
		}
		return file.exists() ? file.getPath() : null;
	}

	// 本地图片，缩小到边长不超过 480 像素（列表、预览用）
	public static Bitmap getNativeImage(String path) {
		return decodeFile(path, 480);
	}

	// 本地图片，缩小到边长不超过 1024 像素（上传用）
	public static Bitmap getNativeImageForAppointSize(String path) {
		return decodeFile(path, 1024);
	}

	// 按 2 的幂采样解码；文件不存在或不是图片时返回 null
	private static Bitmap decodeFile(String path, int maxSize) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating any pixels.
		decodeStream(path, opts);
		int sample = 1;
		// Example: a 3000x2000 image with maxSize 480 ends at sample 8 (375x250), since sample 4
		// would still leave 750.
		while (opts.outWidth / sample > maxSize || opts.outHeight / sample > maxSize) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decodeStream(path, opts);
	}

	// 自己打开、关闭文件流（不用 BitmapFactory.decodeFile）
	private static Bitmap decodeStream(String path, BitmapFactory.Options opts) {
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// 质量压缩：JPEG 质量逐次降低 10，直到不超过 100KB
	public static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Stops at quality 10 even if the data is still above 100KB; the steps go 100, 90, 80 and
		// so on until the data is small enough.
		while (baos.size() > 100 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Returns a new bitmap decoded from the compressed bytes; the pixel size is unchanged and
		// only JPEG detail is lost.
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
	}

	// 以 JPEG（质量 80）保存图片
	public static void saveCompressBitmapToSD(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getPhotoFileUUIDName() {
		return UUID.randomUUID().toString() + ".jpg";
	}

	public static void deleteFiledata(String path) {
		new File(path).delete();
	}

	// 读取 SD 卡上的图片（裁剪结果）
	public static Bitmap getSDCardImg(String path) {
		return decodeFile(path, 480);
	}

	// 取中间的正方形，裁成圆形
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Example: a 400x300 bitmap gives a 300x300 output, drawn 50 px to the left so that its
		// center is kept.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn, which leaves the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/**
	 * 调用系统裁剪，结果写入 out，以请求码 10005 返回。
	 * aspect 为 Common.IMAGE_RESULT_CODE_ZOOM_* 的比例代号：Proportion_1_Y(2) 为 1:1，其它按输出宽高比。
	 */
	public static void startPhotoZoom(Activity activity, Uri in, int aspect, int width, int height, Uri out) {
		boolean square = aspect == Common.IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		// Non-square ratios use the output size itself, so 640 by 480 gives an aspect of 640:480.
		intent.putExtra("aspectX", square ? 1 : width);
		intent.putExtra("aspectY", square ? 1 : height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// The cropped image comes back through the out Uri, not in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, Common.IMAGE_RESULT_CODE_PHOTOZOOM);
	}
}
