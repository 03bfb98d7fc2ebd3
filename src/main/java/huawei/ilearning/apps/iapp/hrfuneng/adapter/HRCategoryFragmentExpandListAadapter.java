/*
 * Backs an expandable list whose groups are the LearningCenterEntity items in datas and whose
 * children are each group's subItems of LearningResEntity. The count and lookup overrides return
 * 0, -1 or null for a null or empty list, and getChildView and getGroupView reuse recycled rows
 * through holders stored as view tags. setValue fills a child row as either a media card with
 * image and counts or a task card with a state icon and validity dates, then stores the entity as
 * the row's tag. onClick reads that tag back, stops date-limited tasks outside their window with a
 * toast, and otherwise starts the intent built from the entity's url.
 */
package huawei.ilearning.apps.iapp.hrfuneng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.entity.LearningResEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：可拓展列表的适配器
 */
public class HRCategoryFragmentExpandListAadapter extends BaseExpandableListAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Held by reference and read on every call, so edits to the list show on the next bind.
	 */
	private List<LearningCenterEntity> datas;
	private int screenWidth = 720;
	/**
	 * Holder of the group row bound last; every getGroupView call overwrites it, so it only
	 * describes that call's row.
	 */
	private GroupViewHolder lCGHolder;


	/**
	 * 构造函数
	 *
	 * @param context
	 * @param datas
	 */
	public HRCategoryFragmentExpandListAadapter(Context context, List<LearningCenterEntity> datas) {
		this.mContext = context;
		this.datas = datas;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * Only swaps the reference; nothing here refreshes the list view, so the caller has to notify
	 * it afterwards.
	 */
	public void setDatas(List<LearningCenterEntity> datas) {
		this.datas = datas;
	}

	/**
	 * Returns null when there are no groups or the group's subItems is null; an out-of-range
	 * position still throws from List.get.
	 */
	@Override
	public LearningResEntity getChild(int groupPosition, int childPosition) {
		LearningResEntity entity = null;
		if (datas == null || datas.size() == 0) {
			return entity;
		}
		List<LearningResEntity> cList = datas.get(groupPosition).subItems;
		if (cList == null)
			return entity;
		entity = cList.get(childPosition);
		return entity;
	}

	/**
	 * -1 is reported under the same conditions where getChild returns null.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		long id = -1;
		if (datas == null || datas.size() == 0) {
			return id;
		}
		List<LearningResEntity> cList = datas.get(groupPosition).subItems;
		if (cList == null)
			return id;
		id = cList.get(childPosition).id;
		return id;
	}

	/**
	 * Unlike the getters, this reads subItems without null checks, so it relies on being asked
	 * only for children that getChildrenCount reported.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ChildViewHolder childViewHolder;
		View cv;
		// A recycled convertView already carries its holder as a tag, so views are inflated and
		// injected only once per row.
		if (convertView == null) {
			cv = inflater.inflate(R.layout.hr_category_child_list_item, null);
			childViewHolder = new ChildViewHolder(cv);
			cv.setTag(childViewHolder);
		} else {
			cv = convertView;
			childViewHolder = (ChildViewHolder) cv.getTag();
		}
		//填充childview
		LearningResEntity entity = datas.get(groupPosition).subItems.get(childPosition);


		// Only the last child hides its divider: with 3 children, position 2 gets GONE while 0 and
		// 1 get VISIBLE. Both branches are needed because a recycled row keeps its old visibility.
		if (childPosition == (datas.get(groupPosition).subItems.size() - 1)) {
			childViewHolder.imv_child_line.setVisibility(View.GONE);
		} else {
			childViewHolder.imv_child_line.setVisibility(View.VISIBLE);
		}


		setValue(childViewHolder, entity);

		return childViewHolder.convertView;
	}

	/**
	 * A null subItems list gives 0, so no child rows are requested for that group.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (datas == null || datas.size() == 0) {
			return count;
		}
		List<LearningResEntity> cList = datas.get(groupPosition).subItems;
		if (cList == null)
			return count;

		count = cList.size();
		return count;
	}

	@Override
	public LearningCenterEntity getGroup(int groupPosition) {
		LearningCenterEntity groupEntity = null;
		if (datas == null || datas.size() == 0) {
			return groupEntity;
		}
		groupEntity = datas.get(groupPosition);
		return groupEntity;
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		if (datas == null || datas.size() == 0) {
			return count;
		}
		count = datas.size();
		return count;
	}

	@Override
	public long getGroupId(int groupPosition) {
		long id = -1;
		if (datas == null || datas.size() == 0) {
			return id;
		}
		id = datas.get(groupPosition).id;
		return id;
	}

	/**
	 * getGroup returns null only when datas is empty, and then getGroupCount is 0, so group is not
	 * null here.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View cv;
		if (convertView == null) {
			cv = LayoutInflater.from(mContext).inflate(R.layout.hr_expand_list, null);
			lCGHolder = new GroupViewHolder(cv);
			cv.setTag(lCGHolder);
		} else {
			cv = convertView;
			lCGHolder = (GroupViewHolder) cv.getTag();
		}
		LearningCenterEntity group = getGroup(groupPosition);
		// 25dp left and right, 10dp top and bottom, converted to pixels and reapplied on each
		// bind.
		lCGHolder.llt_lc_group.setPadding(BitmapUtil.dip2px(25), BitmapUtil.dip2px(10), BitmapUtil.dip2px(25), BitmapUtil.dip2px(10));
		//设置值
		lCGHolder.tvw_group_name.setText(group.title);
		// Both branches set the icon and the text colour, so a recycled row never keeps the look
		// of the other state.
		if (isExpanded) {
			lCGHolder.ivw_view_see.setImageResource(R.drawable.ico_content_mokuai);
			lCGHolder.tvw_group_name.setTextColor(mContext.getResources().getColor(R.color.hr_expand_icon));
		} else {
			lCGHolder.ivw_view_see.setImageResource(R.drawable.ico_content_mokuai_2);
			lCGHolder.tvw_group_name.setTextColor(mContext.getResources().getColor(R.color.hr_expand_icon2));
		}

		return cv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	//填充值
	private void setValue(ChildViewHolder holder, LearningResEntity entity) {
		// The background is reset below because only type 16 sets one and rows are recycled.
		holder.tvw_left_line.setVisibility(View.GONE);

		// A null resourceType becomes -1, which matches no case: a media row takes the default
		// branch and a task row keeps the fallback image. A non-numeric string makes
		// Integer.parseInt throw NumberFormatException.
		int type = Integer.parseInt((entity.resourceType == null ? "-1" : entity.resourceType));
		String subImage = entity.subImage == null ? "" : entity.subImage;
		holder.frm_img_icon_child.setBackgroundResource(com.huawei.it.ilearning.exam.R.color.transparent);
		// subImage is a path when it contains "/servlet/", which selects the media layout like
		// type 16; otherwise it holds a state key such as "state2" that picks a task icon.
		if (subImage.contains("/servlet/") || type == 16) {

			// 根据type设置image
			holder.ll_course_middle.setVisibility(View.VISIBLE);
			switch (type) {
				case 16://案例
					holder.frm_img_icon_child.setBackgroundResource(R.drawable.case_bg);
					holder.img_child_icon.setImageResource(R.drawable.icon_case_play_new);
					holder.tv_child_coursecount.setVisibility(View.GONE);
					break;
				case 15://课程
					if ("".equals(subImage)) {
						LogTools.i("setValue 图片id为空...");
					} else {
						// The first character is dropped before joining, so "/servlet/a" becomes
						// HEAD_URL + "servlet/a". The empty check is needed because substring(1,
						// 0) on "" would throw.
						String imagId = CSApplication.HEAD_URL + subImage.substring(1, subImage.length());
						ImageLoader.getInstance().displayImage(imagId, holder.img_child_icon, Options.normarl());
					}
					holder.tv_child_coursecount.setVisibility(View.VISIBLE);
					showCourseCount(holder.tv_child_coursecount, entity.courseCount);
					break;
				default:
					if ("".equals(subImage)) {
						LogTools.i("setValue 图片id为空...");
					} else {
						String imagId = CSApplication.HEAD_URL + subImage.substring(1, subImage.length());
						ImageLoader.getInstance().displayImage(imagId, holder.img_child_icon, Options.normarl());
						LogTools.i("kuozhang---default------imagId----", imagId);
					}
					holder.tv_child_coursecount.setVisibility(View.VISIBLE);
					showCourseCount(holder.tv_child_coursecount, entity.courseCount);
					break;
			}
			// Joining with "" passes a String; setText with a bare int would treat the number as a
			// resource id.
			holder.tv_child_viewcount.setText("" + entity.viewCount);
			holder.tv_child_praisecount.setText("" + entity.praiseCount);
			holder.tv_date_child_newempl_item.setVisibility(View.GONE);
		} else {
			// 根据type和状态设置image
			holder.ll_course_middle.setVisibility(View.GONE);
			holder.tv_date_child_newempl_item.setVisibility(View.GONE);
			// Kept when no branch matches, for example type 5 with "state1" or any type other than
			// 5, 6 and 7.
			int imgRes = com.huawei.it.university.R.drawable.bg_default_smalerl;
			switch (type) {
				// Types 5 and 6 show the validity dates; type 7 and all other types leave the date
				// line hidden.
				case 5:
					if ("state2".equals(subImage)) {
						imgRes = R.drawable.task_pass;
					} else if ("state3".equals(subImage)) {
						imgRes = R.drawable.task_failed;
					} else if ("state6".equals(subImage)) {
						imgRes = R.drawable.task_new;
					} else if ("state5".equals(subImage)) {
						imgRes = R.drawable.expired;
					}
					showDate(holder, entity);
					break;
				case 6:
					if ("state4".equals(subImage)) {
						imgRes = R.drawable.task_joined;
					} else if ("state1".equals(subImage)) {
						imgRes = R.drawable.task_new_test;
					} else if ("state5".equals(subImage)) {
						imgRes = R.drawable.expired;
					}
					showDate(holder, entity);
					break;
				case 7:
					if ("state2".equals(subImage)) {
						imgRes = R.drawable.task_pass;
					} else if ("state3".equals(subImage)) {
						imgRes = R.drawable.task_failed;
					} else if ("state6".equals(subImage)) {
						imgRes = R.drawable.task_new;
					}
					holder.tv_date_child_newempl_item.setVisibility(View.GONE);
					break;
			}
			holder.img_child_icon.setImageResource(imgRes);
		}
		//设置值
		holder.tv_child_title.setText(entity.subTitle);

		// 案例未完成时进度显示为0
		int finishPercent = entity.finishPercent;
		// A type 16 entity at 60 shows 0% and at 100 shows 100%; other types show finishPercent
		// unchanged.
		if (type == 16 && finishPercent < 100) {
			finishPercent = 0;
		}
		holder.bar_child.setProgress(finishPercent);
		holder.tv_child_progress.setText(finishPercent + "%");

		// onClick reads this tag back, so the row always opens the entity it was last bound to.
		holder.rl_item_child_learning.setTag(entity);
	}

	/**
	 * Text is the l_hr_all_space string, then the number, then the l_hr_course string; a count of
	 * 12 puts "12" between them.
	 */
	private void showCourseCount(TextView tv, int courseCount) {
		tv.setText(mContext.getResources().getString(com.huawei.it.university.R.string.l_hr_all_space) + courseCount
				+ mContext.getResources().getString(com.huawei.it.university.R.string.l_hr_course));
	}

	/**
	 * 显示日期
	 */
	private void showDate(ChildViewHolder holder, LearningResEntity entity) {

		// Made visible here because setValue hides the date line first on every bind.
		holder.tv_date_child_newempl_item.setVisibility(View.VISIBLE);
		String beginDate = PushMesUtil.getStringNotNull(entity.startDate);
		String endDate = PushMesUtil.getStringNotNull(entity.endDate);

		if (!TextUtils.isEmpty(beginDate)) {
			// Hyphens in each date become slashes, so the single "-" added below is the only dash
			// between the two dates.
			beginDate = beginDate.replace("-", "/");
		}
		if (!TextUtils.isEmpty(endDate)) {
			endDate = endDate.replace("-", "/");
		}
		holder.tv_date_child_newempl_item.setText(mContext.getResources().getString(com.huawei.it.university.R.string.l_valid_date) + beginDate + "-" + endDate);
	}

	@Override
	public void onClick(View v) {
		// The tag set in setValue; a null tag means the click does nothing.
		LearningResEntity entity = (LearningResEntity) v.getTag();
		Intent intent;
		if (entity != null) {

			// Only task types 5 and 6 are held to their date window; every other type opens
			// directly.
			if ("6".equals(entity.resourceType) || "5".equals(entity.resourceType)) {
				String f = "yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(f);
				String todaty = sdf.format(new Date());
				String startDate = PushMesUtil.getStringNotNull(entity.startDate);
				String endDate = PushMesUtil.getStringNotNull(entity.endDate);


				// Dates are compared as strings, which orders them by time only when they use the
				// same zero-padded "yyyy-MM-dd HH:mm:ss" layout as todaty. A result of at least 1
				// means strictly greater, so a start after now shows the not-started toast and a
				// now after the end shows the expired toast; equal values pass.
				if (startDate.compareTo(todaty) >= 1) {
					PublicUtil.squareToast(mContext, mContext.getString(com.huawei.it.university.R.string.l_not_start), null, 1).show();
					return;
				}
				if (todaty.compareTo(endDate) >= 1) {
					PublicUtil.squareToast(mContext, mContext.getString(com.huawei.it.university.R.string.l_other_expired), null, 1).show();
					return;
				}
			}
			LogUtil.d("info", "onClick entity" + entity.url);
			// The cast requires the adapter to be built with an Activity context; three extras are
			// added to the returned intent before it starts.
			intent = PublicUtil.processIStore((Activity) mContext, entity.url, false);
			intent.putExtra("isHrFlag", "1");
			intent.putExtra("isHrFlagExpand", true);
			intent.putExtra("isfromhr", true);
			mContext.startActivity(intent);
		}


	}


	/**
	 * Child 的viewHolder
	 */
	class ChildViewHolder {
		/**
		 * Each annotated field is filled by IOCUtils.inject with the view of the id named in its
		 * annotation.
		 */
		@ViewInject(R.id.tv_title_child_learning)
		TextView tv_child_title;
		@ViewInject(R.id.circle_progress_child_learning)
		RoundProgressBar bar_child;
		@ViewInject(R.id.tv_progress_child_learning)
		TextView tv_child_progress;
		@ViewInject(R.id.tv_date_child_newempl_item)
		TextView tv_date_child_newempl_item;
		@ViewInject(R.id.imv_child_line)
		ImageView imv_child_line;
		@ViewInject(R.id.tvw_left_line)
		TextView tvw_left_line;
		@ViewInject(R.id.iv_icon_child_learning)
		ImageView img_child_icon;
		@ViewInject(R.id.tv_coursecount_child_learning)
		TextView tv_child_coursecount;
		@ViewInject(R.id.tv_viewcount_child_learning)
		TextView tv_child_viewcount;
		@ViewInject(R.id.tv_praisecount_child_learning)
		TextView tv_child_praisecount;
		@ViewInject(R.id.rl_item_child_learning)
		View rl_item_child_learning;
		@ViewInject(R.id.frm_img_icon_child)
		FrameLayout frm_img_icon_child;
		@ViewInject(R.id.ll_course_middle)
		View ll_course_middle;

		/**
		 * Root view of the row, returned by getChildView.
		 */
		View convertView;
		public ChildViewHolder(View convertView) {
			this.convertView = convertView;
			// inject has to run before the next line, which reads rl_item_child_learning; clicks
			// on that area then reach the adapter's onClick.
			IOCUtils.inject(this, convertView);
			rl_item_child_learning.setOnClickListener(HRCategoryFragmentExpandListAadapter.this);
		}
	}

	/**
	 * Group的viewHolder
	 */
	class GroupViewHolder {
		@ViewInject(R.id.tvw_group_name)
		TextView tvw_group_name;
		@ViewInject(R.id.llt_lc_group)
		LinearLayout llt_lc_group;
		@ViewInject(R.id.ivw_view_see)
		ImageView ivw_view_see;

		public GroupViewHolder(View convertView) {
			// Fills the three annotated views from the inflated hr_expand_list row.
			IOCUtils.inject(this, convertView);
		}
	}


}
