/*
 * Adds no behavior to RatingBar; each constructor passes its arguments to the matching RatingBar
 * constructor.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分条
 */
public class RatingBarEx extends RatingBar {

    public RatingBarEx(Context context) {
        super(context);
    }

    public RatingBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBarEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
