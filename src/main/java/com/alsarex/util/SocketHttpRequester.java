package com.alsarex.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 上传（http 与 https 都可用）
 */
public class SocketHttpRequester {
	private static final String BOUNDARY = "---------7d4a6d158c9";

	/**
	 * 提交文本参数和一个文件，服务器返回 200 时为 true
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				text.append("--").append(BOUNDARY).append("\r\n");
				text.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
				text.append(entry.getValue()).append("\r\n");
			}
			text.append("--").append(BOUNDARY).append("\r\n");
			text.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
					.append("\"; filename=\"").append(file.getFilname()).append("\"\r\n");
			text.append("Content-Type: ").append(file.getContentType()).append("\r\n\r\n");
			byte[] head = text.toString().getBytes("UTF-8");
			byte[] end = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(head.length + file.getFile().length() + end.length);
			OutputStream out = conn.getOutputStream();
			out.write(head);
			InputStream in = new FileInputStream(file.getFile());
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(end);
			out.flush();
			out.close();
			return conn.getResponseCode() == 200;
		} finally {
			conn.disconnect();
		}
	}
}
