/*
 * Horizontally scrolling tab strip whose tab views come from an IndicatorAdapter. buildTabs lays
 * the tabs out in a LinearLayout inside a FrameLayout, which also holds an optional ScrollBar view
 * on top. A tap selects the tab, centers it and reports the old and new positions to the selection
 * listener; setCurrentItem does the same without the report. moveBar sizes the bar and slides it
 * between the centers of neighboring tabs, so ViewPager scroll offsets can drive it. The adapter's
 * notifyDataSetChanged reaches buildTabs through the registered dataObserver.
 */
package com.huawei.it.ilearning.libray.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.huawei.it.ilearning.libray.widget.indicator.slidebar.ScrollBar;
import com.huawei.it.ilearning.libray.widget.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的Tab指示器：Tab由适配器提供，点击Tab选中并回调，滑动指示条跟随选中的Tab或ViewPager的滑动
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * Holds the tab row and the bar view as siblings, so the bar can overlay the tabs.
     */
    private final FrameLayout frame;

    private final LinearLayout tabs;

    private IndicatorAdapter adapter;

    private OnItemSelectedListener onItemSelectedListener;

    private OnTransitionTextListener onTransitionListener;

    private ScrollBar scrollBar;

    private boolean splitAuto = true;

    /**
     * Index of the selected tab; buildTabs resets it to 0 when it falls outside the rebuilt tabs.
     */
    private int currentItem;

    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            buildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the content to the view's width when the tabs are narrower,
        // which lets split tabs share the full width.
        setFillViewport(true);
        frame = new FrameLayout(context);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            // Detaching from the old adapter stops its data changes from rebuilding these tabs.
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerObserver(dataObserver);
        buildTabs();
    }

    public IndicatorAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.onTransitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ScrollBar bar) {
        if (scrollBar != null) {
            frame.removeView(scrollBar.getSlideView());
        }
        scrollBar = bar;
        // Starts at zero size; moveBar later gives the bar its real width, height and gravity.
        frame.addView(bar.getSlideView(), new FrameLayout.LayoutParams(0, 0));
        moveBar(currentItem, 0f);
    }

    /**
     * Tab是否平分宽度（true）或按内容宽度排列（false）
     */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        buildTabs();
    }

    /**
     * 选中Tab（不回调选中监听）
     */
    public void setCurrentItem(int item, boolean anim) {
        // A position outside the current tabs is ignored, and so is any call made before tabs
        // exist.
        if (item < 0 || item >= tabs.getChildCount()) {
            return;
        }
        currentItem = item;
        updateTabs();
        // The bar jumps to the tab at once, even when the scroll below is animated.
        moveBar(item, 0f);
        View tab = tabs.getChildAt(item);
        // Centers the tab: a tab at left 300 and width 100 in a 400-wide view gives x = 150. The
        // scroll view clamps values outside its scroll range.
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (anim) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    /**
     * 跟随ViewPager的滑动移动指示条
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveBar(position, positionOffset);
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * 由 preSelect 切换到 select
     */
    public void onPageScrolled(int select, int preSelect) {
        // preSelect is not used; the tab is selected and scrolled to as with an animated
        // setCurrentItem.
        setCurrentItem(select, true);
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void buildTabs() {
        tabs.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabs);
            LinearLayout.LayoutParams lp = splitAuto
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            tabs.addView(tab, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is read before setCurrentItem changes it. Tapping the tab that
                    // is already selected still reports, with equal select and preSelect.
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
        }
        // Keeps the selection valid after the tab count shrinks: item 4 with 3 tabs becomes 0.
        if (currentItem >= tabs.getChildCount()) {
            currentItem = 0;
        }
        updateTabs();
        // Deferred with post because the new tabs have no size yet during this call.
        post(new Runnable() {
            @Override
            public void run() {
                moveBar(currentItem, 0f);
            }
        });
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                // The transition listener receives every tab, so it can reset unselected tabs as
                // well as style the selected one.
                onTransitionListener.onTransition(tab, i == currentItem);
            }
        }
    }

    private void moveBar(int position, float offset) {
        if (scrollBar == null || position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(position);
        // On the last tab the next tab is the tab itself, so the offset has no effect there.
        View next = position + 1 < tabs.getChildCount() ? tabs.getChildAt(position + 1) : tab;
        int tabWidth = tab.getWidth();
        int barWidth = scrollBar.getWidth(tabWidth);
        int barHeight = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
        lp.width = barWidth;
        lp.height = barHeight;
        ScrollBar.Gravity g = scrollBar.getGravity();
        // TOP and TOP_FLOAT pin the bar to the top, BOTTOM and BOTTOM_FLOAT pin it to the bottom,
        // and any other gravity centers it vertically.
        lp.gravity = (g == ScrollBar.Gravity.TOP || g == ScrollBar.Gravity.TOP_FLOAT) ? Gravity.TOP
                : (g == ScrollBar.Gravity.BOTTOM || g == ScrollBar.Gravity.BOTTOM_FLOAT) ? Gravity.BOTTOM
                : Gravity.CENTER_VERTICAL;
        bar.setLayoutParams(lp);
        float center = tab.getLeft() + tabWidth / 2f;
        float nextCenter = next.getLeft() + next.getWidth() / 2f;
        // Interpolates between the two tab centers and subtracts half the bar width. Centers 50
        // and 150 at offset 0.5 give 100, so a 40-wide bar gets translation 80.
        bar.setTranslationX(center + (nextCenter - center) * offset - barWidth / 2f);
    }
}
