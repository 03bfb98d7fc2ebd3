/*
 * Reuses the course detail's linked pager unchanged; both constructors just pass through to it.
 */
package com.huawei.it.ilearning.ftf.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 面授详情的联动ViewPager：与课程详情的联动ViewPager相同（主ViewPager翻页时，跟随的ViewPager翻到同一页）。
 */
public class LinkedViewPager extends com.huawei.it.ilearning.course.widget.LinkedViewPager {

    public LinkedViewPager(Context context) {
        super(context);
    }

    public LinkedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
