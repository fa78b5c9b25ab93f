/*
 * Sends a map of parameters as a UTF-8 form-encoded POST and returns the whole response body as
 * UTF-8 text. The form is built in the map's iteration order and written to the connection, and
 * then the reply stream is read to its end in 4096-byte chunks.
 */
package com.garlator.sdk.remote.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求工具
 *
 */
public class HttpClientUtil {

	/**
	 * 以表单方式（UTF-8）POST参数，返回响应内容；I/O异常以UncheckedIOException抛出
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Null values are sent as empty strings, and both key and value are
				// percent-encoded, so a=1 with b="x y" becomes a=1&b=x+y.
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw an IOException, which reaches the
			// caller wrapped in UncheckedIOException.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
