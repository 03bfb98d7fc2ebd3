package com.huawei.it.ilearning.libray.widget.pageindicator;

/**
 * Interface for a pager adapter whose pages are represented by icons.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
