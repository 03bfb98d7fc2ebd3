/*
 * Shows a discussion thread as a list in which row 0 is the lead post and each later row is a
 * numbered floor, with that floor's child replies drawn as an inline list beneath it. getView
 * reuses the row view and its ViewHolder, then setItemContent rebinds the avatar, name, text,
 * time, reply count and label, and calls addReply to rebuild the nested reply rows. Each nested
 * row carries its entity as a tag and passes clicks to the shared listener together with the
 * floor's position. refresh replaces or appends an entry and bumps the lead post's reply count
 * before redrawing.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2ReplyListEntity;
import com.huawei.mjet.utility.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2DiscussionDetailAdapter extends BasicAdapter<V2ReplyListEntity> {

    /**
     * Receives the tapped child reply and the position of the floor row that holds it.
     */
    public interface OnReplyListener {
        void replyClick(V2ReplyListEntity entity, int gPos);
    }

    public V2DiscussionDetailAdapter(Context context, List<V2ReplyListEntity> data) {
        super(context, data);
    }

    /**
     * Set through setReplyListener; while it is null, taps on nested replies do nothing.
     */
    public OnReplyListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = initListItem(position);
        }
        // Runs for fresh and recycled rows alike, so every field must be rebound here, including
        // clearing the nested replies of a row that now has none.
        setItemContent(position, convertView);
        return convertView;
    }

    private View initListItem(int position) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = View.inflate(mContext, R.layout.v2discussion_detail_listitem, null);
        viewHolder.headicon = (ImageView) convertView.findViewById(R.id.img_v2disc_item_headicon); // 头像
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tvw_v2disc_item_name);// 名字
        viewHolder.tv_textContent = (TextView) convertView.findViewById(R.id.tvw_v2disc_item_textcontent);// 内容
        viewHolder.tvw_view_num = (TextView) convertView.findViewById(R.id.tvw_view_num);// 查看人数
        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_v2disc_detail_time);// 时间
        viewHolder.tv_indexName = (TextView) convertView.findViewById(R.id.tvw_v2disc_item_indexname);
        viewHolder.llt_1reply_item_content = (LinearLayout) convertView
                .findViewById(R.id.llt_1reply_item_content);
        viewHolder.line_1reply_item_content = convertView.findViewById(R.id.line_1reply_item_content);
        View v_reply = convertView.findViewById(R.id.llt_v2discu_item_reply);
        viewHolder.tvw_reply_num = (TextView) v_reply.findViewById(R.id.tvw_reply_num);
        convertView.findViewById(R.id.llt_v2disc_praise);
        // setItemContent reads this holder back from the tag on each bind.
        convertView.setTag(viewHolder);
        return convertView;
    }

    private void setItemContent(int position, View convertView) {
        V2ReplyListEntity item = getItem(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();

        ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(item.w3Account),
                vh.headicon, Options.headerCircleIcon());

        // Falls back to the account only when the display name is null; an empty name is shown as
        // is.
        vh.tv_name.setText(item.answerUserName == null ? item.w3Account : item.answerUserName);

        vh.tv_textContent.setText(item.description);
        // Keeps the first 16 characters and swaps the T separator, so a value shaped like
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm.
        vh.tv_time.setText(
                TextUtils.isEmpty(item.creationDate) ? "" : item.creationDate.substring(0, 16).replace('T', ' '));
        // The lead post shows its total replyNum, which refresh increments, while every other
        // floor shows the size of its own childs list, or 0 when that list is null.
        vh.tvw_reply_num.setText(mContext.getString(R.string.v2_learning_prefecture_num,
                position == 0 ? item.replyNum : (item.childs == null ? 0 : item.childs.size())));
        if (position == 0) {
            vh.tv_indexName.setText(mContext.getString(R.string.v2_discuss_leader));
        } else {
            // Floors are numbered from 2, so position 3 is labelled 4 followed by the floor
            // suffix.
            vh.tv_indexName.setText((position + 1) + mContext.getString(R.string.discuss_floor));
        }
        if (null != item.childs && item.childs.size() > 0) {
            addReply(vh.llt_1reply_item_content, item.childs, item.answerId, position, true);
            vh.llt_1reply_item_content.setVisibility(View.VISIBLE);
            vh.line_1reply_item_content.setVisibility(View.VISIBLE);
        } else {
            // Clears nested rows left over from the item this recycled view last showed.
            vh.llt_1reply_item_content.removeAllViews();
            vh.llt_1reply_item_content.setVisibility(View.GONE);
            vh.line_1reply_item_content.setVisibility(View.GONE);
        }
    }

    public void setReplyListener(OnReplyListener reply) {
        listener = reply;
    }

    /**
     * Appends one inflated row per child to content; commentId is the floor's answerId and decides
     * whether a child is shown as a reply to another user.
     */
    public void addReply(LinearLayout content, List<V2ReplyListEntity> child, String commentId,
                         final int gPos, boolean isNeedRemoveView) {
        // Pass true when rebinding a recycled container; with false, new rows are added after
        // whatever rows are already there.
        if (isNeedRemoveView) {
            content.removeAllViews();
        }

        for (int i = 0; i < child.size(); i++) {
            V2ReplyListEntity item = child.get(i);
            View comment = LayoutInflater.from(mContext).inflate(R.layout.discuss_list_item, null);
            comment.setTag(R.id.tag_first, item);
            TextView content_text = (TextView) comment.findViewById(R.id.content_text);
            String replayS = "";
            // Unlike the name fallback in setItemContent, this one also treats an empty
            // answerUserName as missing.
            if (StringUtils.isEmptyOrNull(item.answerUserName)) {
                replayS += item.w3Account;
            } else {
                replayS += item.answerUserName;
            }
            // tdex marks where the author name ends, and every colour span below is offset from
            // it.
            int tdex = replayS.length();

            // A child whose parent is neither -1 nor the floor itself answers another child, so
            // its text becomes author, reply word, target name, full-width colon, description.
            if (-1 != item.parentAnswerId && !commentId.equals(item.parentAnswerId + "")) {
                replayS += " " + mContext.getString(R.string.v2_learning_prefecture_reply) + " "
                        + item.pAnswerUserName + "：" + item.description;
            } else {
                replayS += "：" + item.description;

            }

            SpannableString span = new SpannableString(replayS);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                    R.color.exam_sequence_select_bg)), 0, tdex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (-1 != item.parentAnswerId && !commentId.equals(item.parentAnswerId + "")) {

                // Takes the reply word plus its surrounding spaces to span 4 characters when
                // Language.getLanguage() returns 1 and 7 otherwise; with author Ann (tdex 3) and
                // value 1, characters 3 to 7 are grey and the target name is highlighted from 7 to
                // 7 plus its length.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.exam_sequence_no_select_font)), tdex,
                        tdex + (Language.getLanguage() == 1 ? 4 : 7),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.exam_sequence_select_bg)),
                        tdex + (Language.getLanguage() == 1 ? 4 : 7),
                        tdex + (Language.getLanguage() == 1 ? 4 : 7)
                                + item.pAnswerUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colon and description after the target name are grey up to the end.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.exam_sequence_no_select_font)),
                        tdex + (Language.getLanguage() == 1 ? 4 : 7)
                                + item.pAnswerUserName.length(),
                        span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // For a direct reply, everything after the author name, colon included, is grey.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.exam_sequence_no_select_font)), tdex, span.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            content_text.setText(span);
            // The entity is read back from the view tag, and gPos tells the callback which floor
            // holds the reply.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.replyClick((V2ReplyListEntity) v.getTag(R.id.tag_first), gPos);
                    }
                }
            });
            content.addView(comment);

        }
    }

    /**
     * Replaces the entry at pos, or appends when pos is -1; returns without change when the list
     * is null or empty or pos is past the end.
     */
    public void refresh(V2ReplyListEntity entity, int pos) {
        if (null == datas || datas.size() <= 0 || pos >= datas.size()) {
            return;
        }
        if (-1 != pos) {
            datas.set(pos, entity);
        } else {
            datas.add(entity);
        }
        // Each accepted refresh counts as one new reply on the lead post at index 0, whichever
        // entry changed.
        getItem(0).replyNum = getItem(0).replyNum + 1;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that rebinding skips repeated findViewById lookups.
     */
    private static class ViewHolder {

        public ImageView headicon;
        public TextView tv_name;
        public TextView tv_textContent;
        public TextView tvw_view_num;
        public TextView tv_time;
        public TextView tv_indexName;
        public TextView tvw_reply_num;
        LinearLayout llt_1reply_item_content;
        public View line_1reply_item_content;

    }
}
