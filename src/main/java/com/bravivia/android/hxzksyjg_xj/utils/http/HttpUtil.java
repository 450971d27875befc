/*
 * Performs GET requests in four steps: it appends the parameters to the URL, percent-encodes what
 * a URL cannot carry, and can swap in the host from a system property. It then checks for a 2xx
 * status and decodes the body with the charset from Content-Type.
 */
package com.bravivia.android.hxzksyjg_xj.utils.http;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.utils.InputStreamUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络请求
 */
public class HttpUtil {

	/** 设置后所有请求发往该地址(如 http://127.0.0.1:8765), 保留路径和参数 */
	public static final String SERVER = "hxzksyjg.server";

	private static final String KEEP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~!$&'()*+,;=:@/?";

	/**
	 * GET 请求, params 为 "name=value" 拼成查询串; 值原样发送, 只把 URL 里不能出现的字符(如中文、空格)按 UTF-8 编码
	 * @return 响应正文
	 */
	public static String getByHttpClient(Context context, String url, String... params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (int i = 0; i < params.length; i++) {
			sb.append(i == 0 ? (url.indexOf('?') < 0 ? "?" : "&") : "&").append(params[i]);
		}
		String address = encode(sb.toString());
		String server = System.getProperty(SERVER);
		if (server != null && server.length() > 0) {
			address = server.replaceAll("/+$", "") + new URL(address).getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			// Any status outside 200-299 becomes an IOException that names the code and the
			// address.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " " + address);
			}
			return InputStreamUtil.changeInputStream(conn.getInputStream(), charset(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			// An existing %XX escape is copied as is, so already-encoded values are not encoded
			// twice. Other bytes outside KEEP, such as a space, become escapes like %20.
			boolean escaped = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
			if (escaped || (b < 0x80 && KEEP.indexOf(b) >= 0)) {
				sb.append((char) b);
			} else {
				sb.append('%').append(String.format("%02X", b));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte b) {
		return Character.digit(b, 16) >= 0;
	}

	private static String charset(String contentType) {
		Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(contentType == null ? "" : contentType);
		// For "text/html; charset=GBK" this yields GBK. Without a charset parameter, UTF-8 is
		// used.
		return m.find() ? m.group(1) : "UTF-8";
	}
}
