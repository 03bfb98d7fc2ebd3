/*
 * Provides an abstract base screen for course, feature and encyclopedia detail pages. It shows a
 * three-tab bottom strip of labels with indicator images above a ViewPager of fragments. It also
 * supplies favoriting, downloading and exercise actions. Subclasses call initBottom, which builds
 * the detail page, an optional related-course page and a comment page unless setContent supplied a
 * list first, or initBookBottom, which builds only the comment page. Both end in initListener,
 * which reads course.getCategory(), so course must be set before either call. Label touches and
 * page swipes both go through selectedLeft/Center/Right, and the isfromhr flag from the launching
 * Intent is forwarded to every fragment and started activity.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.CommentDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.fragment.CourseDetailFragment;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程，特色课，百科详情页基类
 */
public abstract class  CourseDetailBaseActivity extends CourseBaseActivity implements CommentAdapter.OnReplyClickListener {
	/**
	 * Created by initAdapter or initBookBottom; it receives replies through onReplyClick and
	 * pushes acclaim counts back into course through the listener set in initListener.
	 */
	protected CommentFragment oCommmentFragment;
	private DetailPagerAdapter adapterDetail;
	protected ViewPager vpaDetail;
	protected LinearLayout lly_left, lly_center, lly_right;
	/**
	 * The resource being shown. It must be non-null before initBottom, initBookBottom, download,
	 * setFavoritePic, changeFavoriteIcon and onDestroy, since these read its category or
	 * isFavorite without checking.
	 */
	public Course course;
	protected MyOnTouchListener onTouchlsnr;
	/**
	 * These match the ViewPager positions 0, 1 and 2 that onPageSelected and MyOnTouchListener map
	 * to the left, center and right tabs.
	 */
	protected final int DETAIL_LEFT = 0, DETAIL_CENTER = 1, DETAIL_RIGHT = 2;
	protected final static int BOTTOM_PAGE_COMMENT = 2;
	/**
	 * Set to true only by setContent; it makes initAdapter use the caller's fragment list as-is.
	 */
	private boolean bCustom = false;
	/**
	 * Read only in initAdapter, so setbShow must be called before initBottom to have an effect.
	 */
	private boolean bShow = true;
	/** Bottom Layout */
	protected ImageView ivw_left, ivw_center, ivw_right;
	protected TextView   tvw_left, tvw_center, tvw_right;
	private ArrayList<Fragment> lstFragment;
	/**
	 * Comes from the "key" Intent extra and is handed to CourseDetailFragment.getInstance when the
	 * default page list is built.
	 */
	private String                key;
	private CourseDetailFragment oCourseDetailFragment;
	protected ImageView ivw_favorite;
	protected RelateCourseFragment oRelateCourseFragment;
	/* 是否从HR跳转 */
	private boolean isfromhr;
	
	protected boolean doFinish;
	public void setDoFinish(boolean doFinish) {
		this.doFinish = doFinish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read here, so setBundleData, initBottom and the launch methods see them
		// only when called after this super.onCreate returns.
		key = getIntent().getStringExtra("key");
		isfromhr=getIntent().getBooleanExtra("isfromhr", false);
	}

