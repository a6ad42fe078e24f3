/*
 * Downloads an update package over HTTP into a fixed file on external storage and reports the
 * bytes written to a progress dialog as they arrive. Any status other than 200 ends the call with
 * null before any file is created or written.
 */
package com.lannelor.ekto.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class HttpDownloader {

	/**
	 * 下载到外部存储的 ekto/update.apk，边下载边更新进度框；
	 * 服务器返回非 200 时返回 null，网络或写文件出错时抛异常。
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		// The dialog's maximum is the declared content length, so the bar fills to the end only
		// when the server declares a length.
		pd.setMax(conn.getContentLength());
		File file = new File(Environment.getExternalStorageDirectory(), "ekto" + File.separator + "update.apk");
		// Creates the ekto folder if needed; an existing update.apk is overwritten by the output
		// stream.
		file.getParentFile().mkdirs();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		int total = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			total += len;
			// Progress is the running byte total, on the same scale as the maximum set above.
			pd.setProgress(total);
		}
		out.close();
		in.close();
		conn.disconnect();
		return file;
	}
}
