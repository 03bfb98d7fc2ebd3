/*
 * Flattens sections into one list in which each section contributes one title row followed by its
 * rows. Each flat position is mapped back by scanning the sections from the start. getItem,
 * getItemId, getView and getItemViewType all route through getSectionIndex and
 * getPositionInSection, so subclasses only answer per-section questions.
 */
package com.huawei.it.ilearning.home.widget.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先一行组标题，后接该组的各行
 * <p>
 * 列表位置与（组，组内位置）的换算在这里完成；子类只按组提供数据与视图。组标题行的 getItem 为 null。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * The two view type ids stay within 0 to getViewTypeCount() - 1, so ListView recycles title
     * rows and item rows separately.
     */
    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Adds one for each section's title row, so sections of 2 and 3 rows give 3 + 4 = 7.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionIndex(position);
        int inSection = getPositionInSection(position);
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public long getItemId(int position) {
        int section = getSectionIndex(position);
        int inSection = getPositionInSection(position);
        // Title rows report an id of 0.
        return inSection < 0 ? 0 : getItemId(section, inSection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionIndex(position);
        int inSection = getPositionInSection(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * 列表位置所在的组；超出末尾时为最后一组
     */
    public int getSectionIndex(int position) {
        // Linear scan over the sections. With sizes 2 and 3, positions 0 to 2 map to section 0 and
        // positions 3 to 6 to section 1. With no sections the result is -1.
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return sections - 1;
    }

    /**
     * 列表位置在组内的位置；组标题行为 -1
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracts the section's start and its title row. In the same example, position 4
                // has start 3 and gives 0, while position 3 gives -1.
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end also yield -1, so they count as title rows.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSection(position) < 0;
    }
}
