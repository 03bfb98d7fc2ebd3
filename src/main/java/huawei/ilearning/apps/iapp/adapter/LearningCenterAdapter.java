/*
 * Binds a two-level expandable list: each group is a LearningCenterEntity with a title, update
 * time, image and new/update tag, and its children are the LearningResEntity rows in its subItems.
 * getGroupView and getChildView reuse recycled views through holders whose fields IOCUtils.inject
 * fills from the @ViewInject ids. setValue picks the icon size, image, counters and date line from
 * the child's resource type and subImage string. Each child row stores its entity as a tag, and
 * the adapter, registered as that row's click listener, reads it back in onClick, blocks types 5
 * and 6 outside their validity window and otherwise starts the intent from
 * PublicUtil.processIStore.
 */
package huawei.ilearning.apps.iapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.entity.LearningResEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LearningCenterAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * May be null or empty; most accessors check for that, but getChildView and getGroupView index
	 * into it directly. setDatas only swaps the reference and does not call notifyDataSetChanged.
	 */
	private List<LearningCenterEntity> datas;

	/**
	 * Shared holder that every getGroupView call overwrites, so it is only meaningful inside the
	 * call that just set it.
	 */
	private GroupViewHolder lCGHolder;

	/**
	 * Decides the group tag icon and the default group image; false only when the context is the
	 * new-employee activity.
	 */
	boolean isFromLearningCenter = true;

	public LearningCenterAdapter(Context c, List<LearningCenterEntity> datas) {
		mContext = c;
		// Compares the runtime class name exactly, so a subclass of that activity keeps
		// isFromLearningCenter true.
		if (mContext.getClass().getName().equals("huawei.ilearning.apps.iapp.NewEmployeeLearningActivity")) {
			isFromLearningCenter = false;
		}
		this.datas = datas;
	}

	public void setDatas(List<LearningCenterEntity> datas) {
		this.datas = datas;
	}

	@Override
	public LearningResEntity getChild(int groupPosition, int childPosition) {
		// Returns null when there are no groups or the group has no subItems; an out-of-range
		// position still throws from List.get.
		LearningResEntity entity = null;
		if (null != datas && datas.size() != 0) {

			List<LearningResEntity> cList = datas.get(groupPosition).subItems;
			if (cList != null) {
				entity = cList.get(childPosition);
			}
		}
		return entity;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		long l = -1;
		if (null != datas && datas.size() != 0) {

			List<LearningResEntity> cList = datas.get(groupPosition).subItems;
			if (cList != null) {
				l = cList.get(childPosition).id;
			}
		}
		return l;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_child_learning_list,
					null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {

			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Reads subItems without the null checks used in getChild.
		LearningResEntity entity = datas.get(groupPosition).subItems
				.get(childPosition);

		// Hides the divider under the last child of a group: with 3 children, positions 0 and 1
		// show it and position 2 hides it.
		if (childPosition == (datas.get(groupPosition).subItems.size() - 1)) {
			childViewHolder.imv_child_line.setVisibility(View.GONE);
		} else {
			childViewHolder.imv_child_line.setVisibility(View.VISIBLE);
		}
		setValue(childViewHolder, entity);

		return childViewHolder.convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Yields -1 when there are no groups at all and 0 when the group's subItems is null.
		int i = -1;
		if (null != datas && datas.size() != 0) {
			List<LearningResEntity> cList = datas.get(groupPosition).subItems;
			i = cList == null ? 0 : cList.size();
		}
		return i;
	}

	@Override
	public LearningCenterEntity getGroup(int groupPosition) {
		LearningCenterEntity entity = null;
		if (null != datas && datas.size() != 0) {
			entity = datas.get(groupPosition);
		}
		return entity;
	}

	@Override
	public int getGroupCount() {
		int i = 0;
		if (null != datas && datas.size() != 0) {
			i = datas.size();
		}
		return i;
	}

	@Override
	public long getGroupId(int groupPosition) {
		long i = -1;
		if (null != datas && datas.size() != 0) {
			i = datas.get(groupPosition).id;
		}
		return i;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.iapp_lc_group_item, null);
			lCGHolder = new GroupViewHolder(convertView);
			convertView.setTag(lCGHolder);

		} else {
			lCGHolder = (GroupViewHolder) convertView.getTag();
		}
		LearningCenterEntity lc = this.getGroup(groupPosition);

		// Padding is converted from dp to pixels on every bind rather than once per inflated view.
		lCGHolder.llt_lc_group.setPadding(BitmapUtil.dip2px(25),
				BitmapUtil.dip2px(10), BitmapUtil.dip2px(25),
				BitmapUtil.dip2px(10));
		lCGHolder.tvw_group_name.setText(lc.title);

		lCGHolder.tvw_group_time.setText(lc.updateTime);
		// Reset to visible first because a recycled view may still have it GONE from an earlier
		// group.
		lCGHolder.ivw_group_tag.setVisibility(View.VISIBLE);

		if (isExpanded) {
			lCGHolder.ivw_view_see.setImageResource(R.drawable.icon_down);
		} else {
			lCGHolder.ivw_view_see
					.setImageResource(com.huawei.it.university.R.drawable.icon_right);
		}
		lCGHolder.ivw_group.bSquareScale = true;
		lCGHolder.ivw_group.edgeLength = BitmapUtil.dip2px(40);
		lCGHolder.ivw_group.isNeedRoundCorner = true;

		if (isFromLearningCenter) {
			// newupdateFlag must not be null here; "0" shows the new icon, "2" the update icon,
			// and any other value hides the tag.
			if (lc.newupdateFlag.equals("0")) {
				lCGHolder.ivw_group_tag
						.setImageResource(R.drawable.icon_iapp_new);
			} else if (lc.newupdateFlag.equals("2")) {
				lCGHolder.ivw_group_tag
						.setImageResource(R.drawable.icon_iapp_update);
			} else {
				lCGHolder.ivw_group_tag.setVisibility(View.GONE);
			}
			lCGHolder.ivw_group.setDefaultImage(R.drawable.icon_product);
		} else {
			lCGHolder.ivw_group.setDefaultImage(R.drawable.icon_use);
			lCGHolder.ivw_group_tag.setVisibility(View.GONE);
		}
		lCGHolder.ivw_group.loadImage(lc.classifyImgId);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable through the list, so taps reach onClick through each row's own
	 * listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Fills a child row. Rows whose subImage contains "/servlet/", or whose type is 16, show a
	 * remote or case image with counters; all other rows show a status icon chosen from subImage.
	 * A null resourceType becomes -1; a non-numeric one makes parseInt throw.
	 */
	private void setValue(ChildViewHolder holder, LearningResEntity entity) {

		holder.tvw_left_line.setVisibility(View.GONE);
		int type = Integer.parseInt((entity.resourceType == null ? "-1"
				: entity.resourceType));

		String subImage = entity.subImage == null ? "" : entity.subImage;

		// Fallback icon when the type or state string matches no case below.
		int imgRes = com.huawei.it.university.R.drawable.bg_default_smalerl;

		// Cleared on every bind because a recycled view may still carry the case background set
		// for type 16.
		holder.frm_img_icon_child
				.setBackgroundResource(com.huawei.it.ilearning.exam.R.color.transparent);
		if (subImage.contains("/servlet/") || type == 16) {// 是Path
			holder.ll_course_middle.setVisibility(View.VISIBLE);
			switch (type) {
			case 16:
				// Type 16 uses a fixed local play icon and hides the course count, so subImage is
				// not loaded for it.
				holder.img_child_icon.getLayoutParams().width = BitmapUtil
						.dip2px(mContext, 36);
				holder.img_child_icon.getLayoutParams().height = BitmapUtil
						.dip2px(mContext, 42);
				holder.frm_img_icon_child
						.setBackgroundResource(R.drawable.case_bg);
				holder.img_child_icon
						.setImageResource(R.drawable.icon_case_play_new);
				holder.tv_child_coursecount.setVisibility(View.GONE);
				break;
			case 15:
				holder.img_child_icon.getLayoutParams().width = BitmapUtil
						.dip2px(mContext, 71);
				holder.img_child_icon.getLayoutParams().height = BitmapUtil
						.dip2px(mContext, 54);
				// substring(1) drops the first character before appending to HEAD_URL, so
				// "/servlet/a" is requested as HEAD_URL + "servlet/a".
				holder.img_child_icon.loadImage(CSApplication.HEAD_URL
						+ subImage.substring(1, subImage.length()), true, false);
				holder.tv_child_coursecount.setVisibility(View.VISIBLE);
				showCourseCount(holder.tv_child_coursecount,
						entity.courseCount);
				break;
			default:
				holder.img_child_icon.getLayoutParams().width = BitmapUtil
						.dip2px(mContext, 85);
				holder.img_child_icon.getLayoutParams().height = BitmapUtil
						.dip2px(mContext, 60);
				holder.img_child_icon.loadImage(CSApplication.HEAD_URL
						+ subImage.substring(1, subImage.length()), true, false);
				holder.tv_child_coursecount.setVisibility(View.VISIBLE);
				showCourseCount(holder.tv_child_coursecount,
						entity.courseCount);
				break;
			}
			LogUtil.d("info", "setValue loadImage" + subImage);
			holder.tv_child_viewcount
					.setText(entity.viewCount + "");
			holder.tv_child_praisecount.setText(entity.praiseCount
					+ "");
			holder.tv_date_child_newempl_item.setVisibility(View.GONE);
		} else {// 图片为状态
			holder.ll_course_middle.setVisibility(View.GONE);
			holder.tv_date_child_newempl_item.setVisibility(View.GONE);
			switch (type) {
			// Type 6 recognises state4, state1 and state5 and then shows the validity dates.
			case 6:
				if ("state4".equals(subImage)) {// 参加的课程
					imgRes = R.drawable.task_joined;
				} else if ("state1".equals(subImage)) {// 新发布的考试，作业
					imgRes = R.drawable.task_new_test;
				} else if ("state5".equals(subImage)) {
					imgRes = R.drawable.expired;
				}
				showDate(holder, entity);
				break;
			// Type 5 recognises state2, state3, state6 and state5 and shows the dates as well.
			case 5:
				if ("state2".equals(subImage)) {// 考试通过
					imgRes = R.drawable.task_pass;
				} else if ("state3".equals(subImage)) {// 考试失败
					imgRes = R.drawable.task_failed;
				} else if ("state6".equals(subImage)) {// 新发布的考试，作业
					imgRes = R.drawable.task_new;
				} else if ("state5".equals(subImage)) {
					imgRes = R.drawable.expired;
				}
				showDate(holder, entity);
				break;
			// Type 7 has no state5 mapping and keeps the date line hidden.
			case 7:
				if ("state2".equals(subImage)) {// 考试通过
					imgRes = R.drawable.task_pass;
				} else if ("state3".equals(subImage)) {// 考试失败
					imgRes = R.drawable.task_failed;
				} else if ("state6".equals(subImage)) {// 新发布的考试，作业
					imgRes = R.drawable.task_new;
				}
				holder.tv_date_child_newempl_item.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			holder.img_child_icon.getLayoutParams().width = BitmapUtil
					.dip2px(mContext, 60);
			holder.img_child_icon.getLayoutParams().height = BitmapUtil
					.dip2px(mContext, 46);
			holder.img_child_icon.setImageResource(imgRes);

		}

		holder.tv_child_title.setText(entity.subTitle);
		int finishPercent = entity.finishPercent;
		// Case rows (type 16) show progress only when finished: 60 is displayed as 0%, 100 as
		// 100%.
		if (type == 16 && finishPercent < 100) {
			finishPercent = 0;
		}
		holder.bar_child.setProgress(finishPercent);
		holder.tv_child_progress.setText(String.valueOf(finishPercent + "%"));

		// onClick reads this tag back to find which entity was tapped.
		holder.rl_item_child_learning.setTag(entity);
	}

	/**
	 * Language index 0 gets English with a plural only above one: 0 gives "0 Course", 1 gives "1
	 * Course", 3 gives "3 Courses"; other languages get the Chinese form.
	 */
	private void showCourseCount(TextView tv, int count) {
		String str = "";
		if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0) {
			if (count > 1) {
				str = count + " Courses";
			} else {
				str = count + " Course";
			}
		} else {
			str = "共" + count + "课";
		}
		tv.setText(str);
	}

	/**
	 * Turns each '-' in both dates into '/', so the single '-' added between them is the only dash
	 * left separating start from end. Empty values skip the replacement and leave that side of the
	 * range blank.
	 */
	private void showDate(ChildViewHolder holder, LearningResEntity entity) {
		holder.tv_date_child_newempl_item.setVisibility(View.VISIBLE);

		String beginDate = PushMesUtil.getStringNotNull(entity.startDate);
		String endDate = PushMesUtil.getStringNotNull(entity.endDate);
		if (!TextUtils.isEmpty(beginDate)) {
			beginDate = beginDate.replace("-", "/");
		}
		if (!TextUtils.isEmpty(endDate)) {
			endDate = endDate.replace("-", "/");
		}
		String text = "";
		if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0) {
			text += "Valid Date: " + beginDate + "-" + endDate;
		} else {
			text += "有效期：" + beginDate + "-" + endDate;
		}

		holder.tv_date_child_newempl_item.setText(text);
	}

	class GroupViewHolder {

		@ViewInject(R.id.llt_lc_group)
		LinearLayout llt_lc_group;
		
		@ViewInject(R.id.tvw_group_name)
		TextView tvw_group_name;
		
		@ViewInject(R.id.tvw_group_time)
		TextView tvw_group_time;
		
		@ViewInject(R.id.ivw_group)
		AsyImageView ivw_group;
		
		@ViewInject(R.id.ivw_group_tag)
		ImageView ivw_group_tag;
		
		@ViewInject(R.id.ivw_group_time)
		ImageView ivw_group_time;
		
		@ViewInject(R.id.ivw_view_see)
		ImageView ivw_view_see;


		public GroupViewHolder(View view) {
			IOCUtils.inject(GroupViewHolder.this, view);
		}
	}

	/**
	 * Holds the inflated child view and its subviews; the same holder is reused each time the view
	 * is recycled.
	 */
	class ChildViewHolder {

		@ViewInject(R.id.rl_item_child_learning)
		View rl_item_child_learning;
		
		@ViewInject(R.id.iv_icon_child_learning)
		AsyImageView img_child_icon;// 左边图标
		
		@ViewInject(R.id.tv_viewcount_child_learning)
		TextView tv_child_viewcount;// 浏览量
		
		@ViewInject(R.id.tv_coursecount_child_learning)
		TextView tv_child_coursecount;// 课程总数
		
		@ViewInject(R.id.tv_date_child_newempl_item)
		TextView tv_date_child_newempl_item;
		
		@ViewInject(R.id.tv_praisecount_child_learning)
		TextView tv_child_praisecount;// 赞数量
		
		@ViewInject(R.id.tv_title_child_learning)
		TextView tv_child_title;// 右边的标题
		
		@ViewInject(R.id.tv_progress_child_learning)
		TextView tv_child_progress;// 右边的百分比
		
		@ViewInject(R.id.circle_progress_child_learning)
		RoundProgressBar bar_child;
		
		@ViewInject(R.id.tvw_left_line)
		TextView tvw_left_line;
		
		@ViewInject(R.id.ll_course_middle)
		View ll_course_middle;
		
		@ViewInject(R.id.imv_child_line)
		ImageView imv_child_line;
		
		@ViewInject(R.id.frm_img_icon_child)
		FrameLayout frm_img_icon_child;
		
		@ViewInject(R.id.ll_img_icon_child_parent)
		LinearLayout ll_img_icon_child_parent;
		
		View convertView;

		/**
		 * The listener is attached once, when the view is first inflated; recycled views keep it,
		 * and only the row tag changes per bind.
		 */
		public ChildViewHolder(View view) {
			this.convertView = view;
			IOCUtils.inject(ChildViewHolder.this, this.convertView);
			rl_item_child_learning.setOnClickListener(LearningCenterAdapter.this);
		}
	}

	/**
	 * Opens the tapped child's url; for resource types "6" and "5" it first checks that the
	 * current time lies inside the entity's start/end window.
	 */
	@Override
	public void onClick(View v) {
		LearningResEntity entity = (LearningResEntity) v.getTag();
		if (entity != null) {
			if ("6".equals(entity.resourceType)||"5".equals(entity.resourceType)) {
				// The dates are compared as strings, which matches time order only when startDate
				// and endDate use this same pattern; compareTo >= 1 means strictly later, so a
				// start equal to the current time is allowed.
				String format = "yyyy-MM-dd HH:mm:ss";					
			    SimpleDateFormat sdf = new SimpleDateFormat(format);
			    String todaty = sdf.format(new Date());//當前時間
			    String startDate = PushMesUtil.getStringNotNull(entity.startDate);//開始時間
			    String endDate = PushMesUtil.getStringNotNull(entity.endDate);//結束時間
			    //未开始不让进
			    if (startDate.compareTo(todaty) >= 1) {
			    	// Start still in the future: shows the not-started toast and opens nothing.
			    	PublicUtil.squareToast(mContext, mContext.getString(com.huawei.it.university.R.string.l_not_start), null, 1).show();
			    	return;
			    }
			    //过期不让进
			    if (todaty.compareTo(endDate) >= 1) {
			    	// Current time past the end: shows the expired toast and opens nothing.
			    	PublicUtil.squareToast(mContext, mContext.getString(com.huawei.it.university.R.string.l_other_expired), null, 1).show();
			    	return;
			    }
			}
			LogUtil.d("info", "onClick entity" + entity.url);
			// mContext must be an Activity here, otherwise the cast throws.
			Intent intent = PublicUtil.processIStore((Activity) mContext, entity.url, false);
			mContext.startActivity(intent);
		}
	}
}
