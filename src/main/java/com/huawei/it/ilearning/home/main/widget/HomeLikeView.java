/*
 * Builds the five-slot "guess you like" block. It inflates a layout with five fixed containers,
 * puts a HomeLikeItemView built from the list entry at the same index into each one, fades each
 * in, and reports container clicks to a listener with that slot index. refresh removes everything
 * and rebuilds from a new list. The listener is read at click time, so setOnItemClickListener
 * works whether it is called before or after the items are built. The attribute-set constructors
 * build nothing.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.mjet.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 猜你喜欢
 */
public class HomeLikeView extends LinearLayout {
    private Context mcontext;
    private ViewHolder mViewHolder;
    /**
     * Read inside each click callback, so it may be set, replaced or left null at any time; while
     * null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds only the most recently built item view, so after createItem it refers to the fifth
     * slot's view.
     */
    private HomeLikeItemView mHomeLikeItemView;

    /**
     * 根据数据列表创建猜你喜欢视图
     * 
     * @param context
     * @param mdatas
     */
    public HomeLikeView(Context context, List<V2HomeLikeItem> mdatas) {
        super(context);
        mcontext = context;
        createItem(mdatas);
    }

    /**
     * 为每个位置创建一个HomeLikeItemView并添加进对应的容器, 同时设置动画和点击事件
     * 
     * @param mMdatas
     */
    private void createItem(List<V2HomeLikeItem> mMdatas) {
        // Null on first construction and after refresh, so each build inflates a fresh layout with
        // empty containers.
        if (mViewHolder == null) {
            View mInflate = LayoutInflater.from(mcontext).inflate(R.layout.v2_home_like, this);
            mViewHolder = new ViewHolder(mInflate);
        }
        // The loop runs over the five containers, not over the list: the list must hold at least
        // five entries or get(i) throws IndexOutOfBoundsException, and entries past the fifth are
        // ignored.
        for (int i = 0; i < mViewHolder.items.size(); i++) {
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The fifth entry must be non-null, because a null item leaves the view uninflated and
            // its holder is dereferenced below for slot 4.
            mHomeLikeItemView = new HomeLikeItemView(mcontext, mMdatas.get(i));
            mViewHolder.items.get(i).addView(mHomeLikeItemView, mLayoutParams);
            // 动画
            Animation mAnimation = AnimationUtils.loadAnimation(mcontext, android.R.anim.fade_in);
            // A 1500 ms fade; fill-after keeps the view at the animation's final opacity once it
            // ends.
            mAnimation.setDuration(1500);
            mAnimation.setFillAfter(true);
            mHomeLikeItemView.setAnimation(mAnimation);
            // Only the fifth slot (index 4) gets a full-width cover 200 dp tall, converted to
            // pixels for the current screen density.
            if (i == 4) {
                mHomeLikeItemView.getViewHolder()
                        .getHomelike_item__cover()
                        .setLayoutParams(
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils
                                        .dip2px(mcontext, 200)));
            }
            // A final copy of i is captured by the anonymous listener, since the loop variable
            // itself changes on each pass.
            final int tempPosition = i;
            // The listener sits on the container, not the item view, so the View passed to the
            // callback is the container.
            mViewHolder.items.get(i).setOnClickListener(new LinearLayout.OnClickListener() {

                @Override
                public void onClick(View mView) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mView, tempPosition);
                    }
                }
            });
        }

    }

    /**
     * Has the same five-entry requirement as the constructor; the old containers and their click
     * callbacks are discarded along with the old layout.
     */
    public void refresh(List<V2HomeLikeItem> mRefreshData) {
        removeAllViews();
        // 布局已被移除, 需要重新加载
        mViewHolder = null;
        createItem(mRefreshData);
    }

    public HomeLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public HomeLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout one_item;
        private LinearLayout two_item;
        private LinearLayout three_item;
        private LinearLayout four_item;
        private LinearLayout five_item;

        /**
         * List order defines the slot index: position 0 is like_item_one through position 4 is
         * like_item_five, the same index used for the data entry and the click position.
         */
        private List<LinearLayout> items;

        public ViewHolder(final View itemView) {
            super(itemView);
            one_item = (LinearLayout) itemView.findViewById(R.id.like_item_one);
            two_item = (LinearLayout) itemView.findViewById(R.id.like_item_two);
            three_item = (LinearLayout) itemView.findViewById(R.id.like_item_three);
            four_item = (LinearLayout) itemView.findViewById(R.id.like_item_four);
            five_item = (LinearLayout) itemView.findViewById(R.id.like_item_five);
            initData();
        }

        public void initData() {
            items = new ArrayList<LinearLayout>();
            items.add(one_item);
            items.add(two_item);
            items.add(three_item);
            items.add(four_item);
            items.add(five_item);
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The position passed is the slot index from 0 to 4, which equals the index of the list entry
     * shown in that slot.
     */
    public interface OnItemClickListener {
        /**
         * @param mView
         * @param i 被点击的位置
         */
        void onClick(View mView, int i);

    }

}
