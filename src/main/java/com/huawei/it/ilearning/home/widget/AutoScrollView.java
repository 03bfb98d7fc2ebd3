/*
 * Shows a vertical ticker of announcement titles that rolls one entry upward every few seconds.
 * notifData copies the list and, when there is more than one entry, appends the first entry again.
 * It then inflates the first two entries as children, but scrolling starts only once startScroll
 * posts a delayed message to the UIHandler. handleUIMessage slides both children up by their
 * height. When the second animation ends, the view advances startDatas, rebuilds the pair of
 * children and schedules the next step three seconds later. Tapping a title opens either its URL
 * or its inline content.
 */
package com.huawei.it.ilearning.home.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.announcement.entity.V2HomeAnnouncementEntity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.os.UIHandler;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollView extends ViewGroup implements IHandler {
    /**
     * Copy of the list given to notifData; with more than one entry, its first entry is appended
     * again at the end so the last step can roll back to the start without a visible jump.
     */
    private List<V2HomeAnnouncementEntity> noticeDatas = new ArrayList<>();
    /**
     * Length of each slide animation in milliseconds; it also scales the start delay of the second
     * view.
     */
    private int defaultDuration = 600;
    private UIHandler uiHandler;
    private View preView;
    private View nextView;
    /**
     * Set by startScroll once two children exist; handleUIMessage ignores messages until then.
     */
    private boolean isScroll;
    /**
     * Index in noticeDatas of the entry shown in the top child; the bottom child shows the entry
     * after it.
     */
    private int startDatas = 0;
    private int picId;
    private OnAutoScrollViewClickListener onAutoScrollViewClickListener;

    private Context context;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(false);
        setClickable(false);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setFocusable(false);
        setClickable(false);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    @Override
    public void handleUIMessage(Message msg) {
        // Animation needs both children; with a single notice nothing moves.
        if (isScroll && preView != null && nextView != null) {
            ObjectAnimator animator2 = ObjectAnimator
                    .ofFloat(preView, "translationY", 0, -preView.getMeasuredHeight());
            animator2.setDuration(defaultDuration);
            animator2.setRepeatCount(0);
            animator2.start();
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(nextView, "translationY", 0, -nextView.getMeasuredHeight());
            animator.setDuration(defaultDuration);
            animator.setRepeatCount(0);
            // With the default 600 ms, the bottom view starts 12 ms after the top one.
            animator.setStartDelay((int) (defaultDuration * 0.02));
            animator.start();
            // Only the second animator drives the next step, since it is the one that ends last.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // advance to the next notice, wrapping around before the duplicated first entry
                    startDatas = startDatas + 1;
                    // With three notices the list holds four entries, so startDatas runs 0, 1, 2
                    // and then resets to 0. At 2 the children are entries 2 and 3, and entry 3
                    // equals entry 0, so the reset shows the same title on top.
                    if (startDatas > noticeDatas.size() - 2) {
                        startDatas = 0;
                    }
                    removeAllViews();
                    // Inflates entries startDatas and startDatas + 1 as fresh children at zero
                    // translation, replacing the views moved off by the animation.
                    genericTextView(startDatas + 2);
                    requestLayout();
                    // The argument is in seconds, so the next step fires 3000 ms later.
                    startScroll(3);

                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

        }
    }

    public void init(Context context) {
        uiHandler = new UIHandler(this);
    }

    /**
     * Null or empty lists are ignored and the current notices stay. Otherwise pending scroll
     * messages are cancelled and children are rebuilt from index 0; startScroll must still be
     * called to begin scrolling.
     */
    public void notifData(List<V2HomeAnnouncementEntity> mDatas) {
        if (!EmptyHelper.isEmpty(mDatas)) {
            startDatas = 0;
            noticeDatas.clear();
            noticeDatas.addAll(mDatas);
            uiHandler.removeCallbacksAndMessages(null);
            removeAllViews();
            requestLayout();
            // A single notice gets only one child, so startScroll finds no second view and never
            // schedules a step.
            if (noticeDatas.size() > 1) {
                noticeDatas.add(noticeDatas.get(0));
                genericTextView(2);
            } else {
                genericTextView(1);
            }
        }
    }

    /**
     * Inflates notice views for the entries from startDatas up to size.
     */
    @SuppressLint({"NewApi", "InflateParams"})
    private void genericTextView(int size) {
        // Keeps the loop inside noticeDatas; for example, size 2 with only one entry inflates
        // nothing.
        if (noticeDatas.size() >= size) {
            for (int j = startDatas; j < size; j++) {
                View view = LayoutInflater.from(context).inflate(R.layout.v2_notice, this, false);
                // The view id is the entry's index in noticeDatas.
                view.setId(j);
                TextView title = view.findViewById(R.id.tv_announcement);
                title.setText(noticeDatas.get(j).noticeTitle);
                // LinearLayout params are a margin type, which measureChildWithMargins in
                // onMeasure needs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                addView(view, params);
                String url = noticeDatas.get(j).noticeUrl;
                // Entry data is stored in tags so the listener reads it back from the clicked
                // view.
                view.setTag(R.id.tag_first, url);
                view.setTag(R.id.tag_second, noticeDatas.get(j).noticeTitle);
                view.setTag(R.id.tag_three, noticeDatas.get(j).noticeContent);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag(R.id.tag_first);
                        String noticeTitle = (String) v.getTag(R.id.tag_second);
                        String noticeContent = (String) v.getTag(R.id.tag_three);
                        // Entries without a URL show their content in a web activity started by
                        // action name; entries with a URL are opened by the resource helper.
                        if (url == null) {
                            Intent intent = new Intent();
                            // Content longer than 200000 characters is replaced by a fixed
                            // resource string instead of being put into the intent.
                            if (noticeContent.length() > 200000) {
                                intent.putExtra("intent_extra_mooc_res_content",
                                        v.getContext().getResources().getString(R.string.v2_cbg_superlimit));
                            } else {
                                intent.putExtra("intent_extra_mooc_res_content", noticeContent);
                            }
                            intent.setAction("com.huawei.it.ilearning.course.WebV2Activity");
                            intent.putExtra("intent_extra_mooc_res_title", noticeTitle);
                            intent.putExtra("isCourse", false);
                            OperatingReportUtil.onEvent(v.getContext(), "iLearning_new_course_pic_and_word_click");
                            v.getContext().startActivity(intent);
                        } else {
                            V2OpenResourseHelper.gotoResourceDetailCBG(v.getContext(), url);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // Sets this view's own size from the parent's specs, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int top, int r, int b) {
        int t = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Children stack top to bottom from y 0, each inset 20 px from the left. The second
            // child therefore sits right below the first and reaches the first one's slot after
            // translating up by its own height.
            view.layout(20, t, view.getMeasuredWidth(), view.getMeasuredHeight() + t);
            t += view.getMeasuredHeight();
        }
    }

    /**
     * Schedules the next scroll step.
     *
     * @param intervals delay before scrolling, in seconds
     */
    public void startScroll(float intervals) {
        // Converts seconds to milliseconds; 3 becomes 3000.
        float delayMillis = intervals * 1000;
        int count = getChildCount();
        if (count > 0) {
            preView = getChildAt(0);
        } else {
            preView = null;
        }
        if (count > 1) {
            nextView = getChildAt(1);
        } else {
            nextView = null;
        }
        if (preView != null && nextView != null) {
            // Drops any pending step so that repeated calls leave only one scheduled message.
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, (int) delayMillis);
            isScroll = true;
        }
    }

    public void onRelease() {
        // Stops any pending step and clears notices and children; a later notifData call rebuilds
        // them.
        uiHandler.removeCallbacksAndMessages(null);
        if (noticeDatas != null) {
            noticeDatas.clear();
        }
        removeAllViews();
    }

    public void setOnAutoScrollViewClickListener(OnAutoScrollViewClickListener onAutoScrollViewClickListener) {
        this.onAutoScrollViewClickListener = onAutoScrollViewClickListener;
    }

    public interface OnAutoScrollViewClickListener {
        void onAutoScrollViewClick(int position);
    }
}
