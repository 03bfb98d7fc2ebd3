/*
 * Scales a bitmap down so its longer side fits a cap, 4000 px for BIG and 200 px for any other
 * size, before putting it into an ImageView; a bitmap already within the cap is used unchanged.
 */
package com.huawei.it.ilearning.libray.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 图片类型处理
 * 
 */

public final class ImageHelper {

	public static void setImageBitmap(ImageView imageView, Bitmap bitmap,
			Size.ImageWidth o) {
		if (imageView != null) {
            int width = getBitmapWidth(o);
            
            // For an 800x600 bitmap with the 200 cap, the scale is 200/800 = 0.25, giving 200x150.
            int dstW = Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap dstMap = width < dstW ? scaleBitmap(bitmap, (float)width / dstW) : bitmap;
            imageView.setImageBitmap(dstMap);
		}
	}

	public static int getBitmapWidth(Size.ImageWidth o) {
		return (o == Size.ImageWidth.BIG ? 4000 : 200);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		try {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例

			Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			return resizeBitmap;
		} catch (Throwable e) {
			// Any Throwable, including OutOfMemoryError, returns the original unscaled bitmap.
			return bitmap;
		}
	}
}
