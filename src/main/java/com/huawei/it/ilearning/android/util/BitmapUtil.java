/*
 * Converts dp, sp and design-relative sizes to pixels, and loads, compresses, crops, scales and
 * rounds bitmaps. Decoding goes through decodeFile, which reads only the image bounds, picks a
 * power-of-two sample with sampleSize and then decodes; getBitmapFromSDCard and
 * getCompressedImageFile build on it, and setImageBitmap builds on scaleBitmap. No state is
 * shared: each method works only on its arguments and returns a value or a new bitmap.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 尺寸换算与图片处理
 * <p>
 * The "ForDix" helpers scale a size given for a 720 x 1280 design to the current screen.
 */
public final class BitmapUtil {

    private static final float DESIGN_WIDTH = 720f;

    private static final float DESIGN_HEIGHT = 1280f;

    /**
     * 默认圆角半径（像素）
     */
    private static final float DEFAULT_CORNER = 10f;

    /**
     * 缩略图宽度（像素）
     */
    private static final int MINI_WIDTH = 120;

    private BitmapUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive sizes: 10.2 dp at density
        // 3 is 30.6, plus 0.5 is 31.1, giving 31 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        // Same rounding, but the density comes from the system resources, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so text sizes follow that setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 按设计稿高度1280换算为当前屏幕的像素高度
     */
    public static int getPercentHForDix(Context context, int size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The int product is divided by a float and truncated: size 100 on a 1920 px high screen
        // gives 100 * 1920 / 1280 = 150.
        return (int) (size * dm.heightPixels / DESIGN_HEIGHT);
    }

    /**
     * 按设计稿宽度720换算为当前屏幕的像素宽度
     */
    public static int getPercentWForDix(Context context, int size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (size * dm.widthPixels / DESIGN_WIDTH);
    }

    /**
     * 各尺寸图片的最大宽高
     */
    public static int[] getBitmapWidthAndHeight(PublicConst.Size size) {
        // Every bound is square; any size without its own case gets 120 x 120.
        switch (size) {
            case S_BIG_PIC:
                return new int[] {1280, 1280};
            case BIG_PIC:
                return new int[] {800, 800};
            case MIDDLE_PIC:
                return new int[] {480, 480};
            case SMALL_PIC:
                return new int[] {240, 240};
            default:
                return new int[] {120, 120};
        }
    }

    /**
     * 按最大宽高采样解码图片文件
     */
    public static Bitmap decodeFile(String path, int[] maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels; the second
        // pass decodes with the chosen sample.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize[0], maxSize[1]);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取SD卡上的图片；maxWidth 小于等于0时按原尺寸
     */
    public static Bitmap getBitmapFromSDCard(String path, int maxWidth) {
        if (maxWidth <= 0) {
            return BitmapFactory.decodeFile(path);
        }
        // Integer.MAX_VALUE means the height never forces a larger sample, so only the width
        // limits the result.
        return decodeFile(path, new int[] {maxWidth, Integer.MAX_VALUE});
    }

    /**
     * 压缩图片到目标文件（JPEG），失败返回null
     */
    public static File getCompressedImageFile(String from, File to, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeFile(from, new int[] {maxWidth, maxHeight});
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(to);
            // Output is JPEG at quality 80 whatever the source format, and an existing target file
            // is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return to;
        } catch (IOException e) {
            LogUtil.e(e.toString());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(e.toString());
                }
            }
        }
    }

    /**
     * 图片转为PNG字节
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 把 Drawable 画到同样大小的 Bitmap 上（无固有大小时为1x1）
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1 and createBitmap rejects sizes below 1, so
        // each side is at least 1; setBounds also changes the passed drawable's bounds.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap) {
        return toRoundCorner(bitmap, DEFAULT_CORNER);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
        // where the mask is opaque, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 取中间正方形并缩放为 edgeLength 边长
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int edge = Math.min(w, h);
        // The square is cut from the middle: a 400 x 300 bitmap gives edge 300 taken at x 50, y 0,
        // then scaled to edgeLength.
        Bitmap square = Bitmap.createBitmap(bitmap, (w - edge) / 2, (h - edge) / 2, edge, edge);
        return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Each side is rounded and kept at 1 px or more, since createScaledBitmap rejects a zero
        // size.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 按宽度类型显示图片：MINI 缩为缩略图宽度，BIG 原样
     */
    public static void setImageBitmap(ImageView view, Bitmap bitmap, PublicConst.ImageWidth width) {
        if (view == null || bitmap == null) {
            return;
        }
        // Only MINI images wider than 120 px shrink, keeping the aspect ratio: 480 x 360 gets
        // scale 0.25 and becomes 120 x 90.
        if (width == PublicConst.ImageWidth.MINI && bitmap.getWidth() > MINI_WIDTH) {
            bitmap = scaleBitmap(bitmap, (float) MINI_WIDTH / bitmap.getWidth());
        }
        view.setImageBitmap(bitmap);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        // Doubles until both sides fit: 3000 x 2000 against 800 x 800 tries 1, 2, then stops at 4
        // (750 x 500). If the bounds could not be read they are -1, the loop stops at 1 and the
        // second decode returns null.
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
