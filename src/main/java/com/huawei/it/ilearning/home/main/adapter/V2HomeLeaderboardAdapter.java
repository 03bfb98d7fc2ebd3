/*
 * Shows the home page's top-course leaderboard, one row per entry with rank, course name and a
 * count followed by a localized suffix. getView reuses rows through a holder kept in the view tag
 * and hands binding to setItemData, which reads the entry at the row's position from mdata and
 * picks the rank badge background by position. The list is passed to the base adapter and also
 * kept in mdata, from which every row is bound.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeLeaderboardEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

import java.util.List;

/**
 * 首页tops列表适配器
 */
public class V2HomeLeaderboardAdapter extends BasicAdapter<V2HomeLeaderboardEntity> {

    private Context mcontext;
    private List<V2HomeLeaderboardEntity> mdata;
    /**
     * Holds only the entry most recently bound; setItemData overwrites it on each call, so it does
     * not identify any particular row.
     */
    private V2HomeLeaderboardEntity mItemData;
    private LayoutInflater mInflater;

    public V2HomeLeaderboardAdapter(Context context, List<V2HomeLeaderboardEntity> data) {
        super(context, data);
        mcontext = context;
        mdata = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup mViewGroup) {
        ViewHolder mViewHolder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.v2_item_leaderboard,null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // With a null list a recycled row keeps its previous content.
        if(null != mdata){
            setItemData(position, mViewHolder);
        }

        return convertView;
    }

    private void setItemData(int position, ViewHolder mViewHolder) {
        mItemData = mdata.get(position);
        mViewHolder.leaderboard_item_name_tv.setText(mItemData.getCourseName());
        // Uses the inherited mContext rather than the mcontext field; the count is followed by a
        // space and the string resource.
        mViewHolder.leaderboard_item_count_tv.setText(mItemData.getPrintCount()+" "+ mContext.getString(R.string.home_top_msg));
        // Rank is position plus one, so the first row shows 1.
        mViewHolder.leaderboard_item_icon_tv.setText(String.valueOf(position+1));

        // Positions 0 to 2 get their own badges for first, second and third place; every later
        // rank shares one background, so position 5 shows rank 6 on the shared badge.
        switch (position){
            case 0:
                setIconBg(mViewHolder, R.drawable.icon_1th_bg);
                break;
            case 1:
                setIconBg(mViewHolder, R.drawable.icon_2th_bg);
                break;
            case 2:
                setIconBg(mViewHolder, R.drawable.icon_3th_bg);
                break;
            default:
                setIconBg(mViewHolder,R.drawable.icon_4th_other_bg);
                break;
        }
    }

    /**
     * 设置icon的排名背景色
     */
    private void setIconBg(ViewHolder mViewHolder,int bg_id){
        mViewHolder.leaderboard_item_icon_tv.setBackgroundResource(bg_id);
    }

    /**
     * Holds the three text views of a row; it extends RecyclerView.ViewHolder but is attached
     * through the view tag here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView leaderboard_item_icon_tv;
        private TextView leaderboard_item_name_tv;
        private TextView leaderboard_item_count_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            leaderboard_item_icon_tv  = (TextView) itemView.findViewById(R.id.leaderboard_item_icon_tv);
            leaderboard_item_name_tv  = (TextView) itemView.findViewById(R.id.leaderboard_item_name_tv);
            leaderboard_item_count_tv = (TextView) itemView.findViewById(R.id.leaderboard_item_count_tv);
        }
    }

}
