/*
 * Shows class discussion posts, each carrying a section name, grouped under section headings.
 * getView compares each item's section name with the previous item's to decide whether the
 * position is a heading row or a post row. It drops a recycled view of the wrong kind, inflates a
 * view and caches its holder as the tag when needed, then binds either the section name or the
 * post's author, content, time, reply button and replied-to line. Reply clicks go to the
 * registered OnReplyClickListener, and getFormatTime reformats post times.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.mooc.service.entity.MoocCommentNewEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Discussion list where the first item of each section becomes a title row and the rest become
 * comment rows.
 */
public class MoocClassCommentAdapter extends PublicAdapter<MoocCommentNewEntity> {

    /**
     * Shared by both setters; reply clicks are ignored while it is null.
     */
    private OnReplyClickListener listener;

    /**
     * Gains the section name each time a title view is inflated; a recycled title view adds
     * nothing.
     */
    private HashSet<String> sections = new HashSet<String>();

    // 回复框监听接口
    public interface OnReplyClickListener {

        void onReplyClick(MoocCommentNewEntity entity);
    }

    public OnReplyClickListener getListener() {
        return listener;
    }

    public void setListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public MoocClassCommentAdapter(Context context, List<MoocCommentNewEntity> datas) {
        super(context, datas);
    }

    @Override
    public MoocCommentNewEntity getItem(int position) {
        return datas.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder2 viewHolder2 = null;
        ViewHolder1 viewHolder1 = null;
        final MoocCommentNewEntity comment = getItem(position);

        String sectionName = comment.sectionName;
        // Example: section names A, A, B give a title at 0 (always), a comment at 1 (same as A)
        // and a title at 2. TextUtils.equals treats two nulls as equal, so consecutive items
        // without a section name share one title.
        boolean isTitle = position == 0
                || !TextUtils.equals(getItem(position - 1).sectionName, sectionName);
        // A recycled view whose holder kind differs from what this position needs is dropped,
        // because the holder casts below assume the kinds match.
        if (convertView != null && (convertView.getTag() instanceof ViewHolder2) != isTitle) {
            convertView = null;
        }
        if (convertView == null) {

            // A title view is inflated for the first item of a section when no view of the
            // matching kind is recycled.
            if (isTitle) {
                // Recorded only on inflation, so the set grows with created title views, not with
                // every bound title.
                sections.add(sectionName);
                viewHolder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.item_mooc_title, null);
                viewHolder2.tvw_pref = (TextView) convertView.findViewById(R.id.tvw_pref);
                viewHolder2.tvw_title = (TextView) convertView.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_title);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder1 = new ViewHolder1();
                convertView = inflater.inflate(R.layout.course_detail_list_item, null);
                viewHolder1.txtUserName = (TextView) convertView.findViewById(R.id.txt_username);
                viewHolder1.picUser = (AsyImageView) convertView.findViewById(R.id.pic_user);
                viewHolder1.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
                viewHolder1.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                viewHolder1.btnApply = (Button) convertView.findViewById(R.id.btn_apply);
                viewHolder1.txtToUser = (TextView) convertView.findViewById(R.id.txt_toUser);
                convertView.setTag(viewHolder1);
            }
        }

        Object object = convertView.getTag();
        // Comment rows are bound here; title rows are bound in the else branch.
        if (!isTitle) {

            // Only comment holders are bound.
            if (object instanceof ViewHolder1) {
                viewHolder1 = (ViewHolder1) object;

                viewHolder1.picUser.loadHeadImage(null);
                viewHolder1.txtUserName.setText(comment.postUser);
                viewHolder1.txtContent.setText(comment.postContent);
                viewHolder1.txtTime.setText(getFormatTime(comment.postDate));
                // Looked up on each bind from the current language index.
                String reply = LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
                viewHolder1.btnApply.setText(reply + "(" + comment.getReplyCount() + ")");
                viewHolder1.btnApply.setText(reply);
                // Rebound on every call so a recycled button reports the comment now displayed.
                viewHolder1.btnApply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onReplyClick(comment);
                        }
                    }
                });

                // 设置回复谁的信息
                String toUserId = "" + comment.parentUserid;
                String toUserName = comment.parentUser;
                // Prefixing with "" turns a null parent id into the text "null". A null, empty or
                // "1" id, or a null, empty or "null" name, therefore hides the replied-to line.
                if (TextUtils.isEmpty(toUserId) || "null".equals(toUserId)
                        || "1".equals(toUserId) || TextUtils.isEmpty(toUserName)
                        || "null".equals(toUserName)) {
                    viewHolder1.txtToUser.setVisibility(View.GONE);
                } else {
                    String toUserStr = reply + toUserName + ":" + comment.parentContent;
                    SpannableString span = new SpannableString(toUserStr);
                    // 设置“回复”的颜色
                    span.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    com.huawei.it.university.R.color.holo_black)), 0, reply.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置“用户名”的颜色
                    int tdex = reply.length() + 1 + toUserName.length();
                    // tdex counts the colon with the name. A 5-character label and name "ab" give
                    // tdex 8, so "ab:" in [5,8) is blue and the parent content from 8 to the end
                    // is gray.
                    span.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(
                                    R.color.comment_blue)), reply.length(), tdex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置用户评论内容颜色
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.white_gray)), tdex, span.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder1.txtToUser.setText(span);
                    viewHolder1.txtToUser.setVisibility(View.VISIBLE);
                }
            }
        } else {

            viewHolder2 = (ViewHolder2) object;
            viewHolder2.tvw_pref.setText("讨论章节:");
            // The heading shows the same section name that made this position a title.
            viewHolder2.tvw_title.setText(comment.getSectionName());
        }
        return convertView;
    }

    /**
     * Child views of a post row, found once at inflation and reached afterwards through the view
     * tag.
     */
    class ViewHolder1 {
        public AsyImageView picUser;
        public TextView txtUserName;
        public TextView txtContent;
        public TextView txtTime;
        public Button btnApply;
        public TextView txtToUser;
    }

    /**
     * Child views of a section heading row.
     */
    class ViewHolder2 {
        public TextView tvw_pref;
        public TextView tvw_title;
    }

    public void setOnReplyClickListener(OnReplyClickListener replyListener) {
        listener = replyListener;
    }

    /**
     * Turns the T-separated input into the same date with a space and minute precision. Null,
     * blank or unparseable text returns null.
     */
    public static String getFormatTime(String time) {
        if (null == time || time.trim().isEmpty())
            return null;
        String s = null;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            Date date = sd.parse(time);
            // Reformatting with the instance that parsed keeps one default time zone, so hours and
            // minutes come out as they went in.
            sd.applyPattern("yyyy-MM-dd HH:mm");
            s = sd.format(date);
        } catch (ParseException e) {
            // A parse failure leaves s null, and null is returned.
            e.printStackTrace();
        }
        return s;
    }
}
