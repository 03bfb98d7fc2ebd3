/*
 * A single callback that receives a RecyclerView view holder to begin a drag.
 */
package com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
