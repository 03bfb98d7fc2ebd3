/*
 * Lists course reminders, each row inflated from course_remind_item with its content and time
 * texts, and keeps a ViewHolder in the row's tag so recycled rows skip the findViewById lookups.
 * The constructor's list is kept by reference, so getDatas returns that same list and outside
 * changes show on the next redraw.
 */
package com.huawei.it.university.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.university.R;
import com.huawei.it.university.common.entity.CourseRemindEntitiy;

import java.util.ArrayList;
import java.util.List;

public class LockDialogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CourseRemindEntitiy> datas = new ArrayList<CourseRemindEntitiy>();

	public LockDialogAdapter(Context context, List<CourseRemindEntitiy> datas) {
		super();
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	public List<CourseRemindEntitiy> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the view asks for no rows.
		return datas == null || datas.size() == 0 ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return datas == null || datas.size() == 0 ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root element's layout_ attributes are
			// ignored; rows are then made non-clickable.
			convertView = inflater.inflate(R.layout.course_remind_item, null);
			convertView.setClickable(false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.course_remind_content);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.course_remind_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseRemindEntitiy courseRemind = datas.get(position);
		holder.tv_content.setText(courseRemind.content);
		holder.tv_time.setText(courseRemind.time);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_content;
		private TextView tv_time;
	}

}
