/*
 * Declares two no-argument callbacks, one for selecting an item and one for clearing it.
 */
package com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface;

/**
 * More Item Interface
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
