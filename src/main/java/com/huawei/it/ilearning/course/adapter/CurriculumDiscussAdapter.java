/*
 * Lists discussion comments in a paged TRSMoreAdapter. Each row shows an avatar, an author name, a
 * date, the text and an inline block of replies built by addReply. Paging state lives in
 * currentPage and pageSize: refresh appends a loaded page to data, but replaces the contents when
 * currentPage is 1, so callers set the page with loadingFirstPage or loadingNextPage before they
 * load and refresh. Taps on a comment or on any of its replies reach itemClick together with the
 * parent comment's index in data.
 */
package com.huawei.it.ilearning.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.course.entity.V2DiscussEntity;

import java.util.List;

import widget.TRSMoreAdapter;

public class CurriculumDiscussAdapter extends TRSMoreAdapter<V2DiscussEntity, CurriculumDiscussAdapter.ViewHoder> {

    private OnItemClickListener listener;
    private Context mContext;
    /**
     * 1-based; while it is 1, the next refresh replaces data instead of appending to it.
     */
    protected int currentPage = 1;
    protected  int pageSize = 10;

    public CurriculumDiscussAdapter(List<V2DiscussEntity> data, Context context) {
        super(data, context, R.layout.discuss_list);
        mContext=context;
    }

    /**
     * 监听器接口
     */
    public interface OnItemClickListener {
        void itemClick(V2DiscussEntity entity, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * Reads from the inherited data list without a bounds check.
     */
    public V2DiscussEntity getItem(int pos){
        return data.get(pos);
    }

    @Override
    public void bindData(final V2DiscussEntity v2DiscussEntity, RecyclerView.ViewHolder h) {
        // The base class binds first, then setdata fills this adapter's own views.
        super.bindData(v2DiscussEntity, h);
        setdata((ViewHoder)h,v2DiscussEntity);
    }

    public void setdata(ViewHoder vh,V2DiscussEntity v2DiscussEntity) {
        final V2DiscussEntity item=v2DiscussEntity;
        // Found with indexOf, so it is the first equal entry and -1 when the entity is not in
        // data.
        final int gpos=data.indexOf(v2DiscussEntity);
        //头像
        ImageLoader.getInstance().cancelDisplayTask(vh.photo_img);
        ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(item.w3account), vh.photo_img, Options.headerCircleIcon());
        vh.lly_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            listener.itemClick(item,gpos);
            }
        });
        // Falls back to w3account when createName is null or empty.
        if(item.createName!=null&&!"".equals(item.createName)){
            vh.name_text.setText(item.createName);
        }else{
            vh.name_text.setText(item.w3account);
        }
        vh.content_text.setText(item.content);
        vh.content_date.setText(getDate(item.commentDate));
        // Replies are rebuilt on every bind; with none, the container is also cleared so a
        // recycled holder shows no stale replies.
        if((item.replay!=null)&&(item.replay.size()>0)) {
            addReply(vh.lly_comment, item.replay,item.commentId,gpos);
            vh.lly_comment.setVisibility(View.VISIBLE);
        }else{
            vh.lly_comment.removeAllViews();
            vh.lly_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per reply in l and tags each row with its entity, so a tap reports the reply
     * itself with gPos, the parent comment's index. commentId must be non-null because equals is
     * called on it.
     */
    public void addReply(LinearLayout content, List<V2DiscussEntity> l,String commentId,final int gPos) {
        content.removeAllViews();
        for (int i = 0; i < l.size(); i++) {
            V2DiscussEntity item = l.get(i);
            View comment = LayoutInflater.from(mContext).inflate(R.layout.discuss_list_item, null);
            comment.setTag(R.id.tag_first,item);
            TextView content_text = (TextView) comment.findViewById(R.id.content_text);
            String replayS="";
            if(item.createName!=null&&!"".equals(item.createName)){
                replayS+=item.createName;
            }else {
                replayS += item.w3account;
            }
            // tdex is the end of the author name in the text; e.g. the name "Li" gives tdex 2 and
            // is colored over [0, 2).
            int  tdex  = replayS.length();
            // The reply form with quoteUserName is chosen only when quoteUserId is non-empty, not
            // "0", and quoteId differs from commentId; otherwise the text is name:content.
            if (!StringUtils.isEmptyOrNull(item.quoteUserId) && !"0".equals(item.quoteUserId) && !commentId.equals(item.quoteId)) {
                replayS += " "+mContext.getString(R.string.t_reply)+" "+item.quoteUserName+":"+item.content;
            }else{
                replayS += ":"+item.content;
            }

            final SpannableString span = new SpannableString(replayS);
            //设置前景色
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.exam_sequence_select_bg)), 0, tdex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same test as above, so the coloring matches the text that was built. The split
            // points are tdex plus a fixed offset picked by Language.getLanguage(), not the
            // measured length of the inserted text; e.g. tdex 2 with language 1 gives [2, 6) and
            // then the quoted name from 6.
            if (!StringUtils.isEmptyOrNull(item.quoteUserId) && !"0".equals(item.quoteUserId) && !commentId.equals(item.quoteId)) {
                //回复
                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.exam_sequence_no_select_font)), tdex, tdex+(Language.getLanguage()== 1?4:7), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.exam_sequence_select_bg)), tdex+(Language.getLanguage()== 1?4:7), tdex+(Language.getLanguage()== 1?4:7)+item.quoteUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.exam_sequence_no_select_font)), tdex+(Language.getLanguage()== 1?4:7)+item.quoteUserName.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.exam_sequence_no_select_font)), tdex, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content_text.setText(span);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick((V2DiscussEntity) v.getTag(R.id.tag_first),gPos);
                    }
                }
            });
            content.addView(comment);
        }
    }

    /**
     * 时间
     */
    private String getDate(String date){
        // null or empty input gives "".
        if(TextUtils.isEmpty(date)){
            return "";
        }
        // Drops everything from the last colon; e.g. "10:30:45" becomes "10:30". A string whose
        // only colon is at index 0, or that has none, is returned as it is.
        int index = date.lastIndexOf(":");
        if(index>0){
            date = date.substring(0, index);
        }
        return date;
    }

    public static class ViewHoder extends RecyclerView.ViewHolder {

        public LinearLayout lly_content;
        public LinearLayout lly_comment;
        public ImageView photo_img;
        public TextView name_text;
        public TextView content_text;
        public TextView content_date;
        public TextView content_reply;

        public ViewHoder(View itemView) {
            super(itemView);
            lly_content = (LinearLayout) itemView.findViewById(R.id.lly_content);
            lly_comment = (LinearLayout) itemView.findViewById(R.id.lly_comment);
            photo_img = (ImageView) itemView.findViewById(R.id.photo_img);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
            content_date = (TextView) itemView.findViewById(R.id.content_date);
            content_reply = (TextView) itemView.findViewById(R.id.content_reply);
        }
    }

    /**
     * A non-empty list is appended to data, which is cleared first when on page 1. A null or empty
     * list clears data on page 1; on later pages the call returns at once without notifying.
     * isNotify false lets the caller do the rebind itself.
     */
    public void refresh(List<V2DiscussEntity> list,boolean isNotify) {
        if (list != null && list.size() != 0) {
            if (currentPage == 1) {
                data.clear();
            }
            data.addAll(list);
        } else {
            if (currentPage == 1) {
                data.clear();
            }else{
                return;
            }
        }
        if(isNotify)
            notifyDataSetChanged();
    }

    public void refresh(List<V2DiscussEntity> list) {
       refresh( list,true);
    }

    /**
     * Replaces the entry at pos only when data is non-empty and pos is below its size, then
     * rebinds all rows.
     */
    public void refresh(V2DiscussEntity entity, int pos) {
        if ((data != null) && (data.size() > 0) && (pos < data.size())) {
            data.set(pos, entity);
            notifyDataSetChanged();
        }
    }
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    /**
     * Pre-increment, so the new page is returned; e.g. 1 becomes 2 and 2 is returned.
     */
    public int loadingNextPage(){
        return ++currentPage;
    }

    /**
     * Resets to 1 so that the next refresh replaces data.
     */
    public int loadingFirstPage(){
        this.currentPage = 1;
        return this.currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
