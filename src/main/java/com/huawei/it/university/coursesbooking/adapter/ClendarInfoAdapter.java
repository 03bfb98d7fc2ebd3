/*
 * Feeds a list view with course schedule rows: getView inflates a row or reuses one, keeps its
 * Holder in the view tag, and bindView fills it from the entity at that position. Tapping a row
 * flips that entity's isExpand flag and collapses the entity recorded in lastExpandPosition, so a
 * tap leaves at most the tapped row expanded; notifyDataSetChanged then redraws the list. The
 * action button's label and colours come from the fire-type check against sysTime, or else from
 * the course status. Button taps go to the OnOperationSelect callback, so setOnOperationSelecter
 * must be called before a tap. setDate and clear reset the recorded expanded position together
 * with the list.
 */
package com.huawei.it.university.coursesbooking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.coursesbooking.entity.CalenderItemEntity;

import java.util.List;

/**
 * 课表页面Adapter
 */
public class ClendarInfoAdapter extends BaseAdapter
{
	
	/**
	 * Sentinel for lastExpandPosition meaning that no row is recorded as expanded.
	 */
	private static final int EXPAND_POSITION_NONE = -1;
	
	private Context context;
	private List<CalenderItemEntity> serverList;
	DialogShow animDialog;
	
	/**
	 * Current expand item's position.
	 */
	private int lastExpandPosition = EXPAND_POSITION_NONE;
	
	private LayoutInflater inflater;
	
	/**
	 * Reference time handed with each entity to CalenderItemEntity.isFireType to decide whether a
	 * row gets the fire-style button.
	 */
	private long sysTime;
	
	public ClendarInfoAdapter(Context context, List<CalenderItemEntity> mdata, long msysTime)
	{
		this.serverList = mdata;
		this.context = context;
		this.sysTime = msysTime;
		this.inflater = LayoutInflater.from(context);
	}
	
