/*
 * Reads a whole stream into memory as text in a given encoding.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtil {

	/**
	 * 读完输入流并按编码转换为文本, 读完后关闭
	 */
	public static String changeInputStream(InputStream in, String encoding) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1. The finally block closes the
			// stream even when reading or decoding fails.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), encoding);
		} finally {
			in.close();
		}
	}
}
