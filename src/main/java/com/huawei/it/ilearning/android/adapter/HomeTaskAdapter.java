/*
 * Turns a flat list of learning tasks into a two-group expandable list: tasks whose finish state
 * is 1 go in the first group and all others in the second. setList fills both groups and must run
 * before the list can show rows, since taskGroups stays empty until then. Each group always gets
 * at least one child, so an empty group shows a "no task" row instead of disappearing.
 * getGroupView and getChildView reuse recycled rows through holder objects stored as view tags, so
 * every field they set must be set again on each bind.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicConst;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<TaskVoGroup> taskGroups;
	private LayoutInflater mInflater;
	/**
	 * Holds 720 until the constructor replaces it with the real display width. All row and image
	 * sizes are fractions of this value.
	 */
	private int screenWidth = 720;

	public HomeTaskAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// Both groups are created once and reused; setList only clears and refills their task
		// lists. Keeping them separate from taskGroups lets isHasStartGroupData work before
		// setList runs.
		this.startGroup = new TaskVoGroup(1);
		this.progressGroup = new TaskVoGroup(2);
		this.taskGroups = new ArrayList<TaskVoGroup>();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * Rebuilds both groups from the list: finish state 1 goes to startGroup, anything else to
	 * progressGroup. The order in taskGroups is fixed, so group position 0 is always the start
	 * group and 1 the in-progress group. A null taskList throws here.
	 */
	public void setList(List<TaskVoNew> taskList) {
		startGroup.tasks.clear();
		progressGroup.tasks.clear();
		taskGroups.clear();
		for (TaskVoNew vo : taskList) {
			if (vo.getFinishState() == 1) {
				startGroup.tasks.add(vo);
			} else {
				progressGroup.tasks.add(vo);
			}
		}
		// A group with no real task gets one TaskVoNew from the no-argument constructor.
		// getChildView shows that entry as the empty message when its course or task id is below
		// 1.
		if (startGroup.tasks.size() == 0) {
			startGroup.tasks.add(new TaskVoNew());
		}
		if (progressGroup.tasks.size() == 0) {
			progressGroup.tasks.add(new TaskVoNew());
		}
		taskGroups.add(startGroup);
		taskGroups.add(progressGroup);
	}

	/**
	 * Tells real data apart from the placeholder by checking whether the first entry has a
	 * non-zero course id. With no tasks of finish state 1, setList inserts the placeholder and
	 * this returns false.
	 */
	public boolean isHasStartGroupData() {
		if (startGroup.tasks == null) {
			return false;
		}
		if (startGroup.tasks.size() > 0
				&& startGroup.tasks.get(0).getCourseId() != 0) {
			return true;
		} else {
			return false;
		}
	}

	// Start/In-Progress 大节点
	TaskVoGroup startGroup;
	/**
	 * Group for every task whose finish state is not 1, built with state 2. getGroupView treats
	 * any state other than 1 as this group.
	 */
	TaskVoGroup progressGroup;

	@Override
	public int getGroupCount() {
		return taskGroups == null ? 0 : taskGroups.size();
	}

	/**
	 * Child count includes any placeholder, so after setList each group reports at least 1.
	 */
	public int getChildrenCount(int groupPosition) {
		if (taskGroups == null || taskGroups.size() == 0) {
			return 0;
		}
		List<TaskVoNew> data = taskGroups.get(groupPosition).tasks;
		return data == null ? 0 : data.size();
	}

	public Object getGroup(int groupPosition) {
		if (taskGroups == null || taskGroups.size() == 0) {
			return null;
		}
		return taskGroups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		if (taskGroups == null || taskGroups.size() == 0) {
			return null;
		}
		// Returns the TaskVoNew at that position, which may be the placeholder rather than a real
		// task.
		return taskGroups.get(groupPosition).tasks.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids repeat across groups, since only the child position is used. That is why hasStableIds
	 * reports false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Caches the group row's views so a recycled row skips findViewById.
	 */
	private class GroupHolder {
		RelativeLayout rt_group_item;
		TextView txt_group_state;
		ImageView img_right_state;
		ImageView img_left_state;
	}

	/**
	 * Pairs a finish state with its tasks. taskState only decides which header text and icons
	 * getGroupView draws.
	 */
	private class TaskVoGroup {
		private int taskState;
		private List<TaskVoNew> tasks = new ArrayList<TaskVoNew>();

		TaskVoGroup(int finishState) {
			this.taskState = finishState;
		}
	}

	/***
	 * 大节点返回值
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates and caches views only when there is no row to recycle. Otherwise it reads the
		// holder back from the tag set on first inflation.
		GroupHolder mHolder = null;
		if (convertView == null) {
			mHolder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.home_task_pitem, null);
			mHolder.rt_group_item = (RelativeLayout) convertView
					.findViewById(R.id.rt_group_item);
			mHolder.img_left_state = (ImageView) convertView
					.findViewById(R.id.img_left_state);
			mHolder.img_right_state = (ImageView) convertView
					.findViewById(R.id.img_right_state);
			mHolder.txt_group_state = (TextView) convertView
					.findViewById(R.id.txt_group_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GroupHolder) convertView.getTag();
		}
		TaskVoGroup group = taskGroups.get(groupPosition);

		// Left padding of 9 dp is converted to pixels for this screen, so the header is indented
		// the same on every density.
		int dp9 = BitmapUtil.dip2px(mContext, 9);
		mHolder.rt_group_item.setPadding(dp9, 0, 0, 0);
		// State 1 draws the start header and state 2 the in-progress one. The left icon switches
		// between its expanded and collapsed form on each bind.
		if (group.taskState == 1) {
			if (isExpanded) {
				mHolder.img_left_state
						.setImageResource(R.drawable.icon_start_overdue_show);
			} else {
				mHolder.img_left_state
						.setImageResource(R.drawable.icon_start_overdue);
			}
			mHolder.img_right_state.setImageResource(R.drawable.start_list_icon);
			mHolder.txt_group_state
					.setText(mContext.getString(R.string.l_on_start_task));
		} else {
			if (isExpanded) {
				mHolder.img_left_state
						.setImageResource(R.drawable.icon_in_progress_overdue_show);
			} else {
				mHolder.img_left_state
						.setImageResource(R.drawable.icon_in_progress_overdue);
			}
			mHolder.img_right_state
					.setImageResource(R.drawable.progress_list_icon);
			mHolder.txt_group_state
					.setText(mContext.getString(R.string.l_in_progress_task));
		}

		return convertView;
	}

	/**
	 * Caches the child row's views, covering both the empty-message layout and the task layout,
	 * which are swapped by visibility.
	 */
	private class TaskHolder {
		LinearLayout lly_empty;
		TextView emptyTxt;
		RelativeLayout rly_task_citem;
		AsyImageView img_item;
		ImageView img_type_icon;
		TextView txt_task_title;
		TextView txt_task_description;
		TextView txt_virtual_time;
		ImageView img_learning_state;
		TextView txt_learning_state;
		FrameLayout fly_left;
		RelativeLayout rly_image_bg;
	}

	/***
	 * 小节点值
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TaskHolder mHolder = null;
		if (convertView == null) {
			mHolder = new TaskHolder();
			convertView = mInflater.inflate(R.layout.home_task_citem, null);
			mHolder.lly_empty = (LinearLayout) convertView
					.findViewById(R.id.lly_empty);
			mHolder.emptyTxt = (TextView) convertView
					.findViewById(R.id.emptyTxt);
			mHolder.rly_task_citem = (RelativeLayout) convertView
					.findViewById(R.id.rly_task_citem);
			mHolder.fly_left = (FrameLayout) convertView
					.findViewById(R.id.fly_left);
			mHolder.img_item = (AsyImageView) convertView
					.findViewById(R.id.img_item);
			mHolder.txt_task_title = (TextView) convertView
					.findViewById(R.id.txt_task_title);
			mHolder.rly_image_bg = (RelativeLayout) convertView
					.findViewById(R.id.rly_image_bg);

			mHolder.img_type_icon = (ImageView) convertView
					.findViewById(R.id.img_type_icon);
			mHolder.txt_virtual_time = (TextView) convertView
					.findViewById(R.id.txt_virtual_time);
			mHolder.txt_task_description = (TextView) convertView
					.findViewById(R.id.txt_task_description);
			mHolder.img_learning_state = (ImageView) convertView
					.findViewById(R.id.img_learning_state);

			mHolder.txt_learning_state = (TextView) convertView
					.findViewById(R.id.txt_learning_state);

			// Sizes are set only once per inflated row. On a 720 px screen the left frame is 110
			// high and 177 wide (720 / 6.5 = 110.77, times 1.6 = 177.2), and the image background
			// is 102 by 163.
			mHolder.fly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
			mHolder.fly_left.getLayoutParams().width = (int) (screenWidth / 6.5 * 1.6f);
			mHolder.rly_image_bg.getLayoutParams().height = (screenWidth / 7);
			mHolder.rly_image_bg.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);

			convertView.setTag(mHolder);
		} else {
			mHolder = (TaskHolder) convertView.getTag();
		}

		mHolder.emptyTxt.setText(mContext.getString(R.string.l_no_task));
		// Any child with a course id or task id below 1, such as the placeholder from setList,
		// falls to the else branch and shows only the empty message.
		TaskVoNew vo = taskGroups.get(groupPosition).tasks.get(childPosition);
		if (vo.getCourseId() >= 1 && vo.getTaskId() >= 1) {
			mHolder.lly_empty.setVisibility(View.GONE);
			mHolder.rly_task_citem.setVisibility(View.VISIBLE);
			mHolder.txt_task_description.setText(vo.getDescription());
			String beginDate = vo.getStartDate();
			String endDate = vo.getEndDate();
			// For type 17, the title depends on the url: "0" gives the course title alone, and any
			// other value appends a space, the task title and a suffix character. The exam dates
			// replace the task dates and are cut before their last "T".
			if (vo.getTaskType() == 17) {
				if ("0".equals(vo.getUrl())) {
					mHolder.txt_task_title.setText(vo.courseTitle);
				} else {
					String taskTitle = vo.courseTitle + " "
							+ vo.getTaskTitle() + "班";
					mHolder.txt_task_title.setText(taskTitle);
				}
				String begin = vo.getExamStartDate();
				beginDate = begin.substring(0, begin.lastIndexOf("T"));
				String end = vo.getExamEndDate();
				endDate = end.substring(0, end.lastIndexOf("T"));
			} else {
				mHolder.txt_task_title.setText(vo.getTaskTitle());
			}
			// A date containing a space keeps only the part before it, and dashes become slashes.
			// A value shaped like yyyy-MM-dd HH:mm therefore ends up as yyyy/MM/dd.
			if (!TextUtils.isEmpty(beginDate)) {
				if (beginDate.contains(" ")) {
					beginDate = beginDate
							.substring(0, beginDate.indexOf(" "));
				}
				beginDate = beginDate.replace("-", "/");
			}
			if (!TextUtils.isEmpty(endDate)) {
				if (endDate.contains(" ")) {
					endDate = endDate.substring(0, endDate.indexOf(" "));
				}
				endDate = endDate.replace("-", "/");
			}
			// Joins begin and end with a dash. An empty or null side is left unformatted and still
			// concatenated.
			String virtualTime = beginDate + "-" + endDate;
			mHolder.txt_virtual_time.setText(virtualTime);

			if (vo.getFinishState() == 1) {
				mHolder.img_learning_state.setImageResource(R.drawable.icon_start);
				mHolder.txt_learning_state.setText("START");
			} else {
				mHolder.img_learning_state.setImageResource(R.drawable.icon_in_progress);
				mHolder.txt_learning_state.setText("IN PROGRESS");
			}

			int type = vo.getTaskType();
			int courseType = vo.getCourseType();
			// The listener, tag and clickability are cleared on every bind because rows are
			// recycled. Without this, a row reused for a non-course task would keep the previous
			// row's Course and still open it when tapped.
			mHolder.img_learning_state.setOnClickListener(null);
			mHolder.img_learning_state.setTag(null);
			mHolder.img_learning_state.setClickable(false);
			// Drops the final character of the base URL before the image id is appended for types
			// 8 and 15.
			String HEAD_URL = CSApplication.HEAD_URL.substring(0,
					CSApplication.HEAD_URL.length() - 1);
			// The default case hides both views, so they must be made visible again here for a
			// recycled row that now shows a known type.
			mHolder.img_item.setVisibility(View.VISIBLE);
			mHolder.img_type_icon.setVisibility(View.VISIBLE);

			// Image sizes for a 720 px screen: types 1-3 are 163 x 102, type 8 is 102 x 102, type
			// 16 is 55 x 63, and type 15 is 78 x 102. Type 17 is 163 x 102 like types 1-3. All other
			// types, including 5, 6 and 7, are 100 x 90.
			if (type == 1
					|| type == 2
					|| type == 3) {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
				mHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);
				mHolder.img_item.getLayoutParams().height = screenWidth / 7;
			} else if (type == 8) {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
				mHolder.img_item.getLayoutParams().width = (screenWidth / 7);
				mHolder.img_item.getLayoutParams().height = screenWidth / 7;
			} else if (type == 16) {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.case_bg);
				mHolder.img_item.getLayoutParams().width = (screenWidth / 13);
				mHolder.img_item.getLayoutParams().height = (int) (screenWidth / 13 * 1.16f);
			} else if (type == 15) {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
				mHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7 / 1.3f);
				mHolder.img_item.getLayoutParams().height = screenWidth / 7;
			} else if (type == 17) {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
				mHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);
				mHolder.img_item.getLayoutParams().height = screenWidth / 7;
			} else {
				mHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
				mHolder.img_item.getLayoutParams().width = (int) (screenWidth / 8 * 1.12f);
				mHolder.img_item.getLayoutParams().height = screenWidth / 8;
			}

			switch (type) {
			case 1: // 课程
				// courseType indexes Course.typePics, and column 1 gives the icon. Values out of
				// range hide the type icon instead of throwing.
				if (courseType < Course.typePics.length && courseType >= 0) {
					mHolder.img_type_icon
							.setImageResource(Course.typePics[courseType][1]);
				} else {
					mHolder.img_type_icon.setVisibility(View.GONE);
				}

				// The Course goes in the state image's tag, and LearningStateImgClickListener
				// receives the tapped view. Type 1 builds the Course with 1 and sets the play path
				// from the url; type 2 uses 3 and sets no path.
				Course c = new Course(1);
				c.setId(vo.getCourseId());
				c.setOnlinePlayPath(vo.getUrl());
				c.setTitle(vo.getCourseTitle());
				c.setPaperId(vo.getPaperId());
				mHolder.img_learning_state.setClickable(true);
				mHolder.img_learning_state.setTag(c);
				mHolder.img_learning_state
						.setOnClickListener(new LearningStateImgClickListener(
								mContext));

				mHolder.img_item.loadImage(vo.getImageId());
				break;
			case 2: // 视频
				mHolder.img_type_icon.setImageResource(R.drawable.style_video);
				Course video = new Course(3);
				video.setId(vo.getCourseId());
				video.setTitle(vo.getCourseTitle());
				video.setPaperId(vo.getPaperId());
				mHolder.img_learning_state.setClickable(true);
				mHolder.img_learning_state.setTag(video);
				mHolder.img_learning_state
						.setOnClickListener(new LearningStateImgClickListener(
								mContext));

				mHolder.img_item.loadImage(vo.getImageId());
				break;
			// A finish state of 2 shows the failed image before expiry is checked. Otherwise
			// expired 0 shows the new image and any other value the expired image.
			case 5:// 考试
				int isTrue = vo.getFinishState();
				if (isTrue == 2) {
					mHolder.img_item.setImageResource(R.drawable.task_failed);
				} else if (vo.getExpired() == 0) {
					mHolder.img_item.setImageResource(R.drawable.task_new);
				} else {
					mHolder.img_item.setImageResource(R.drawable.expired);
				}
				mHolder.img_type_icon
						.setImageResource(R.drawable.ic_task_exam);
				break;
			case 6: // 问卷
				if (vo.getExpired() == 0) {
					mHolder.img_item.setImageResource(R.drawable.task_new_test);
				} else {
					mHolder.img_item.setImageResource(R.drawable.expired);
				}
				mHolder.img_type_icon
						.setImageResource(R.drawable.ic_task_question);
				break;
			// Type 7 chooses only on finish state: 1 shows the new image and anything else the
			// failed image.
			case 7:
				int isFinish = vo.getFinishState();
				if (isFinish == 1) {
					mHolder.img_item.setImageResource(R.drawable.task_new);
				} else {
					mHolder.img_item.setImageResource(R.drawable.task_failed);
				}
				mHolder.img_type_icon.setImageResource(R.drawable.ic_task_exam);
				break;
			case 17: // 慕课
				mHolder.img_type_icon.setImageResource(R.drawable.style_case);
				mHolder.img_item.setImageResource(R.drawable.mooc_bg);
				break;
			case 3: // 讨论
				mHolder.img_type_icon.setImageResource(R.drawable.icon_topic);
				mHolder.img_item.loadImage(vo.getImageId());
				break;
			// Type 8 loads from the trimmed base URL plus the image id at the middle picture size.
			// Type 15 uses the same URL form without a size argument.
			case 8:// 知识超市
				mHolder.img_type_icon.setImageResource(R.drawable.icon_istore);
				String istoreTopicImageUrl = HEAD_URL + vo.getImageId();
				mHolder.img_item.loadImage(istoreTopicImageUrl, true, false,
						PublicConst.Size.MIDDLE_PIC);
				break;
			case 15: // 知识课程
				mHolder.img_type_icon.setImageResource(R.drawable.style_book);
				String topicImageUrl = HEAD_URL + vo.getImageId();
				mHolder.img_item.loadImage(topicImageUrl, true, false);
				break;

			case 16: // 案例
				mHolder.img_type_icon.setImageResource(R.drawable.style_case);
				mHolder.img_item.setImageResource(R.drawable.icon_case_play_new);
				break;
			// Unknown types show only the text fields; the image and type icon are hidden.
			default:
				mHolder.img_item.setVisibility(View.GONE);
				mHolder.img_type_icon.setVisibility(View.GONE);
				break;
			}
		} else {
			// The task layout is hidden for this row, so fields set on an earlier bind are left
			// but not visible.
			mHolder.lly_empty.setVisibility(View.VISIBLE);
			mHolder.rly_task_citem.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Every child reports selectable, including the empty-message placeholder.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
