/*
 * List adapter for hot discussions: each row of v2_learningprefecture_item_hot_discussion shows
 * subject, description, view and reply counts, last update time and the author's round avatar. Row
 * views are recycled through a ViewHolder kept as the view's tag.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2HotDiscussionAdapter extends BasicAdapter<V2ZoneDiscussionEntity> {
    public V2HotDiscussionAdapter(Context context, List<V2ZoneDiscussionEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a missing convertView triggers inflation and holder lookup; a recycled view reuses
        // its tag, and every field is rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_learningprefecture_item_hot_discussion, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvw_discussion_title.setText(datas.get(position).subject);
        holder.tvw_discussion_detail.setText(datas.get(position).description);
        // Counts appear in parentheses, e.g. a replayNum of 5 shows "(5)".
        holder.tvw_praise_count.setText("(" + String.valueOf(datas.get(position).viewNum) + ")");
        holder.tvw_reply_count.setText("(" + String.valueOf(datas.get(position).replayNum) + ")");
        // The time shown here is lastUpdateDate, not the creation date.
        holder.tvw_time.setText(getSimpleDate(datas.get(position).lastUpdateDate));
        // Radius 40 is set on every bind, before the avatar image is loaded into the view.
        holder.img_user_profile.setmDrawableRadius(40);
        // The avatar URL is built from the author's userName.
        ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(datas.get(position).userName),
                holder.img_user_profile, Options.normarl());

        return convertView;
    }

    /**
     * Null or empty input gives ""; otherwise the first 16 characters with T replaced by a space,
     * so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm; shorter input throws inside substring and
     * the catch leaves "".
     */
    private String getSimpleDate(String date) {
        String d = "";
        if (TextUtils.isEmpty(date)) {
            return d;
        }
        try {
            d = date.substring(0, 16).replace("T", " ");
        } catch (Exception e) {
        }
        return d;
    }

    static class ViewHolder {
        private TextView tvw_discussion_title;
        private TextView tvw_discussion_detail;
        private TextView tvw_praise_count;
        private TextView tvw_reply_count;
        private TextView tvw_time;
        private TextView img_praise;
        private TextView img_reply;
        private CircleImageView img_user_profile;

        public ViewHolder(View convertView) {
            // IOCUtils.inject runs on the holder first, then each field is still looked up
            // explicitly by id, so the fields are set whatever the injection does.
            IOCUtils.inject(this, convertView);
            tvw_discussion_title = (TextView) convertView.findViewById(R.id.tvw_discussion_title);
            tvw_discussion_detail = (TextView) convertView.findViewById(R.id.tvw_discussion_detail);
            tvw_praise_count = (TextView) convertView.findViewById(R.id.tvw_praise_count);
            tvw_reply_count = (TextView) convertView.findViewById(R.id.tvw_reply_count);
            tvw_time = (TextView) convertView.findViewById(R.id.tvw_time);
            img_user_profile = (CircleImageView) convertView.findViewById(R.id.img_user_profile);
            img_praise = (TextView) convertView.findViewById(R.id.img_praise);
            img_reply = (TextView) convertView.findViewById(R.id.img_reply);

        }
    }
}
