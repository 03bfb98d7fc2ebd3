/*
 * Colors a tab's text with one of two colors, depending on whether the tab is selected. The text
 * is the first TextView found inside the tab by a depth-first search.
 */
package com.huawei.it.ilearning.libray.widget.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * Tab文字颜色：选中与未选中两种颜色
 */
public class OnTransitionTextListener {

    private int selectColor;

    private int unSelectColor;

    /**
     * Returns this so the call can be chained when the listener is built; until it is called, both
     * colors are 0.
     */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * 按是否选中设置Tab（或其中第一个TextView）的文字颜色
     */
    public void onTransition(View tab, boolean selected) {
        TextView text = findText(tab);
        // A tab with no TextView anywhere inside it is left unchanged.
        if (text != null) {
            text.setTextColor(selected ? selectColor : unSelectColor);
        }
    }

    private static TextView findText(View view) {
        // The tab itself is checked first, then its children in index order, each subtree fully
        // before the next sibling.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
