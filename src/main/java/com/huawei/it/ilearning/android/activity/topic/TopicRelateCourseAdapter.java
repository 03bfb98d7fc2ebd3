/*
 * Feeds an expandable list from a list of topic sections. Each TopicParent is a group row showing
 * its title and finish percentage. Each Course in its cList is a child row with title, view and
 * praise counts, image, play button and learning state. The list and the click listener are both
 * set after construction, and the list shows nothing until setPList is called. Tapping a child row
 * hands its Course to the listener.
 */
package com.huawei.it.ilearning.android.activity.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.RelateCourseFragment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;

import java.util.List;

/**
 * 专题的关联课程: one group per topic section (title and finish percentage), its courses as
 * children. A tap on a child goes to the child click listener.
 */
public class TopicRelateCourseAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<TopicParent> pList;
	private OnChildClickLsr childClickLsr;

	public TopicRelateCourseAdapter(RelateCourseFragment fragment) {
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	public void setPList(List<TopicParent> pList) {
		this.pList = pList;
	}

	public void setOnClildClickLsr(OnChildClickLsr lsr) {
		childClickLsr = lsr;
	}

	@Override
	public int getGroupCount() {
		// A null list means no groups, so the list can be shown before the data arrives.
		return pList == null ? 0 : pList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Course> cList = getGroup(groupPosition).cList;
		// A section whose cList is null shows no children instead of failing.
		return cList == null ? 0 : cList.size();
	}

	@Override
	public TopicParent getGroup(int groupPosition) {
		return pList.get(groupPosition);
	}

	@Override
	public Course getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).cList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from the course id, not the position. hasStableIds returning false tells
		// the list not to rely on them across data changes.
		return getChild(groupPosition, childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled row is reused and every field below is written
			// again.
			convertView = inflater.inflate(R.layout.item_topic_relate_group, null);
		}
		TopicParent group = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.tvw_topic_group_title)).setText(group.topicTitle);
		((TextView) convertView.findViewById(R.id.tvw_topic_group_finish)).setText(group.finishPercent);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_list_item, null);
		}
		final Course c = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.course_title)).setText(c.getTitle());
		((TextView) convertView.findViewById(R.id.course_view_count)).setText(c.getViewCount() + "");
		((TextView) convertView.findViewById(R.id.tvw_praise_num)).setText(c.getAcclaimNumber() + "");
		((AsyImageView) convertView.findViewById(R.id.course_pic)).loadImage(c.getImageUrl());
		// The type icon of the shared course row layout is always hidden in this list.
		convertView.findViewById(R.id.ico_type).setVisibility(View.GONE);
		// Only category 3 courses show the play button.
		convertView.findViewById(R.id.btnplay).setVisibility(c.getCategory() == 3 ? View.VISIBLE : View.GONE);
		ImageView img_state = (ImageView) convertView.findViewById(R.id.img_learning_state);
		TextView txt_state = (TextView) convertView.findViewById(R.id.txt_learning_state);
		// Finish states 1, 2 and 3 map to start, in progress and attended. Any other value clears
		// both icon and label, so a recycled row does not keep the previous course's state.
		switch (c.getFinishState()) {
		case 1:
			img_state.setImageResource(R.drawable.icon_start);
			txt_state.setText("START");
			break;
		case 2:
			img_state.setImageResource(R.drawable.icon_in_progress);
			txt_state.setText("IN PROGRESS");
			break;
		case 3:
			img_state.setImageResource(R.drawable.icon_attended);
			txt_state.setText("ATTENDED");
			break;
		default:
			img_state.setImageDrawable(null);
			txt_state.setText("");
			break;
		}
		// A new listener is bound on every call and captures this row's course, so a reused row
		// reports the course it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No listener may have been set, in which case the tap does nothing.
				if (childClickLsr != null) {
					childClickLsr.onClick(c);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 课程点击监听
	 */
	public interface OnChildClickLsr {
		void onClick(Course c);
	}
}
