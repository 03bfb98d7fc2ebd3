/*
 * Shared loading-state logic for the activity and fragment base classes, as default methods over
 * getLoadingView. The state methods do nothing while no loading view is set, whereas getEmptyView
 * and getEmptyView2 call it directly. find, findOrWrap and wrap locate or create that view for a
 * content tree, and the retry callbacks are empty defaults for implementers to override.
 */
package com.huawei.it.ilearning.libray;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.widget.AbsLoadingView;
import com.huawei.it.ilearning.libray.widget.ILoadingView;
import com.huawei.it.ilearning.libray.widget.LoadingView;

/**
 * 基类共用：在布局中查找加载状态View，找不到时为内容套上 LoadingView；
 * 以及基类共有的加载/无数据/无网络/请求异常状态方法
 */
interface LoadingViews extends ILoadingView.OnTryListener {

    /**
     * 当前的加载状态View，尚未设置时为null
     */
    AbsLoadingView getLoadingView();

    default void beginLoading() {
        if (getLoadingView() != null) {
            getLoadingView().showLoadBegin();
        }
    }

    default void onLoadingComplete() {
        if (getLoadingView() != null) {
            getLoadingView().onLoadingComplete();
        }
    }

    default void showNoData() {
        if (getLoadingView() != null) {
            getLoadingView().showDataEmpty();
        }
    }

    default void showNetWorkException() {
        if (getLoadingView() != null) {
            getLoadingView().showNetworkDisable();
        }
    }

    default void showRequestException() {
        if (getLoadingView() != null) {
            getLoadingView().showRequestException();
        }
    }

    /**
     * 无数据时的处理按钮
     */
    default TextView getEmptyView() {
        // Unlike the state methods there is no null check here, so this requires a loading view to
        // be set.
        return getLoadingView().getEmptyView();
    }

    /**
     * 无数据时的提示文字
     */
    default TextView getEmptyView2() {
        return getLoadingView().getEmptyView2();
    }

    @Override
    default void onNetworkDisableTry() {
    }

    @Override
    default void onRequestExceptionTry() {
    }

    @Override
    default void onEmptyDataHandler() {
    }

    /**
     * 深度优先查找布局中的 AbsLoadingView（如 LoadingViewInLayout）
     */
    static AbsLoadingView find(View root) {
        // The root itself counts, so passing a loading view returns it.
        if (root instanceof AbsLoadingView) {
            return (AbsLoadingView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched in index order and the first hit wins, so with nested loading
            // views the outermost one on the first matching branch is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsLoadingView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 查找布局中的加载状态View；没有时在原位置用 LoadingView 包住内容（内容须已有父容器），否则返回null
     */
    static AbsLoadingView findOrWrap(Context context, View content) {
        AbsLoadingView found = find(content);
        // Returns the found view, or null when the content is null or has no parent group to wrap
        // it in.
        if (found != null || content == null || !(content.getParent() instanceof ViewGroup)) {
            return found;
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        // Index and layout params are read before removal so the wrapper takes the content's exact
        // slot and size in the parent.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        LoadingView wrapper = new LoadingView(context, content);
        parent.addView(wrapper, index, params);
        return wrapper;
    }

    /**
     * 为内容套上 LoadingView（内容若已在父容器中则先移出）
     */
    static LoadingView wrap(Context context, View content) {
        // A view can have only one parent, so it is detached before LoadingView adopts it.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        return new LoadingView(context, content);
    }
}
