/*
 * A horizontally scrollable row of text tabs built from V2HomeCardTagListEntity items.
 * setTabHomeString rebuilds the tabs inside one inner LinearLayout. Each tab's click handler marks
 * that tab alone as selected, then passes its entity to the listener set by
 * setOnTabReselectedListener.
 */
package com.huawei.it.ilearning.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeCardTagListEntity;

import java.util.List;

/**
 * 首页卡片的标签栏：一行可横向滚动的标签，点击的标签变为选中并回调
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * Single child of the scroll view; it holds the tab TextViews in list order.
     */
    private LinearLayout mTabLayout;

    /**
     * Read at click time, so it can be set before or after the tabs are built. While it is null,
     * clicks only change the selection.
     */
    private OnTabReselectedListener<V2HomeCardTagListEntity> mListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // The wrap-content width lets the tab row grow wider than this view, which is what lets it
        // scroll.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 以标签名称建立标签，第一个为选中
     */
    public void setTabHomeString(List<V2HomeCardTagListEntity> list) {
        // Old tabs are removed first, so calling this again replaces the tabs rather than
        // appending to them.
        clearTabs();
        // 10dp of horizontal padding in pixels, for example 20 px at density 2.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final V2HomeCardTagListEntity entity = list.get(i);
            final TextView tab = new TextView(getContext());
            tab.setText(entity.pfName);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(getResources().getColorStateList(R.color.home_main_tab_text));
            // Only index 0 starts selected; an empty list leaves no tabs at all.
            tab.setSelected(i == 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < mTabLayout.getChildCount(); j++) {
                        // Children are compared by identity, so only the clicked tab ends up
                        // selected and every other tab is cleared.
                        mTabLayout.getChildAt(j).setSelected(mTabLayout.getChildAt(j) == tab);
                    }
                    if (mListener != null) {
                        // Fires even when the clicked tab was already selected.
                        mListener.onTabReselected(entity);
                    }
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void clearTabs() {
        mTabLayout.removeAllViews();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener<V2HomeCardTagListEntity> listener) {
        mListener = listener;
    }

    public interface OnTabReselectedListener<T> {
        void onTabReselected(T entity);
    }
}
