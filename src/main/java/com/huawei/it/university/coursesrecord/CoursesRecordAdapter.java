/*
 * Fills each row of a course-record list from a CoursesBookingEntity: pay status, pay amount,
 * class hours, course and project names, satisfaction and the course start date. The class gives
 * its PublicAdapter base the row layout id, a factory that wraps a row view in a Holder, and
 * bindView, which writes one entity into that Holder's TextViews. Where pay status, pay amount or
 * class hours are null or empty, the row shows "--", so a row never shows another entity's values
 * for them. The server time stored by setSystemdate is read only by setStatusString, which labels
 * a time window against it.
 */
package com.huawei.it.university.coursesrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.util.CommonUtils;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

/**
 * 排课记录
 */
public class CoursesRecordAdapter extends PublicAdapter<CoursesBookingEntity, CoursesRecordAdapter.Holder> {
    private PullToRefreshView mRefreshView;
    /**
     * Server time, in the same unit as the start and end times passed to setStatusString. It stays
     * 0 until setSystemdate is called.
     */
    private long systemdate;

    public CoursesRecordAdapter(Context context, List<CoursesBookingEntity> data, PullToRefreshView mRefreshView) {
        super(context, data);
        this.mRefreshView = mRefreshView;
    }

    @Override
    protected Holder loadHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    protected int getItemViewLayoutId(int position) {
        return R.layout.courses_record_item;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    protected void bindView(int position, CoursesBookingEntity entity, Holder holder) {
        // 领取状态
        if(entity.hu_PayStatus != null && !"".equals(entity.hu_PayStatus)){
            holder.tv_salary_status.setText(entity.hu_PayStatus);
        }else{
        	holder.tv_salary_status.setText("--");
        }
        // 我的课酬
        if(entity.hu_payMoney != null && !"".equals(entity.hu_payMoney)){
            holder.tv_personal_courses_salary.setText(entity.hu_payMoney);
	    }else{
	        holder.tv_personal_courses_salary.setText("--");
	    }
        //我的课时
        String classHour = entity.hu_schoolHour;
        if(classHour != null && !"".equals(classHour)){
        	// The pattern ".0" needs no integer digit and exactly one fraction digit. So "3"
        	// becomes "3.0" and "0.5" becomes ".5". classHour must be numeric, because
        	// Double.parseDouble throws NumberFormatException otherwise.
        	DecimalFormat decimalFormat = new DecimalFormat(".0"); // 小数点前保留0位
        	String p = decimalFormat.format(Double.parseDouble(classHour)); // 将Double转换为保留一位小数点的字符串
        	// The formatted hours come first, then the unit string from resources.
        	holder.tv_personal_courses_time.setText(p.concat(mContext.getString(R.string.record_time)));
        }else{
        	holder.tv_personal_courses_time.setText("--");
        }
        // 课程名称
        holder.tv_courses_name.setText(mContext.getString(R.string.sk_course_text).concat(entity.hu_coursename));
        // 所属项目
        if(EmptyHelper.isNotEmpty(entity.hu_projectname)){
        	// The else branch clears the project text of a recycled row when this
        	// is empty.
        	holder.tv_project_name.setText(mContext.getString(R.string.sk_course_project_name).concat(entity.hu_projectname));
        }else{
        	holder.tv_project_name.setText("");
        }
        // 我的满意度
        holder.tv_personal_courses_degree.setText(entity.hu_lecturersatisfaction);
        // 上课时间
        String coursesRecordDate = entity.hu_coursebegintime;
        // A ParseException is printed and tv_date then shows "--".
        try {
            // divideDateAll takes the raw begin-time string and returns the date text that is
            // displayed.
            holder.tv_date.setText(CommonUtils.divideDateAll(coursesRecordDate));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_date.setText("--");
        }
    }
    
    /**
     * 设置服务器时间
     * **/
     public void setSystemdate(long systemdate) {
		this.systemdate = systemdate;
	 }
     
     /**
      * Picks one of three status labels and sets a text color by comparing the window with
      * systemdate. Both bounds count as in progress. With start 100, end 200 and systemdate 200,
      * neither test passes, so the label is "in progress". With systemdate 201, the label is
      * "ended". The value assigned first is replaced in every branch.
      */
     private void setStatusString(TextView tv_status, long startTime, long endTime){
    	 String status = mContext.getString(R.string.status_no_start);
 		if (startTime > systemdate) { // 未开始

 			status = mContext.getString(R.string.status_no_start);
 			// The not-started branch and the in-progress branch use the same color.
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
     * Caches the row's TextViews. It is created once for each row view through loadHolder, so
     * bindView never has to search the view tree.
     */
    static class Holder extends BaseHolder {
        private TextView tv_date;
        private TextView tv_courses_name;
        private TextView tv_personal_courses_time;
        private TextView tv_personal_courses_degree;
        private TextView tv_personal_courses_salary;
        private TextView tv_salary_status;
        private TextView tv_project_name;

        public Holder(View convertView) {
            super(convertView);
            findView();
        }

        /**
         * Each id must exist in courses_record_item, or the matching field is left without a view.
         */
        private void findView() {
            tv_date = (TextView) findViewById(R.id.tv_date);
            tv_salary_status=(TextView)findViewById(R.id.tv_salary_status);
            tv_courses_name = (TextView) findViewById(R.id.tv_courses_name);
            tv_project_name = (TextView) findViewById(R.id.tv_project_name);
            tv_personal_courses_time = (TextView) findViewById(R.id.tv_personal_courses_time);
            tv_personal_courses_degree = (TextView) findViewById(R.id.tv_personal_courses_degree);
            tv_personal_courses_salary= (TextView) findViewById(R.id.tv_personal_courses_salary);
        }
    }
}
