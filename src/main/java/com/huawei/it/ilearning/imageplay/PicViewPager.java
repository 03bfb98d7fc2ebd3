package com.huawei.it.ilearning.imageplay;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.it.ilearning.android.picplay.MyViewPager;

/**
 * The V2 picture viewer's pager: the old viewer's MyViewPager.
 */
public class PicViewPager extends MyViewPager {

	public PicViewPager(Context context) {
		super(context);
	}

	public PicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
