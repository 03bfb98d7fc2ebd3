/*
 * Keeps a second pager on the same page as this one. Each constructor adds a page-change listener,
 * and that listener calls setCurrentItem on the pager given to setFollowViewPager. A pager flagged
 * with setIsFollowViewPager(true) ignores swipes, because both touch handlers return false before
 * ViewPager sees the event. It still moves when its leader selects a page, but it does not pass
 * page changes on to a follower of its own.
 */
package com.huawei.it.ilearning.course.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 联动的ViewPager：主ViewPager翻页时，跟随的ViewPager翻到同一页。
 * 跟随的ViewPager自己不响应滑动，只随主ViewPager翻页（其中的子View仍可点击）。
 */
public class LinkedViewPager extends ViewPager {

    private LinkedViewPager followViewPager;

    private boolean isFollowViewPager = false;

    public LinkedViewPager(Context context) {
        super(context);
        init();
    }

    public LinkedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The getCurrentItem check skips setCurrentItem when the follower already shows
                // the selected page.
                if (!isFollowViewPager && followViewPager != null && followViewPager.getCurrentItem() != position) {
                    followViewPager.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * 设置跟随本ViewPager翻页的ViewPager
     */
    public void setFollowViewPager(LinkedViewPager followViewPager) {
        this.followViewPager = followViewPager;
    }

    /**
     * true：本ViewPager只跟随翻页，不响应滑动
     */
    public void setIsFollowViewPager(boolean isFollowViewPager) {
        this.isFollowViewPager = isFollowViewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to child views, so clicks inside a follower still
        // work while its paging is off.
        return !isFollowViewPager && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isFollowViewPager && super.onTouchEvent(ev);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
