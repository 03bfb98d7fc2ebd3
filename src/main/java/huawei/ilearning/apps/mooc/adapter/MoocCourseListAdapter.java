/*
 * Binds MoocCourseListEntity items to course-list rows: getView reuses a ViewHodler kept as the
 * row's tag, loads the cover, and fills the title, teacher, start date, week and learner counts
 * and a state badge. The badge comes from a fixed priority check in getView. Its last case calls
 * getStatueResource, which maps a clazzStatus code to an index into one of two parallel drawable
 * tables chosen by getImageId. The static helpers turn server timestamps with a T separator into
 * display dates and into the yyyy-MM-dd text that comparedTime parses.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.Url;

import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MoocCourseListAdapter extends PublicAdapter<MoocCourseListEntity> {

	private Context context;
	
	/**
	 * Starts at 720, but the constructor replaces it with the display width in pixels, and getView
	 * sizes the cover box from it.
	 */
	private int screenWidth = 720;

	public MoocCourseListAdapter(Context context) {
		super(context, null);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}
	
	public static final int MOOC_COURSE_LIST_STATU_SIGNING = 1;

	// 即将开课
	public static final int MOOC_COURSE_LIST_STATU_IMMINENT = 2;

	// 已结束
	public static final int MOOC_COURSE_LIST_STATU_TIMEUP = 3;

	// 在学
	public static final int MOOC_COURSE_LIST_STATU_OPENING = 4;

	// 结束报名
	public static final int MOOC_COURSE_LIST_STATU_END = 5;
	// 课程已报满
	public static final int MOOC_COURSE_LIST_STATU_FULL = 6;
	
	private final class ViewHodler {
		@ViewInject(R.id.mooc_time)
		private TextView beginTime;
		@ViewInject(R.id.mooc_people_count)
		private TextView peopleCount;
		@ViewInject(R.id.mooc_state)
		private ImageView iv_state;
		@ViewInject(R.id.mooc_btnPlay)
		private ImageView iv_playType;
		@ViewInject(R.id.ico_new_type)
		private ImageView icon_new_type;
		@ViewInject(R.id.mooc_period)
		private TextView weekCount;
		@ViewInject(R.id.mooc_title)
		private TextView tv_title;
		@ViewInject(R.id.mooc_teacher)
		private TextView tv_teacher;
		@ViewInject(R.id.mooc_image)
		private AsyImageView aiv_icon;
		
		@ViewInject(com.huawei.it.ilearning.home.R.id.mooc_image_bg)
		RelativeLayout rly_image_backgroud;

		public ViewHodler(View convertView) {
			IOCUtils.inject(this, convertView);
		}
	}
	
	/**
	 * Badge drawables are indexed 0 to 5, not by status code. classStatus_en must keep the same
	 * order and length, because getImageId reads both tables with one index.
	 */
	public static int[] classStatus = {
			R.drawable.icon_state_signing,
			R.drawable.icon_state_end,
			R.drawable.icon_state_full2,
			R.drawable.icon_state_imminent,
			R.drawable.icon_state_opening,
			R.drawable.icon_state_waitingforsigning };

	public static int[] classStatus_en = {
			R.drawable.icon_state_signing_en,
			R.drawable.icon_state_end_en,
			R.drawable.icon_state_full2_en,
			R.drawable.icon_state_imminent_en,
			R.drawable.icon_state_opening_en,
			R.drawable.icon_state_waitingforsigning_en };
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_mooc_course_list, null);
			holder = new ViewHodler(convertView);
			
			// This runs only when a row is inflated. screenWidth / 6 is integer division done
			// before the float factor, so 720 px gives 120, a height of 162 and a width of 192.
			holder.rly_image_backgroud.getLayoutParams().height = (int) (screenWidth / 6 * 1.35f);
			holder.rly_image_backgroud.getLayoutParams().width = (int) (screenWidth / 6 * 1.6f);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		MoocCourseListEntity mooc = datas.get(position);
		// Cover type 2 loads from the attachment download URL and also shows the play icon below.
		// Any other type loads by resourceId turned into text.
		if(mooc.courseCoverType == 2){
			String url = Url.getCourseDownloadUrl(mooc.attachmentId, mooc.attachmentType);
			holder.aiv_icon.loadImage(url, true, false);
		} else {
			holder.aiv_icon.loadImage("" + mooc.resourceId);
		}
		holder.tv_title.setText(mooc.courseName);
		if (!TextUtils.isEmpty(mooc.teacherName)) {
			holder.tv_teacher.setText(context.getResources().getString(
					R.string.l_mooc_teacher)
					+ mooc.teacherName.toUpperCase());
		} else {
			holder.tv_teacher.setText(context.getResources().getString(
					R.string.l_mooc_teacher));
		}
		
		// Virtual classes always get badge 0 and no start date. For other classes the checks below
		// run in priority order, so an ended class keeps the ended badge even when it is full.
		if(mooc.isVirtual == 1){
			holder.iv_state.setImageResource(getImageId(0));
			holder.beginTime.setText(null);
		}
		else{
			holder.beginTime.setText(getClassBeginTime(mooc.clazzBeginTime));
			if (mooc.clazzStatus == MOOC_COURSE_LIST_STATU_TIMEUP) {// 已结束
				holder.iv_state.setImageResource(getImageId(1));
			} else if (mooc.peopleCount >= mooc.clazzMaxStudent
					&& mooc.clazzMinStudent != 0 && mooc.clazzMaxStudent != 0) {// 课程已报满
				// Reached when peopleCount >= clazzMaxStudent and neither limit is 0. For example,
				// 30 learners with max 30 and min 5 gives badge 2, but a max of 0 never does.
				holder.iv_state.setImageResource(getImageId(2));
			} else if (TextUtils.isEmpty(mooc.clazzEnrollBeginTime)) {// 即将开课
				Log.w("clazzEnrollBeginTime", mooc.className + ":"
						+ mooc.clazzEnrollBeginTime);
				holder.iv_state.setImageResource(getImageId(3));
			} else if (!TextUtils.isEmpty(mooc.clazzEnrollBeginTime)
					&& comparedTime(getSubClassBeginTime(mooc.clazzEnrollBeginTime))) {// 等待报名
				// Badge 5 is shown when the date before T in the enrollment start is later than
				// now. Otherwise the status code decides through getStatueResource.
				holder.iv_state.setImageResource(getImageId(5));
			} else {
				holder.iv_state.setImageResource(getStatueResource(mooc.clazzStatus));
			}
		}
		
		if(mooc.courseCoverType == 2){
			holder.iv_playType.setVisibility(View.VISIBLE);
		}
		else{
			holder.iv_playType.setVisibility(View.GONE);
		}

		// 0 shows the new marker and 1 hides it. Any other value leaves the visibility the
		// recycled row already had.
		if (mooc.isNew == 0) {
			holder.icon_new_type.setVisibility(View.VISIBLE);
		} else if (mooc.isNew == 1) {
			holder.icon_new_type.setVisibility(View.GONE);

		}
		holder.weekCount.setText(String.valueOf(mooc.weekCount) + "周");
		holder.peopleCount.setText(String.valueOf(mooc.peopleCount));
		

		return convertView;
	}
	
	/**
	 * 比较当前日期和报名开始日期
	 * 
	 * @param clazzEnrollBeginTime
	 *            yyyy-MM-dd
	 * @return 报名开始日期晚于当前时间时返回true，否则返回false
	 */
	public static boolean comparedTime(String clazzEnrollBeginTime) {
		// The date is parsed as midnight in the default time zone, so a date equal to today
		// already gives false and only later dates give true. A parse failure leaves begin at 0,
		// which also gives false.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long begin = 0;
		try {
			Date beginTime = formatter.parse(clazzEnrollBeginTime);
			begin = beginTime.getTime();
		} catch (ParseException e) {
			LogUtil.e(e.toString());
		}
		Date currentTeme = new Date(System.currentTimeMillis());

		return currentTeme.getTime() - begin < 0 ? true : false;
	}
	
	/**
	 * 得到日期部分（"T"之前的部分）
	 * 
	 * @param clazzBeginTime
	 * @return null 或字符串的日期
	 */
	public static String getSubClassBeginTime(String clazzBeginTime) {
		// Returns the text before the first T, or null when the input is null or has no T.
		if (clazzBeginTime != null && clazzBeginTime.contains("T")) {
			String[] beginTime = clazzBeginTime.split("T");
			return beginTime[0];
		}
		return null;
	}

	public static CharSequence getClassBeginTime(String clazzBeginTime) {
		CharSequence classBeginTime = null;
		// Null, empty or the literal text null give a null result, which clears the TextView it is
		// set on.
		if ("null".equals(clazzBeginTime) || clazzBeginTime == null
				|| clazzBeginTime.length() == 0)
			return classBeginTime;
		String[] beginTime = clazzBeginTime.split("T");
		LogUtil.d("beginTime=" + beginTime.toString());
		String[] needTime = beginTime[0].split("-");
		// Joins the first three dash-separated parts of the date with dots, so yyyy-MM-dd becomes
		// yyyy.MM.dd.
		classBeginTime = needTime[0] + "." + needTime[1] + "." + needTime[2];
		return classBeginTime;
	}

	/**
	 * Maps status codes 1 to 6 to badge indexes 0, 3, 1, 4, 1 and 2. Any other code returns 0.
	 */
	public static int getStatueResource(int statue) {

		int result = 0;

		switch (statue) {
		case MOOC_COURSE_LIST_STATU_SIGNING:
			result = getImageId(0);
			break;

		case MOOC_COURSE_LIST_STATU_IMMINENT:
			result = getImageId(3);
			break;

		case MOOC_COURSE_LIST_STATU_TIMEUP:
			result = getImageId(1);
			break;

		case MOOC_COURSE_LIST_STATU_OPENING:
			result = getImageId(4);
			break;

		case MOOC_COURSE_LIST_STATU_END:
			result = getImageId(1);
			break;

		case MOOC_COURSE_LIST_STATU_FULL:
			result = getImageId(2);
			break;

		default:

			break;
		}

		return result;
	}
	
	/**
	 * Uses classStatus when LanguageInfo.CURRENT_LANGUAGE_INDEX is 1, and classStatus_en for any
	 * other value.
	 */
	private static int getImageId(int index){
		if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 1) {
			return classStatus[index];
		} else {
			return classStatus_en[index];
		}
		
	}

}
