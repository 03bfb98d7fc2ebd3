/*
 * Fills rows of a finished-task list from a list of TaskVoNew kept apart from the data given to
 * the base adapter's constructor. Callers feed pages through refresh, which resets the list for
 * page 1, appends later pages and then triggers a redraw. getView reuses row views through a
 * TaskHolder kept in the view tag and sizes the thumbnail area from the screen width read in the
 * constructor. It picks the title, time text, image and click behaviour by task type. Only types 1
 * and 2 make the state icon clickable, tagging it with a Course built from the row for
 * LearningStateImgClickListener.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已完成任务的适配器
 */
public class MyFinishedTaskAdapter extends PublicAdapter<TaskVo> {

	/**
	 * Rows actually shown. It stays null until the first refresh, so until then the count is zero
	 * and getItem2 returns null.
	 */
	List<TaskVoNew> lstTaskVo;
	private LayoutInflater mInflater;
	/**
	 * Parses finish dates that have milliseconds and a literal T separator. sd then renders them
	 * as year/month/day hour:minute for display.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS");
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Default width, replaced in the constructor by the real display width in pixels. Every row
	 * size below scales from it.
	 */
	private int screenWidth = 720;//屏幕的宽度

	public MyFinishedTaskAdapter(Context context, List<TaskVo> data) {
		super(context, data);
		this.mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
		screenWidth = dm2.widthPixels;
	}

	@Override
	public int getCount() {
		return lstTaskVo == null ? 0 : lstTaskVo.size();
	}

