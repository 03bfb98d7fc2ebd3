/*
 * Builds the courses-booking home list from CoursesBookingEntity records as two sections, each led
 * by a plain TextView header. Waiting entries (hu_invalidflag not 2) come first and confirmed
 * entries (hu_invalidflag 2) second. refresh splits and sorts the incoming records into
 * invited_list and defined_list; getCount, getView and isEnabled all map list positions onto those
 * two lists plus the two header rows. Data rows come from one layout and are styled by bindView
 * from hu_invalidflag and hu_invitetype. Tapping a data row opens CoursesBookingDetailActivity
 * with the entity's fields as extras. setSystemdate should be called before binding, since
 * fire-course checks compare against systemdate.
 */
package com.huawei.it.university.coursesbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.common.widget.CustomDialog;
import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.fragment.CoursesBookingMainFragment;
import com.huawei.it.university.coursesbooking.util.CommonUtils;
import com.huawei.it.university.util.InvitedComparator;
import com.huawei.it.university.util.definedComparator;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主页面Adapter
 */
public class CoursesBookingAdapter extends PublicAdapter<CoursesBookingEntity, CoursesBookingAdapter.Holder>
{
    public static final int REQUEST_ADD_FIRE = 51;
    
    public static final int REQUEST_CALENDAR_BOOKING = 68;
    
    private static final int EXPAND_POSITION_NONE = -1;
    
    public static final int REQUEST_CANCEL_COURSE = 34;
    
    public static final int REQUEST_CONFIRM_COURSE = 17;
    
    private CustomDialog dialog;
    
    /**
     * 当前时间
     */
    private long systemdate;
    
    private Resources res;
    
    /**
     * Reset only when refresh sees page 1.
     */
    private int lastExpandPosition = EXPAND_POSITION_NONE;
    
    /**
     * Confirmed entries (hu_invalidflag == 2), shown in the second section.
     */
    List<CoursesBookingEntity> defined_list = new ArrayList<CoursesBookingEntity>();
    
    /**
     * All other entries, shown in the first, waiting section.
     */
    List<CoursesBookingEntity> invited_list = new ArrayList<CoursesBookingEntity>();
    
    private int targetType;
    
    private PullToRefreshView mRefreshView;
    
    private CoursesBookingMainFragment cbmFragment;
    
    private FragmentManager manager;
    
    /**
     * Both constructors cache Resources for the header styling; only the second one also keeps the
     * fragment.
     */
    public CoursesBookingAdapter(Context context, FragmentManager manager, int targetType,
        PullToRefreshView mRefreshView)
    {
        super(context);
        res = context.getResources();
        this.manager = manager;
        this.targetType = targetType;
        this.mRefreshView = mRefreshView;
    }
    
    public CoursesBookingAdapter(Context context, FragmentManager manager, int targetType,
        PullToRefreshView mRefreshView, CoursesBookingMainFragment cbmFragment)
    {
        super(context);
        res = context.getResources();
        this.manager = manager;
        this.targetType = targetType;
        this.mRefreshView = mRefreshView;
        this.cbmFragment = cbmFragment;
    }
    
    /**
     * 将通过邀请和已约分开
     * 
     * @see com.huawei.it.university.adapter.PublicAdapter#refresh(java.util.List,
     *      boolean)
     */
    @Override
    public void refresh(List<CoursesBookingEntity> list, boolean isNotify)
    {
        if(getCurrentPage() == 1)
        {
            lastExpandPosition = EXPAND_POSITION_NONE;
        }
        // Both lists are rebuilt only from the list passed in, so earlier entries are dropped and
        // each call must supply the full set.
        defined_list.clear();
        invited_list.clear();
        // A null or empty list leaves both sections empty, so getCount returns 0 and no headers
        // appear.
        if(list != null && list.size() > 0)
        {
            for(CoursesBookingEntity entity : list)
            {
                if(entity.hu_invalidflag == 2)
                {
                    defined_list.add(entity);
                }
                else
                {
                    invited_list.add(entity);
                }
            }
        }
        // Each section is sorted with its own comparator on every refresh, so the incoming order
        // does not matter.
        Collections.sort(invited_list, new InvitedComparator());
        Collections.sort(defined_list, new definedComparator());
        // Passing false lets the caller refresh the data without an immediate redraw.
        if(isNotify)
        {
            notifyDataSetChanged();
        }
    }
    
