/*
 * Feeds booking-day entities to an AdapterView, showing each as a plain TextView with the day's
 * text and a background picked from its engaged and empty-course flags. The adapter keeps its own
 * copy of the list, filled by the second constructor or by refresh.
 */
package com.huawei.it.university.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CourseBookingDayEntity;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private List<CourseBookingDayEntity> datas = new ArrayList<CourseBookingDayEntity>();
	private Resources res;



	public CalendarAdapter(Context context) {
		super();
		this.context = context;
		res = context.getResources();
	}
	public CalendarAdapter(Context context, List<CourseBookingDayEntity> datas) {
		super();
		this.context = context;
		res = context.getResources();
		this.datas.clear();
		this.datas.addAll(datas);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as TextViews, so every branch below must set a background, the
		// null one included, or a recycled cell would keep the previous day's marker.
		if (convertView == null) {
			convertView = new TextView(context);
		}
		((TextView) convertView).setText(datas.get(position).getCurrentDateStr());
		// The combined case is tested first; otherwise the single-flag branches would catch a day
		// that has both flags.
		if(datas.get(position).isHasEngaged() && datas.get(position).isHasEmptyCourse()){
			convertView.setBackgroundResource(R.drawable.hu_empty_and_engage);
		}else if(datas.get(position).isHasEmptyCourse()){
			convertView.setBackgroundResource(R.drawable.hu_empty_course);
		}else if(datas.get(position).isHasEngaged()){
			convertView.setBackgroundResource(R.drawable.hu_engaged);
		}else {
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * Replaces the contents rather than the list reference, and a null list just empties it; it
	 * does not notify observers itself.
	 */
	public void refresh(List<CourseBookingDayEntity> list){
		datas.clear();
		if (list != null) {
			datas.addAll(list);	
		}		
	}


}