	/**
	 * 从HR跳转时给Fragment传入标记
	 */
	public void setBundleData(Fragment fr) {
		// Arguments are attached only for the HR case; otherwise the fragment's arguments are left
		// untouched. Android accepts setArguments only before the fragment is attached, so this
		// must run before the adapter shows it.
		if (isfromhr) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isfromhr", true);
			fr.setArguments(bundle);
		}
	}

	/**
	 * Views are bound first, then pages, then listeners. initListener needs vpaDetail and the
	 * fragments that initAdapter creates.
	 */
	protected void initBottom() {
		ivw_left = (ImageView) findViewById(R.id.ivw_left);
		ivw_center = (ImageView) findViewById(R.id.ivw_center);
		ivw_right = (ImageView) findViewById(R.id.ivw_right);
		tvw_left = (TextView) findViewById(R.id.tvw_left);
		tvw_center = (TextView) findViewById(R.id.tvw_center);
		tvw_right = (TextView) findViewById(R.id.tvw_right);
		vpaDetail = (ViewPager) findViewById(R.id.detailViewPager);
		lly_left = (LinearLayout) findViewById(R.id.lly_left);
		lly_center = (LinearLayout) findViewById(R.id.lly_center);
		lly_right = (LinearLayout) findViewById(R.id.lly_right);
		initAdapter();
		initListener();
	}

	protected void initBookBottom() {
		ivw_left = (ImageView) findViewById(R.id.ivw_left);
		ivw_center = (ImageView) findViewById(R.id.ivw_center);
		ivw_right = (ImageView) findViewById(R.id.ivw_right);
		tvw_left = (TextView) findViewById(R.id.tvw_left);
		tvw_center = (TextView) findViewById(R.id.tvw_center);
		tvw_right = (TextView) findViewById(R.id.tvw_right);
		vpaDetail = (ViewPager) findViewById(R.id.detailViewPager);
		lly_left = (LinearLayout) findViewById(R.id.lly_left);
		lly_center = (LinearLayout) findViewById(R.id.lly_center);
		lly_right = (LinearLayout) findViewById(R.id.lly_right);

		// 添加评论Fragment
		lstFragment = new ArrayList<Fragment>();
		oCommmentFragment = new CommentFragment();
		setBundleData(oCommmentFragment);
		lstFragment.add(oCommmentFragment);

		adapterDetail = new DetailPagerAdapter(getSupportFragmentManager());
		adapterDetail.setContent(lstFragment);
		vpaDetail.setAdapter(adapterDetail);
		// Setting the limit to the page count keeps every page alive, so switching tabs does not
		// rebuild a fragment. With three pages the limit is 3.
		vpaDetail.setOffscreenPageLimit(lstFragment.size());
		initListener();
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// The default list is [detail, related, comment]. With bShow false it becomes [detail,
		// comment], which puts the comment page at index 1 under the center tab.
		if (!bCustom) {
			lstFragment = new ArrayList<Fragment>();
			setoCourseDetailFragment(CourseDetailFragment.getInstance(key));
			setBundleData(getoCourseDetailFragment());
			lstFragment.add(getoCourseDetailFragment());

			/** 相关课程 */
			if (bShow) {/* 不显示相关课程的情况下无需加载相关数据 */
				oRelateCourseFragment = new RelateCourseFragment();
				setBundleData(oRelateCourseFragment);
				lstFragment.add(oRelateCourseFragment);
			} else {
				// The right tab is hidden because no third page exists.
				lly_right.setVisibility(View.GONE);
			}

			/** 添加评论Fragment */
			oCommmentFragment = new CommentFragment();
			setBundleData(oCommmentFragment);
			lstFragment.add(oCommmentFragment);
		}
		adapterDetail = new DetailPagerAdapter(getSupportFragmentManager());
		adapterDetail.setContent(lstFragment);
		vpaDetail.setAdapter(adapterDetail);
		vpaDetail.setOffscreenPageLimit(lstFragment.size());
	}

	protected void selectPage(int pos) {
		// This is null-safe before initBottom, and it skips setCurrentItem when the pager already
		// shows pos.
		if (vpaDetail != null && vpaDetail.getCurrentItem() != pos) {
			vpaDetail.setCurrentItem(pos);
		}
	}

	protected void setContent(ArrayList<Fragment> lstFragment) {
		// This must be called before initBottom, because initAdapter checks bCustom only then.
		this.bCustom = true;
		this.lstFragment = lstFragment;
	}

	private final void initListener() {
		onTouchlsnr = new MyOnTouchListener();
		tvw_left.setOnTouchListener(onTouchlsnr);
		tvw_right.setOnTouchListener(onTouchlsnr);
		tvw_center.setOnTouchListener(onTouchlsnr);
		vpaDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights the left tab, 1 the center tab, and any other position the
				// right tab.
				if (position == 0) {
					selectedLeft();
				} else if (position == 1) {
					selectedCenter();
				} else {
					selectedRight();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 相关主题课程添加获取课程数据成功后的监听器
		if (course.getCategory() == 2) {
			oRelateCourseFragment
					.setOnTopicRelateCourseGetDataOKLsr(new RelateCourseFragment.OnTopicRelateCourseGetDataOKLsr() {
						@Override
						public void onTopicRelateCourseGetDataOK(
								List<TopicParent> tList, int resCount) {
							List<Course> childList = new ArrayList<Course>();
							for (int i = 0; i < tList.size(); i++) {
								List<Course> cList = tList.get(i).cList;
								childList.addAll(cList);
							}
							course.setChildList(childList); // 目录
							oCourseDetailFragment
									.getTvw_section()
									.setText(
											LanguageInfo
													.l_Section(
															LanguageInfo.CURRENT_LANGUAGE_INDEX,
															resCount));
						}
					});
		}
		// This keeps course's acclaim number in step with the comment details that the comment
		// fragment loads.
		if (oCommmentFragment != null) {
			oCommmentFragment.setCommentListener(new CommentFragment.ICommentListener() {
				public void fillCommentCourse(CommentDetail oCommentDetail) {
					if (course != null) {
						course.setAcclaimNumber(oCommentDetail
								.getAcclaimNumber());
					}
				}
			});
		}
	}

	private void selectedLeft() {
		// INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not shift.
		// The selected label turns theme_red and the others turn holo_black.
		ivw_left.setVisibility(View.VISIBLE);
		ivw_center.setVisibility(View.INVISIBLE);
		ivw_right.setVisibility(View.INVISIBLE);
		tvw_left.setTextColor(getResources().getColor(R.color.theme_red));
		tvw_right.setTextColor(getResources().getColor(R.color.holo_black));
		tvw_center.setTextColor(getResources().getColor(R.color.holo_black));
	}

	private void selectedCenter() {
		ivw_center.setVisibility(View.VISIBLE);
		ivw_left.setVisibility(View.INVISIBLE);
		ivw_right.setVisibility(View.INVISIBLE);
		tvw_center.setTextColor(getResources().getColor(R.color.theme_red));
		tvw_right.setTextColor(getResources().getColor(R.color.holo_black));
		tvw_left.setTextColor(getResources().getColor(R.color.holo_black));
	}

	private void selectedRight() {
		ivw_right.setVisibility(View.VISIBLE);
		ivw_center.setVisibility(View.INVISIBLE);
		ivw_left.setVisibility(View.INVISIBLE);
		tvw_right.setTextColor(getResources().getColor(R.color.theme_red));
		tvw_center.setTextColor(getResources().getColor(R.color.holo_black));
		tvw_left.setTextColor(getResources().getColor(R.color.holo_black));
	}

	/**
	 * 设置是否需要显示相关课程
	 * 
	 * @param bShow
	 *            是否显示相关课程
	 */
	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}

	/**
	 * Any touch event on a label, not only a completed tap, switches the page. Returning true
	 * consumes the event. Any view other than the left or center label maps to page 2.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (R.id.tvw_left == v.getId()) {
				vpaDetail.setCurrentItem(0);
				selectedLeft();
			} else if (R.id.tvw_center == v.getId()) {
				vpaDetail.setCurrentItem(1);
				selectedCenter();
			} else {
				vpaDetail.setCurrentItem(2);
				selectedRight();
			}
			return true;
		}

	}

	/**
	 * This acts only once the detail fragment exists. It copies the view count onto the held
	 * course, then hands o to the fragment for display.
	 */
	public void fillCourseDetail(Course o) {
		if (getoCourseDetailFragment() != null) {
			if (course != null) {
				course.setViewCount(o.getViewCount());
			}
			getoCourseDetailFragment().fillDate(o);
		}
	}

	/**
	 * 收藏资源
	 */
	protected void favoriteResources() {
		showWaitDialog();
		CoursesBiz coursesBiz = CourseBizFactory.getInstance(getApplicationContext());
		if(course== null){
			PublicUtil.squareToast(this,
					LanguageInfo.l_favourite_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
					Toast.LENGTH_SHORT).show();
		}
		else{			
			// The collect type and analytics event follow the category: 2 gives "2" with the
			// feature event, 3 gives "3" with the video event, and any other value, including 1,
			// gives "1" with the course event.
			String type = "1";
			String eventId = "iLearning_studyCenter_course_detail_collect_click";
			if (course.getCategory() == 2) {
				type = "2";
				eventId = "iLearning_studyCenter_feature_detail_collect_click";
			}else if (course.getCategory() == 3) {
				type = "3";
				eventId = "iLearning_studyCenter_video_detail_collect_click";
			}
			coursesBiz.collect(course ,type);
			OperatingReportUtil.onEvent(this, eventId);
		}
	}

	/**
	 * 下载资源
	 */
	protected void downloadResources() {
		// Checks run in order: SD card, then network, then Wi-Fi. On a non-Wi-Fi connection the
		// user must confirm in the dialog before download() runs, and the dialog is dismissed
		// afterwards.
		if (!SdCardManager.isExistSd()) {
			PublicUtil.squareToast(this,
					LanguageInfo.l_sd_not_exist[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
					Toast.LENGTH_SHORT).show();
		} else if (!PublicUtil.isNetActive(this)) {
			showToast(getString(R.string.network_unconnected));
		} else {
			if (!PublicUtil.isWifiActive(this)) {
				final CustomDialog dialog = new CustomDialog()
						.setMessage(LanguageInfo.l_wifi[LanguageInfo.CURRENT_LANGUAGE_INDEX])
						.setNegativeText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
						.setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				dialog.onPositiveListener(new CustomDialog.OnCustomListener() {
					@Override
					public void onClick(){
						download();
						dialog.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), "");
			} else {
				download();
			}
		}
	}

	/*
	 * 页面销毁时上报返回事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		String eventId = "";
		// Only categories 1–3 map to a back event. Any other category leaves eventId empty, and
		// nothing is reported.
		switch (course.getCategory()) {
		case 1:
			eventId = "iLearning_studyCenter_course_detail_back_click";
			break;
		case 2:
			eventId = "iLearning_studyCenter_feature_detail_back_click";
			break;
		case 3:
			eventId = "iLearning_studyCenter_video_detail_back_click";
			break;
		}
		if(!TextUtils.isEmpty(eventId)){
			OperatingReportUtil.onEvent(this, eventId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void download() {
		// Categories 2 and 3 without children stop here with a tip toast.
		if ((course.getCategory() == 2 || course
				.getCategory() == 3)
				&& !course.hasChild()) {
			PublicUtil.squareToast(this, LanguageInfo.l_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX], null,
					Toast.LENGTH_SHORT).show();
		} else {
			// This is an exact class comparison, so only CourseDetail itself, not a subclass,
			// refuses type 8 resources.
			if (getClass().equals(CourseDetail.class)
					&& course.getType() == 8) {
				PublicUtil.showToast(CourseDetailBaseActivity.this,
						getString(R.string.l_download_no_res));
				return;
			}
			/**
			 * 判断能否进行下载：非课程类资源需有可下载的子资源
			 */
			if (course.getCategory() != 1
					&& getChildList(course).size() > 0
					|| course.getCategory() == 1) {
				/**
				 * 如果有子资源，进入“百科下载”界面；
				 * 如果没有子资源，就下载当前内容
				 */
				if (course.hasChild()) {

					Intent i = new Intent(this,DownloadDetialActivity.class);

					if (isfromhr) {
						i.putExtra("isfromhr", true);
					}
					i.putExtra("course", course);
					startActivity(i);
			
				} else {
					/**
					 * 无子资源
					 */
					long ls = Long.valueOf(course.getByteSize());
					Log.d("DownloadManager", "course size: " + ls
							+ "byte");
					if (ls >= PublicUtil.getSdFreeSize()) {
						Log.d("DownloadManager", "PublicUtil.getSdFreeSize()="+PublicUtil.getSdFreeSize());
						PublicUtil.squareToast(
								CourseDetailBaseActivity.this,
								LanguageInfo.l_sd_size_not[LanguageInfo.CURRENT_LANGUAGE_INDEX],
								null, Toast.LENGTH_SHORT)
								.show();
					} else {
						/**
						 * 无子资源添加到下载队列
						 */
						DownloadTask task = new DownloadTask(getApplicationContext(),
								course);
						task.setFile(true);
						// On ADD_SUCCESS a toast is shown and a history entry with action 3 is
						// recorded. On any other result, category 1 shows the already-downloaded
						// toast, while other categories show the same added toast without history.
						int aa = DownloadManager.getInstance().addTask(task);// 添加下载任务
						if (aa == DownloadManager.ADD_SUCCESS) {
							PublicUtil
									.squareToast(
											CourseDetailBaseActivity.this,
											getResources().getString(
													R.string.l_add_download),
											null,
											Toast.LENGTH_SHORT)
									.show();
							// 添加下载历史记录
							HistoryReportUtil.addHistory(CourseDetailBaseActivity.this,
									course.getCategory(), 3,
									course.getId() + "");
						} else if (course.getCategory() == 1) {
							PublicUtil
									.squareToast(
											CourseDetailBaseActivity.this,
											LanguageInfo.l_downloaded[LanguageInfo.CURRENT_LANGUAGE_INDEX],
											null,
											Toast.LENGTH_SHORT)
									.show();
						} else {
							PublicUtil.squareToast(
									CourseDetailBaseActivity.this,
									getResources().getString(
											R.string.l_add_download),
									null,
									Toast.LENGTH_SHORT)
									.show();
						}
						// The download event is reported after every queue attempt, whatever
						// addTask returned.
						String eventId = "";
						switch (course.getCategory()) {
						case 1:
							eventId = "iLearning_studyCenter_course_detail_download_click";
							break;
						case 2:
							eventId = "iLearning_studyCenter_feature_detail_download_click";
							break;
						case 3:
							eventId = "iLearning_studyCenter_video_detail_download_click";
							break;
						}
						if(!TextUtils.isEmpty(eventId)){
							OperatingReportUtil.onEvent(this, eventId);
						}
					}
				}
			} else {
				PublicUtil.showToast(CourseDetailBaseActivity.this,
						getString(R.string.l_download_no_res));
			}

		}
	}
	/**
	 * 开始考试
	 */
	protected void doExercise(int paperId) {
		Intent intent = new Intent(this, MyPractiseActivity.class);
		if (isfromhr) {
			intent.putExtra("isfromhr", true);
		}
		intent.putExtra("intent_practiseId", paperId);
		startActivity(intent);
	}

	/**
	 * 显示Toast
	 */
	public void showToast(Bundle bundle) {
		int code = bundle.getInt("code");
		// Code 1 means the request succeeded. The flag is toggled first, so isFavorite == 1
		// afterwards means the resource is now favorited. Otherwise the failure toast shows the
		// bundle's "message".
		if (code == 1) {
			changeFavoriteIcon();
			if(course.isFavorite == 1){
				PublicUtil.squareToast(this, getResources().getString(
						R.string.l_favourite_success), getResources()
						.getString(R.string.l_faourite_tip),
						Toast.LENGTH_SHORT).show();
			}else{
				PublicUtil.showToast(this,getResources().getString(R.string.l_favourite_cancle_success));
			}
		} else {
			String m = bundle.getString("message");
			PublicUtil.squareToast(this,
					LanguageInfo.l_favourite_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX], m,
					Toast.LENGTH_SHORT).show();
		}
	}

	public CourseDetailFragment getoCourseDetailFragment() {
		return oCourseDetailFragment;
	}

	public void setoCourseDetailFragment(
			CourseDetailFragment oCourseDetailFragment) {
		this.oCourseDetailFragment = oCourseDetailFragment;
	}

	@Override
	public void onReplyClick(Comment comment) {
		// Replies are dropped if no comment page was built.
		if (oCommmentFragment != null) {
			oCommmentFragment.replyComment(comment);
		}
	}

	public int getFinishStatus() {
		return oRelateCourseFragment.getFinishStatus();
	}

	/**
	 * Children are kept when taskType is 0 or -1 and category is neither 15 nor 16, except those
	 * with category 1 and type 8. For example, children with (taskType 0, cat 1, type 8),
	 * (taskType -1, cat 2) and (taskType 0, cat 15) yield just the second. A new list is returned,
	 * and course's own list is not modified.
	 */
	public static List<Course> getChildList(Course c) {
		List<Course> cList = c.getChildList();
		List<Course> tempList = new ArrayList<Course>();
		for (int i = 0; i < cList.size(); i++) {
			Course course = cList.get(i);
			if ((course.getTaskType() == 0 || course
					.getTaskType() == -1)
					&& course.getCategory() != 15
					&& course.getCategory() != 16) {
				if (course.getCategory() == 1
						&& course.getType() == 8) {
				} else {
					tempList.add(cList.get(i));
				}
			}
		}
		return tempList;
	}

	public void setFavoritePic(ImageView ivw_favorite){
		this.ivw_favorite = ivw_favorite;
		// A stored value of 0 shows the plain favorite drawable, and any other value shows
		// favorite_yes.
		ivw_favorite.setBackgroundResource(course.isFavorite == 0 ? R.drawable.favorite : R.drawable.favorite_yes);
	}
	/**
	 * 修改是否收藏参数，并修改图标
	 */
	public void changeFavoriteIcon(){
		// This toggles 0 to 1 and any non-zero value to 0. The wait dialog is dismissed here only
		// when an icon has been registered through setFavoritePic.
		course.isFavorite = (course.isFavorite == 0 ? 1 : 0);
		if(ivw_favorite!=null){
			setFavoritePic(ivw_favorite);
			dismissWaitDialog();
		}
	}
}
