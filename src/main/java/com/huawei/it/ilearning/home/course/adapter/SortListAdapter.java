/*
 * Adapter for a category list in which the row at currentPosition is drawn as selected, with red
 * text on white, while the others use black text on gray. Rows show name when
 * Language.getLanguage() returns 1 and nameEn otherwise. Callers move the highlight with
 * getMatchPosition(int) and find an index by name with getMatchPosition(String).
 */
package com.huawei.it.ilearning.home.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.course.entity.V2CourseAsHomeCardTabEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.utils.Language;

import java.util.List;

public class SortListAdapter extends BasicAdapter<V2CourseAsHomeCardTabEntity> {

	
	public String firstId;
	private String firstName;
	private boolean isEmty = false;
	private boolean istypeone = false;
	private int currentPosition = 0;
	/**
	 * Overwritten with each row's item as it is drawn, so it holds the last bound item, not the
	 * selected one.
	 */
	private V2CourseAsHomeCardTabEntity entity;
	private TextView classname;
	private final static int REQUEST_COURSE_RIGHT_GRIDVIEW_DATA = 2;
	private CategoryListAdapter adapter0;
	
	public SortListAdapter(Context context, List<V2CourseAsHomeCardTabEntity> data,TextView classname) {
		super(context, data);
		this.classname=classname;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHoder vh;

		if (convertView == null) {
			vh = new ViewHoder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.text_course, null);
			vh.tv = (TextView) convertView.findViewById(R.id.text_course0);
			vh.item = (LinearLayout) convertView.findViewById(R.id.item);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}
		entity = datas.get(position);
		vh.tv.setText(Language.getLanguage()== 1 ? entity.name: entity.nameEn);
		vh.tv.setTag(position);
		// Tagging on every pass covers freshly inflated rows as well as reused ones.
		convertView.setTag(vh);
		if (currentPosition == position) {
			vh.tv.setTextColor(mContext.getResources().getColor(R.color.red_line));
			vh.item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			vh.tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			vh.tv.setTextColor(mContext.getResources().getColor(R.color.black));
			vh.item.setBackgroundColor(mContext.getResources().getColor(R.color.gray_rever));
			vh.tv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_rever));
		}

		return convertView;

	}

	
	
	
	/**
	 * Sets the highlighted row and returns it; colors change only for rows drawn afterwards, so
	 * the list has to be redrawn to show it.
	 */
	public int getMatchPosition(int pos) {
		this.currentPosition=pos;
		return currentPosition;
	}
	
	/**
	 * Returns the index of the first row whose name, not nameEn, equals tempName ignoring case;
	 * with no match or no rows it returns 0, the same as a match on the first row.
	 */
	public int getMatchPosition(String tempName) {

		int tempPosition = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).name.equalsIgnoreCase(tempName)) {
				tempPosition = i;
				break;
			}
			
		}
		return tempPosition;
	}
	
	
	
	class ViewHoder {
		TextView tv;
		LinearLayout item;
	}

}
