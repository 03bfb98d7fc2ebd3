/*
 * Adds nothing to ScrollView; both constructors just forward, for creation in code or inflation
 * from XML attributes.
 */
package com.huawei.it.university.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 课程详情页的滚动容器，也是下拉刷新滚动视图（PullToRefreshScrollView）的基类
 */
public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
