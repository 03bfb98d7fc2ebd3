/*
 * Fills each row of a message list with the message date and time, an optional course date, the
 * course name and the message text, which can be expanded. bindView measures the message with a
 * shared TextPaint and StaticLayout at the width in itemWidth. It shows the expand/collapse
 * control only when the text would take more than three lines. At most one row is expanded at a
 * time, and currentPos records which one. A click on the control changes currentPos and calls
 * notifyDataSetChanged, so every visible row is bound again with the new state. setSystemdate and
 * setStatusString label a time window as not started, in progress or ended.
 */
package com.huawei.it.university.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.util.CommonUtils;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.text.ParseException;
import java.util.List;

/**
 * 消息中心
 *
 */
public class MessageCenterAdapter extends PublicAdapter<CoursesBookingEntity, MessageCenterAdapter.Holder> {
    private PullToRefreshView mRefreshView;

    private long systemdate;

    /**
     * Position of the single expanded row, or -1 when every row is collapsed.
     */
    private int currentPos = -1;

	/**
	 * Width used to measure the message text: screen width minus the dp_30 dimension. It is an
	 * estimate of the TextView's width.
	 */
	public int itemWidth = 0;

	/**
	 * Shared by every bindView call and rebuilt or resized on each bind, so their values only hold
	 * for the row that was bound last.
	 */
	TextPaint textPaint;
	StaticLayout staticLayout;

	

    public MessageCenterAdapter(Context context, List<CoursesBookingEntity> data, PullToRefreshView mRefreshView) {
        super(context, data);
        this.mRefreshView = mRefreshView;
        
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // This size is a placeholder. bindView sets it to the message TextView's own size before
        // each measurement.
        textPaint.setTextSize(20);
        itemWidth = CommonUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
    }

    @Override
    protected Holder loadHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    protected int getItemViewLayoutId(int position) {
        return R.layout.message_center_item;
    }

    @SuppressLint("NewApi")
	@Override
    @SuppressWarnings("deprecation")
    protected void bindView(final int position, final CoursesBookingEntity entity, final Holder holder) {

        // 消息日期
        String messageTime = entity.messageTime;
        // When messageTime is null the date is cleared, so a recycled row shows no previous date.
        if(messageTime != null){
            try {
                // The output joins the date and the hour with one space. On a ParseException the
                // trace is printed and the date text is left as it was.
                holder.tv_message_time_date.setText(CommonUtils.divideDateAll(messageTime).concat(" ").concat(
                		CommonUtils.divideDateHour(messageTime)));
                
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            holder.tv_message_time_date.setText("");
        }
        
        // The second date is hidden with GONE, so it takes no space when the entity has no begin
        // time.
        if(entity.hu_coursebegintime != null){
        	 holder.tv_message_time_date2.setVisibility(View.VISIBLE);
        	 try {
                 holder.tv_message_time_date2.setText(CommonUtils.divideDateMD(entity.hu_coursebegintime));
             } catch (ParseException e) {
                 e.printStackTrace();
             }
        }else{
        	holder.tv_message_time_date2.setVisibility(View.GONE);
        }
       

        // 课程名称
        if (entity.courseName != null) {
            holder.tv_message_center_courses_name.setText(mContext.getString(R.string.sk_course_text).concat(entity.courseName));
        } else {
            holder.tv_message_center_courses_name.setText("");
        }
        // 消息详情
        String messageDetail = entity.messageContent;
        if (messageDetail != null) {
        	// The replacement runs before the text is displayed and before it is measured, so the
        	// line count is taken on the text that is shown.
        	messageDetail = messageDetail.replace("u2026", "...");
             holder.tv_message_text.setText(messageDetail);
             textPaint.setTextSize(holder.tv_message_text.getTextSize());
             //新建一个 lyaout 获取TextView的行数
             staticLayout  = new StaticLayout(messageDetail,textPaint,itemWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
             LogUtils.e("lineCount==" + staticLayout.getLineCount());
             if(staticLayout.getLineCount() <= 3){//使用3进行判断
            	 // INVISIBLE rather than GONE keeps the control's space, so rows keep the same
            	 // layout whether or not the control is shown.
            	 holder.tv_message_text_detial.setVisibility(View.INVISIBLE);
             }else{
            	 holder.tv_message_text_detial.setVisibility(View.VISIBLE);
             }
        } else {
            holder.tv_message_text.setText("");
            holder.tv_message_text_detial.setVisibility(View.INVISIBLE);
        }
        
        // This state is applied after the measurement. A long message in row 4 shows three lines
        // unless currentPos is 4, and then it shows every line with the collapse label.
        if(currentPos == position){
        	holder.tv_message_text.setMaxLines(Integer.MAX_VALUE); //用整型的最大值
        	holder.tv_message_text_detial.setText(mContext.getResources().getString(R.string.message_detail_packup));
        }else{
        	holder.tv_message_text.setMaxLines(3);
        	holder.tv_message_text_detial.setText(mContext.getResources().getString(R.string.message_text_detial));
        }
                 
       // A new listener is set on each bind and replaces the old one on a reused view, so the
       // click always toggles the position bound last. With currentPos 2, a tap in row 5 sets it
       // to 5 and row 2 goes back to three lines. A second tap in row 5 sets it to -1.
       holder.tv_message_text_detial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentPos == position){
					currentPos = -1;
				}else{
					currentPos = position;
				}
				notifyDataSetChanged();
			}
		});

    }

    /**
     * 设置服务器时间
     * **/
    public void setSystemdate(long systemdate) {
        this.systemdate = systemdate;
    }

    /**
     * The label is chosen as in the course-record adapter. Both bounds count as in progress: with
     * start 100, end 200 and systemdate 100, the label is "in progress".
     */
    private void setStatusString(TextView tv_status, long startTime, long endTime) {
        String status = mContext.getString(R.string.status_no_start);
        if (startTime > systemdate) { // 未开始

            status = mContext.getString(R.string.status_no_start);
            tv_status.setTextColor(Color.parseColor("#00a1d9"));

        } else if (systemdate > endTime) { // 已结束
            status = mContext.getString(R.string.status_end);
            tv_status.setTextColor(Color.parseColor("#999999"));

        } else {
            status = mContext.getString(R.string.status_in_progress);
            tv_status.setTextColor(Color.parseColor("#00a1d9"));
        }
        tv_status.setText(status);

    }

    /**
     * Caches the row's TextViews once for each row view, so bindView does not search the view tree
     * on every bind.
     */
    static class Holder extends BaseHolder {
        private TextView tv_message_time_date;
        private TextView tv_message_center_courses_name;
        private TextView tv_message_text_detial;
        private TextView tv_message_text;
        private TextView tv_message_time_date2;

        public Holder(View convertView) {
            super(convertView);
            findView();
        }

        private void findView() {
            tv_message_time_date = (TextView) findViewById(R.id.tv_message_time_date);
            tv_message_center_courses_name = (TextView) findViewById(R.id.tv_message_center_courses_name);
            tv_message_text_detial = (TextView) findViewById(R.id.tv_message_text_detial);
            tv_message_text = (TextView) findViewById(R.id.tv_message_text);
            tv_message_time_date2 = (TextView) findViewById(R.id.tv_message_time_date2);
        }
    }
}
