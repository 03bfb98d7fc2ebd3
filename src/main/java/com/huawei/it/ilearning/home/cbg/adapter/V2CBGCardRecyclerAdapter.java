/*
 * Feeds card entities to a RecyclerView, one CBGCardView per row. The list is held by reference,
 * not copied. Each bind gives the card its entity and a fresh pop-click listener, which forwards
 * to the adapter-level CBGPopWindowClickLisener. That field is read at click time, so a listener
 * set after binding still receives clicks.
 */
package com.huawei.it.ilearning.home.cbg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCardEntity;
import com.huawei.it.ilearning.home.cbg.widget.CBGCardView;

import java.util.List;

public class V2CBGCardRecyclerAdapter extends RecyclerView.Adapter<V2CBGCardRecyclerAdapter.ViewHolder> {

    /**
     * This is the caller's list itself and may be null, which getItemCount treats as zero rows.
     */
    private List<V2copyCBGCardEntity> mdata;
    private CBGPopWindowClickLisener mCBGPopWindowClickLisener;

    public V2CBGCardRecyclerAdapter(List<V2copyCBGCardEntity> mMdata) {
        this.mdata = mMdata;
    }

    //创建Holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //得到布局的解析器
        View mInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_cbg_cardview, parent, false);
        //在这个方法里面去初始化了每一个条目的布局
        return new ViewHolder(mInflate);
    }

    //得到holder并且处理数据
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //设置数据
        holder.mCBGCardView.setCardEntity(mdata.get(position));
        // A new listener on each bind replaces the one left from the position this view was bound
        // to before.
        holder.mCBGCardView.setPopClickListener(new CBGCardView.OnPopClickListener() {
            @Override
            public void onPopClick(CBGCardView parent, View v, int popClickTag,
                                   V2copyCBGCardEntity mCardEntity) {
                // With no adapter listener set, pop clicks are dropped.
                if (mCBGPopWindowClickLisener != null)
                    mCBGPopWindowClickLisener.onPopClick(parent, v, popClickTag, mCardEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdata == null ? 0 : mdata.size();
    }

    //得到Card里面的数据
    class ViewHolder extends RecyclerView.ViewHolder {
        private CBGCardView mCBGCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires v2_cbg_cardview to contain a CBGCardView with id cardView.
            mCBGCardView= (CBGCardView) itemView.findViewById(R.id.cardView);
        }
    }


    //设置CBG卡片弹窗的点击监听----Cbg卡片－－－弹窗的点击事件
    public void setCBGPopWindowClickLisener(CBGPopWindowClickLisener mCBGPopWindowClickLisener) {
        // Only one listener is kept: a later call replaces it, and null turns off forwarding.
        this.mCBGPopWindowClickLisener = mCBGPopWindowClickLisener;
    }

    /* CBG卡片弹出框--弹出框按钮 的点击事件 */
    public interface CBGPopWindowClickLisener {
        void onPopClick(CBGCardView parent, final View v, final int popClickTag, V2copyCBGCardEntity mCardEntity);
    }

}
