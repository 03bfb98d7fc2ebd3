/*
 * Draws the card-management grid for a sub-portal. Each cell shows a card name, and the added or
 * not-added style is chosen once by the constructor flag.
 */
package com.huawei.it.ilearning.home.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

/**
 * 子门户卡片管理的表格：已添加与未添加两种样式，由构造参数决定
 */
public class V2cbgCardsSelectAdapter extends BasicAdapter<V2CBGCardEntity> {

    /**
     * The flag is fixed at construction, so one adapter serves one grid and the grid's style never
     * changes.
     */
    boolean isAddedGridView = false;

    public V2cbgCardsSelectAdapter(Context context, boolean isAddedGridView) {
        super(context);
        this.isAddedGridView = isAddedGridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given. Otherwise the old row is
            // reused and rewritten below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_v2_cards_select_data, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(getItem(position).cardName);
        // Both branches set the text color and the background. A reused cell therefore never keeps
        // the other style.
        if (isAddedGridView) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.v2_cbg_card_add));
            tv_name.setBackgroundResource(R.drawable.shape_selete_card_item_seleted);
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_name.setBackgroundResource(R.drawable.shape_selete_card_item_bg);
        }
        return convertView;
    }
}
