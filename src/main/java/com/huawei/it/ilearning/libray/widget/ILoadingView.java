/*
 * Defines a view that shows or hides loading, empty-data, network-unavailable and request-error
 * states, resets them, and passes retry actions back to its owner through an OnTryListener.
 */
package com.huawei.it.ilearning.libray.widget;

import android.widget.TextView;

public interface ILoadingView {

    /**
     * One callback per non-content state, so the owner can retry or handle that state.
     */
    public static interface OnTryListener {

        void onNetworkDisableTry();

        void onRequestExceptionTry();

        void onEmptyDataHandler();

    }

    /**
     * 设置监听器
     * 
     * @param listener
     * @return void
     */
    void setOnTryListener(OnTryListener listener);

    OnTryListener getOnTryListener();



    void showDataEmpty();

    void hideDataEmpty();

    void showLoadBegin();

    void hideLoadBegin();

    void showNetworkDisable();

    void hideNetworkDisable();

    void showRequestException();

    void hideRequestException();

    /**
     * 加载完成后的显示状态
     * 
     * @return void
     */
    void onLoadingComplete();

    /**
     * 重设所有的状态
     * 
     * @return void
     */
    void reset();

    TextView getEmptyView();

    TextView getEmptyView2();

}
