package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner library (the app's fork, whose click hands over the
 * page's item as well as its position).
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
}
