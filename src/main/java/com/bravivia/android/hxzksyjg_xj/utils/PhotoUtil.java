/*
 * Turns the bitmap that a camera result puts under the data key into either a rounded-corner copy
 * or a JPEG file on external storage. Both methods throw if the bundle holds no bitmap there.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机返回的照片(extras中的"data")
 */
public class PhotoUtil {

	/**
	 * 圆角照片
	 */
	public static Bitmap getRCB(Bundle bundle, float roundPx) {
		Bitmap bitmap = (Bitmap) bundle.get("data");
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the photo's pixels only where the rounded rectangle was already drawn,
		// which clips the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 照片存为SD卡上的jpg文件, 返回路径; 保存失败时为null
	 */
	public static String getImgFile(Bundle bundle) {
		Bitmap bitmap = (Bitmap) bundle.get("data");
		File dir = new File(Environment.getExternalStorageDirectory(), "hxzksyjg");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality is 90 of 100. The finally block closes the file even if compress throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
