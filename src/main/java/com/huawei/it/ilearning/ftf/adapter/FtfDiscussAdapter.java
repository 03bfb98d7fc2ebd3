/*
 * Lists discussion comments with their nested replies and keeps the page state used to load them
 * in chunks. bindData runs the base adapter's own binding and then calls setdata. setdata loads
 * the commenter's avatar, picks a display name and trims the time; when replies exist, addReply
 * builds one colored text row per reply inside lly_comment. Clicks on a comment or on any of its
 * replies reach the single OnItemClickListener with the tapped entity and the parent comment's
 * position. The refresh overloads apply each loaded page: page 1 replaces the list and later pages
 * append to it.
 */
package com.huawei.it.ilearning.ftf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.entity.V2FtfDiscussEntity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import widget.TRSMoreAdapter;

public class FtfDiscussAdapter extends
        TRSMoreAdapter<V2FtfDiscussEntity, FtfDiscussAdapter.ViewHoder> {

    private OnItemClickListener listener;
    private Context mContext;
    /**
     * Page numbers start at 1; refresh treats page 1 as a replace and any other page as an append.
     */
    protected int currentPage = 1;
    /**
     * Only stored and returned here; nothing in this class limits the list by it.
     */
    protected int pageSize = 10;

    public FtfDiscussAdapter(List<V2FtfDiscussEntity> data, Context context) {
        super(data, context, R.layout.discuss_list);
        mContext = context;
    }

    public V2FtfDiscussEntity getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public void bindData(V2FtfDiscussEntity v2DiscussEntity,
                         RecyclerView.ViewHolder h) {
        super.bindData(v2DiscussEntity, h);
        ViewHoder vh = (ViewHoder) h;
        setdata(vh, v2DiscussEntity);
    }

    public void setdata(ViewHoder vh, V2FtfDiscussEntity v2DiscussEntity) {
        final V2FtfDiscussEntity item = v2DiscussEntity;
        // The position comes from searching the list, so among equal entries the first match is
        // used. The same position is passed on to clicks on the comment and on its replies.
        final int gpos = data.indexOf(v2DiscussEntity);

        // The holder may be recycled, so any pending load for this view is cancelled before the
        // new avatar is requested. Otherwise a slower earlier image could land on the wrong row.
        ImageLoader.getInstance().cancelDisplayTask(vh.photo_img);
        ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(item.w3account), vh.photo_img, Options.headerCircleIcon());
        vh.lly_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.itemClick(item, gpos);
            }
        });
        // Falls back to w3account when createName is null or empty.
        if (item.createName != null && !"".equals(item.createName)) {
            vh.name_text.setText(item.createName);
        } else {
            vh.name_text.setText(item.w3account);
        }
        vh.content_text.setText(item.content);
        vh.content_date.setText(getDate(item.commentDate));

        // Holders are reused, so the no-reply branch also clears rows left from a previous comment
        // before hiding the container.
        if (item.replay != null && item.replay.size() > 0) {
            addReply(vh.lly_comment, item.replay, item.commentId, gpos);
            vh.lly_comment.setVisibility(View.VISIBLE);
        } else {
            vh.lly_comment.removeAllViews();
            vh.lly_comment.setVisibility(View.GONE);
        }

    }

    public void addReply(LinearLayout content, List<V2FtfDiscussEntity> l,
                         String commentId, final int gPos) {
        // Every reply row is rebuilt on each bind, so no rows from an earlier comment remain.
        content.removeAllViews();
        for (int i = 0; i < l.size(); i++) {
            V2FtfDiscussEntity item = l.get(i);
            View comment = LayoutInflater.from(mContext).inflate(
                    R.layout.discuss_list_item, null);
            // The reply entity is kept on the row, so the click handler hands back this exact
            // reply together with the parent's gPos.
            comment.setTag(R.id.tag_first, item);
            TextView content_text = (TextView) comment
                    .findViewById(R.id.content_text);

            String replayS = "";
            if (item.createName != null && !"".equals(item.createName)) {
                replayS = replayS + item.createName;
            } else {
                replayS = replayS + item.w3account;
            }
            // tdex marks where the author's name ends; the first span colors characters 0 to tdex.
            int tdex = replayS.length();
            // A reply uses the short form "name:content" when it quotes no user (quoteUserId empty
            // or "0") or quotes the top comment itself. Otherwise it reads "name", the reply word,
            // the quoted name, then ":content". For author "A" answering the top comment with
            // "hi", the text is "A:hi" and tdex is 1.
            if (StringUtils.isEmptyOrNull(item.quoteUserId)
                    || "0".equals(item.quoteUserId)
                    || commentId.equals(item.quoteId)) {
                replayS = replayS + ":" + item.content;
            } else {
                replayS = replayS + " " + mContext.getString(R.string.t_reply) + " " + item.quoteUserName + ":" + item.content;
            }

            SpannableString span = new SpannableString(replayS);
            span.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.x256E93)), 0, tdex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This must test the same condition as the string building above, because the span
            // offsets below assume that layout.
            if (StringUtils.isEmptyOrNull(item.quoteUserId)
                    || "0".equals(item.quoteUserId)
                    || commentId.equals(item.quoteId)) {
                // In the short form everything after the name, colon included, is grey; for "A:hi"
                // that is characters 1 to 4.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.x8A8A8A)), tdex, span.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // the reply word takes 4 characters in language 1, 7 otherwise
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.x8A8A8A)),
                        tdex,
                        tdex + (Language.getLanguage() == 1 ? 4 : 7),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The quoted name gets the same color as the author's name. With tdex 1, language
                // 1 and quoteUserName "B", the range is 5 to 6.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.x256E93)),
                        tdex + (Language.getLanguage() == 1 ? 4 : 7),
                        tdex
                                + (Language.getLanguage() == 1 ? 4
                                                : 7) + item.quoteUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The rest after the quoted name, meaning the colon and the content, is grey
                // through to the end.
                span.setSpan(
                        new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.x8A8A8A)),
                        tdex
                                + (Language.getLanguage() == 1 ? 4
                                                : 7) + item.quoteUserName.length(),
                        span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            content_text.setText(span);

            comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reply clicks are ignored while no listener is set.
                    if (listener != null) {
                        listener.itemClick(
                                (V2FtfDiscussEntity) v.getTag(R.id.tag_first),
                                gPos);
                    }
                }
            });
            content.addView(comment);
        }

    }

    /**
     * Drops the last colon-separated part of the time, so "HH:mm:ss" becomes "HH:mm". Text with no
     * colon, or with its only colon at index 0, is returned unchanged, and null or empty input
     * gives "".
     */
    private String getDate(String date) {
        String d = "";
        if(TextUtils.isEmpty(date)){
            d = "";
        }else{
            int index = date.lastIndexOf(":");
            if(index > 0){
                d = date.substring(0,index);
            }else{
                d = date;
            }
        }
        return d;
    }

    public void setOnItemClickListener(OnItemClickListener item) {
        listener = item;
    }

    /**
     * An empty result on page 1 clears the list. An empty result on a later page returns early,
     * leaving the data and the view as they were. A non-empty result on page 1 replaces the list,
     * and on a later page it appends. Passing isNotify as false lets the caller defer the redraw.
     */
    public void refresh(List<V2FtfDiscussEntity> list, boolean isNotify) {
        if (list == null || list.size() == 0) {
            if (currentPage == 1) {
                data.clear();
            } else {
                return;
            }
        } else {
            if (currentPage == 1) {
                data.clear();
            }
            data.addAll(list);
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void refresh(List<V2FtfDiscussEntity> list) {
        refresh(list, true);
    }

    /**
     * Replaces one entry in place and redraws; positions at or beyond the list size are ignored.
     */
    public void refresh(V2FtfDiscussEntity entity, int pos) {
        if (data != null && data.size() > 0) {
            if (pos < data.size()) {
                this.data.set(pos, entity);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取当前页面
     *
     * @return
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置当前页
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 下一页
     */
    public int loadingNextPage() {
        // Advances the page and returns the new number, so 1 becomes 2 and the next refresh
        // appends rather than replaces.
        currentPage++;
        return currentPage;
    }

    /**
     * Resetting to 1 makes the next refresh replace the whole list.
     */
    public int loadingFirstPage() {
        currentPage = 1;
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * gPos is the parent comment's list position, even when entity is one of its replies.
     */
    public interface OnItemClickListener {
        void itemClick(V2FtfDiscussEntity entity, int gPos);
    }

    /**
     * Holder for one comment row; lly_comment is the container that addReply fills.
     */
    public static class ViewHoder extends RecyclerView.ViewHolder {
        public ImageView photo_img;
        public TextView name_text;
        public TextView content_text;
        public TextView content_date;
        public TextView content_reply;
        public LinearLayout lly_content;
        public LinearLayout lly_comment;

        public ViewHoder(View itemView) {
            super(itemView);
            lly_content = (LinearLayout) itemView
                    .findViewById(R.id.lly_content);
            lly_comment = (LinearLayout) itemView
                    .findViewById(R.id.lly_comment);
            photo_img = (ImageView) itemView.findViewById(R.id.photo_img);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
            content_date = (TextView) itemView.findViewById(R.id.content_date);
            content_reply = (TextView) itemView.findViewById(R.id.content_reply);
        }

    }
}
