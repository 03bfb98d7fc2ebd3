/*
 * Binds announcement entities to list rows showing the title and creation date fields, and reuses
 * rows through a holder stored as the view's tag.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2AnnouncementEntity;

/**
 * 专区公告列表：每行显示公告标题和发布时间
 */
public class V2AnnouncementAdapter extends BasicAdapter<V2AnnouncementEntity> {

    public V2AnnouncementAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        V2AnnouncementEntity item = getItem(position);
        // Only a fresh row is inflated and searched with findViewById; a recycled row hands back
        // its cached holder.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.v2_item_zone_announcement, null);
            holder = new ViewHolder();
            holder.tvw_notice_title = ((TextView) convertView.findViewById(R.id.tvw_notice_title));
            holder.tvw_notice_date = ((TextView) convertView.findViewById(R.id.tvw_notice_date));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, overwriting what a recycled row showed for its
        // previous item.
        holder.tvw_notice_title.setText(item.noticeTitle);
        holder.tvw_notice_date.setText(item.creationDate);
        return convertView;
    }

    static class ViewHolder {

        TextView tvw_notice_title;

        TextView tvw_notice_date;
    }
}
