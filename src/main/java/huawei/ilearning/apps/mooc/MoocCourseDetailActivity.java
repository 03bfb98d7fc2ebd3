/*
 * Shows one MOOC course: a 16:9 cover image, a follow toggle, a status-driven action button, a
 * share popup, and a three-page pager of detail, outline and FAQ fragments kept in step with a tab
 * bar. Intent extras seed the course and class ids. loadData asks MoocCourseService for the course
 * status, and the shared callback c parses the reply into course and redraws the screen through
 * fillData. Follow and enroll requests go through the same callback under their own request codes,
 * and a successful follow or enroll reply ends in loadData(0), so the page is rebuilt from server
 * state. Opening the class screen sets a flag that makes onResume reload once.
 */
package huawei.ilearning.apps.mooc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.adapter.PageFragmentAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.TabMainView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.circle.CircleMemberActivity;
import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.apps.mooc.fragment.MoocCourseDetailInfoFragment;
import huawei.ilearning.apps.mooc.fragment.MoocFAQFragment;
import huawei.ilearning.apps.mooc.fragment.MoocOutlineFragment;
import huawei.ilearning.apps.mooc.service.MoocCourseService;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResultEntity;
import huawei.ilearning.apps.mooc.util.MoocUtil;
import huawei.ilearning.apps.mooc.widget.EnrollButton;
import huawei.ilearning.apps.mooc.widget.MoocEnrollDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class MoocCourseDetailActivity extends BaseFragmentActivity implements
		TabMainView.OnTabSelectedChangeListener {
	
	/**
	 * Follow states, as sent to attentionMoocCourse and as compared with course.isAttention and
	 * isFavorite.
	 */
	private final static int ATTENTION_YES = 1;
	private final static int ATTENTION_NO = 0;
	/**
	 * flagMsg values of a successful enroll reply; each one picks its own toast.
	 */
	private final static String ENROLL_SUCCESS = "1";
	private final static String ENROLL_COUNT = "2";
	private final static String ENROLL_AUDDING = "3";
	/**
	 * Request codes that let callback c tell a course-status reply from a follow reply; enrollment
	 * uses the literal 2 instead. GET_COURSE_STATUS_CODE is also passed on in playVideo and share.
	 */
	private final int GET_COURSE_STATUS_CODE = 17;
	private final int GET_COURSE_STATUS_ATTENTION = 18;

	private Context mContext;
	private MoocCourseListEntity course;
	private long courseId;// 微课id
	private int clazzId;// 班级id
	private String className;// 班级名
	private String courseTitle;
	private int isOpening;
	/**
	 * Pager page shown first; index 1 is the outline fragment, the second one added in
	 * initBottomView.
	 */
	private int initPosition = 1;
	private final static int COME_FROM_FACTION = 1;
	/**
	 * Class picked in the enroll dialog, held until the enroll reply arrives. It stays -1 while
	 * nothing is pending or accepted, and is reset to -1 and null when enrollment fails.
	 */
	private int enrollClassId = -1;
	private String enrollClassName = null;

	@ViewInject(R.id.viewpager_moocdetail_bottom)
	private ViewPager mViewPager;
	@ViewInject(R.id.ivw_pic)
	private AsyImageView ivw_pic;
	@ViewInject(R.id.btn_mooc_course_action)
	private EnrollButton btn_mooc_course_action;
	@ViewInject(R.id.tabmainview_moocdetail)
	private TabMainView tabMainView;
	@ViewInject(R.id.share_topic_iv)
	private ImageView share_topic_iv;
	@ViewInject(R.id.ivw_attention)
	private ImageView ivw_attention;
	@ViewInject(R.id.ivw_play)
	private ImageView ivw_play;
	@ViewInject(R.id.rl_class_display)
	private RelativeLayout rl_class_display;
	@ViewInject(R.id.tv_class_name)
	private TextView tv_class_name;
	@ViewInject(R.id.icl_top)
	private TopBarView titleView;
	@ViewInject(R.id.left_img)
    private ImageButton  back;
	@ViewInject(R.id.right_btn_layout)
    private View   right_btn_layout;
	@ViewInject(R.id.center_txt)
    private TextView center_txt;
	
	private PageFragmentAdapter mAdapter;
	private ArrayList<BasicFragment> bottomFgms;
	private MoocEnrollDialog enrollDialog;

	private CustomDialog noticeDialog = new CustomDialog();

	private PopupWindow mPopupWindow;
	/**
	 * Follow state drawn by ivw_attention. It is -1 before the first load, and
	 * changeAttentionBackground leaves the icon untouched for any value other than 0 or 1.
	 */
	private int isFavorite = -1;
	private String videoUrl;
	
	/**
	 * Set just before the class screen is started, so the next onResume reloads once and clears
	 * it.
	 */
	private boolean isNeedRefresh = false;
	
	private MoocFAQFragment faqFragment;
	private MoocOutlineFragment moocOutlineFragment;
    private boolean isfromhr;
    private int color;
    
    // 从主页面跳转到本页面，传递微课ID给服务器
	private boolean isFromHome;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			isNeedRefresh = false;
			loadData(0);
		}
	}

	/**
	 * Week reported by the outline fragment; share does nothing while this is still -1.
	 */
	private int moocWeek = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mooc_course_detail);
		isfromhr = getIntent().getBooleanExtra("isfromhr", false);
		// Theme colour from preferences, falling back to a resource colour; initTopColor applies
		// it only for the isfromhr top bar.
		color = SharedPreferencesUtil.getInt(this, "theme_color",getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
		// The left_img branch of PopWinOnClickListener closes any open popup before going back.
		back.setOnClickListener(PopWinOnClickListener);
	}
	 TopBarViewHolder topBarHolder;
	 /**
	  * Only when opened with isfromhr: swaps in the inflated course_detail_top layout as the
	  * custom top bar and tints it. findCustomeTopView must run first, because it assigns
	  * topBarHolder, which is null until then.
	  */
	 private void  initTopColor(){
		 if(isfromhr){
			 titleView.useCoustomeView(findCustomeTopView().mView);
			 topBarHolder.topView.setBackgroundColor(color);
			 topBarHolder.rl_base_Line.setVisibility(View.GONE);
			 topBarHolder.base_line.setVisibility(View.GONE);
			 topBarHolder.right_btn.setTextColor(getResources().getColor(com.huawei.it.university.R.color.white));
			 topBarHolder.left_btn_img.setBackgroundResource(com.huawei.it.university.R.drawable.ico_nav_back);
			 topBarHolder.right_btn_img.setBackgroundResource(R.drawable.task_right_top);
		 }
	 }
	 /**
	  * Each call inflates a fresh layout and replaces topBarHolder with a holder for it.
	  */
	 private TopBarViewHolder findCustomeTopView(){
			 View barView = getLayoutInflater().inflate(R.layout.course_detail_top, null);
			 topBarHolder=new TopBarViewHolder(barView);
			return topBarHolder;
	 }
	 

	@Override
	public void initData() {
		super.initData();
		mContext = this;
		Intent intent = getIntent();
		
		// 从主页面跳转到本页面
		isFromHome = intent.getBooleanExtra("intent_extra_is_from_home",
				false);
		
		// Both ids default to -1 when the extra is missing; clazzId is later overwritten by the
		// server value in fillData.
		courseId = intent.getLongExtra("intent_extra_mooc_course_id", -1);
		clazzId = intent.getIntExtra("intent_extra_mooc_task_id", -1);
		courseTitle = intent.getStringExtra("intent_extra_course_name");
		right_btn_layout.setVisibility(View.INVISIBLE);
		
		// Defaults to 0, and handleClassInfo shows the class row only for 0.
		isOpening = intent.getIntExtra("intent_extra_course_isopen", 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：720px）
		// Keeps the cover at 16:9 with integer division. For example, 720 px wide gives 720*9/16 =
		// 405 px high, and 1080 px gives 607 px.
		ivw_pic.getLayoutParams().height = screenWidth * 9 / 16;
		// Placeholder until fillData loads the real cover.
		ivw_pic.setImageResource(com.huawei.it.university.R.drawable.bg_default_smalerl);
		// Must come before the listener below, because initBottomView is what creates
		// moocOutlineFragment.
		initBottomView();
		moocOutlineFragment.setOnMoocWeekChangedListener(new MoocOutlineFragment.OnMoocWeekChangedListener() {
			@Override
			public void onMoocWeekChanged(int moocWeek) {
				MoocCourseDetailActivity.this.moocWeek = moocWeek;
			}
		});  
	}

	@Override
	public void loadData(int page) {
		super.loadData(page);
		try {
			// The callback's onFinish dismisses this dialog; the catch dismisses it only when the
			// request could not be sent.
			showWaitDialog();
			LogUtils.d("是否从主页跳转过来？isFromHome="+isFromHome);
			// The home path sends courseId with a null class id and a trailing 1; the normal path
			// sends the intent's clazzId and null.
			if (isFromHome) { // 从主页面跳转过来，传递courseId
				MoocCourseService.getCourseStatus(this,
						GET_COURSE_STATUS_CODE, c, courseId, null,
						1);
			} else {
				MoocCourseService.getCourseStatus(this,
						GET_COURSE_STATUS_CODE, c, courseId, clazzId, null);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString());
			dismissWaitDialog();
		}
		// 只处理这一次从主页面跳转过来
		isFromHome = false;
	}

	/**
	 * Shows the class row only for courses with isOpening 0. Statuses 2, 3, 4 and 12 show the
	 * course's className; any other status shows a join prompt.
	 */
	private void handleClassInfo() {
		if (isOpening == 0) {
			rl_class_display.setVisibility(View.VISIBLE);
			int statu = course.clazzStatus;
			if (statu == 3 || statu == 4 || statu == 12 || statu == 2) {
				tv_class_name.setText("" + course.className);
			} else {
				tv_class_name
						.setText(getResources().getString(R.string.join_or_nojoin_class));
			}

		} else {
			rl_class_display.setVisibility(View.GONE);
		}

	}

	/**
	 * Does nothing until a status reply has filled course. It copies the server fields into the
	 * activity's state, including replacing clazzId, and then builds a new enroll dialog.
	 */
	private void fillData() {
		if (course != null) {
			handleClassInfo();
			// Cover type 2 gets a play overlay, and its picture comes from the attachment download
			// URL; playVideo also acts only on type 2.
			if (course.courseCoverType == 2) {
				ivw_play.setVisibility(View.VISIBLE);
			}
			isFavorite = course.isAttention;
			changeAttentionBackground();
			className = course.className;
			clazzId = course.clazzId;
			// The title passed in the intent wins; the server's clazzName is used only when it is
			// null or empty.
			if (TextUtils.isEmpty(courseTitle)) { // 没有微课名称，则给title赋值
				courseTitle = course.clazzName;
			}
			center_txt.setText(courseTitle);
			isHasCircle = course.hasCircle;

			videoUrl = course.videoUrl;
			ivw_pic.setImageOptions(PublicConst.Size.BIG_PIC);
			if (course.courseCoverType == 2) {
				// 视频链接 微课封面图
				String picUrl = Url.getCourseDownloadUrl(course.attachmentId,
						course.attachmentType);

				ivw_pic.loadImage(picUrl, true, false);
			} else {
				ivw_pic.loadImage(course.imgUrl);
			}
			btn_mooc_course_action.setBtnStyle(course.clazzStatus);

			// Built anew on each load, with the entry matching the current clazzId preselected, or
			// -1 when there is no match.
			enrollDialog = new MoocEnrollDialog(this, course.clazzList,
					pickCurrentClassIndex());
			enrollDialog
					.setOnEnrollListener(new MoocEnrollDialog.OnEnrollListener() {
						@Override
						public void enrollListener(int coursId, int clazId,
								String clazName) {
							try {
								showWaitDialog();

								// Stored before sending, so the enroll reply in c can adopt the
								// chosen class.
								enrollClassId = clazId;
								enrollClassName = clazName;
								MoocCourseService.enrollMoocCourse(mContext,
										2, c, coursId, clazId);
								// 隐藏报名框
								enrollDialog.dismiss();
							} catch (Exception e) {
								LogUtils.e(e.toString());
								dismissWaitDialog();
							}
						}
					});
		}
	}

	/**
	 * Maps isFavorite to the follow icon; values other than 0 and 1 keep the current background.
	 */
	private void changeAttentionBackground() {
		switch (isFavorite) {
		case ATTENTION_YES:
			ivw_attention.setBackgroundResource(R.drawable.attetion_yes);
			break;
		case ATTENTION_NO:
			ivw_attention.setBackgroundResource(R.drawable.attetion_no);
			break;
		default:
			break;
		}
	}

	/**
	 * The order in which fragments are added fixes the tab indexes: 0 is detail, 1 outline, 2 FAQ.
	 * The titles set below follow that order. Tabs and pager are synced both ways: a tab tap
	 * reaches onTabSelected, and a swipe reaches onPageSelected.
	 */
	private void initBottomView() {
		bottomFgms = new ArrayList<BasicFragment>();
		mAdapter = new PageFragmentAdapter(getSupportFragmentManager());
		MoocCourseDetailInfoFragment detailInfoFragment = new MoocCourseDetailInfoFragment();
		detailInfoFragment.setMoocCourseId(courseId);
		detailInfoFragment.setMoocClazzId(clazzId);
		bottomFgms.add(detailInfoFragment);
		moocOutlineFragment = new MoocOutlineFragment();
		bottomFgms.add(moocOutlineFragment);
		faqFragment = MoocFAQFragment.getInstance();
		faqFragment.setCourseId(courseId);
		faqFragment.setClazzId(clazzId);
		bottomFgms.add(faqFragment);
		mAdapter.setFragments(bottomFgms);
		tabMainView.setOnTabSelectedChangeListener(this);
		// Language 1 gets the Chinese titles; any other value gets the English ones.
		if(LanguageInfo.getLanguage(getApplicationContext())== 1){
			tabMainView.setTabsTitles(new String[] { "详情", "大纲","FAQ" });
		}
		else{
			tabMainView.setTabsTitles(new String[] { "Detail", "Outline" ,"FAQ" });
		}
		mViewPager.setAdapter(mAdapter);
		// The limit equals the fragment count (3), so no page is torn down while swiping between
		// them.
		mViewPager.setOffscreenPageLimit(bottomFgms.size());
		mViewPager.setCurrentItem(initPosition, true);
		tabMainView.chageChildTabView(initPosition);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabMainView.chageChildTabView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		// 取消关注 提示对话框
		noticeDialog
				.setMessage(getString(R.string.l_mooc_enroll_notice_tip))
				.setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
				.setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		// The confirmation only sends an unfollow if the loaded course is still followed; either
		// way the dialog closes.
		noticeDialog
				.onPositiveListener(new CustomDialog.OnCustomListener() {

					@Override
					public void onClick() {
						if (course.isAttention == ATTENTION_YES) {
							attention(ATTENTION_NO);
						}
						noticeDialog.dismiss();
					}
				});
		// The class-screen intent is built on every click but used only for statuses 3, 4 and 12.
		// Status 9 follows, 1 and 15 open the enroll dialog, 10 asks before unfollowing, and any
		// other status does nothing.
		btn_mooc_course_action
				.setOnClickListener(new EnrollButton.OnEnrollClickListener() {

					@Override
					public void onClick(View v, int status) {
						Intent classIntent = new Intent(mContext,
								MoocClassDetailActivity.class);
						if (isfromhr) {
							classIntent.putExtra("isfromhr", true);
						}
						classIntent
								.putExtra("intent_extra_mooc_task_id", clazzId);

						classIntent
								.putExtra("intent_extra_course_isopen", isOpening);
						classIntent.putExtra("intent_extra_mooc_course_id", courseId);
						classIntent.putExtra("intent_extra_course_name", courseTitle);
						classIntent.putExtra("intent_extra_mooc_title", className);
						classIntent.putExtra("intent_extra_mooc_course_has_circle", isHasCircle);

						switch (status) {
						case 9:// 关注
							if (course.isAttention == ATTENTION_NO) {
								attention(ATTENTION_YES);
							}
							break;
						case 1:// 报名
						case 15:
							if (null != enrollDialog
									&& !enrollDialog.isShowing()) {
								enrollDialog.show();
								// Called after show so the dialog reselects the current class,
								// which may have changed since the dialog was built.
								enrollDialog
										.fillData(pickCurrentClassIndex());

							}
							break;
						case 10:// 取消关注
							noticeDialog.show(getSupportFragmentManager(), "");
							break;
						case 3:// 进入学习
						case 4:
						case 12:// 进入班级
							// Marked before leaving, so returning here refreshes enrollment state.
							isNeedRefresh = true;
							startActivity(classIntent);
							break;
						}
					}
				});
	}

	/**
	 * Tab taps move the pager; the page listener then updates the tab highlight.
	 */
	@Override
	public void onTabSelected(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index, true);
		}
	}

	/**
	 * For the follow icon, type starts at 1 (follow) and becomes 0 only when isFavorite is 1. So
	 * the unloaded state of -1 sends a follow request.
	 */
	@OnClick({ R.id.share_topic_iv, R.id.ivw_play,
			R.id.left_btn,R.id.left_img,R.id.ivw_attention,R.id.right_btn})
	public void onClick(View v) {
		int type = 1;
		switch (v.getId()) {
		case R.id.share_topic_iv:
			selectShare();
			break;
		case R.id.ivw_play:
			playVideo();
			break;
		case R.id.left_btn: 
		case R.id.left_img:
			onBackPressed();
			break;
		case R.id.ivw_attention:
			if (isFavorite == ATTENTION_YES) {
				type = ATTENTION_NO;
			}
			attention(type);
			break;
		}
	}

	/**
	 * Builds and shows a new popup only when none is currently showing; its two rows share
	 * PopWinOnClickListener.
	 */
	private void selectShare() {

		if (null == mPopupWindow || !mPopupWindow.isShowing()) {
			View shareDialog = getLayoutInflater().inflate(
					R.layout.layout_popwindow_item_cicle, null);
			TextView person = (TextView) shareDialog
					.findViewById(R.id.tv_popwindow_item1);
			TextView cicle = (TextView) shareDialog
					.findViewById(R.id.tv_popwindow_item2);
			person.setTextSize(15);
			cicle.setTextSize(15);

			person.setText(getString(R.string.share_persons));// 分享给人
			cicle.setText(getString(R.string.share_company));// 分享到公司圈
			mPopupWindow = new PopupWindow(shareDialog,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			person.setOnClickListener(PopWinOnClickListener);
			cicle.setOnClickListener(PopWinOnClickListener);

			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：720px）
			int x = screenWidth - mPopupWindow.getWidth();

			mPopupWindow.showAsDropDown(share_topic_iv, x, 0);
		}
	}

	private void hidePopwindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 弹出窗口显示时，按下即关闭窗口并消费该事件
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mPopupWindow != null
				&& mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shared by the back button and both popup rows. The first row opens the circle member screen
	 * with action param 5 and the course and class ids; the second row runs share.
	 */
	private View.OnClickListener PopWinOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			
			case R.id.left_img:
				hidePopwindow();
				onBackPressed();
				break;
				
			case R.id.tv_popwindow_item1:
				hidePopwindow();
				Intent intent = new Intent();
				if (isfromhr) {
					intent.putExtra("isfromhr", true);
				}
				intent.putExtra("intent.extra.faction.member.action.param", 5);
				intent.putExtra("intent_extra_clazz_id", clazzId);
				intent.putExtra("intent_extra_course_name", courseTitle);
				intent.putExtra("intent_extra_course_id", courseId);
				intent.setClass(MoocCourseDetailActivity.this,
						CircleMemberActivity.class);
				intent.setClass(MoocCourseDetailActivity.this,
						CircleMemberActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_popwindow_item2:
				hidePopwindow();
				share();
				break;
			}
		}
	};
	/**
	 * One callback serves all three requests, with requestCode choosing the branch. onFinish
	 * closes the wait dialog after each request.
	 */
	EntityCallbackHandlerExtra c = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			try {
				// The reply's item field holds the course, so it is parsed a second time into
				// MoocCourseListEntity.
				if (requestCode == GET_COURSE_STATUS_CODE) { // 获取该微课报名信息
					MoocResultEntity entity = JSONUtils.parseObject(jsonResult,
							MoocResultEntity.class);
					course = JSONUtils.parseObject(
							entity.item, MoocCourseListEntity.class);
					fillData();

				} else if (requestCode == GET_COURSE_STATUS_ATTENTION) {
					JSONObject json = new JSONObject(jsonResult);
					// optInt yields 0 when the key is missing, so such a reply reads as unfollowed
					// and shows the unfollow toast.
					isFavorite = json.optInt("isFavorite");
					changeAttentionBackground();
					switch (isFavorite) {
					case 0:
						PublicUtil.showToast(mContext,
								getString(R.string.l_mooc_enroll_notice_no_success));
						break;
					case 1:
						PublicUtil.showToast(mContext,
								getString(R.string.l_mooc_enroll_notice_success));
						break;
					default:
						break;
					}
					// enrollClassId is -1 unless an enrollment was requested and not rejected. Once set, it is
					// reapplied here so a follow toggle does not lose the enrolled class before
					// the reload.
					if (-1 != enrollClassId) {
						clazzId = enrollClassId;
						className = enrollClassName;
					}
					loadData(0);
				}
			} catch (Exception e) {
				LogUtils.e(e.toString());
			}

		}

		// Handles enrollment replies (code 2). With flag 1, an unrecognised flagMsg shows no
		// toast, but the picked class is still adopted and the page reloads.
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			if (requestCode == 2) {
				if (result.flag == 1) {// 报名成功
					if(ENROLL_SUCCESS.equals(result.flagMsg)){ 
						PublicUtil.showToast(mContext,
								getString(R.string.l_mooc_enroll_success));
					}else if(ENROLL_COUNT.equals(result.flagMsg)){
						PublicUtil.showToast(mContext,
								getString(R.string.l_mooc_enroll_success_count));
					}
					else if(ENROLL_AUDDING.equals(result.flagMsg)){
						PublicUtil.showToast(mContext,
								getString(R.string.l_mooc_enroll_success_audding));
					}
					clazzId = enrollClassId;
					className = enrollClassName;
					loadData(0);
				} else {
					// Clearing the pending choice stops a later follow reply from adopting a
					// rejected class.
					enrollClassId = -1;
					enrollClassName = null;
					PublicUtil.showToast(mContext,
							getString(R.string.l_mooc_enroll_failed));
				}
			}

		}

	};
	/**
	 * Copied from course.hasCircle in fillData; share treats 1 as having a circle.
	 */
	private int isHasCircle = 0;

	/**
	 * Sends a follow (1) or unfollow (0) whose reply arrives in c under
	 * GET_COURSE_STATUS_ATTENTION. Send errors are only logged, and no wait dialog is shown here.
	 */
	private void attention(int attention_type) {
		try {
			MoocCourseService.attentionMoocCourse(mContext,
					GET_COURSE_STATUS_ATTENTION, c, courseId, attention_type);
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
	}
	
	/**
	 * Reads course, so it relies on a completed load. Only cover type 2 builds a resource from the
	 * loaded videoUrl and the title; other types do nothing.
	 */
	public void playVideo() {
		MoocResourseEntity moocResourseEntity = new MoocResourseEntity();
		int type = course.courseCoverType;
		LogUtils.d("videoUrl="+videoUrl+",courseCoverType="+type);
		if (type == 2) { // 上传视频
			moocResourseEntity.il_resUrl = videoUrl;
			moocResourseEntity.il_resType = 1;
			moocResourseEntity.il_resName = courseTitle;
			moocResourseEntity.videoType = 1;
			MoocUtil.playMoocCourseRes(moocResourseEntity, this,
					GET_COURSE_STATUS_CODE);
		}
	}

	/**
	 * With a circle, the share screen opens only once the outline has reported a week. Without a
	 * circle, CirclePublicUtil handles the no-circle case.
	 */
	public void share() {
		if (isHasCircle == 1) {
			if (moocWeek != -1)
			{
				Intent intent = new Intent(this, ShareOrPublishActivity.class);
				if (isfromhr) {
					intent.putExtra("isfromhr", true);
				}
				intent.putExtra("intent_extra_course_type", GET_COURSE_STATUS_CODE);
				intent.putExtra("operType", 1);
				intent.putExtra("intent_extra_res_title", courseTitle);
				intent.putExtra("intent_extra_course_id", courseId);
				intent.putExtra("intent_extra_clazz_name", className);
				intent.putExtra("intent_extra_mooc_week", moocWeek);
				startActivity(intent);
			}
		} else {
			CirclePublicUtil.handlerNoCircle(this);
		}
	}

	/**
	 * Returns the position of the current clazzId in course.clazzList, or -1 when the list is
	 * null, empty or has no match. For example, list ids [11, 12] with clazzId 12 give 1, and
	 * clazzId -1 gives -1.
	 */
	private int pickCurrentClassIndex() {
		if (course.clazzList == null || course.clazzList.size() == 0) {
			return -1;
		}
		for (int i = 0; i < course.clazzList.size(); i++) {
			if (clazzId == course.clazzList.get(i).clazzId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Drops the dialog references once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		enrollDialog = null;
		noticeDialog = null;
	}

	/**
	 * Both ids can change after the intent is read: fillData replaces clazzId, and so does a
	 * successful enrollment.
	 */
	public long getCourseId() {
		return courseId;
	}

	public int getClazzId() {
		return clazzId;
	}
	
	
		/**
		 * Holds the views of the inflated custom top bar. The constructor injects the annotated
		 * fields from the given view, so they are set as soon as it returns.
		 */
		public static  class TopBarViewHolder{
			 
			@ViewInject(R.id.base_line)
		     ImageView base_line;
			@ViewInject(R.id.left_img)
            ImageButton  left_btn_img;
			@ViewInject(R.id.right_btn)
			Button  right_btn;
			@ViewInject(R.id.rl_base_Line)
			RelativeLayout rl_base_Line;
			@ViewInject(R.id.right_btn_img)
			ImageButton right_btn_img;
			@ViewInject(R.id.rl_top)
		          RelativeLayout topView;
			 
			 View mView;
		   TopBarViewHolder(View view){
			   mView=view;
			   IOCUtils.inject(this,view);
		   }
		  
		}
}
