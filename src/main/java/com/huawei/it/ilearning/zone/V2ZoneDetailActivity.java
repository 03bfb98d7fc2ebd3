/*
 * Shows a learning zone's home screen in one of two modes, chosen when the screen opens. onCreate
 * reads the zone id from the Intent and sends a zone-type request (code 545). A non-empty reply
 * becomes a web URL loaded into an inflated WebView stub; an empty reply or any failure inflates
 * the native stub and loads the zone's info and hot discussions instead. Every request reports to
 * the single shared callback, which dispatches on request code to fill the adapters, the join
 * state and the title bar. The `type` field holds the current mode and drives the right button,
 * the title styling and back navigation.
 */
package com.huawei.it.ilearning.zone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.libray.widget.ListViewInScrollView;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2HotDiscussionAdapter;
import com.huawei.it.ilearning.zone.adapter.V2ZoneCourseAdapter;
import com.huawei.it.ilearning.zone.entity.V2AnnouncementEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneAllInfoEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneCourseEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity;
import com.huawei.it.ilearning.zone.entity.V2ZoneInfoEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区首页
 */
public class V2ZoneDetailActivity extends V2BaseActivity implements
		TopBarView.OnClickListener, View.OnClickListener {

	private static final String TAG = "V2ZoneDetailActivity";

	/**
	 * Both adapters are created in initData and refilled by the callback through refresh, so they
	 * exist only once native mode has been entered.
	 */
	private V2ZoneCourseAdapter courseAdapter;
	private V2HotDiscussionAdapter discussionAdapter;
	private CircleImageView img_profile;
	private ListViewInScrollView coursesList;
	private ListViewInScrollView discussionList;
	/**
	 * Backing lists handed to the adapters in initData; a fresh pair is built on every entry into
	 * native mode.
	 */
	private List<V2ZoneDiscussionEntity> discussions;
	private List<V2ZoneCourseEntity> courses;

	private TextView tvw_zone_name;
	private TextView tvw_zone_intro;

	/**
	 * Lives inside the popup layout, so it stays null until showPopWindow first runs; that is why
	 * setIsAddZoneText and onFinish check it for null.
	 */
	private TextView tvw_join_prefecture;

	private TopBarView titleView;
	
	private RelativeLayout ll_zone_all;
	private PullToRefreshScrollView srollView;

	private WebView mWebView;
	private ImageView img_banner;

	/**
	 * Quick-entry rows of the native layout, each routed to this activity's onClick.
	 */
	LinearLayout lly_course, lly_report, lly_discussion, lly_member;
	private RelativeLayout rly_courses_header;
	private RelativeLayout rly_dicussion_list;
	private RelativeLayout rly_report;
	private RelativeLayout rly_courses_list;
	private LinearLayout ll_empty_layout_courses;
	private TextView tvw_empty_courses_more;
	private LinearLayout ll_empty_layout_discussion;
	private TextView tvw_empty_discussion_more;
	private TextView tvw_recommend_course;
	private TextView tvw_empty_discussion;
	private LinearLayout llt_content;
	
	/**
	 * Each stub is inflated at most once; the two flags below record that, and later mode switches
	 * only toggle visibility.
	 */
	ViewStub viewStubOrgin;
	ViewStub viewStubh5;
	private boolean isOrginInflat;
	private boolean isH5Inflat;

	/**
	 * Built lazily on the first right-button tap in native mode and reused afterwards.
	 */
	private PopupWindow mpopu;
	private V2ZoneInfoEntity zoneInfo;
	/**
	 * Set by refreshZoneInfo from the 288 reply; its name is passed to the discussion screens,
	 * with an empty string used until it arrives.
	 */
	private V2ZoneAllInfoEntity zoneAllInfo;
	/**
	 * The zone being shown; jumpZoneDetail can replace it when the web page links to another zone.
	 */
	private String zoneId;
	/**
	 * Copy of the web zone's id taken in entryH5Zone, so beforeExitActivity can restore zoneId
	 * after a native zone opened from a web link.
	 */
	private String h5ZoneId;

	private int screenWidth = 720;

	/**
	 * Last non-empty URL loaded into the WebView by entryH5Zone.
	 */
	String h5Url = "";

	/**
	 * Handles the popup's two entries. Join/exit sends the request, flips isAddZone and shows the
	 * success toast at once, without waiting for the server reply.
	 */
	private View.OnClickListener onPopWindowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int t_id = v.getId();
			if (t_id == R.id.tvw_join_prefecture) {
				// Disabled so a second tap cannot send another request; callback.onFinish
				// re-enables it when the request ends in native mode.
				tvw_join_prefecture.setClickable(false);
				if (isAddZone) {
					LogUtils.i("llpp：当前的状态为没有加入专区,开始请求加入专区");
					// 请求退出该专区的网络接口
					exitZone();
					isAddZone = false;
					V2ZoneDetailActivity.this.showToast(getResources().getString(R.string.exitZoneSuccess));
				} else {
					LogUtils.i("llpp：当前的状态为已经加入专区,开始请求退出专区");
					// 请求加入该专区的网络接口
					addZone();
					isAddZone = true;
					V2ZoneDetailActivity.this.showToast(getResources().getString(R.string.joinZoneSuccess));
				}
				// 根据是否加入专区属性设置TextView的显示
				setIsAddZoneText(isAddZone);
			} else if (t_id == R.id.tvw_zone_share) {
				// Share only shows a wait message.
				showToast(getResources().getString(R.string.v2_wait));
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set up before the type query is sent, because its handler needs titleView and
		// both stubs.
		super.onCreate(savedInstanceState);
		// Tints the status bar with the navigation-bar colour.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.nav_bar_bg_color);
		setContentView(R.layout.activity_v2_learning_prefecture);
		initArguments();
		initView();
		assertZoneH5Ororign();
	}

	private void assertZoneH5Ororign() {
		// Shows the loading state while the 545 zone-type query is in flight; onSuccess ends it
		// with onLoadingComplete.
		beginLoading();
		assertZoneIsH5OrOrign();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		viewStubOrgin = (ViewStub) findViewById(R.id.viewStubOrgin);
		viewStubh5 = (ViewStub) findViewById(R.id.viewStubh5);
		showTitile();
	}

	/**
	 * Valid only after viewStubOrgin has been inflated, because all of these views live in the
	 * stub's layout.
	 */
	private void initOrginView() {
		ll_zone_all = (RelativeLayout) findViewById(R.id.ll_zone_all);
		srollView = (PullToRefreshScrollView) findViewById(R.id.srollView);
		lly_course = (LinearLayout) findViewById(R.id.lly_course);
		lly_report = (LinearLayout) findViewById(R.id.lly_report);
		lly_discussion = (LinearLayout) findViewById(R.id.lly_discussion);
		lly_member = (LinearLayout) findViewById(R.id.lly_member);
		tvw_zone_intro = (TextView) findViewById(R.id.tvw_zone_intro);
		tvw_zone_name = (TextView) findViewById(R.id.tvw_zone_name);
		rly_report = (RelativeLayout) findViewById(R.id.rly_report);
		rly_courses_header = (RelativeLayout) findViewById(R.id.rly_courses_header);
		rly_dicussion_list = (RelativeLayout) findViewById(R.id.rly_dicussion_list);
		img_profile = (CircleImageView) findViewById(R.id.img_profile);
		coursesList = (ListViewInScrollView) findViewById(R.id.course_list);
		tvw_recommend_course = (TextView) findViewById(R.id.tvw_recommend_course);
		rly_courses_list = (RelativeLayout) findViewById(R.id.rly_courses_list);
		ll_empty_layout_courses = (LinearLayout) findViewById(R.id.ll_empty_layout_courses);
		tvw_empty_courses_more = (TextView) findViewById(R.id.tvw_empty_courses_more);
		ll_empty_layout_discussion = (LinearLayout) findViewById(R.id.ll_empty_layout_discussion);
		tvw_empty_discussion_more = (TextView) findViewById(R.id.tvw_empty_discussion_more);
		tvw_empty_discussion = (TextView) findViewById(R.id.tvw_empty_discussion);
		llt_content = (LinearLayout) findViewById(R.id.llt_content);
		discussionList = (ListViewInScrollView) findViewById(R.id.dicussion_list);
		rly_report.setOnClickListener(this);
		// The report row, both section headers and both empty-state links all go to onClick.
		rly_report.setOnClickListener(this);
		rly_courses_header.setOnClickListener(this);
		rly_dicussion_list.setOnClickListener(this);
		lly_course.setOnClickListener(this);
		lly_report.setOnClickListener(this);
		lly_discussion.setOnClickListener(this);
		lly_member.setOnClickListener(this);
		tvw_empty_courses_more.setOnClickListener(this);
		tvw_empty_discussion_more.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void showTitile() {
		// Neutral title bar with its background hidden, used until updateTitle restyles it for the
		// chosen mode.
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView();
		titleView.toggleRightView();
		titleView.setClickListener(this);
		titleView.hideTitleBg();
	}

	private void initH5View() {
		mWebView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * Runs on every entryH5Zone call, so each call installs a new chrome client and web client on
	 * the same WebView.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	private void initWebView() {
		mWebView.setWebChromeClient(new WebChromeClient());
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		WebSettings websettings = mWebView.getSettings();
		// The gesture requirement is lifted only on API levels above 17, so embedded media can
		// start without a tap.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			websettings.setMediaPlaybackRequiresUserGesture(false);
		}
		websettings.setAppCacheEnabled(true);
		websettings.setAppCachePath(appCachePath);
		websettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		// Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes.
		websettings.setAppCacheMaxSize(8 * 1024 * 1024);
		websettings.setAllowFileAccess(true);
		// 屏幕自适应网页,如果没有这个方法,网页不能正常显示
		websettings.setUseWideViewPort(true); // 这个很关键
		websettings.setLoadWithOverviewMode(true); // 这个很关键
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 这个很关键
		// 让webview支持缩放
		websettings.setBuiltInZoomControls(true);
		websettings.setSupportZoom(true);
		websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		websettings.setDefaultTextEncodingName("UTF-8");
		// Routes in-page navigation through jumpUrl and closes the wait dialog once a page
		// finishes.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never navigates on its own. URLs that
				// jumpUrl does not handle are loaded back into the same view explicitly.
				boolean result = jumpUrl(url);
				if (result) {
					LogTools.i(TAG, "webView jump url:" + url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogTools.i(TAG, "onPageStarted:" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogTools.i(TAG, "onPageFinished:" + url);
				// Closes the wait dialog that entryH5Zone opened before loadUrl.
				dismissWaitDialog();
			}
		});
	}

	private void initArguments() {
		Intent intent = getIntent();
		if (intent != null) {
			// zoneId stays null if the Intent carries no "zoneId" extra; the request helpers below
			// are called with it anyway.
			zoneId = intent.getStringExtra("zoneId");
		}
	}

	/**
	 * Builds new lists and adapters on every call, so re-entering native mode (for example from a
	 * web link) starts with empty lists.
	 */
	private void initData() {
		courses = new ArrayList<V2ZoneCourseEntity>();
		courseAdapter = new V2ZoneCourseAdapter(this, courses);
		discussions = new ArrayList<V2ZoneDiscussionEntity>();
		coursesList.setAdapter(courseAdapter);
		discussionAdapter = new V2HotDiscussionAdapter(this, discussions);
		discussionList.setAdapter(discussionAdapter);
		// 解决scrollview刷新加载时,滚动条自动滚动到listview中的问题
		llt_content.setFocusable(true);
		coursesList.setFocusable(false);
		rly_report.setFocusable(false);
		discussionList.setFocusable(false);
		disableAutoScrollToBottom();
		// Forwards every touch to the pull-to-refresh logic and returns false, so the scroll view
		// still scrolls normally.
		srollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				srollView.onTouch(v, event);
				return false;
			}
		});
		// A pull refresh resends both requests and scrolls back to the top.
		srollView.setRefreshListener(new PullToRefreshScrollView.RefreshListenBack() {

			@Override
			public void onRefreshing() {
				loadData();
				scrollToheard();
			}
		});
		coursesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				// zoneType picks the target screen: "1" course detail, "2" exam, "5" MOOC, "4"
				// face-to-face. Any other type opens nothing but still reports the click events
				// and plays the animation.
				String cousrtype = courseAdapter.getItem(pos).zoneType;
				if ("1".equals(cousrtype)) {
					intent.setAction("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
					intent.putExtra("courseId", courseAdapter.getItem(pos).courseId);
					startActivity(intent);
				} else if ("2".equals(cousrtype)) {
					intent.setAction("com.huawei.it.ilearning.exam.ExamDetailActivity");
					intent.putExtra("examinationId",
							courseAdapter.getItem(pos).courseId);
					startActivity(intent);
				} else if ("5".equals(cousrtype)) {
					intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
					// Appending "" turns the id into a String, whatever its field type.
					String courseId_mooc = courseAdapter.getItem(pos).courseId + "";
					intent.putExtra("h5Type", 1);
	                intent.putExtra("classID", courseAdapter.getItem(pos).clazzId + "");
	                intent.putExtra("courseId", courseId_mooc);
	                intent.putExtra("isViture", courseAdapter.getItem(pos).isNeedClazz + "");
	                intent.putExtra("resourceId",
	                        courseAdapter.getItem(pos).coursePicId.split("_", 2)[0]);
	                LogTools.p("V2ZoneDetailActivity", "MOOC课程数据： classID: " + courseAdapter.getItem(pos).clazzId +
	                		"courseId: " + courseAdapter.getItem(pos).courseId + "resourceId: " +
	                		courseAdapter.getItem(pos).coursePicId.split("_", 2)[0]);
					startActivity(intent);
				} else if ("4".equals(cousrtype)) {
					intent.setAction("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
					intent.putExtra("ftfId", courseAdapter.getItem(pos).courseId);
					startActivity(intent);				
				}

				/**
				 * 课程详情列表点击
				 */
				OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
						"iLearning_new_course_detail_click");

				// The event name carries the course name, so each course is counted separately.
				OperatingReportUtil.onEventSearch(V2ZoneDetailActivity.this,
						"iLearning_new_course_detail_from_where_click"
								+ courseAdapter.getItem(pos).courseName,
								"新版-课程详情-课程:"+courseAdapter.getItem(pos).courseName);
				AnimationUtils.playFowardAnimation(V2ZoneDetailActivity.this);
			}

		});
		discussionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent(V2ZoneDetailActivity.this,
						V2ZoneDiscussionDetailActivity.class);
				// Every field the detail screen needs travels as an extra, so that screen can
				// render without its own fetch.
				V2ZoneDiscussionEntity entity = discussionAdapter.getItem(pos);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("zoneName", zoneInfo != null ? zoneInfo.name : (zoneAllInfo != null ? zoneAllInfo.name : ""));
				intent.putExtra("expertCircleQuestionId",
						entity.expertCircleQuestionId);
				intent.putExtra("extra_reply_num", entity.replayNum);
				intent.putExtra("extra_desc", entity.description);
				intent.putExtra("extra_icon", entity.userName);
				intent.putExtra("extra_subject", entity.subject);
				// Falls back to createName when the CN name is null.
				intent.putExtra("extra_createname", entity.createNameCN == null ? entity.createName : entity.createNameCN);
				intent.putExtra("extra_date", entity.creationDate);
				startActivity(intent);
				// Bumps the local view count and reattaches the adapter so the list redraws with
				// the new count while the detail screen opens.
				discussionAdapter.getItem(pos).viewNum++;
				discussionList.setAdapter(discussionAdapter);
				OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
						"iLearning_new_discuss_detail_click");
				AnimationUtils.playFowardAnimation(V2ZoneDetailActivity.this);
			}
		});
	}

	/**
	 * FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its child lists, which
	 * keeps it from auto-scrolling to them.
	 */
	private void disableAutoScrollToBottom() {
		srollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		srollView.setFocusable(true);
		srollView.setFocusableInTouchMode(true);
	}

	private void scrollToheard() {
		if (srollView != null) {
			// Offset (10,10) puts the view back near its top.
			srollView.scrollTo(10, 10); // 返回顶部
		}
	}

	/**
	 * Counts finished non-type requests in native mode and wraps from 4 back to 0 in onFinish.
	 */
	int refreshCount;

	/**
	 * Sends the hot-discussion request (260) and the all-info request (288). The 288 reply carries
	 * the course list, the notice title and the membership flag.
	 */
	private void loadData() {
		getDiscussionList();
		getStudyZoneALLInfo();
	}
	
	/**
	 * 0 until the zone type is resolved, then TYPE_ZONE (native) or TYPE_H5 (web); onRightBtnClick
	 * compares it with the literal 1.
	 */
	int type = 0;
	static final int TYPE_ZONE = 1;
	static final int TYPE_H5 = 2;
	
	private void loadDataWithLoading() {
		beginLoading();
		loadData();
	}

	/**
	 * One handler shared by every request in this class; requestCode tells the replies apart.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			// Called before the null check, so the loading state ends even for a null result.
			onLoadingComplete();
			if (result != null) {
				switch (requestCode) {
				case 259:// 专区首页课程列表
					try {
						LogTools.i(TAG, "课程列表:" + result.toString());
						List<V2ZoneCourseEntity> list = result
								.getV2List(V2ZoneCourseEntity.class);
						// On an empty list, showEmptyOrNot shows the empty view only if the
						// adapter itself holds no items, so earlier items stay visible.
						if (EmptyHelper.isNotEmpty(list)) {
							ll_empty_layout_courses
									.setVisibility(View.GONE);
							courseAdapter.refresh(list);
						} else {
							showEmptyOrNot();
						}
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}
					break;
				case 260:// 专区首页热门话题列表
					try {
						// This local list shadows the field of the same name; only the adapter
						// receives the new data.
						List<V2ZoneDiscussionEntity> discussions = result
								.getV2List(V2ZoneDiscussionEntity.class);
						if (EmptyHelper.isNotEmpty(discussions)) {
							ll_empty_layout_discussion.setVisibility(View.GONE);
							discussionAdapter.refresh(discussions);
						} else {
							showEmptyOrNot();
						}
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}
					break;
				case 288:// 专区首页的所有信息
					try {
						V2ZoneAllInfoEntity zoneallinfo_list = (V2ZoneAllInfoEntity) result
								.getSingleT_data(V2ZoneAllInfoEntity.class);
						// A status of 99 or 0 shows the no-data toast and closes the screen. The
						// check runs after parsing, and break skips the rest of the case.
						if (result != null && (result.status == 99 || result.status == 0)) {
							ToastUtils.toastShort(V2ZoneDetailActivity.this,
									getResources().getString(R.string.search_no_data));
							finish();
							break;
						}
						if (zoneallinfo_list != null) {
							refreshZoneInfo(zoneallinfo_list);
							if (EmptyHelper.isNotEmpty(zoneallinfo_list.courseList)) {
								ll_empty_layout_courses.setVisibility(View.GONE);
								int courseList_size = zoneallinfo_list.courseList
										.size();
								List<V2ZoneCourseEntity> newcourseList = new ArrayList<V2ZoneCourseEntity>();
								// Keeps only the four types the item click can open: types "1",
								// "3", "5" leave "1" and "5".
								for (int i = 0; i < courseList_size; i++) {
									String str_type = zoneallinfo_list.courseList
											.get(i).zoneType;
									if (str_type.equals("1")
											|| str_type.equals("2")
											|| str_type.equals("5")
											|| str_type.equals("4")) {
										newcourseList
												.add(zoneallinfo_list.courseList
														.get(i));
									}
								}
								if (EmptyHelper.isNotEmpty(newcourseList)) {
									courseAdapter.refresh(newcourseList);
								} else {
									showEmptyOrNot();
								}
							} else {
								showEmptyOrNot();
							}
							// Membership is true only when the flag equals "1".
							isAddZone = zoneallinfo_list.isAddZone.equals("1") ? true
									: false;
							LogTools.i("isAddZone is false or true:　"
									+ isAddZone);
							// 根据是否加入专区属性设置TextView的显示
							setIsAddZoneText(isAddZone);
							// A non-null notice title shows the report row with that text;
							// otherwise the row is hidden.
							if (zoneallinfo_list.noticeTitle != null) {
								rly_report.setVisibility(View.VISIBLE);
								tvw_recommend_course.setVisibility(View.VISIBLE);
								tvw_recommend_course
										.setText(zoneallinfo_list.noticeTitle);
							} else {
								rly_report.setVisibility(View.GONE);
								tvw_recommend_course.setVisibility(View.GONE);
							}
						} else {
							showEmptyOrNot();
						}
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}
					break;
				case 263:// 专区详情
					try {
						zoneInfo = (V2ZoneInfoEntity) result
								.getSingleT_data(V2ZoneInfoEntity.class);
					} catch (Exception e) {
						LogTools.e(TAG, "专区详情解析失败");
					}
					break;
				case 264:// 专区最新公告

					try {
						// Only the first announcement's title is shown.
						List<V2AnnouncementEntity> list = result
								.getV2List(V2AnnouncementEntity.class);
						if (list != null && list.size() > 0) {
							rly_report.setVisibility(View.VISIBLE);
							tvw_recommend_course.setVisibility(View.VISIBLE);
							tvw_recommend_course
									.setText(list.get(0).noticeTitle);
						} else {
							rly_report.setVisibility(View.GONE);
							tvw_recommend_course.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}
					break;
				case 261:
					try {
						// Web-mode membership reply: optInt returns 0 for a missing key, and 0 or
						// malformed JSON both show the "add" icon.
						if (EmptyHelper.isNotEmpty(result.data)) {
							JSONObject resObj;
							try {
								resObj = new JSONObject(result.data);
								int isAddZone = resObj
										.optInt("isAddZone");
								if (isAddZone == 1) {
									updateH5IsAddZone(true);
								} else {
									
									updateH5IsAddZone(false);
								}
							} catch (JSONException e) {
								LogTools.i(TAG, "opt re obj error !");
								updateH5IsAddZone(false);
							}

						}
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}

					break;
				case 545:
					try {
						// A successful type reply picks the mode from its data; see
						// handlerZoneType.
						handlerZoneType(false, result);
					} catch (Exception e) {
						LogTools.e(TAG, e.toString());
					}
					break;
				}
			} else {
				try {
					LogTools.e(TAG, "专区首页请求数据失败");
				} catch (Exception e) {
					LogTools.e(TAG, e.toString());
				}
			}
		}

		@Override
		public void onFinish(int requestCode) {
			// The end of a join (262) or exit (281) request clears the in-flight flag, so the
			// web-mode right button works again.
			if (requestCode == 262 || requestCode == 281) {
				addAndQuitInRequest = false;
			}
			// Skipped for the type query. Each other request that ends in native mode re-enables
			// the popup button, ends the pull refresh and scrolls to the top.
			if(requestCode != 545) {
				if (type == V2ZoneDetailActivity.TYPE_ZONE) {
					if (tvw_join_prefecture != null) {
						tvw_join_prefecture.setClickable(true);
					}
					refreshCount = refreshCount + 1;
					// Example: after the fourth finish, 3 + 1 = 4 resets the count to 0.
					if (refreshCount == 4) {
						refreshCount = 0;
					}
					srollView.notifyRefreshingSuccess();
					scrollToheard();
				}
			}
			
		};

		@Override
		public void onFailure(int requestCode, int status_code) {
			super.onFailure(requestCode, status_code);
				// For the 288 request, the three listed status codes show the network-exception
				// page and any other code shows the request-exception page.
				if (requestCode == 288) {	
					LogTools.i("errorCode", "errorCode is :  " + status_code);
					if (status_code == 10009
							|| status_code == 10011
							|| status_code == 10013) {
						showNetWorkException();
					} else {
						showRequestException();
					}
				} else if(requestCode == 545){
					// A failed type query falls back to native mode, so the screen still leaves
					// the loading state. onNoNetWork and onInterfaceDataError do the same.
					handlerZoneType(true, null);
				}
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			if (requestCode == 288) {
				showNetWorkException();
			}
			else if(requestCode == 545){
				handlerZoneType(true, null);
			}
		};

		@Override
		public void onInterfaceDataError(int requestCode, int errorCode,
				String message) {
			super.onInterfaceDataError(requestCode, errorCode, message);

			// A data error on the zone-detail request replaces the page with the no-data view.
			if (requestCode == 263) {
				showNoData();
				getEmptyView2().setText(
						getResources().getString(R.string.havenothingdata));
				getEmptyView().setVisibility(View.GONE);
			} else if (requestCode == 260) {
				showEmptyOrNot();
			} else if(requestCode == 545){
				handlerZoneType(true, null);
			}
		};
	};

	/**
	 * 专区首页所有信息接口
	 */
	private void getStudyZoneALLInfo() {
		try {
			// zoneId is passed as a String here; any exception thrown is caught and logged.
			V2ZoneService.getStudyZoneALL(this, 288, callback, zoneId, 1);
		} catch (Exception e) {
			LogTools.e(TAG, "zoneId转整数异常...");
		}
	}

	/**
	 *  课程接口
	 */
	private void getCourseList() {
		try {
            // Integer.parseInt throws for a null or non-numeric zoneId; the catch logs it, and no
            // request is sent.
            V2ZoneService.getZoneHomeCoursesList(this, 259, callback, 1, 8, Integer.parseInt(zoneId));
        } catch (Exception e) {
            LogTools.e(TAG, "zoneId转整数异常...");
        }
	}

	/**
	 * 判断是否加入专区接口
	 */
	private void isAddZone() {
		// Shares its name with the isAddZone field; the reply arrives as code 261.
		V2ZoneService.isAddZone(this,
				261, callback, zoneId);
	}

	/**
	 * 加入专区接口
	 */
	private void addZone() {
		V2ZoneService.addZone(this,
				262, callback, zoneId);
	}

	/**
	 * 退出专区接口
	 */
	private void exitZone() {
		V2ZoneService.exitZone(this,
				281, callback, zoneId);
	}
	
	/**
	 * 专区基本信息
	 */
	private void getZoneInfo() {
		V2ZoneService.getZoneInfo(this,
				263, callback, zoneId);
	}

	/**
	 * Asks for hot discussions; the reply is handled under code 260.
	 */
	private void getDiscussionList() {
		V2ZoneService.getHotDiscussionList(this,
				260, callback, zoneId,
				1, 10);
	}
	
	private void getAnnouncementList() {
		V2ZoneService.getAnnouncementList(this,
				264, callback, 1,
				1, zoneId);
	}
	
	private void assertZoneIsH5OrOrign() {
		V2ZoneService.assertZoneType(this,
				545, callback, zoneId);
	}

	/**
	 * Both retry hooks reload the two native requests and scroll to the top.
	 */
	@Override
	public void onRequestExceptionTry() {
		loadData();
		scrollToheard();
	}

	@Override
	public void onNetworkDisableTry() {
		loadData();
		scrollToheard();
	}

	/**
	 * 根据是否加入专区的属性给TextView设置属性
	 */
	private void setIsAddZoneText(boolean isJoinZone) {
		if (tvw_join_prefecture != null) {
			if (isJoinZone) {
				tvw_join_prefecture.setText(R.string.txt_exit);
			} else {
				tvw_join_prefecture.setText(R.string.zone_join);
			}
		}
	}

	/**
	 * Any failure, a null result or empty data chooses native mode. Only non-empty data chooses
	 * web mode.
	 */
	private void handlerZoneType(boolean isError, ResultEntity result) {
		if (isError) {
			entryOrignZone();
		} else {
			if (result != null) {
				if (!EmptyHelper.isEmptyOrNull(result.data)) {
					LogTools.i(TAG, "re:" + result.toString());
					// The reply data is a relative path appended after the server URL and the
					// fixed segment.
					String url = Url.SERVER_URL + "/ilearningmobile/" + result.data;
					entryH5Zone(url);
				} else {
					entryOrignZone();
				}
			} else {
				entryOrignZone();
			}
		}
	}

	/**
	 * Inflates the native stub only the first time, hides the web stub if it exists, then rebuilds
	 * the adapters and sends both requests behind the loading state.
	 */
	private void entryOrignZone() {
		if (isOrginInflat) {
			viewStubOrgin.setVisibility(View.VISIBLE);
		} else {
			try {
				viewStubOrgin.inflate();
				viewStubOrgin.setVisibility(View.VISIBLE);
				initOrginView();
				isOrginInflat = true;
			} catch (Exception e) {
				LogTools.e(TAG, " origin inflate error!");
			}
		}
		if (isH5Inflat) {
			viewStubh5.setVisibility(View.GONE);
			if (mWebView != null) {

			}
		}
		// type must be set before initData and loading, because onFinish and the title logic read
		// it.
		type = V2ZoneDetailActivity.TYPE_ZONE;
		initData();
		loadDataWithLoading();
		updateTitle(type);
	}

	/**
	 * Inflates the web stub only the first time, hides the native stub, configures the WebView,
	 * loads the URL behind a wait dialog and asks for membership (261).
	 */
	private void entryH5Zone(String v2url) {
		if (isH5Inflat) {
			viewStubh5.setVisibility(View.VISIBLE);
		} else {
			try {
				viewStubh5.inflate();
				viewStubh5.setVisibility(View.VISIBLE);
				isH5Inflat = true;
				initH5View();
			} catch (Exception e) {
				LogTools.e(TAG, " origin inflate error!");
			}
		}
		if (isOrginInflat) {
			viewStubOrgin.setVisibility(View.GONE);
		}
		type = V2ZoneDetailActivity.TYPE_H5;
		// Saved before any link can switch zoneId to another zone.
		h5ZoneId = zoneId;
		initWebView();
		if (EmptyHelper.isNotEmptyOrNotNull(v2url)) {
			h5Url = v2url;
			showWaitDialog();
			mWebView.loadUrl(v2url);
		}
		isAddZone();
		updateTitle(type);
	}

	@SuppressWarnings("deprecation")
	private void updateTitle(int type) {
		if (type == V2ZoneDetailActivity.TYPE_ZONE) {
			titleView.showTitleBg();
			titleView.toggleLeftViewDefaul();
			titleView.toggleRightView(R.drawable.icon_content_add); // 添加按钮
			titleView.toggleRightView(R.drawable.nav_menu);
		} else {
			titleView.hideTitleBg();
			titleView.toggleLeftView(R.drawable.nav_header_back);
			titleView.toggleCenterView();
			titleView.toggleRightView();
		}
	}

	/**
	 * True from updateH5TopViewIng until onFinish sees 262 or 281; while set, onRightBtnClick only
	 * shows a "please wait" toast.
	 */
	private boolean addAndQuitInRequest;
	
	/**
	 * Web-mode and native-mode membership are kept apart: the 261 reply and the web button set the
	 * first, while the 288 reply and the popup set the second.
	 */
	boolean isH5ZoneAdded;
	boolean isAddZone;

	/**
	 * 更新h5状态
	 */
	private void updateH5IsAddZone(boolean isAdded) {
		// Sets the quit icon for members and the add icon otherwise. The flag is updated only when
		// titleView exists.
		if(titleView != null){
			this.isH5ZoneAdded = isAdded;
			if (isH5ZoneAdded) {
				titleView.toggleRightView(R.drawable.icon_content_quit);
			} else {
				titleView.toggleRightView(R.drawable.icon_content_add);
			}
		}
	}

	/**
	 * 更新当前H5 加入专区状态中。。.
	 * 
	 * @param isAdding
	 */
	private void updateH5TopViewIng(boolean isAdding) {
		// Puts a text label on the right view and marks a join or exit request as in flight.
		if(titleView != null){
			if (isAdding) {
				titleView.toggleRightView(getResources().getString(
						R.string.zone_join));
			} else {
				titleView.toggleRightView(getResources().getString(
						R.string.txt_exit));
			}
			addAndQuitInRequest = true;
		}

	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Handles the native layout's entry points. Each opens a screen for the current zoneId and
		// reports analytics events.
		int id = v.getId();

		if (id == R.id.lly_member) {
			Intent intent_member;
			intent_member = new Intent(V2ZoneDetailActivity.this,V2ZoneMemberActivity.class);
			intent_member.putExtra("zoneId", zoneId);
			startActivity(intent_member);
			/*
			 * 专区首页成员入口点击 
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_zone_home_member_button_click");
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_classmate_click");

		} else if (id == R.id.lly_report || id == R.id.rly_report) {
			Intent intent;
			intent = new Intent(V2ZoneDetailActivity.this,V2ZoneAnnouncementActivity.class);
			intent.putExtra("zoneId", zoneId);
			startActivity(intent);
			/*
			 * 专区首页公告入口点击
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_zone_home_announcment_button_click");
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_announcement_click");
		} else if (id == R.id.lly_course || id == R.id.rly_courses_header) {
			Intent intent;
			intent = new Intent(V2ZoneDetailActivity.this,V2ZoneCourseClassifyActivity.class);
			intent.putExtra("zoneId", zoneId);
			startActivity(intent);
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_zone_home_course_button_click");
			/*
			 * 专区首页课程分类入口点击
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_course_category_click");
		} else if (id == R.id.lly_discussion || id == R.id.rly_dicussion_list) {
			Intent intent;
			intent = new Intent(V2ZoneDetailActivity.this,V2ZoneDiscussionListActivity.class);
			intent.putExtra("zoneId", zoneId);
			// Sends an empty name until the 288 reply has filled zoneAllInfo.
			String zoneName = (zoneAllInfo != null) ? zoneAllInfo.name : "";
			intent.putExtra("zoneName", zoneName);
			startActivity(intent);

			/*
			 * 专区首页讨论入口点击 
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_zone_home_discuss_button_click");
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_discuss_list_click");

		} else if (id == R.id.tvw_empty_courses_more) {
			Intent intent;
			intent = new Intent(V2ZoneDetailActivity.this,V2ZoneCourseClassifyActivity.class);
			intent.putExtra("zoneId", zoneId);
			startActivity(intent);
			/*
			 * 专区首页课程分类入口点击
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_course_category_click");
		} else if (id == R.id.tvw_empty_discussion_more) {
			Intent intent;
			intent = new Intent(V2ZoneDetailActivity.this,
					V2ZoneCreateDiscussionActivity.class);
			intent.putExtra("zoneId", zoneId);
			startActivity(intent);

			/*
			 * 专区创建讨论
			 */
			OperatingReportUtil.onEvent(V2ZoneDetailActivity.this,
					"iLearning_new_creat_discuss_click");
		}
	}

	/**
	 * Adapters are null until initData runs, hence the checks. An empty view is installed only for
	 * a list whose adapter holds no items.
	 */
	protected void showEmptyOrNot() {
		if (courseAdapter != null && courseAdapter.isEmpty()) {
			coursesList.setEmptyView(ll_empty_layout_courses);
			tvw_empty_courses_more.setVisibility(View.VISIBLE);
		}
		if (discussionAdapter != null && discussionAdapter.isEmpty()) {
			discussionList.setEmptyView(ll_empty_layout_discussion);
			tvw_empty_discussion_more.setVisibility(View.VISIBLE);
			tvw_empty_discussion.setVisibility(View.VISIBLE);
			ll_empty_layout_discussion.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the entity for later screens, fills the name, intro and title, and loads the avatar
	 * with a 40-unit corner radius.
	 */
	protected void refreshZoneInfo(V2ZoneAllInfoEntity zoneInfo) {
		if (zoneInfo != null) {
			LogUtils.i("专区详情信息：" + zoneInfo.toString());
			zoneAllInfo = zoneInfo;
			tvw_zone_name.setText(zoneInfo.name);
			tvw_zone_intro.setText(zoneInfo.intro);
			titleView.toggleCenterView(zoneInfo.name);
			img_profile.setmDrawableRadius(40.0F);
			ImageLoader.getInstance().displayImage(
					Url.getImageUrl(zoneInfo.picId), img_profile,
					Options.normarl());
		}
	}

	protected void refreshHeaderInfo(int discusCount, int courseCount,
			int reportCount, int memberCount) {

	}

	@Override
	public void onRightBtnClick(View v) {
		// Native mode opens the popup. Web mode toggles membership: request, in-flight label,
		// toast, then the final icon.
		if (type == 1) {
			showPopWindow();
		} else {
			if (addAndQuitInRequest) {
				ToastUtils.toastShort(this, "请稍后");
				return;
			}
			if (isH5ZoneAdded) {
				// 请求退出该专区的网络接口
				exitZone();
				updateH5TopViewIng(false);
				V2ZoneDetailActivity.this.showToast(getResources().getString(R.string.exitZoneSuccess));
				updateH5IsAddZone(false);
			} else {
				// 请求加入该专区的网络接口
				addZone();
				updateH5TopViewIng(true);
				V2ZoneDetailActivity.this.showToast(getResources().getString(R.string.joinZoneSuccess));
				updateH5IsAddZone(true);
			}
		}
	}

	private void showPopWindow() {
		// The popup's x offset is the window width minus dip2px(150): a width of 1080 with dip2px
		// returning 450 gives 630.
		int contentWidth = getWindow().getDecorView().getWidth();
		LogTools.p(TAG, "contentWidth： " + contentWidth);
		// Built once. This also assigns tvw_join_prefecture, which the callback and
		// setIsAddZoneText depend on.
		if (mpopu == null) {
			View view = getLayoutInflater().inflate(
					R.layout.v2_zonedetail_pop_category, null);
			mpopu = new PopupWindow(view,
					getResources().getDimensionPixelSize(R.dimen.dp_150),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tvw_join_prefecture = (TextView) view
					.findViewById(R.id.tvw_join_prefecture);
			TextView tvw_zone_share = (TextView) view
					.findViewById(R.id.tvw_zone_share);
			tvw_join_prefecture.setOnClickListener(this);
			tvw_zone_share.setOnClickListener(this);
			// These calls replace the listeners set just above, so popup taps reach
			// onPopWindowClick and not onClick.
			tvw_join_prefecture.setOnClickListener(onPopWindowClick);
			tvw_zone_share.setOnClickListener(onPopWindowClick);
			// The transparent ColorDrawable(0) background together with setOutsideTouchable lets a
			// tap outside close the popup.
			Drawable bgDrawable = new ColorDrawable(0);
			mpopu.setBackgroundDrawable(bgDrawable);
			mpopu.setOutsideTouchable(true);
			mpopu.setFocusable(true);
			mpopu.setTouchable(true);
			mpopu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		mpopu.showAsDropDown(titleView, contentWidth - PublicUtil.dip2px(150),
				0);

		// 根据是否加入专区属性设置TextView的显示
		setIsAddZoneText(isAddZone);

	}

	@Override
	public void onLeftBtnClick(View v) {
		beforeExitActivity();
	}

	@Override
	public void onBackPressed() {
		beforeExitActivity();
	}
	
	
	/**
	 * A native zone opened from a web link (native mode with the web stub already inflated) goes
	 * back to the web view: it restores zoneId, resets the title and asks for membership again.
	 * Any other case finishes with the back animation.
	 */
	public void beforeExitActivity() {
		if (type == V2ZoneDetailActivity.TYPE_ZONE && isH5Inflat) {
			viewStubOrgin.setVisibility(View.GONE);
			viewStubh5.setVisibility(View.VISIBLE);
			type = V2ZoneDetailActivity.TYPE_H5;
			zoneId = h5ZoneId;
			updateTitle(type);
			isAddZone();
		} else {
			finish();
			AnimationUtils.playBackAnimation(this);
		}
	}
	
	/**
	 * Returns true when the URL is handled outside the WebView. Links containing "/zonehome" open
	 * natively, and the rest go to V2OpenResourseHelper.
	 */
	private boolean jumpUrl(String url) {
		boolean result = false;
		if (EmptyHelper.isEmptyOrNull(url)) {
			LogTools.e(TAG, "url is null or empty");
		} else {

			if (url.contains("/zonehome")) {
				result = true;
				jumpZoneDetail(url);
			} else {
				result = V2OpenResourseHelper.jumpUrl(url, this);
			}
		}
		return result;
	}
	
	/**
	 * 跳转到专区首页
	 * 
	 * @param url
	 */
	private void jumpZoneDetail(String url) {
		// Takes the text between "#/zone/" (7 characters) and "/zonehome":
		// ".../#/zone/123/zonehome" gives "123". A URL missing either marker is only logged.
		int start = "#/zone/".length();
		int index = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/zonehome");
		if (index != -1 && endIndex != -1 && endIndex >= index) {
			String zoneId = url.substring(index + start, endIndex);
			LogTools.i(TAG, "[jumpZoneDetail]zoneId:" + zoneId);
			this.zoneId = zoneId;
			entryOrignZone();
		} else {
			LogTools.w(TAG, "[jumpZoneDetail] url is invalid " + url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending handler messages, turns off zoom controls and hides the view before
		// destroy releases it.
		if (mWebView != null) {
			if (mWebView.getHandler() != null) {
				mWebView.getHandler().removeCallbacksAndMessages(null);
			}
			mWebView.getSettings().setBuiltInZoomControls(false);
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
	}
	
	@Override
	public void finish() {
		// Removes every view from the decor view before the normal finish.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		if (view != null) {
			view.removeAllViews();
		}
		super.finish();
	}
}
