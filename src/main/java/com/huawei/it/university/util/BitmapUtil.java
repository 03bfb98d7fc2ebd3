/*
 * Loads bitmaps from resources and files, and forwards rounding, scaling and sizing to the library
 * BitmapUtil. That class has the same simple name, so every delegate call spells out its full
 * name. Resource loads choose RGB_565, and file loads pass the current screen size so the library
 * can sample to it. Every method is static and keeps no state.
 */
package com.huawei.it.university.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.university.common.widget.AsyImageView;

/**
 * 图片处理：读取资源与文件图片；圆角、缩放与尺寸交给 android.util.BitmapUtil
 */
public class BitmapUtil {

	/**
	 * 以RGB_565读取资源图片，省内存
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888 and drops alpha, so
		// transparent parts of the resource are not kept.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	/**
	 * 读取图片文件，按屏幕大小采样；读不出时返回null
	 */
	public static Bitmap createFromPath(Context context, String path) {
		// Width and height are read in pixels from the display metrics at call time, so a rotated
		// screen passes them swapped.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return com.huawei.it.ilearning.android.util.BitmapUtil.decodeFile(path,
				new int[] {dm.widthPixels, dm.heightPixels});
	}

	public static Bitmap toRoundCorner(Bitmap bitmap) {
		return com.huawei.it.ilearning.android.util.BitmapUtil.toRoundCorner(bitmap);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		return com.huawei.it.ilearning.android.util.BitmapUtil.toRoundCorner(bitmap, radius);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		return com.huawei.it.ilearning.android.util.BitmapUtil.drawable2Bitmap(drawable);
	}

	public static int[] getBitmapWidthAndHeight(AsyImageView.Size size) {
		// Converts between the two Size enums by constant name, so AsyImageView.Size and
		// PublicConst.Size must declare the same names; valueOf throws IllegalArgumentException
		// otherwise.
		return com.huawei.it.ilearning.android.util.BitmapUtil.getBitmapWidthAndHeight(PublicConst.Size.valueOf(size.name()));
	}

	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		return com.huawei.it.ilearning.android.util.BitmapUtil.centerSquareScaleBitmap(bitmap, edgeLength);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		return com.huawei.it.ilearning.android.util.BitmapUtil.scaleBitmap(bitmap, scale);
	}
}
