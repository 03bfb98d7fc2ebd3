/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The corners are rounded
 * to a radius given in dp, or to half the shorter side when no radius is set.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 setmDrawableRadius 设置的圆角（dp）裁剪；未设置时裁剪为圆形
 */
public class CircleImageView extends ImageView {

    /**
     * A negative value means unset, and onDraw then uses half the shorter side.
     */
    private float mDrawableRadius = -1f;

    /**
     * Reused on every frame so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 圆角半径（dp）
     */
    public void setmDrawableRadius(float radius) {
        this.mDrawableRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A 100 by 60 pixel view gets a default radius of 30 pixels, which draws a pill shape; it
        // is a circle only when the view is square. A set radius of 8 dp at density 2 gives 16
        // pixels.
        float radius = mDrawableRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f
                : mDrawableRadius * getResources().getDisplayMetrics().density;
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to the superclass drawing, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
