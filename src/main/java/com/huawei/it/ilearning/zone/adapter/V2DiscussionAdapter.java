/*
 * List adapter that turns each discussion entity into one row of the
 * v2_learningprefecture_item_discussion layout, showing time, subject, view and reply counts and
 * description. Rows are recycled through a ViewHolder stored as the view's tag, and creation dates
 * are cut to minute precision by getSimpleDate.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity;

import java.util.List;

public class V2DiscussionAdapter extends BasicAdapter<V2ZoneDiscussionEntity> {
    public V2DiscussionAdapter(Context context, List<V2ZoneDiscussionEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder attached as tag only when no recycled view is
        // passed; otherwise the cached holder is reused, so every field below is rebound on each
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_learningprefecture_item_discussion, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvw_time.setText(getSimpleDate(datas.get(position).creationDate));
        holder.tvw_discussion_title.setText(datas.get(position).subject);
        // Counts are wrapped in parentheses, e.g. a viewNum of 12 shows as "(12)".
        holder.tvw_praise_count.setText("(" + datas.get(position).viewNum + ")");
        holder.tvw_reply_count.setText("(" + datas.get(position).replayNum + ")");
        holder.tvt_details.setText(datas.get(position).description);

        return convertView;
    }

    /**
     * Returns "" for null or empty input; for text shaped like yyyy-MM-ddTHH:mm:ss it keeps the
     * first 16 characters and swaps the T for a space, giving yyyy-MM-dd HH:mm.
     */
    private String getSimpleDate(String date) {
        String d = "";
        if (TextUtils.isEmpty(date)) {
            return d;
        }
        try {
            // Input shorter than 16 characters makes substring throw; the catch leaves d as "", so
            // the row shows no time.
            d = date.substring(0, 16).replace("T", " ");
        } catch (Exception e) {
        }
        return d;
    }

    static class ViewHolder {
        private TextView tvw_discussion_title;
        private TextView tvw_praise_count;
        private TextView tvw_reply_count;
        private TextView img_praise;
        private TextView img_reply;
        private TextView tvw_time;
        private TextView tvt_details;

        public ViewHolder(View convertView) {
            tvw_discussion_title = (TextView) convertView.findViewById(R.id.tvw_discussion_title);
            tvw_praise_count = (TextView) convertView.findViewById(R.id.tvw_praise_count);
            tvw_reply_count = (TextView) convertView.findViewById(R.id.tvw_reply_count);
            tvw_time = (TextView) convertView.findViewById(R.id.tvw_time);
            tvt_details = (TextView) convertView.findViewById(R.id.tvt_details);
            img_praise = (TextView) convertView.findViewById(R.id.img_praise);
            img_reply = (TextView) convertView.findViewById(R.id.img_reply);
        }
    }
}
