/*
 * Builds list rows for course booking entries. refresh swaps in the whole list, and setSystemdate
 * supplies the reference time. getView reuses a tagged Holder when it can and calls bindView.
 * bindView picks the background and status icon from hu_invalidflag and the name and dates from
 * hu_invitetype. It also sets the role label and the project line. Every view that one row's
 * binding might hide is set again on each bind, so a recycled row does not keep the previous
 * entry's visibility.
 */
package com.huawei.it.university.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 约课计划和邀请的adapter
 */
public class PlansAndInviteAdapter extends PublicAdapter<CoursesBookingEntity, PlansAndInviteAdapter.Holder> {

    private Resources res;
    private List<CoursesBookingEntity> datas = new ArrayList<CoursesBookingEntity>();
    /**
     * Stays 0 until setSystemdate is called, and CommonUtils.isFireType compares each entry
     * against it. Set it before rows are bound.
     */
    private long systemdate;//系统时间

    public PlansAndInviteAdapter(Context context) {
        super(context);
        this.res = context.getResources();
    }

    @Override
    public void refresh(List<CoursesBookingEntity> list, boolean isNotify) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // in the rows. A null list gives a count of 0.
        this.datas = list;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void setSystemdate(long systemdate) {
        this.systemdate = systemdate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlansAndInviteAdapter.Holder holder;
        // A view is reused only if its tag is a Holder of this adapter. Any other convertView is
        // replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PlansAndInviteAdapter.Holder)) {
            convertView = LayoutInflater.from(mContext).inflate(getItemViewLayoutId(position), null);
            holder = loadHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlansAndInviteAdapter.Holder) convertView.getTag();
        }
        CoursesBookingEntity data = datas.get(position);
        bindView(position, data, holder);
        return convertView;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    protected Holder loadHolder(View convertView) {
        Holder holder = new Holder(convertView);
        return holder;
    }

    @Override
    protected int getItemViewLayoutId(int position) {
        return R.layout.item_courses_booking_item;
    }

    @Override
    protected void bindView(int position, CoursesBookingEntity data, Holder holder) {
        // Flag 2 gets the confirm backgrounds and the wait backgrounds go to every other flag.
        // This block only picks the icon image, and the icon block further down decides the final
        // visibility.
        if (data.hu_invalidflag == 2) {//待确认,显示闹钟表情
            holder.rl_main.setBackgroundResource(R.drawable.courses_background_main_confirm);
            holder.ll_left_time.setBackgroundResource(R.drawable.courses_background_date_confirm);
            holder.iv_plan_status_icon.setBackgroundResource(R.drawable.alarmclock);
        } else {//准备上课和已完成
            holder.rl_main.setBackgroundResource(R.drawable.courses_background_main_wait);
            holder.ll_left_time.setBackgroundResource(R.drawable.courses_background_date_wait);
            if (data.hu_invalidflag == 3) {//准备上课
                holder.iv_plan_status_icon.setBackgroundResource(R.drawable.fire2);
            } else {//已完成
                holder.iv_plan_status_icon.setVisibility(View.GONE);
            }

        }
        int position_role = data.hu_invitetype;
       // Only invite type 1 with flag 3 shows the subproject name and a begin-to-end class date
       // range. Every other combination shows the course name, one course date and an hour
       // interval.
       if(position_role == 1 &&data.hu_invalidflag == 3){
            holder.tv_course_name.setText(data.hu_subprjname);
       	    holder.tv_time_date_1.setText(CommonUtils.divideDateDay(data.hu_classbegindatestr));
       	 	holder.tv_time_month_one.setText(CommonUtils.divideDateMonth(data.hu_classbegindatestr));
       	    
       	    //老师角色班长,设置开课日期为可见
       	    holder.ll_time_class_end.setVisibility(View.VISIBLE);
       	    holder.tvw_to.setVisibility(View.VISIBLE);
       	    holder.tv_time_hour_interval.setVisibility(View.GONE);
       	    holder.tv_time_date_2.setText(CommonUtils.divideDateDay(data.hu_classenddatestr));
       	    holder.tv_time_month_two.setText(CommonUtils.divideDateMonth(data.hu_classenddatestr));
        }else{
        	holder.tv_course_name.setText(data.hu_coursename);
        	holder.tv_time_date_1.setText(CommonUtils.divideDateDay(data.hu_coursedatestr));
        	holder.tv_time_month_one.setText(CommonUtils.divideDateMonth(data.hu_coursedatestr));
        	holder.tv_time_hour_interval.setVisibility(View.VISIBLE);
        	  //老师角色讲师和班委,设置开课日期为不可见
       	    holder.ll_time_class_end.setVisibility(View.GONE);
       	    holder.tvw_to.setVisibility(View.GONE);
       	  // Takes characters 11 through 15 of each time string and joins the two parts with "~".
       	  // Both strings must be at least 16 characters long, or substring throws
       	  // StringIndexOutOfBoundsException.
       	  holder.tv_time_hour_interval.setText(data.hu_coursebegintime.substring(11, 16)+"~"+ data.hu_courseendtime.substring(11, 16));
        }
         //设置火焰和闹钟图标
        if(data.hu_invalidflag == 3 && CommonUtils.isFireType(data, systemdate)){
        	// Flag 3 shows the fire icon only when isFireType is true, and flag 2 always shows the
        	// alarm clock. Every other case, including flag 3 without fire, leaves the icon
        	// INVISIBLE, so the space is kept rather than collapsed.
        	holder.iv_plan_status_icon.setVisibility(View.VISIBLE);
        	holder.iv_plan_status_icon.setBackgroundResource(R.drawable.fire2);
        }else if(data.hu_invalidflag == 2) {
        	holder.iv_plan_status_icon.setVisibility(View.VISIBLE);
        	 holder.iv_plan_status_icon.setBackgroundResource(R.drawable.alarmclock);
        }else {
        	holder.iv_plan_status_icon.setVisibility(View.INVISIBLE);
       }
        
        
        //设置老师角色
        String roleName = null;
        // Invite types 1, 2 and 3 map to three role strings. Any other value leaves roleName null,
        // which is passed to setText.
        switch (position_role) {
            case 1:
                roleName = mContext.getString(R.string.cb_role_name_head_teacher);
                break;
            case 2:
                roleName = mContext.getString(R.string.cb_role_name_guider);
                break;
            case 3:
                roleName = mContext.getString(R.string.cb_role_name_lecturer);
                break;
            default:
                break;
        }
        holder.tv_course_teacher_type.setText(roleName);

        // hu_projectname must be non-null, because String.concat throws NullPointerException on a
        // null argument.
        holder.projectname.setText(res.getString(R.string.sk_course_project_name).concat(data.hu_projectname));

    }

    /**
     * Holds the child views of one row so that binding skips repeated view lookups.
     */
    static class Holder extends BaseHolder {
        private LinearLayout rl_main;//选课页面 记录的主页面
        private LinearLayout ll_left_time;//选课页面 左边时间容器
        private TextView tv_time_date_1, tv_time_month_one;//开课天和开课月
        private TextView tvw_to;//上课时间到上课结束时间的之间的to 老师角色为班长显示 其他隐藏
        private LinearLayout ll_time_class_end;//上课结束时间和月 老师角色为班长显示 其他隐藏
        private TextView tv_time_date_2, tv_time_month_two;//上课结束的天和月 老师角色为班长显示 其他隐藏
        private TextView tv_time_hour_interval;//上课或约课的时间点
        private TextView tv_course_name;//课程名
        private TextView tv_course_teacher_type;//老师类别：讲师 指导者  班委
        private TextView projectname;// 添加项目的名字
        private ImageView iv_plan_status_icon;//准备上课或者待确认的图标

        /**
         * Looks up every child view once, when the row is inflated. The layout must contain all
         * these ids, or the matching field is null and bindView fails on it.
         */
        public Holder(View convertView) {
            super(convertView);
            rl_main = (LinearLayout) findViewById(R.id.rl_main);
            ll_left_time = (LinearLayout) findViewById(R.id.ll_left_time);
            tv_time_date_1 = (TextView) findViewById(R.id.tv_time_date_1);
            tv_time_month_one = (TextView) findViewById(R.id.tv_time_month_one);
            tvw_to = (TextView) findViewById(R.id.tvw_to);
            ll_time_class_end = (LinearLayout) findViewById(R.id.ll_time_class_end);
            tv_time_date_2 = (TextView) findViewById(R.id.tv_time_date_2);
            tv_time_month_two = (TextView) findViewById(R.id.tv_time_month_two);
            tv_time_hour_interval = (TextView) findViewById(R.id.tv_time_hour_interval);
            tv_course_name = (TextView) findViewById(R.id.tv_course_name);
            tv_course_teacher_type = (TextView) findViewById(R.id.tv_course_teacher_type);
          this.projectname = (TextView) findViewById(R.id.projectname);
            iv_plan_status_icon = (ImageView) findViewById(R.id.iv_plan_status_icon);

        }
    }


}
