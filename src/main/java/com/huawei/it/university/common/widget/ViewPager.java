/*
 * Behaves exactly like the support ViewPager; its two constructors only forward, so layouts can
 * use this class name.
 */
package com.huawei.it.university.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课程详情页使用的ViewPager
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
