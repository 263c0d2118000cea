package com.alsarex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 异步POST请求：execute(url, JSONObject报文, Handler)。
 * 报文以UTF-8 JSON发送；应答正文放在msg.obj中，任何失败时为""。
 */
public class MyHttpPost extends AsyncTask<Object, Void, String> {
	private static final String TAG = "MyHttpPost";
	private static final int TIMEOUT = 15000;
	private Handler handler;

	public MyHttpPost() {
	}

	public MyHttpPost(Context context) {
	}

	@Override
	protected String doInBackground(Object... params) {
		handler = (Handler) params[2];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0].toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params[1].toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "请求失败: " + params[0], e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
