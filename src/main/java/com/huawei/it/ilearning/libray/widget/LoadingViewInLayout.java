/*
 * A loading container declared in XML. Once inflation finishes, its first child becomes the
 * content view.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.mjet.utility.LogTools;

public class LoadingViewInLayout extends AbsLoadingView {

    public LoadingViewInLayout(Context context) {
        super(context);
    }

    public LoadingViewInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingViewInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final String TAG = "LoadingViewInLayout";

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogTools.i(TAG, "onFinishInflate contentView:" + this.contentView);
        // At least one child must come from the layout. With none it throws; with several, only
        // the first is used as content.
        if (this.getChildCount() < 1) {
            throw new IllegalArgumentException("need have a child");
        }
        LogTools.i(TAG, "onFinishInflate getChildCount():" + this.getChildCount());
        this.contentView = this.getChildAt(0);
        // Called only after contentView is assigned, so initView sees the inflated child.
        initView();
    }

}
