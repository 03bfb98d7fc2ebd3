/*
 * Callback contract for moving an item between two positions or dismissing one.
 */
package com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int paramInt1, int paramInt2);

    void onItemDismiss(int paramInt);
}
