/*
 * A ScrollBar whose slide view is a plain View with the drawable as its background. The bar takes
 * the drawable's intrinsic size when it has one.
 */
package com.huawei.it.ilearning.libray.widget.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 以图片作为Tab下的滑动指示条，大小默认取图片本身的大小
 */
public class DrawableBar implements ScrollBar {

    protected final View view;

    protected final Drawable drawable;

    protected final Gravity gravity;

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        this.drawable = context.getResources().getDrawable(drawableId);
        this.view = new View(context);
        this.view.setBackgroundDrawable(drawable);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // A drawable without an intrinsic size reports -1, as a ColorDrawable does, and the bar
        // then takes the full size passed in; getWidth falls back the same way.
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    /**
     * Empty, because ScrollIndicatorView positions the slide view itself in moveBar.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
