/*
 * Sends GET requests or form-encoded POST requests through the Apache HTTP client and returns the
 * response body decoded as UTF-8. Both public methods build a request and pass it to execute. For
 * each call, execute creates a new client with 15-second connect and read timeouts and turns any
 * status other than 200 into an IOException. Afterwards it shuts down the client's connection
 * manager, whether the request succeeded or threw.
 */
package com.lannelor.ekto.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * GET/POST 请求，返回 UTF-8 响应内容；非 200 或网络错误抛异常（由 Common 捕获）
 */
public class QHttpClient {
	private static final int TIMEOUT = 15000;// 连接、读取超时（毫秒）

	// 参数 UTF-8 编码后拼到地址后面，params 可为 null
	public String httpGet(String url, HashMap<String, String> params) throws Exception {
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// Joins with & when the URL already has a query, so a?x=1 with {y: b} becomes
			// a?x=1&y=b. HashMap iteration decides the order of the parameters.
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(list, "UTF-8");
		}
		return execute(new HttpGet(url));
	}

	// 表单方式提交
	public String httpPost(String url, List<NameValuePair> params) throws Exception {
		HttpPost post = new HttpPost(url);
		// Unlike httpGet, this method gives no special handling to null params.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post);
	}

	private String execute(HttpUriRequest request) throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		// Because each request gets its own client, calls share no connections or cookies.
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + code);
			}
			// The body is read fully inside try, before finally closes the connections it came
			// from.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
