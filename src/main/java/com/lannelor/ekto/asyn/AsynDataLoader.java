/*
 * Fetches reference data from the API on background threads and either reports the result to the
 * tab activity's handler or stores it in the local data source. The version check limits itself
 * through the shared timestamp Common.ektoversiontime and always ends with one message to
 * TabFrameActivity.myTabLayoutDemo.my_handler. The grade, professional and target loaders each
 * start a fresh thread on every call. Each one replaces its table in TabFrameActivity.myDataSource
 * with the server list, and it reports nothing back. All four need TabFrameActivity's static
 * fields to be set before they run.
 */
package com.lannelor.ekto.asyn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.lannelor.ekto.bean.Grade;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.bean.Target;
import com.lannelor.ekto.bean.Version;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.util.StringUtils;
import com.lannelor.ekto.view.TabFrameActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynDataLoader {

	private LoaderNewversionThread newversionthread;
	private LoaderGradeListThread loaderGradeListThread;
	private LoaderProfessionalListThread loaderProfessionalListThread;
	private LoaderTargetListThread loaderTargetListThread;

	// 版本更新使用
	public void loadNewversion() {
		try {
			long newektoversiontime = System.currentTimeMillis();
			// The window is 4 * 60 * 60 * 1000 = 14,400,000 ms, so within 4 hours of a recorded
			// check a call does nothing. The timestamp is set before the thread starts, so a
			// second call while one is running is also skipped. Every failure or no-update path
			// puts it back to 0, so the window only holds after an update was found.
			if (Common.ektoversiontime == 0 || newektoversiontime > Common.ektoversiontime + (4 * 60 * 60 * 1000)) {
				Common.ektoversiontime = newektoversiontime;
				newversionthread = new LoaderNewversionThread();
				newversionthread.start();
			}
		} catch (Exception e) {
			Log.e("HDD", "AsynDataLoader 版本更新" + e.toString());;
		}
	}

	// 版本更新线程
	private class LoaderNewversionThread extends Thread {

		@Override
		public void run() {
			// The message is created outside the try so the finally block can send it on every
			// path, including exceptions.
			Message msg = new Message();
			try {
				String url = "http://api.service.example/api/getversion";
				String jsonResult = Common.httpRequestForServerByGet(url, new HashMap<String, String>());
				if (StringUtils.isNotEmpty(jsonResult)) {
					JSONObject json = new JSONObject(jsonResult);
					// Only a code of "0" counts as success; any other code reports failure and
					// clears the timestamp.
					if ((json.getString("code") == "0") || (json.getString("code").equals("0"))) {
						if (StringUtils.isNotEmpty(json.getString("content"))) {
							JSONObject version = new JSONObject(json.getString("content"));
							PackageManager packageManager = TabFrameActivity.myTabLayoutDemo.getPackageManager();
							PackageInfo packInfo = null;
							try {
								packInfo = packageManager.getPackageInfo(TabFrameActivity.myTabLayoutDemo.getPackageName(), 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

							// If the package lookup failed, packInfo is still null here, and the
							// exception falls to the outer catch, which reports failure.
							String[] oldV = packInfo.versionName.split("\\.");
							// A leading "v" is dropped before splitting, so "v1.2.10" becomes
							// segments 1, 2, 10 and is compared numerically, not as text.
							String[] newV = version.getString("VersionNumber").replace("v", "").split("\\.");
							// 逐段比较版本号，缺少的段按0计
							int compare = 0;
							// The loop stops at the first segment that differs. For installed
							// "1.2" and server "1.2.1", the segments 1=1 and 2=2 tie, then 1
							// against the padded 0 gives compare = 1. A non-numeric segment throws
							// NumberFormatException, which ends as a failure message.
							for (int i = 0; compare == 0 && i < Math.max(oldV.length, newV.length); i++) {
								compare = Integer.compare(i < newV.length ? Integer.parseInt(newV[i]) : 0, i < oldV.length ? Integer.parseInt(oldV[i]) : 0);
							}
							// Only a strictly newer server version reports an update; an equal or
							// older one is reported as already current.
							if (compare > 0) {
								Version vs = new Version();
								vs.setDep(version.getString("VersionDep"));
								vs.setTime(version.getString("EditorDate"));
								vs.setUrl(version.getString("VersionUrl"));
								vs.setVersion(version.getString("VersionNumber"));
								msg.what = Common.getNewVersionOK;
								msg.obj = vs;
							} else {
								msg.what = Common.getNewVersionN;
								msg.obj = "目前为最新版本";
								Common.ektoversiontime = 0;
							}
						} else {
							msg.what = Common.getNewVersionF;
							msg.obj = "请求失败";
							Common.ektoversiontime = 0;
						}
					} else {
						msg.what = Common.getNewVersionF;
						msg.obj = "请求失败";
						Common.ektoversiontime = 0;
					}
				} else {
					msg.what = Common.getNewVersionF;
					msg.obj = "请求失败";
					Common.ektoversiontime = 0;
				}
			} catch (Exception e) {
				msg.what = Common.getNewVersionF;
				msg.obj = "请求失败";
				Common.ektoversiontime = 0;
				e.printStackTrace();
			} finally {
				TabFrameActivity.myTabLayoutDemo.my_handler.sendMessage(msg);
			}
		}

	}

	// ==============================================================================================
	// 幼教学段使用
	public void getGradeListMethod() {
		// There is no throttling here: each call starts another thread, and the field keeps only
		// the latest one.
		loaderGradeListThread = new LoaderGradeListThread();
		loaderGradeListThread.start();
	}

	private class LoaderGradeListThread extends Thread {

		@Override
		public void run() {
			String resultstring = null;
			// Unlike the version check, this passes null rather than an empty map as the
			// parameters.
			resultstring = Common.httpRequestForServerByGet("http://api.service.example/api/getgrade", null);
			boolean hasData = StringUtils.isNotEmpty(resultstring);
			if (hasData) {
				try {
					JSONObject jsonObject = new JSONObject(resultstring); // 将转换的响应数据转换成JSONObject对象
					// A non-zero code or an exception leaves the stored list untouched and sends
					// no message.
					if ((jsonObject.getString("code") == "0") || (jsonObject.getString("code").equals("0"))) {
						String strResultData = jsonObject.getString("content");
						// Content that is blank or the literal text "null" is skipped, which keeps
						// the existing rows.
						if (strResultData != null && !strResultData.trim().equals("") && !strResultData.trim().equals("null")) {
							JSONArray jsonArray = new JSONArray(strResultData);
							// 现将历史数据进行清空
							TabFrameActivity.myDataSource.deleteGradeList();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Grade grade = new Grade();
								grade.setGradeid(jsonObj.getString("GradeID"));
								grade.setGradename(jsonObj.getString("GradeName"));
								TabFrameActivity.myDataSource.insertGradeData(grade);
							}
						}
					}
				} catch (JSONException e) {
					// 进行异常捕获，防止转换Json出现异常而导致程序关闭
					e.printStackTrace();
				}
			}
		}
	}

	// ==============================================================================================
	// 专业目录使用
	public void getProfessionalListMethod() {
		// Same flow as the grade loader, against the professional endpoint and table.
		loaderProfessionalListThread = new LoaderProfessionalListThread();
		loaderProfessionalListThread.start();
	}

	private class LoaderProfessionalListThread extends Thread {

		@Override
		public void run() {
			String resultstring = null;
			resultstring = Common.httpRequestForServerByGet("http://api.service.example/api/getprofessional", null);
			boolean hasData = StringUtils.isNotEmpty(resultstring);
			if (hasData) {
				try {
					JSONObject jsonObject = new JSONObject(resultstring); // 将转换的响应数据转换成JSONObject对象
					if ((jsonObject.getString("code") == "0") || (jsonObject.getString("code").equals("0"))) {
						String strResultData = jsonObject.getString("content");
						if (strResultData != null && !strResultData.trim().equals("") && !strResultData.trim().equals("null")) {
							JSONArray jsonArray = new JSONArray(strResultData);
							// 现将历史数据进行清空
							TabFrameActivity.myDataSource.deleteProfessionalList();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Professional professional = new Professional();
								professional.setProfessionalid(jsonObj.getString("ProfessionalID"));
								professional.setProfessionalname(jsonObj.getString("ProfessionalName"));
								TabFrameActivity.myDataSource.insertProfessionalData(professional);
							}
						}
					}
				} catch (JSONException e) {
					// 进行异常捕获，防止转换Json出现异常而导致程序关闭
					e.printStackTrace();
				}
			}
		}
	}

	// ==============================================================================================
	// 获取建档群体使用
	public void getTargetListMethod() {
		// Same flow as the grade loader, against the target endpoint and table.
		loaderTargetListThread = new LoaderTargetListThread();
		loaderTargetListThread.start();
	}

	private class LoaderTargetListThread extends Thread {

		@Override
		public void run() {
			String resultstring = null;
			resultstring = Common.httpRequestForServerByGet("http://api.service.example/api/getrtarget", null);
			boolean hasData = StringUtils.isNotEmpty(resultstring);
			if (hasData) {
				try {
					JSONObject jsonObject = new JSONObject(resultstring); // 将转换的响应数据转换成JSONObject对象
					if ((jsonObject.getString("code") == "0") || (jsonObject.getString("code").equals("0"))) {
						String strResultData = jsonObject.getString("content");
						if (strResultData != null && !strResultData.trim().equals("") && !strResultData.trim().equals("null")) {
							JSONArray jsonArray = new JSONArray(strResultData);
							// 现将历史数据进行清空
							TabFrameActivity.myDataSource.deleteTargetList();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								Target target = new Target();
								// Target ids and names are read from the SchoolID and SchoolName
								// keys.
								target.setTargetid(jsonObj.getString("SchoolID"));
								target.setTargetname(jsonObj.getString("SchoolName"));
								TabFrameActivity.myDataSource.insertTargetData(target);
							}
						}
					}
				} catch (JSONException e) {
					// 进行异常捕获，防止转换Json出现异常而导致程序关闭
					e.printStackTrace();
				}
			}
		}
	}
}
