/*
 * Binds each face-to-face training record to a list row showing a circular picture, the training
 * name and an open-to-close date range. getView reuses a recycled row when one is passed in and
 * reads the holder stored in its tag; otherwise it inflates a new row and stores a new holder.
 * Either way, setData then fills the holder's three views from the item that getItem returns for
 * that position.
 */
package com.huawei.it.ilearning.home.mine.module.myface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.myface.bean.FaceteachTrainVO;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2FaceAdapter extends BasicAdapter<FaceteachTrainVO> {

    /**
     * Set once in the constructor and reused for every new row that getView inflates.
     */
    private LayoutInflater inflater = null;

    public V2FaceAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);//LayoutInflater.from获取布局填充器
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (contentView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            contentView = inflater.inflate(R.layout.item_v2_myface_layout, null);
            viewHolder = new ViewHolder(contentView);
            // The holder is kept in the row's tag so that a recycled row can skip the findViewById
            // lookups in the else branch.
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        setData(position, viewHolder);

        return contentView;
    }

    /**
     * 视图组件绑定数据
     *
     * @param position   下标
     * @param mViewHolder 视图ViewHolder
     */
    private void setData(int position, ViewHolder mViewHolder) {
        FaceteachTrainVO mItem = getItem(position);
        // The stored picture path goes through Url.getImageUrl, and ImageLoader then loads the
        // image into the circular view with the options from Options.normarl().
        ImageLoader.getInstance().displayImage(Url.getImageUrl(mItem.getFaceteachPic()), mViewHolder.v2_myface_img, Options.normarl());
        mViewHolder.v2_myface_title.setText(mItem.getFaceteachName());
        // For example, open date "A" and close date "B" show as "A ~ B". A null date prints as the
        // text "null" because of string concatenation.
        mViewHolder.v2_myface_time.setText(mItem.getOpenDate() + " ~ " + mItem.getCloseDate());
    }

    /**
     * Holds the three views looked up once per inflated row. It extends RecyclerView.ViewHolder
     * but is used here only as the tag object for getView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView v2_myface_img; // 图像
        private TextView v2_myface_title; // 标题
        private TextView v2_myface_time; // 时间


        public ViewHolder(View itemView) {
            super(itemView);
            v2_myface_img = (CircleImageView) itemView.findViewById(R.id.v2_myface_img);
            v2_myface_title = (TextView) itemView.findViewById(R.id.v2_myface_title);
            v2_myface_time = (TextView) itemView.findViewById(R.id.v2_myface_time);
        }
    }
}