	protected Holder loadHolder(View convertView)
	{
		final Holder holder = new Holder(convertView);
		// Placeholder listener; the real one is set in bindView
		holder.tv_operation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		// The position comes from the tag that bindView sets, so one listener per inflated view
		// works for whichever position a recycled row currently shows.
		holder.rl_main.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int position = ((Integer)v.getTag()).intValue();
				CalenderItemEntity cie = ClendarInfoAdapter.this.serverList.get(position);
				cie.isExpand = (!cie.isExpand);
				// Collapses the previously recorded entity. If that is the tapped row, it ends
				// collapsed and the position resets. Example: row 2 is expanded and row 5 is
				// tapped, so row 5 becomes expanded, row 2 collapses and lastExpandPosition
				// becomes 5.
				if (ClendarInfoAdapter.this.lastExpandPosition != EXPAND_POSITION_NONE)
				{
					CalenderItemEntity lastExpandCie =
						ClendarInfoAdapter.this.serverList.get(lastExpandPosition);
					lastExpandCie.isExpand = false;
				}
				if (cie.isExpand)
				{
					ClendarInfoAdapter.this.lastExpandPosition = position;
				}
				else
				{
					ClendarInfoAdapter.this.lastExpandPosition = EXPAND_POSITION_NONE;
				}
				// Only the entity flags changed; the redraw runs bindView, which shows or hides
				// ll_detail and swaps the arrow icon from each isExpand.
				ClendarInfoAdapter.this.notifyDataSetChanged();
			}
		});
		return holder;
	}
	
	/**
	 * The constructor and setDate store the caller's list reference, so this also empties the
	 * caller's list.
	 */
	public void clear()
	{
		this.serverList.clear();
		this.lastExpandPosition = EXPAND_POSITION_NONE;
		notifyDataSetChanged();
	}
	
	/**
	 * Splits on dashes and keeps the second and third parts as month and day, so "a-b-c" becomes
	 * "b月c日". Input with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public String showChinaDate(String str)
	{
        String[] mdates = str.split("-");
		str = mdates[1] + "月" + mdates[2] + "日";
		return str;
	}

	protected void bindView(final int position, final CalenderItemEntity entity, final Holder holder)
	{
        String role;
		holder.course_name.setText(entity.hu_coursename);
		holder.tv_address.setText(entity.hu_trainingdddress);
		holder.tv_class_code.setText("班级代码 ：" + entity.hu_classid);
        String courseDate = entity.hu_coursedatestr;
        int type = entity.hu_invitetype;
        final int status = entity.hu_coursestatus;
		// Type 1 shows the class date range, while types 2 and 3 show the course date with begin
		// and end times. Any other type leaves the role and time text from whatever row this view
		// showed before.
		switch(type)
		{
		    case 1: 
		        role = "角色 : 班主任 ";
    	        holder.tv_role.setText(role);
    	        String time = getHeadTeacherTime(entity);
    	        holder.tv_time.setText(time);
		        break;
		    case 2:
		        role = "角色 : 引导员 ";
		        holder.tv_role.setText(role);
		        holder.tv_time.setText(showChinaDate(courseDate) + " " + entity.hu_coursebegintimestr + "-" + entity.hu_courseendtimestr);
		        break;
		    case 3:
                 role = "角色 : 讲师 ";
		         holder.tv_role.setText(role);
		         holder.tv_time.setText(showChinaDate(courseDate) + " " + entity.hu_coursebegintimestr + "-" + entity.hu_courseendtimestr);
		         break;
		    default:
		             
		}
		// The fire type takes precedence over status. Otherwise statuses 2, 3 and 4 set the label,
		// and any other status keeps the label left on a recycled view.
		boolean isFire = CalenderItemEntity.isFireType(entity, sysTime);
		if(isFire)
		{
            holder.tv_operation.setText("救火");
            holder.tv_operation.setTextColor(Color.parseColor("#F54900"));
            holder.tv_operation.setBackgroundResource(R.drawable.fire);
		}
		else
		{
		    holder.tv_operation.setTextColor(Color.parseColor("#00A1D9"));
            holder.tv_operation.setBackgroundResource(R.drawable.yuke);
            switch(status)
            {
                case 2: holder.tv_operation.setText("取消约课");
                        break;
                case 3: holder.tv_operation.setText("接受邀约");
                        break;
                case 4: holder.tv_operation.setText("我要约课");
                        break;
            }
		} 
 
	    // A new listener on every bind captures this row's status and entity, replacing the empty
	    // listener set in loadHolder.
	    holder.tv_operation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSelecter.opreationClick(status,entity);
            }
        });
		
		holder.tv_mark.setText("备注" + " :" + entity.hu_remark);
		if(entity.isExpand)
		{
		    holder.ll_detail.setVisibility(View.VISIBLE);
		    holder.iv_icon.setImageResource(R.drawable.icon_cb_up);
		}
		else
		{
            holder.ll_detail.setVisibility(View.GONE);
            holder.iv_icon.setImageResource(R.drawable.icon_cb_down);
		}
	    // The row listener reads this tag to find which entity to toggle.
	    holder.rl_main.setTag(position);
	    holder.tv_operation.setTag(position);
	}
	
	/**
	 * Joins the class begin and end dates, each formatted by showChinaDate, into a range of the
	 * form "b月c日-e月f日".
	 */
	private String getHeadTeacherTime(CalenderItemEntity cie)
	{
		String mBeginTime = cie.hu_classbegindatestr;
		String mEndTime = cie.hu_classenddatestr;
		mBeginTime = showChinaDate(mBeginTime);
		mEndTime = showChinaDate(mEndTime);
		return mBeginTime + "-" + mEndTime;
	}
	
	/**
	 * Looks up the row's child views once per inflated row so rebinding avoids repeated
	 * findViewById calls.
	 */
	static class Holder extends BaseHolder
	{
		private TextView course_name;
		private TextView tv_time;
		private TextView tv_address;
		private TextView tv_operation;
		private ImageView iv_icon;
		private LinearLayout ll_detail;
		private TextView tv_class_code;
		private TextView tv_project_name;
		private TextView tv_role;
		private TextView tv_mark;
		private View line_after_tv_mark;
		private LinearLayout rl_main;
		private View iv_guerdon;
		
		public Holder(View convertView)
		{
			super(convertView);
			findView();
		}
		
		void findView()
		{
            this.course_name = ((TextView)findViewById(R.id.course_name));
			this.tv_time = ((TextView)findViewById(R.id.calendar_course_time));
			this.tv_address = ((TextView)findViewById(R.id.calendar_address));
			this.tv_operation = ((TextView)findViewById(R.id.calendar_operation));
			this.iv_icon = ((ImageView)findViewById(R.id.iv_icon));
			this.ll_detail = ((LinearLayout)findViewById(R.id.ll_detail));
			this.tv_class_code = ((TextView)findViewById(R.id.tv_class_code));
			this.tv_project_name = ((TextView)findViewById(R.id.tv_project_name));
			this.tv_role = ((TextView)findViewById(R.id.tv_role));
			this.tv_mark = ((TextView)findViewById(R.id.tv_mark));
			this.line_after_tv_mark = findViewById(R.id.line_after_tv_mark);
			this.rl_main = ((LinearLayout)findViewById(R.id.rl_main));
			this.iv_guerdon = findViewById(R.id.iv_guerdon);
		}
	}
	
	/**
	 * Swaps the list without notifyDataSetChanged, so the caller must request the redraw.
	 */
	public void setDate(List<CalenderItemEntity> select)
	{
		this.serverList = select;
		this.lastExpandPosition = EXPAND_POSITION_NONE;
	}
	
	public void setDialogShow(DialogShow dialog)
	{
        this.animDialog = dialog;
	}
	
	public interface DialogShow
	{
	    public abstract void showDialog();
	}
	
    @Override
    public int getCount()
    {
        return this.serverList.size();
    }

    @Override
    public CalenderItemEntity getItem(int position)
    {
        return this.serverList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so an id names a row slot, not a particular entity, after
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CalenderItemEntity entity = this.serverList.get(position);
        Holder mHolder;
        // Only a freshly inflated view builds a Holder and wires the row listener. A recycled view
        // reuses the Holder stored in its tag.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_calendar, null);
            mHolder = loadHolder(convertView);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (Holder)convertView.getTag();
        }
        bindView(position, entity, mHolder);
        return convertView;
    }
 
    public void setOnOperationSelecter(OnOperationSelect selecter)
    {
        mSelecter = selecter;
    }

    /**
     * Receives the status captured at bind time along with the entity whose action button was
     * tapped.
     */
    public interface OnOperationSelect
    {
        public abstract void opreationClick(int status,CalenderItemEntity entity);
    }
    
    OnOperationSelect mSelecter;
}