    /**
     * 重写父类方法，为两个标签设置数据
     * 
     * @see com.huawei.it.university.adapter.PublicAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Header positions are 0 and invited_list.size() + 1. With an empty invited_list and a
        // non-empty defined_list, the headers sit at 0 and 1, directly one after the other.
        if(position == 0 || position == invited_list.size() + 1)
        {
            // A recycled view that is not a TextView is replaced, so headers are never drawn into
            // an inflated row.
            if(convertView == null || !(convertView instanceof TextView))
            {
                convertView = new TextView(mContext);
            }
            ((TextView)convertView).setText(position == 0 ? R.string.sk_wait_response : R.string.sk_has_sure);
            ((TextView)convertView).setBackgroundColor(Color.WHITE);
            ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView)convertView).setPadding(res.getDimensionPixelSize(R.dimen.dp_15),
                res.getDimensionPixelSize(R.dimen.dp_5),
                0,
                res.getDimensionPixelSize(R.dimen.dp_5));
            ((TextView)convertView).setTextSize(13);
            ((TextView)convertView).setTextColor(res.getColor(R.color.hu_999999));
        }
        else
        {
            Holder holder;
            // Header TextViews carry no Holder tag, so they fail this check and are never reused
            // as data rows.
            if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof Holder))
            {
                convertView = LayoutInflater.from(mContext).inflate(getItemViewLayoutId(position), null);
                holder = loadHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder)convertView.getTag();
            }
            CoursesBookingEntity entity = null;
            // Example with 3 invited and 2 confirmed entries: positions 1-3 map to invited 0-2,
            // position 4 is a header, and positions 5-6 map to defined 5-3-2 = 0 and 1.
            if(position > 0 && position <= invited_list.size())
            {
                entity = invited_list.get(position - 1);
            }
            else if(position > invited_list.size() + 1)
            {
                entity = defined_list.get(position - invited_list.size() - 2);
            }
            
            bindView(position, entity, holder);
            // A fresh listener is created on every bind so that it captures this row's entity.
            convertView.setOnClickListener(new MyOnClickListener(entity));
        }
        return convertView;
    }
    
    @Override
    protected Holder loadHolder(View convertView)
    {
        Holder holder = new Holder(convertView);
        return holder;
    }
    
    @Override
    public int getCount()
    {
        // Two header rows are added whenever either section has entries, and none when both are
        // empty.
        int count = defined_list.size() + invited_list.size() == 0 ? 0 : 2;
        return defined_list.size() + invited_list.size() + count;
    }
    
    @Override
    protected int getItemViewLayoutId(int position)
    {
        return R.layout.item_courses_booking_item;
    }
    
    /**
     * 设置Item的页面、事件
     * 
     * @see com.huawei.it.university.adapter.PublicAdapter#bindView(int, java.lang.Object,
     *      com.huawei.it.university.adapter.BaseHolder)
     */
    @Override
    protected void bindView(final int position, final CoursesBookingEntity entity, final Holder holder)
    {
        // 状态为2：已确认，使用确认背景；否则使用待确认背景
        if(entity.hu_invalidflag == 2)
        {
            // Confirmed style: confirm backgrounds and the alarm-clock icon.
            holder.rl_main.setBackgroundResource(R.drawable.courses_background_main_confirm);
            holder.ll_left_time.setBackgroundResource(R.drawable.courses_background_date_confirm);
            holder.iv_plan_status_icon.setBackgroundResource(R.drawable.alarmclock);
        }
        else
        {
            holder.rl_main.setBackgroundResource(R.drawable.courses_background_main_wait);
            holder.ll_left_time.setBackgroundResource(R.drawable.courses_background_date_wait);
            
            // 如果状态为救火课，则显示救火标志
            if(entity.hu_invalidflag == 3)
            {
                holder.iv_plan_status_icon.setBackgroundResource(R.drawable.fire2);
            }
            else
            {
                // Only a provisional state; the icon block further down sets the final visibility
                // and image for every row.
                holder.iv_plan_status_icon.setVisibility(View.GONE);
            }
        }
        int role = entity.hu_invitetype;
        // A head teacher on a flag-3 entry sees the sub-project name and the class begin-end
        // dates. Every other combination shows the course name, the course date and the hour
        // range.
        if(role == 1 && entity.hu_invalidflag == 3)
        {
            holder.tv_course_name.setText(entity.hu_subprjname);
            holder.tv_time_date_1.setText(CommonUtils.divideDateDay(entity.hu_classbegindatestr));
            holder.tv_time_month_one.setText(CommonUtils.divideDateMonth(entity.hu_classbegindatestr));
            holder.ll_time_class_end.setVisibility(View.VISIBLE);
            holder.tvw_to.setVisibility(View.VISIBLE);
            holder.tv_time_hour_interval.setVisibility(View.GONE);
            holder.tv_time_date_2.setText(CommonUtils.divideDateDay(entity.hu_classenddatestr));
            holder.tv_time_month_two.setText(CommonUtils.divideDateMonth(entity.hu_classenddatestr));
        }
        else
        {
            holder.tv_course_name.setText(entity.hu_coursename);
            holder.tv_time_date_1.setText(CommonUtils.divideDateDay(entity.hu_coursedatestr));
            holder.tv_time_month_one.setText(CommonUtils.divideDateMonth(entity.hu_coursedatestr));
            holder.tv_time_hour_interval.setVisibility(View.VISIBLE);
            holder.ll_time_class_end.setVisibility(View.GONE);
            holder.tvw_to.setVisibility(View.GONE);
            // Characters 11 to 15 of a string shaped like yyyy-MM-dd HH:mm... are the HH:mm part.
            // Example: begin and end at 09:00 and 11:30 give "09:00~11:30". A string shorter than
            // 16 characters throws StringIndexOutOfBoundsException.
            holder.tv_time_hour_interval.setText(entity.hu_coursebegintime.substring(11, 16)
                + "~"
                + entity.hu_courseendtime.substring(11, 16));
        }
        // Decides the final icon: fire only when the flag is 3 and CommonUtils.isFireType passes
        // against systemdate, the alarm clock for flag 2, otherwise invisible. INVISIBLE keeps the
        // icon's space, unlike the earlier GONE.
        if(entity.hu_invalidflag == 3 && CommonUtils.isFireType(entity, systemdate))
        {
            holder.iv_plan_status_icon.setVisibility(View.VISIBLE);
            holder.iv_plan_status_icon.setBackgroundResource(R.drawable.fire2);
        }
        else if(entity.hu_invalidflag == 2)
        {
            holder.iv_plan_status_icon.setVisibility(View.VISIBLE);
            holder.iv_plan_status_icon.setBackgroundResource(R.drawable.alarmclock);
        }
        else
        {
            holder.iv_plan_status_icon.setVisibility(View.INVISIBLE);
        }
        
        String roleName = null;
        // An unknown role leaves roleName null, which clears the role text.
        switch(role)
        {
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
        holder.projectname.setText(res.getString(R.string.sk_course_project_name).concat(entity.hu_projectname));
    }
    
    /**
     * Reference time for the fire and status checks; until it is set it stays 0.
     */
    public void setSystemdate(long systemdate)
    {
        this.systemdate = systemdate;
    }
    
    /**
     * 课程状态
     * 
     * @param tv_status
     * @param startTime
     * @param endTime
     */
    private void setStatusString(TextView tv_status, long startTime, long endTime)
    {
        String status = mContext.getString(R.string.status_no_start);
        // Both bounds are inclusive for "in progress". Example: with start 100, end 200 and
        // systemdate 200, neither start > 200 nor 200 > 200 holds, so the status is in progress.
        if(startTime > systemdate)
        {
            status = mContext.getString(R.string.status_no_start);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.hu_00a1d9));
        }
        else if(systemdate > endTime)
        {
            status = mContext.getString(R.string.status_end);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.hu_999999));
        }
        else
        {
            status = mContext.getString(R.string.status_in_progress);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.hu_00a1d9));
        }
        tv_status.setText(status);
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Header rows are not clickable, matching the header positions used in getView.
        if(position == 0 || position == invited_list.size() + 1)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Caches the data row's child views once per inflated row so that rebinding a recycled row
     * skips the lookups.
     */
    static class Holder extends BaseHolder
    {
        private LinearLayout rl_main;
        
        private LinearLayout ll_left_time;
        
        private TextView tv_time_date_1;
        
        private TextView tv_time_month_one;
        
        private TextView tvw_to;
        
        private LinearLayout ll_time_class_end;
        
        private TextView tv_time_date_2;
        
        private TextView tv_time_month_two;
        
        private TextView tv_time_hour_interval;
        
        private TextView tv_course_name;
        
        private TextView tv_course_teacher_type;
        
        private TextView projectname;
        
        private ImageView iv_plan_status_icon;
        
        public Holder(View convertView)
        {
            super(convertView);
            this.rl_main = (LinearLayout)findViewById(R.id.rl_main);
            this.ll_left_time = (LinearLayout)findViewById(R.id.ll_left_time);
            this.tv_time_date_1 = (TextView)findViewById(R.id.tv_time_date_1);
            this.tv_time_month_one = (TextView)findViewById(R.id.tv_time_month_one);
            this.tvw_to = (TextView)findViewById(R.id.tvw_to);
            this.ll_time_class_end = (LinearLayout)findViewById(R.id.ll_time_class_end);
            this.tv_time_date_2 = (TextView)findViewById(R.id.tv_time_date_2);
            this.tv_time_month_two = (TextView)findViewById(R.id.tv_time_month_two);
            this.tv_time_hour_interval = (TextView)findViewById(R.id.tv_time_hour_interval);
            this.tv_course_name = (TextView)findViewById(R.id.tv_course_name);
            this.tv_course_teacher_type = (TextView)findViewById(R.id.tv_course_teacher_type);
            this.projectname = (TextView)findViewById(R.id.projectname);
            this.iv_plan_status_icon = (ImageView)findViewById(R.id.iv_plan_status_icon);
        }
    }
    
    DialogShow animDialog;
    
    public void setDialogShow(DialogShow dialog)
    {
        this.animDialog = dialog;
    }
    
    public interface DialogShow
    {
        public abstract void showDialog();
    }
    
    class MyOnClickListener implements View.OnClickListener
    {
        
        CoursesBookingEntity entity;
        
        public MyOnClickListener(CoursesBookingEntity entity)
        {
            this.entity = entity;
        }
        
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(mContext, CoursesBookingDetailActivity.class);
            if(entity != null)
            {
                intent.putExtra("hu_coursename", entity.hu_coursename);
                intent.putExtra("hu_classid", entity.hu_classid);
                // An entry with a course list id sends the course date and that id. Otherwise the
                // class begin date is sent under the same date key.
                if(entity.hu_courselistid != null)
                {
                    intent.putExtra("hu_coursedatestr", entity.hu_coursedatestr);
                    intent.putExtra("hu_courselistid", entity.hu_courselistid);
                }
                else
                {
                    intent.putExtra("hu_coursedatestr", entity.hu_classbegindatestr);
                }
                intent.putExtra("hu_invitetype", entity.hu_invitetype);
                intent.putExtra("hu_teacherid", entity.hu_teacherid);
            }
            // Sent for every row, whether or not an entity is present.
            intent.putExtra("fromHomePage", true);
            mContext.startActivity(intent);
        }
    }
}
