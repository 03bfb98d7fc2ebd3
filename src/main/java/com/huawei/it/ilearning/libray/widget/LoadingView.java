/*
 * Makes a code-built AbsLoadingView whose single content child is the view passed in.
 */
package com.huawei.it.ilearning.libray.widget;

import android.content.Context;
import android.view.View;

/**
 * <p>
 * 需要显示加载布局的时候，使用这个代替ListView，并且内部只能有一个 contentView
 * 
 * 
 */
public class LoadingView extends AbsLoadingView {

    private static final String TAG = "LoadingView";

    public LoadingView(Context context, View view) {
        super(context);
        this.contentView = view;
        // With a null view no child is added, but initView still runs.
        if (this.contentView != null) {
            this.addView(this.contentView);
        }
        initView();

    }

}
