/*
 * One static helper. The returned array is a copy of the stream's buffer, so it stays valid after
 * the bitmap is recycled.
 */
package com.privetia.wordsenior.common;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helper for the WeChat share thumbnail.
 */
public class Util {

	/**
	 * Encodes the bitmap as PNG; with needRecycle the bitmap is recycled afterwards and must not be
	 * used again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
