/*
 * A LinearLayout whose constructors set vertical orientation after the superclass has read the XML
 * attributes, so an orientation given in XML is overridden.
 */
package com.huawei.it.ilearning.libray.widget.announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 竖向公告栏，条目由 BaseBannerAdapter 创建
 */
public class VerticalBannerView extends LinearLayout {

    public VerticalBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
