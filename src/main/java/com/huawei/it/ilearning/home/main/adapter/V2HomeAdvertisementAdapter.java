/*
 * Binds home shortcut cells for a grid. Each cell view is inflated from v2_advertisement only when
 * no recycled view is passed in. Every call then refills the icon and label from the
 * V2HomeAdvertisementEntity at that position.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeAdvertisementEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

/**
 * 首页快捷入口表格：每格一个图标和名称
 */
public class V2HomeAdvertisementAdapter extends BasicAdapter<V2HomeAdvertisementEntity> {

    public V2HomeAdvertisementAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views skip inflation, but both fields are still set below, so a reused cell
        // never keeps the previous item's icon or name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_advertisement, null);
        }
        V2HomeAdvertisementEntity item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_advertisement)).setImageResource(item.drawableRes);
        ((TextView) convertView.findViewById(R.id.tvw_advertisement)).setText(item.name);
        return convertView;
    }
}
