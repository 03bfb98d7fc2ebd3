/*
 * Changes only the item ids of the home page's sectioned adapter, so a click on a group header
 * reports its group number as the id.
 */
package com.huawei.it.ilearning.zone.widget.pinned;

/**
 * 分组列表的适配器：每组先显示一个组头，再显示本组的条目。位置换算与首页的分组适配器相同，组头的 id 为组号。
 */
public abstract class SectionedBaseAdapter extends com.huawei.it.ilearning.home.widget.pinned.SectionedBaseAdapter {

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? getSectionIndex(position) : super.getItemId(position);
    }
}
