/*
 * Binds zone member rows, each showing a rounded avatar loaded from the member's w3Account and the
 * member's userName. A row is inflated only when no view is recycled, and its two views are cached
 * in a ViewHoder stored as the row's tag.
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
import com.huawei.it.ilearning.zone.entity.V2ZoneMemberEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 成员
 */
public class ZoneMemberAdapter extends BasicAdapter<V2ZoneMemberEntity> {

    public ZoneMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder vh;
        if (null == convertView) {
            vh = new ViewHoder();
            convertView = inflater.inflate(R.layout.zone_member_item, null);
            vh.photo_img = (CircleImageView) convertView.findViewById(R.id.img_memberHead);
            vh.name_text = (TextView) convertView.findViewById(R.id.tvw_memberName);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }
        V2ZoneMemberEntity item = getItem(position);

        // The radius is set on each bind, so fresh and recycled rows are drawn with the same
        // rounding.
        vh.photo_img.setmDrawableRadius(20);
        // The avatar URL is built from the account, not from the userName shown beside it.
        ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(item.w3Account),
                vh.photo_img,
                Options.normarl());
        vh.name_text.setText(item.userName);
        return convertView;
    }

    static class ViewHoder {
        CircleImageView photo_img;
        TextView name_text;
    }

}
