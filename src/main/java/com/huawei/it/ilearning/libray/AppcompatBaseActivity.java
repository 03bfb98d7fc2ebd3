/*
 * Gives every screen a shared base: onCreate reads the current language, locks portrait unless
 * openOrientation is overridden to return false, tints the status bar with getStatusBarColor and
 * registers the activity with AppProxy, and onDestroy undoes that registration and stops what the
 * screen started. Both setContentView overloads end in the View one, so every layout gets a
 * loading view whose retry listener is this activity. The wait dialog is made lazily and reused.
 * The UI and worker handlers exist only after initUIHandler or initWorkHandler is called.
 */
package com.huawei.it.ilearning.libray;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.os.IWorkerHandler;
import com.huawei.it.ilearning.libray.os.UIHandler;
import com.huawei.it.ilearning.libray.os.WorkerHandler;
import com.huawei.it.ilearning.libray.utils.DialogFactory;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.widget.AbsLoadingView;

/**
 * AppCompat界面基类：内容外套加载/无数据/无网络/请求异常状态，等待框，状态栏着色，UI与工作线程Handler
 * <p>
 * setContentView keeps a LoadingViewInLayout found in the layout, or wraps the layout in a
 * LoadingView, so the state helpers work for every layout.
 */
public class AppcompatBaseActivity extends AppCompatActivity implements IHandler, IWorkerHandler, LoadingViews {

    protected AbsLoadingView loadingView;

    protected Dialog dialog;

    /**
     * 当前语言
     */
    protected int language;

    private Handler uiHandler;

    private WorkerHandler workHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again in onResume, so a language change made while another screen was in front is
        // seen when this one returns.
        language = Language.getLanguage();
        if (openOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initSystemBar();
        AppProxy.app().addActivityToStack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        language = Language.getLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (workHandler != null) {
            workHandler.quit();
        }
        if (uiHandler != null) {
            // A null token removes every pending callback and message, so none runs against the
            // destroyed activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
        AppProxy.app().removeActivityFromStack(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied;
        // the View overload then decides whether to wrap.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        loadingView = LoadingViews.find(view);
        if (loadingView == null) {
            // The layout has no loading view of its own, so the wrapper becomes the content with
            // the original layout inside it; either way the retry listener is set on the one kept.
            loadingView = LoadingViews.wrap(this, view);
            view = loadingView;
        }
        loadingView.setOnTryListener(this);
        super.setContentView(view);
    }

    /**
     * 是否锁定竖屏，默认锁定
     */
    public boolean openOrientation() {
        return true;
    }

    public boolean hasLoadingView() {
        return loadingView != null;
    }

    private void initSystemBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getStatusBarColor());
    }

    /**
     * 状态栏颜色
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.core_status_bar);
    }

    @Override
    public AbsLoadingView getLoadingView() {
        return loadingView;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoadBegin();
        }
    }

    public void showWaitDialog() {
        // Built once and kept in the field, so later calls only show it again.
        if (dialog == null) {
            dialog = DialogFactory.showWaitDialog(this);
        }
        // Not shown while the activity is finishing, since showing a dialog on a closing window
        // can fail.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initUIHandler() {
        // Until this runs getUIHandler returns null; the handler is built with this activity as
        // its IHandler.
        uiHandler = new UIHandler(this);
    }

    public void initWorkHandler(String name) {
        // Starts a looper named by name for the worker handler; onDestroy quits it, and
        // getWorkHandler returns null before this call.
        workHandler = new WorkerHandler(WorkerHandler.initWorkerHandlerLooper(name), this);
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Empty by default; subclasses that post to either handler override these to act on the
     * messages.
     */
    @Override
    public void handleUIMessage(Message msg) {
    }

    @Override
    public void handleWorkerMessage(Message msg) {
    }
}
