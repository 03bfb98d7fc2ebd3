/*
 * Gives fragments a content area plus the shared loading-state helpers. onCreateView builds an
 * empty FrameLayout, runs the onCreateView(Bundle) hook in which subclasses call setContentView,
 * and returns the frame; setContentView swaps the frame's single child. The loading view is
 * attached afterwards through buildLoadingView or findLoadingView, and the LoadingViews defaults
 * act on it. The wait dialog is built on first use, reused, and dismissed in onDestroy.
 */
package com.huawei.it.ilearning.libray;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.widget.AbsLoadingView;

/**
 * Fragment基类：加载/无数据/无网络/请求异常状态与等待框
 * <p>
 * A subclass either builds its view in onCreateView(LayoutInflater, ViewGroup, Bundle) and wraps
 * it with buildLoadingView, or overrides onCreateView(Bundle) and calls setContentView; then
 * findLoadingView(getContentView()) takes a LoadingViewInLayout from the layout or wraps the
 * content in place.
 */
public class AppSupportFragment extends Fragment implements LoadingViews {

    /**
     * Host activity, set in onAttach; it is null before attach, which is why showWaitDialog checks
     * it.
     */
    protected Activity mContext;

    protected AbsLoadingView loadingView;

    protected Dialog dialog;

    /**
     * Kept from onCreateView so setContentView can inflate into the frame; this and the frame stay
     * null until onCreateView runs, so setContentView must not be called earlier.
     */
    private LayoutInflater inflater;

    private FrameLayout layout;

    private View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        layout = new FrameLayout(inflater.getContext());
        onCreateView(savedInstanceState);
        return layout;
    }

    /**
     * 在此调用 setContentView 构建界面
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // Inflated against the frame with attachToRoot false, so the layout gets FrameLayout
        // params without being added twice; setContentView(View) then adds it.
        setContentView(inflater.inflate(layoutResID, layout, false));
    }

    public void setContentView(View view) {
        // Clearing first keeps exactly one child in the frame, the latest content.
        layout.removeAllViews();
        layout.addView(view);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        // Searches only the content, not the frame, and returns null before any setContentView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * 为内容套上加载状态View，返回新的根View
     */
    public View buildLoadingView(View view) {
        // wrap detaches the view from any parent first; registering this fragment as try listener
        // routes retry taps to its OnTryListener methods.
        loadingView = LoadingViews.wrap(mContext, view);
        loadingView.setOnTryListener(this);
        return loadingView;
    }

    /**
     * 取布局中的加载状态View；没有时在原位置为内容套上一个
     */
    public void findLoadingView(View view) {
        loadingView = LoadingViews.findOrWrap(mContext, view);
        // findOrWrap returns null when the layout has no loading view and the content has no
        // parent to wrap it in place; the state helpers then do nothing.
        if (loadingView != null) {
            loadingView.setOnTryListener(this);
        }
    }

    public void fillDataToView() {
    }

    public void beginLoadDataFromService(int type) {
    }

    public void onLanguageChange(int languageIndex) {
    }

    @Override
    public AbsLoadingView getLoadingView() {
        return loadingView;
    }

    public void showWaitDialog() {
        if (mContext == null) {
            return;
        }
        // Created once and reused, so repeated calls never stack dialogs; show is skipped while
        // already showing or while the activity finishes.
        if (dialog == null) {
            dialog = DialogFactory.showWaitDialog(mContext);
        }
        if (!dialog.isShowing() && !mContext.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public int getColorRes(int resId) {
        return getResources().getColor(resId);
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the fragment.
        dismissWaitDialog();
    }
}
