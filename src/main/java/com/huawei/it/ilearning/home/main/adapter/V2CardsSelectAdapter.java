/*
 * Renders card entries as name labels for a card-selection list, reusing row views through a
 * holder kept in the view tag. One flag, fixed at construction, chooses the style for the whole
 * adapter: highlight text color and selected shape when the grid holds cards already added, black
 * text on the plain shape otherwise. Two instances with different flags can therefore present the
 * same entity type as an added set and an available set.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2CardsEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

public class V2CardsSelectAdapter extends BasicAdapter<V2CardsEntity> {

    /**
     * Read on every getView call; only the constructor sets it.
     */
    boolean isAddedGridView = false;

    public V2CardsSelectAdapter(Context context,boolean isAddedGridView) {
        super(context);
        this.isAddedGridView = isAddedGridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder dataHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_v2_cards_select_data, null);
            dataHolder = new DataHolder(convertView);
            convertView.setTag(dataHolder);
        } else {
            // A recycled row already carries the holder made when it was first inflated, so
            // findViewById runs once per row view.
            dataHolder = (DataHolder) convertView.getTag();
        }

        V2CardsEntity cardsData = getItem(position);
        dataHolder.tv_name.setText(cardsData.name);

        if(isAddedGridView){
            dataHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.v2_cbg_card_add));
            dataHolder.tv_name.setBackgroundResource(R.drawable.shape_selete_card_item_seleted);
        }else {
            dataHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            dataHolder.tv_name.setBackgroundResource(R.drawable.shape_selete_card_item_bg);
        }



        return convertView;
    }


    /**
     * Caches the single name view of a row so binding does not search the view tree again.
     */
    static class DataHolder{

        private TextView tv_name;

        public DataHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }

}
