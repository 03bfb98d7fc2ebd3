/*
 * Binds a list of Comment records to list rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. Each row shows the author's picture, name, content and time, a reply button
 * labelled with the current language's reply word and the reply count, and, when the comment
 * answers another user, a coloured line quoting that reply. Tapping reply hands the row's comment
 * to whichever OnReplyClickListener is set at that moment.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.util.List;

public class CommentAdapter extends PublicAdapter<Comment> {
    /**
     * May be null; the click handler reads this field when tapped, so a listener set after rows
     * are built still receives clicks.
     */
    private OnReplyClickListener listener;

    public OnReplyClickListener getListener() {
        return listener;
    }

    public void setListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public boolean isHeaderViewShowing() {
        return isHeaderViewShowing;
    }

    public void setHeaderViewShowing(boolean isHeaderViewShowing) {
        this.isHeaderViewShowing = isHeaderViewShowing;
    }

    public CommentAdapter(Context ctx, List<Comment> comments) {
        super(ctx, comments);
    }

    private boolean isHeaderViewShowing;

    @Override
    public int getCount() {
        // Backed by the inherited datas list, so positions index straight into it and an
        // out-of-range position makes List.get throw.
        return datas.size();
    }

    @Override
    public Comment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Row ids come from each comment's own id rather than from its position.
        return datas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its child views; the holder is stored in
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_detail_list_item,
                    null);
            viewHolder.txtUserName = (TextView) convertView
                    .findViewById(R.id.txt_username);
            viewHolder.picUser = (AsyImageView) convertView
                    .findViewById(R.id.pic_user);
            viewHolder.txtContent = (TextView) convertView
                    .findViewById(R.id.txt_content);
            viewHolder.txtTime = (TextView) convertView
                    .findViewById(R.id.txt_time);
            viewHolder.btnApply = (Button) convertView
                    .findViewById(R.id.btn_apply);
            viewHolder.txtToUser = (TextView) convertView
                    .findViewById(R.id.txt_toUser);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row is assumed to come from this method, since the tag is cast straight
            // to ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = getItem(position);
        viewHolder.picUser.loadHeadImage(comment.getUserself());
        viewHolder.txtUserName.setText(comment.getUserself());
        viewHolder.txtContent.setText(comment.getContent());
        viewHolder.txtTime.setText(comment.getTime());
        // The reply word is picked from a per-language array by the current language index and is
        // reused below as the prefix of the quoted line.
        String replyStr = LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
        viewHolder.btnApply.setText(replyStr + "(" + comment.getApplyNums()
                + ")");
        // A new click handler is attached on every bind so a recycled button reports this
        // position's comment, not the one it showed before.
        viewHolder.btnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(comment);
                }
            }
        });
        String toUserId = comment.getToUserId();
        String toUserName = comment.getToUserName();
        // The quoted line appears only when the target id is not empty, not the text "null" and
        // not "1", and the target name is not empty or "null".
        if (!TextUtils.isEmpty(toUserId) && !"null".equals(toUserId)
                && !"1".equals(toUserId)
                && !TextUtils.isEmpty(toUserName)
                && !"null".equals(toUserName)) {
            String toUserStr = replyStr + toUserName + ":"
                    + comment.getToUserContent();
            SpannableString span = new SpannableString(
                    toUserStr);
            span.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.holo_black)), 0, replyStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The +1 takes in the colon. With a 5-character reply word and name "Ann", tdex is
            // 5+1+3=9, so 0–5 is black, 5–9 ("Ann:") blue and 9 onward gray.
            int tdex = replyStr.length() + 1 + toUserName.length();
            span.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.comment_blue)), replyStr.length(), tdex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.white_gray)), tdex, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.txtToUser.setText(span);
            viewHolder.txtToUser.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep a previous row's quoted line.
            viewHolder.txtToUser.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets the same field as setListener.
     */
    public void setOnReplyClickListener(OnReplyClickListener lsnr) {
        listener = lsnr;
    }

    class ViewHolder {

        public TextView txtUserName;
        public AsyImageView picUser;
        public TextView txtContent;
        public TextView txtTime;
        public Button btnApply;
        public TextView txtToUser;
    }

    /**
     * Receives the Comment of the row whose reply button was tapped.
     */
    public interface OnReplyClickListener {
        void onReplyClick(Comment comment);
    }
}
