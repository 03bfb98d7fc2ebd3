/*
 * Adapter for the user's zones: each v2_item_zone row shows the zone picture in a CircleImageView
 * and the zone name, with both views cached in a ViewHolder tag for reuse.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2HomeZoneEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2MyZoneListAdapter extends BasicAdapter<V2HomeZoneEntity> {

    public V2MyZoneListAdapter(Context context, List<V2HomeZoneEntity> data) {
        super(context, data);
    }

    private int screenWidth;

    {

        // This block runs after super(context, data) returns, so it reads mContext as the
        // superclass left it; screenWidth holds the display width in pixels.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        V2HomeZoneEntity item = null;
        // The item is read before the row is inflated or reused and must be non-null, since picId
        // and zoneName are read from it.
        item = getItem(position);
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.v2_item_zone, null);
            holder = new ViewHolder();

            holder.img_bg = ((CircleImageView) convertView.findViewById(R.id.img_bg));
            holder.tvw_name = ((TextView) convertView.findViewById(R.id.tvw_name));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The zone picture URL comes from picId.
        ImageLoader.getInstance().displayImage(Url.getImageUrl(item.picId), holder.img_bg,
                Options.normarl());
        holder.img_bg.getLayoutParams();

        holder.tvw_name.setText(item.zoneName);

        return convertView;
    }

    static class ViewHolder {

        CircleImageView img_bg;

        TextView tvw_name;
    }
}
