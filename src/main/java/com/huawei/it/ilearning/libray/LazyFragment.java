/*
 * Defers building a fragment's content until its view exists and it is visible, as with pages
 * preloaded off screen. isViewCreated and isInit track these two conditions; whichever of
 * onCreateView or setUserVisibleHint completes the pair calls onCreateViewLazy, once per view.
 * onDestroyView clears both flags so a recreated view is built lazily again, and onLanguageLazy is
 * reached only while built.
 */
package com.huawei.it.ilearning.libray;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.os.IWorkerHandler;
import com.huawei.it.ilearning.libray.os.UIHandler;
import com.huawei.it.ilearning.libray.os.WorkerHandler;
import com.huawei.it.ilearning.libray.utils.FragmentFixBugUtils;

/**
 * 延迟加载的Fragment：在ViewPager中首次可见时才调用 onCreateViewLazy 构建界面
 * <p>
 * onResumeLazy runs on resume while the view is built and visible; onDestroyViewLazy when the
 * built view is destroyed; onLanguageLazy when the language changes after the view was built.
 */
public class LazyFragment extends AppSupportFragment implements IHandler, IWorkerHandler {

    /**
     * True once onCreateViewLazy has run for the current view; it blocks a second build.
     */
    private boolean isInit;

    private boolean isViewCreated;

    /**
     * Kept so a deferred build receives the bundle of the latest onCreateView.
     */
    private Bundle savedInstanceState;

    private Handler uiHandler;

    private WorkerHandler workHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call creates the frame and runs onCreateView(Bundle), so setContentView already
        // works inside onCreateViewLazy.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        isViewCreated = true;
        // Visible at creation: build now, and onResume then calls onResumeLazy.
        if (getUserVisibleHint() && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: an off-screen page gets onCreateView with the hint false, so nothing is built;
        // when it becomes visible this branch builds it and calls onResumeLazy directly, because
        // onResume already ran.
        if (isVisibleToUser && isViewCreated && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyViewLazy only follows a lazy build, so a page never shown gets no teardown
        // call.
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quits the worker looper started by initWorkHandler, if any.
        if (workHandler != null) {
            workHandler.quit();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onLanguageLazy(int language) {
    }

    @Override
    public void onLanguageChange(int languageIndex) {
        // Same guard as teardown: an unbuilt view gets no language callback.
        if (isInit) {
            onLanguageLazy(languageIndex);
        }
    }

    public void initUIHandler() {
        uiHandler = new UIHandler(this);
    }

    public void initWorkHandler(String name) {
        workHandler = new WorkerHandler(WorkerHandler.initWorkerHandlerLooper(name), this);
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    @Override
    public void handleUIMessage(Message msg) {
    }

    @Override
    public void handleWorkerMessage(Message msg) {
    }

    /**
     * 在 onDetach 中调用，见 FragmentFixBugUtils.resetChildManager
     */
    public void resetChildManager(Fragment fragment) {
        FragmentFixBugUtils.resetChildManager(fragment);
    }
}
