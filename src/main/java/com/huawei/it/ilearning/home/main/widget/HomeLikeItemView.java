/*
 * Builds one tile of the "guess you like" block. The data constructor inflates the tile layout
 * into this LinearLayout and caches its three child views in a ViewHolder. It then fills them with
 * the item's course name, a view-count text and a cover image that ImageLoader loads
 * asynchronously. Because the holder is kept, a later createItem call on the same view refills the
 * existing children instead of inflating again, and getViewHolder lets a parent resize the cover.
 * The attribute-set constructors inflate nothing, so their holder stays null.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description: 猜你喜欢item
 * 
 * @see HomeLikeView
 */
public class HomeLikeItemView extends LinearLayout {
    /**
     * Set only by the data constructor and used for inflation and string lookup; the two
     * attribute-set constructors leave it null.
     */
    private Context mcontext;
    /**
     * Null until the first createItem call with non-null data; it guards against inflating the
     * layout a second time.
     */
    private ViewHolder mViewHolder;

    /**
     * 根据单条数据创建item
     * 
     * @param context
     * @param mitendata
     */
    public HomeLikeItemView(Context context, V2HomeLikeItem mitendata) {
        super(context);
        mcontext = context;
        // Must run after mcontext is assigned, since createItem inflates and reads resources
        // through it.
        createItem(mitendata);
    }

    /**
     * 加载布局并填充课程名称、浏览次数和封面图
     * 
     * @param mItenData
     *            可空|单条数据, 为null时不做处理
     */
    public void createItem(V2HomeLikeItem mItenData) {

        // A null item leaves the tile empty, and on a first call uninflated, so getViewHolder then
        // still returns null.
        if (mItenData != null) {
            if (mViewHolder == null) {
                // Inflating with this as root attaches the layout to this view, so the returned
                // View is this and the holder finds the children inside it.
                View mInflate = LayoutInflater.from(mcontext).inflate(R.layout.v2_home_like_item, this);
                mViewHolder = new ViewHolder(mInflate);
            }
            mViewHolder.homelike_item_content.setText(mItenData.getCourseName() == null ? "" : mItenData
                    .getCourseName());
            // Concatenation binds tighter than the conditional, so the home_top_msg suffix is
            // added only to a non-null count: a count of "12" shows "12" followed by that string,
            // while a null count shows an empty label with no suffix.
            mViewHolder.homelike_item_num.setText(mItenData.getPrintCount() == null ? "" : mItenData.getPrintCount()
                    + mcontext.getResources().getString(R.string.home_top_msg));
            // The stored cover path is turned into a full URL by Url.getImageUrl before the
            // asynchronous load into the circular image view.
            ImageLoader.getInstance().displayImage(Url.getImageUrl(mItenData.getCover()),
                    mViewHolder.homelike_item__cover, Options.normarl());
        }
    }

    public HomeLikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLikeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null until createItem has inflated the layout with a non-null item.
     */
    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Caches the three child views found by id; the text views have no getters and are written
     * directly by the enclosing class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView homelike_item__cover;
        private TextView homelike_item_content;
        private TextView homelike_item_num;

        /**
         * @return the homelike_item__cover
         */
        public CircleImageView getHomelike_item__cover() {
            return homelike_item__cover;
        }

        public ViewHolder(final View itemView) {
            super(itemView);
            homelike_item__cover = (CircleImageView) itemView.findViewById(R.id.homelike_item__cover);
            homelike_item_content = (TextView) itemView.findViewById(R.id.homelike_item_content);
            homelike_item_num = (TextView) itemView.findViewById(R.id.homelike_item_num);
        }

    }

}
