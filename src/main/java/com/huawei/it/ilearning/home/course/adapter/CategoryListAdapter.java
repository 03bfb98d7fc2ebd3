/*
 * Fills the course category grid with one cell per entry, showing the entry's name.
 */
package com.huawei.it.ilearning.home.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.entity.V2CourseRightGridViewEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

/**
 * 全部课程右侧的分类表格，每格显示分类名称
 */
public class CategoryListAdapter extends BasicAdapter<V2CourseRightGridViewEntity> {

	public CategoryListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false applies its layout params to the inflated row without
			// attaching it. A recycled row skips inflation and only gets new text.
			convertView = inflater.inflate(R.layout.item_v2_course_category, parent, false);
		}
		((TextView) convertView.findViewById(R.id.v2_course_category_name)).setText(getItem(position).name);
		return convertView;
	}
}
