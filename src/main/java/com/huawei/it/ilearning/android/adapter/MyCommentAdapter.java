/*
 * Shows the current user's comments as a two-level expandable list: each group row is a course,
 * and its children are the comments on that course (its rattingList). The owner fills mList
 * through setData, which appends, and calls clear before reloading. currentPage is a page counter
 * for that paging: getFirstPage resets it and getNextPage advances it. The group and child row
 * methods reuse recycled views through holder objects stored as view tags, so a row's widgets are
 * looked up only once.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.more.CommentActivity;
import com.huawei.it.ilearning.android.activity.more.CommentActivity.Comment;
import com.huawei.it.ilearning.android.activity.more.CommentActivity.CourseComment;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseExpandableListAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public and mutated in place: setData appends to this list and clear empties it, so all group
     * and child positions index into it directly.
     */
    public List<CourseComment> mList = new ArrayList<CourseComment>();
    /**
     * 1-based page counter that callers read through getFirstPage and getNextPage when requesting
     * more comments.
     */
    public int currentPage = 1;
    
    public MyCommentAdapter(Context c) {
        mInflater= (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }
    
    /**
     * Appends rather than replaces, so loading page 2 after page 1 grows the list; a null argument
     * leaves the list unchanged.
     */
    public void setData(List<CourseComment> datas){
        if(datas!=null){
            mList.addAll(datas);
        }
        LogUtil.d("mList Size"+mList.size());
    }
    
    public void clear(){
        mList.clear();
    }
    public boolean hasData(){
        return  !mList.isEmpty();
    }
    public int getFirstPage(){
        currentPage = 1;
        return currentPage;
    }
    /**
     * Pre-increments the counter, so a counter at 1 returns 2 and keeps 2 for the next call.
     */
    public int getNextPage(){
        return ++currentPage;
    }
    
    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A course whose rattingList is null counts as having zero children instead of throwing.
        return mList.get(groupPosition).rattingList==null?0:mList.get(groupPosition).rattingList.size();
    }

    @Override
    public CourseComment getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Comment getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).rattingList.get(childPosition);
    }

    /**
     * Group and child ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // A null convertView means a fresh row: inflate it, look up its TextViews once and keep
        // them in a holder tag; recycled rows just read the holder back.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_comment_group, null);
            holder = new GroupHolder();
            holder.mGroupTitle=(TextView)convertView.findViewById(R.id.tv_cg_ctitle);
            holder.mGroupTitleClass=(TextView)convertView.findViewById(R.id.tv_cg_ctitle_class);
            convertView.setTag(holder);
        }else{
            holder=(GroupHolder) convertView.getTag();
        }
        final CourseComment cc = mList.get(groupPosition);
        // Type 20 gets no right-hand icon. Any other type takes its drawable from
        // CommentActivity.typePics keyed by courseType, so a type missing from that map fails at
        // the unboxing.
        if(cc.courseType==20){
            holder.mGroupTitle.setText(cc.courseTitle);
            holder.mGroupTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
        }else{
            holder.mGroupTitle.setText(cc.courseTitle);
            holder.mGroupTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,CommentActivity.typePics.get(cc.courseType), 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_comment_child, null);
            holder = new ChildHolder();
            holder.mUserIcon=(AsyImageView)convertView.findViewById(R.id.img_cc_user);
            holder.mRplUsername=(TextView)convertView.findViewById(R.id.tv_cc_name1);
            holder.mDate=(TextView)convertView.findViewById(R.id.tv_cc_date);
            holder.mContent=(TextView)convertView.findViewById(R.id.tv_cc_content);
            holder.mDevider=(TextView)convertView.findViewById(R.id.tv_cc_devider);
            holder.mReplyContent=(TextView)convertView.findViewById(R.id.tv_cc_reply_content);
            convertView.setTag(holder);
        }else{
            holder=(ChildHolder) convertView.getTag();
        }
        final Comment c = mList.get(groupPosition).rattingList.get(childPosition);
        String isReply = c.isReply;
        // For a reply, the quoted parent comment is built as prefix + parent account + ":" +
        // parent content and coloured in three spans.
        if("true".equals(isReply)){//回复别人
            holder.mReplyContent.setVisibility(View.VISIBLE);
            String reply=LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
            String parContent = c.parContent==null?"":c.parContent;
            String strWhole=reply+c.parRattingW3Account+":"+parContent;
            SpannableStringBuilder ssb = new SpannableStringBuilder(strWhole);
            ForegroundColorSpan span=new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_reply_text));
            // The prefix span covers [0, reply.length()). Example: a 6-char prefix with a 3-char
            // account and "hi" gives a 12-char string split 0-6, 6-10, 10-12.
            ssb.setSpan(span, 0, reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定字体颜色
            // The +1 covers the ":" after the account, so the name colour spans the account plus
            // its colon and the content colour starts right after it.
            int settedIndex = reply.length()+1;
            ForegroundColorSpan span2=new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_name_textcolor));
            ssb.setSpan(span2, reply.length(), settedIndex+c.parRattingW3Account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定字体颜色
            ForegroundColorSpan span3=new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_reply_content));
            ssb.setSpan(span3, settedIndex+c.parRattingW3Account.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定字体颜色
            holder.mReplyContent.setText(ssb);
            holder.mRplUsername.setText(c.ratingW3Account);
        }else{//直接评论
            // Direct comments hide the quoted-reply view, because recycled rows may still have it
            // visible from an earlier reply row.
            holder.mReplyContent.setVisibility(View.GONE);
            holder.mRplUsername.setText(c.ratingW3Account);
        }
        holder.mUserIcon.loadHeadImage(c.ratingW3Account);
        holder.mContent.setText(c.content);
        String date = c.rattingDate;
        // A null or literal "null" date shows empty. Otherwise everything from the last ':' onward
        // is dropped, so a value ending in 10:15:30 shows as ending in 10:15.
        date = date==null||"null".equals(date)?"":date.substring(0,date.lastIndexOf(":"));
        holder.mDate.setText(date);
        // INVISIBLE rather than GONE hides the divider under the last child but keeps its space in
        // the layout.
        if(isLastChild){
            holder.mDevider.setVisibility(View.INVISIBLE);
        }else{
            holder.mDevider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    static class ChildHolder{
        public AsyImageView mUserIcon;//用户图片
        public TextView mRplUsername;
        public TextView mDate;//日期
        public TextView mContent;
        public TextView mDevider;
        public TextView mReplyContent;//回复消息
    }
    static class GroupHolder{//分组类别 一级标题
        public TextView mGroupTitle;
        public TextView mGroupTitleClass;
    }

}
