/*
 * Base for the old-style fragments. It keeps the attached activity for dialogs and toasts, creates
 * one wait dialog on first use and reuses it, and turns flags that other code sets into callbacks
 * on the next resume. Subclasses override the empty hooks they need.
 */
package com.huawei.it.ilearning.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.libray.utils.DialogFactory;

/**
 * 老界面Fragment基类：语言切换与强制刷新标志、分类筛选状态、等待框
 * <p>
 * On resume, a pending language change calls onLanguageChange with the current language, and a
 * pending new-or-update flag sets needForceRefresh and calls forceRefresh.
 */
public class BaseFragment extends Fragment {

    /**
     * 下次列表结果需要重新绑定
     */
    public boolean needForceRefresh;

    /**
     * 有新增或更新的内容，回到界面时强制刷新
     */
    public boolean hasNewOrUpdate;

    /**
     * 语言已切换，回到界面时刷新文字
     */
    public boolean isLanguageChange;

    protected Activity mContext;

    private Dialog waitDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Until attach, mContext is null, so showWaitDialog and showToast do nothing.
        mContext = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLanguageChange) {
            // The flag is cleared before the callback, so each language change is handled on one
            // resume only.
            isLanguageChange = false;
            onLanguageChange(LanguageInfo.CURRENT_LANGUAGE_INDEX);
        }
        if (hasNewOrUpdate) {
            // Cleared before forceRefresh, so a refresh that sets the flag again runs on the next
            // resume, not in a loop.
            hasNewOrUpdate = false;
            forceRefresh();
        }
    }

    public void onLanguageChange(int languageIndex) {
    }

    protected void forceRefresh() {
        // Only marks the next list result for rebinding; subclasses may override this to reload at
        // once.
        needForceRefresh = true;
    }

    public void refreshView() {
    }

    /**
     * 按分类筛选条件刷新筛选按钮状态
     */
    public void refreshClassifyStatus(long rootId, long secondId) {
    }

    protected void setCurrentClassifyIds(long rootId, long secondId) {
    }

    protected void resetCurrentClassifyIds(long value) {
    }

    public void showWaitDialog() {
        if (mContext == null) {
            return;
        }
        // Created once and then reused, so repeated calls never stack several dialogs.
        if (waitDialog == null) {
            waitDialog = DialogFactory.showWaitDialog(mContext);
        }
        // Skips showing when the dialog is already up or the activity is finishing, since a dialog
        // cannot be shown over an activity that is going away.
        if (!waitDialog.isShowing() && !mContext.isFinishing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        // Safe to call before any dialog was created or after it was closed.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        if (mContext != null) {
            PublicUtil.squareToast(mContext, msg, null, Toast.LENGTH_SHORT).show();
        }
    }

    public int getColorRes(int resId) {
        // getResources needs the fragment to be attached to an activity.
        return getResources().getColor(resId);
    }
}