	/**
	 * Returns the TaskVoNew at a position. Once the list exists, an index outside it throws.
	 */
	public TaskVoNew getItem2(int position) {
		return lstTaskVo == null ? null : lstTaskVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Page 1 replaces the content and any other page number appends, so pages must arrive in order
	 * to avoid duplicates. A null or empty page only triggers a redraw.
	 */
	public void refresh(List<TaskVoNew> o, int curPage) {
		if (lstTaskVo == null) {
			lstTaskVo = new ArrayList<TaskVoNew>();
		}

		if (curPage == 1) {
			lstTaskVo.clear();
		}
		if (o != null && !o.isEmpty()) {
			lstTaskVo.addAll(o);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskHolder taskHolder;
		if (convertView == null) {
			taskHolder = new TaskHolder();
			convertView = mInflater.inflate(R.layout.item_my_finished_task,
					null);
			taskHolder.img_item = (AsyImageView) convertView
					.findViewById(R.id.img_item);
			taskHolder.fly_left = (FrameLayout) convertView
					.findViewById(R.id.fly_left);
			taskHolder.rly_image_bg = (RelativeLayout) convertView
					.findViewById(R.id.rly_image_bg);
			taskHolder.txt_task_title = (TextView) convertView
					.findViewById(R.id.txt_task_title);
			taskHolder.txt_virtual_time = (TextView) convertView
					.findViewById(R.id.txt_virtual_time);
			taskHolder.img_learning_state = (ImageView) convertView
					.findViewById(R.id.img_learning_state);
			taskHolder.txt_learning_state = (TextView) convertView
					.findViewById(R.id.txt_learning_state);

			// The left frame is sized once per inflated view. Because 6.5 is a double there is no
			// integer division, so a width of 720 gives height 110 and width 177.
			taskHolder.fly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
			taskHolder.fly_left.getLayoutParams().width = (int) (screenWidth / 6.5 * 1.6f);

			// Here screenWidth / 7 is integer division: 720 gives 102, then 102 * 1.6f = 163.2,
			// which truncates to a width of 163.
			taskHolder.rly_image_bg.getLayoutParams().height = (int) (screenWidth / 7);
			taskHolder.rly_image_bg.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);

			convertView.setTag(taskHolder);
		} else {
			taskHolder = (TaskHolder) convertView.getTag();
		}

		// 第一行标题
		TaskVoNew vo = lstTaskVo.get(position);

		// For type 17 the title is built from courseTitle, with the task title and a suffix added
		// only when url equals "1". Other types show the task title alone.
		if (vo.getTaskType() == 17) {
			if ("1".equals(vo.url)) {
				taskHolder.txt_task_title.setText(vo.courseTitle + " "
						+ vo.getTaskTitle() + "班");
			} else {
				taskHolder.txt_task_title.setText(vo.courseTitle);
			}
		} else {
			taskHolder.txt_task_title.setText(vo.getTaskTitle());
		}

		// 更改时间格式
		String updateTime = vo.getFinishDate();
		// Only a value with a hyphen after its first character is parsed. If parsing fails, the
		// raw string is kept and still gets the status text appended. Empty or hyphenless values
		// show the status text alone.
		if (!TextUtils.isEmpty(updateTime) && updateTime.indexOf("-") > 0) {
			try {
				Date date = sdf.parse(updateTime);
				updateTime = sd.format(date);
			} catch (ParseException e) {
			}

			if (vo.getTaskType() == 17)
				updateTime = updateTime + " "
						+ mContext.getString(R.string.l_quiz_review);
			else
				updateTime = updateTime + " "
						+ mContext.getString(R.string.l_done);
		} else {
			if (vo.getTaskType() == 17)
				updateTime = mContext.getString(R.string.l_quiz_review);
			else
				updateTime = mContext.getString(R.string.l_done);
		}
		taskHolder.txt_virtual_time.setText(updateTime);

		// 学习状态的显示
		taskHolder.txt_learning_state.setText("ATTENDED");

		// A recycled row may still carry the listener and Course tag of an earlier type 1 or 2
		// row. They are cleared here before the switch sets them again.
		taskHolder.img_learning_state.setOnClickListener(null);
		taskHolder.img_learning_state.setTag(null);
		taskHolder.img_learning_state.setClickable(false);

		// 中间图片
		int itemType = vo.getTaskType();

		// Drops the final character of the shared base URL before image ids are appended to it for
		// types 8 and 15.
		String HEAD_URL = CSApplication.HEAD_URL.substring(0, CSApplication.HEAD_URL.length() - 1);

		// Sizes the image per type inside the background, which is a seventh of the screen width
		// high. At 720 pixels type 16 gets 720/13 = 55 wide and 55 * 1.16f = 63.8, truncated to
		// 63, high, while type 15 gets 102 / 1.3f, truncated to 78, wide.
		if (itemType == 1
				|| itemType == 2
				|| itemType == 3) {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
			taskHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 7);
		} else if (itemType == 8) {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
			taskHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 7);
		} else if (itemType == 16) {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.case_bg);
			taskHolder.img_item.getLayoutParams().width = (int) (screenWidth / 13);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 13 * 1.16f);
		}

		else if (itemType == 15) {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
			taskHolder.img_item.getLayoutParams().width = (int) ((screenWidth / 7) / 1.3f);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 7);
		} else if (itemType == 17) {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
			taskHolder.img_item.getLayoutParams().width = (int) (screenWidth / 7 * 1.6f);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 7);
		} else {
			taskHolder.rly_image_bg.setBackgroundResource(R.drawable.transport);
			taskHolder.img_item.getLayoutParams().width = (int) (screenWidth / 8 * 1.12f);
			taskHolder.img_item.getLayoutParams().height = (int) (screenWidth / 8);
		}

		String imageUrl;
		switch (itemType) {
		case 1:
			// Type 1 builds Course(1) and sets the online play path. Type 2 builds Course(3) and
			// sets no play path.
			Course c = new Course(1);
			c.setId(vo.getCourseId());
			c.setTitle(vo.getCourseTitle());// 标题
			c.setOnlinePlayPath(vo.getUrl());
			c.setPaperId(vo.getPaperId());
			taskHolder.img_learning_state.setTag(c);
			taskHolder.img_learning_state.setClickable(true);
			taskHolder.img_learning_state
					.setOnClickListener(new LearningStateImgClickListener(
							mContext));

			// Types 1, 2 and 3 pass the image id straight to loadImage. Types 8 and 15 prefix it
			// with the trimmed base URL and call the three-argument form.
			taskHolder.img_item.loadImage(vo.getImageId());
			break;
		case 2:
			Course v = new Course(3);
			v.setId(vo.getCourseId());
			v.setTitle(vo.getCourseTitle());// 标题
			v.setPaperId(vo.getPaperId());
			taskHolder.img_learning_state.setTag(v);
			taskHolder.img_learning_state.setClickable(true);
			taskHolder.img_learning_state
					.setOnClickListener(new LearningStateImgClickListener(
							mContext));

			taskHolder.img_item.loadImage(vo.getImageId());
			break;
		case 17:

			taskHolder.img_item.setImageResource(R.drawable.mooc_bg);
			break;
		case 15:
			imageUrl = HEAD_URL + vo.getImageId();
			taskHolder.img_item.loadImage(imageUrl, true, false);
			break;
		case 3:
			taskHolder.img_item.loadImage(vo.getImageId());
			break;
		case 5:
			taskHolder.img_item.setImageResource(R.drawable.task_pass);
			break;
		case 6:
			taskHolder.img_item.setImageResource(R.drawable.task_joined);
			break;
		case 7:
			taskHolder.img_item.setImageResource(R.drawable.task_pass);
			break;
		case 8:
			imageUrl = HEAD_URL + vo.getImageId();
			taskHolder.img_item.loadImage(imageUrl, true, false);
			break;
		case 16:
			taskHolder.img_item.setImageResource(R.drawable.icon_case_play_new);
			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class TaskHolder {
		AsyImageView img_item; // 主图片
		TextView txt_task_title; // 任务标题
		TextView txt_virtual_time;
		ImageView img_learning_state; // 学习状态
		TextView txt_learning_state; // 学习状态文字
		FrameLayout fly_left;
		RelativeLayout rly_image_bg;
	}

}
