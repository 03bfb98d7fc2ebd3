/*
 * Helps reuse support-library Fragments and their views. One helper clears the private child
 * FragmentManager field by reflection; the other detaches a cached root view from its old parent.
 */
package com.huawei.it.ilearning.libray.utils;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Fragment 复用时的问题修正
 */
public final class FragmentFixBugUtils {

    private static final String TAG = "FragmentFixBugUtils";

    private FragmentFixBugUtils() {
    }

    /**
     * 在 onDetach 中调用：丢弃已分离Fragment的子FragmentManager，再次添加时重新创建，
     * 避免其仍指向已销毁的Activity
     */
    public static void resetChildManager(Fragment fragment) {
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            // If this support library has no field by that name, the catch below only logs and the
            // fragment is left unchanged.
            field.set(fragment, null);
        } catch (NoSuchFieldException e) {
            Log.w(TAG, "resetChildManager " + e);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "resetChildManager " + e);
        }
    }

    /**
     * 将缓存的根View从原父容器中移除，以便再次作为 onCreateView 的返回值
     */
    public static void removeSelfFromParent(View view) {
        // A View can have only one parent, so returning one still attached from onCreateView would
        // make adding it throw IllegalStateException. Null views and parents that are not
        // ViewGroups are skipped.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
