/*
 * Hosts the main screen: a sliding-menu activity that swaps one content fragment at a time into
 * R.id.mainContent, shows a title bar with a dropdown of sibling sections, and shows reminder dots
 * for the left and right menus. The section ids HOME through LIGHT_APP key a SparseArray of
 * fragment instances that initData fills once. switchFragments turns a left-menu index into one of
 * those ids, swaps the fragment, updates the static currentFragmentId, retitles through
 * setCenterTxt, clears reminder counts and reports an analytics event. onCreate must build the
 * views and popup before initData and the first transaction, because later steps read those
 * fields. A push-notification intent, at start or through onNewIntent, routes to the home page's
 * message tab once per intent object.
 */
package com.huawei.it.ilearning.android.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.ClassifyHelper;
import com.huawei.it.ilearning.android.activity.home.HomeFragment;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicMainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoMainActivity;
import com.huawei.it.ilearning.android.biz.receiver.DownloadNetReceiver;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.fragment.BaseSlidingFragmentActivity;
import com.huawei.it.ilearning.android.fragment.LeftFragment;
import com.huawei.it.ilearning.android.listener.LeftRemindListerner;
import com.huawei.it.ilearning.android.listener.RightRemindListerner;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.fragment.MoocCourseListFragment;
import huawei.ilearning.apps.setting.entity.SubscribeEntity;
import huawei.ilearning.apps.setting.service.SettingService;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 主界面
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
		LeftFragment.OnSwitchFragmentLsnr, View.OnClickListener {

	public static PendingIntent intent;

	// 记录当前fragment的id
	public static int currentFragmentId = -1;

	// 首页
	public static final int HOME = 0;

	// 专题
	public static final int TOPIC = 1;

	// 课程
	public static final int COURSE = 2;

	// 视频
	public static final int VIDEO = 3;

	// 案例
	public static final int CASE = 4;

	// 慕课
	public static final int MOOC = 5;

	// 电子书架
	public static final int BOOK = 6;

	// 轻应用
	public static final int LIGHT_APP = 7;

	/**
	 * Top bar view returned by initTopLayout; onClick anchors the dropdown popup below it.
	 */
	private View rl_top_action;

	// 提示信息
	private int nCourse, nTopic, nVideo;

	/**
	 * Centre title area; clickable only on sections that offer the dropdown, where a tap toggles
	 * the popup in onClick.
	 */
	private View mCenterRl;

	/**
	 * Arrow icon for the dropdown; hidden on HOME and LIGHT_APP.
	 */
	private ImageView mPopwMore;

	/**
	 * Inflated popup content that holds the four tvItem labels.
	 */
	private View mPopwindowItem;

	/**
	 * Dropdown one third of the screen wide; it closes on the back key, on any touch-down while it
	 * shows, and after a label is released.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Assigned in onCreate after initData; switchFragments needs it, so no switch can run before
	 * onCreate reaches that line.
	 */
	private FragmentManager mFragmentManager;

	/**
	 * Set by the first back press at HOME and cleared 2000 ms later; a second press inside that
	 * window finishes all activities.
	 */
	private boolean doubleClickFlag = false; // 双击退出的判断值

	/**
	 * The four dropdown labels: setCenterTxt rewrites their text per section, and textViewReleased
	 * matches that text against menu titles to pick the target.
	 */
	private TextView tvItem1;

	private TextView tvItem2;

	private TextView tvItem3;

	private TextView tvItem4;

	/**
	 * Section id to fragment instance; CASE and BOOK get no entry, so get returns null for them.
	 */
	private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

	/**
	 * Localized section title to section id, built in initPopupWindow and rebuilt for the new
	 * language index in onLanguageChange, which adds no CASE or BOOK entry.
	 */
	private HashMap<String, Integer> fragmentIds = new HashMap<String, Integer>();

	private String titleFromShortcut;

	// The intent whose notification extra forwordTask has handled. The extra stays for HomeTaskFragment.
	private Intent forwardedIntent;

	/**
	 * Connectivity receiver, registered from initListener and unregistered in onDestroy.
	 */
	private DownloadNetReceiver netWorkReceiver;

	/**
	 * Set in onCreate; onStart logs the milliseconds elapsed since then.
	 */
	long startTime;

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The conditional yields null in both branches, so the base class always receives null
		// here, even when the activity is recreated.
		super.onCreate(savedInstanceState != null ? null : savedInstanceState);
		startTime = System.currentTimeMillis();
		titleFromShortcut = this.getIntent().getStringExtra(
				"com.huawei.it.ilearning.it.shortcut.intent_title");
		setContentView(R.layout.activity_main);
		// Order matters: initTopLayout supplies the popup's anchor, initListener wires the menus,
		// and initPopupWindow finds mCenterRl and the labels that setCenterTxt writes in onStart.
		rl_top_action = initTopLayout();
		initListener();
		initPopupWindow();
		initData();
		mFragmentManager = getSupportFragmentManager();
		// Home instance from initData; the guard below skips the task list when it is null.
		HomeFragment hFragment = (HomeFragment) fragments.get(HOME);
		mFragmentManager.beginTransaction().replace(R.id.mainContent, hFragment)
				.commit();
		
		if (hFragment != null) {
			// Hands the launch intent's serialized task list to the home fragment; the value is
			// null when the extra is absent.
			hFragment.taskList = (ArrayList) this.getIntent().getSerializableExtra("com.huawei.intent.action.task");
		}
		
		this.setFragmentListerner();
		setRightBtnToCommon();
		// Results of the subscription request (code 1) arrive in callbackHandler, which saves them
		// on success.
		SettingService.getSubscribe(getApplicationContext(), 1, callbackHandler);
		SettingService.getSpecialList(getApplicationContext());
		// Posted with a 2000 ms delay on this thread's Handler, so creating the download service
		// runs after onCreate and onStart have returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				CSApplication.getInstance().createDownloadService();
				
			}
		}, 2000);
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Builds a default Configuration and applies it to this Resources object on every restart,
		// replacing any locale or other override it held.
		Resources res = getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		
	}

	@Override
	protected void onStart() {
		super.onStart();
        // -1 means no section yet (new activity or reset in onDestroy); falling back to HOME gives
        // setCenterTxt a valid case.
        if (MainActivity.currentFragmentId == -1) {
        	MainActivity.currentFragmentId = HOME;
        }
        setCenterTxt();
        // This switches to the message page only once per notification intent.
        forwordTask();
        // Measured from onCreate, so on later starts the figure covers all time since creation.
        LogUtil.d("TimeCostTag", "Main init cost " + (System.currentTimeMillis() - startTime));
	}

	/**
	 * 初始化要显示的页面
	 */
	private void initData() {
		// CASE and BOOK are not stored; for those ids getFragmentById would only show a toast and
		// return null.
		fragments.put(HOME, getFragmentById(HOME));
		fragments.put(TOPIC, getFragmentById(TOPIC));
		fragments.put(COURSE, getFragmentById(COURSE));
		fragments.put(VIDEO, getFragmentById(VIDEO));
		fragments.put(MOOC, getFragmentById(MOOC));
		fragments.put(LIGHT_APP, getFragmentById(LIGHT_APP));
	}

	/**
	 * 获取下拉项View
	 * @return
	 */
	public View getPopwindowItem() {
		// Returns the field in either case; it is null until initPopupWindow has run.
		return mPopwindowItem != null ? mPopwindowItem : null;
	}

	/**
	 * 初始化标题下拉弹窗
	 */
	private void initPopupWindow() {
		// 弹窗
		mCenterRl = findViewById(R.id.rl_center_title);
		mPopwMore = (ImageView) findViewById(R.id.img_popw_more);
		// Keys are titles in the current language; MOOC uses the same literal in every language.
		fragmentIds.put(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX], TOPIC);
		fragmentIds.put(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX], COURSE);
		fragmentIds.put(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX], VIDEO);
		fragmentIds.put(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX], CASE);
		fragmentIds.put("MOOC", MOOC);
		fragmentIds.put(LanguageInfo.l_book[LanguageInfo.CURRENT_LANGUAGE_INDEX], BOOK);
		mPopwindowItem = getLayoutInflater().inflate(R.layout.layout_popwindow_item, null);
		tvItem1 = (TextView) mPopwindowItem.findViewById(R.id.tv_popwindow_item1);
		tvItem2 = (TextView) mPopwindowItem.findViewById(R.id.tv_popwindow_item2);
		tvItem3 = (TextView) mPopwindowItem.findViewById(R.id.tv_popwindow_item3);
		tvItem4 = (TextView) mPopwindowItem.findViewById(R.id.tv_popwindow_item4);
		// Width is one third of the screen, and onClick shifts it right by the same third, so it
		// sits under the middle of the bar.
		mPopupWindow = new PopupWindow(mPopwindowItem,
				getResources().getDisplayMetrics().widthPixels / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mCenterRl.setOnClickListener(this);
		// Each label reacts to raw touches rather than clicks; see setOnTouchLsr.
		this.setOnTouchLsr(tvItem1);
		this.setOnTouchLsr(tvItem2);
		this.setOnTouchLsr(tvItem3);
		this.setOnTouchLsr(tvItem4);
	}

	/**
	 * ACTION_DOWN highlights the label and ACTION_UP restores it and performs the switch.
	 * Returning true consumes every event, so no click listener on the label fires, and an
	 * ACTION_CANCEL gets neither call.
	 */
	private void setOnTouchLsr(final TextView tv) {
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					textViewPressed(tv);
					break;
				}
				case MotionEvent.ACTION_UP: {
					textViewReleased(tv);
					break;
				}
				}

				return true;
			}
		});
	}

	/**
	 * Rebuilds the title map for the new language index before the base class handles the change;
	 * CASE and BOOK are not put back.
	 */
	@Override
	public void onLanguageChange(int extra) {
		fragmentIds.clear();
		fragmentIds.put(LanguageInfo.l_topic[extra], TOPIC);
		fragmentIds.put(LanguageInfo.l_course[extra], COURSE);
		fragmentIds.put(LanguageInfo.l_video[extra], VIDEO);
		fragmentIds.put("MOOC", MOOC);
		super.onLanguageChange(extra);
	}
	/**
	 * 启动相关监听
	 */
	private void initListener() {
		// The receiver object must exist before registration; removeNetWorkReceiver tests it for
		// null.
		netWorkReceiver = new DownloadNetReceiver();
		this.startDownloadNetStateListener();
        // 监听侧边栏
		leftFrag.setOnSwitchFragmentListener(this);
		// leftFrag and rightFrag come from the base class and must exist by the time onCreate
		// calls initListener; both report menu choices to onSwitchFragment.
		rightFrag.setOnSwitchFragmentListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 点击语言切换 */
		if (isLanguageChage) {
			LogUtil.d("onResume: isLanguageChage");
			// Flags every BaseFragment the fragment manager holds so each can react to the
			// language change; the shared-preference value asks all pages to refresh.
			List<Fragment> frags = getSupportFragmentManager().getFragments();
			LogUtil.i("info", "frags.size=" + frags.size());
			PublicUtil.updateRefreshSharedPre(MainActivity.this, "refresh_all");
			for (Fragment frag : frags) {
				if(frag instanceof BaseFragment) {
					((BaseFragment)frag).isLanguageChange = true;
				}
			}
			// Cleared so this runs once per language change.
			isLanguageChage = false;
		}
	}
	/**
	 * 监听网络状态
	 */
	private void startDownloadNetStateListener()
	{
		// Action string of the system connectivity broadcast.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// A system broadcast: registered with the context, not LocalBroadcastManager.
		registerReceiver(netWorkReceiver, filter);
	}

	/**
	 * 移除网络监听
	 */
	private void removeNetWorkReceiver()
	{
		// Any exception from unregistering is caught by the try in onDestroy.
		if(netWorkReceiver != null)
			unregisterReceiver(netWorkReceiver);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy sits in finally, so a failing cleanup step never skips it; downloads
		// stop and the session is cleared when this activity goes away.
		try {
			this.removeNetWorkReceiver();
			DownloadManager.getInstance().stopAll();
			Session.clear();
			// Reset so that the next instance's onStart begins at HOME.
			MainActivity.currentFragmentId = -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true); other keys defer to the base class.
		boolean bCancel = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hidePopwindow();
			// Back order: close the popup, then an open menu, else return to HOME from any other
			// section, else the two-press exit.
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.showContent();
			} else if (MainActivity.currentFragmentId != MainActivity.HOME) {
				// HOME (0) is passed as a menu index; switchFragments reads the section id from
				// leftFrag.menuItemList at that index.
				this.switchFragments(MainActivity.HOME);
				if (leftFrag != null) {
				}
			} else {
				if (!doubleClickFlag) {
					PublicUtil.showToast(MainActivity.this, LanguageInfo.l_exit_app[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
					this.doubleClickFlag = true;
					// Example: a press at t=0 shows the toast; a press before t=2000 ms exits, a
					// press after it shows the toast again.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							doubleClickFlag = false;
						}
					}, 2000);
					bCancel = true;
				} else {
					CSApplication app = (CSApplication) this.getApplication();
					// The application object ends the app's activities.
					app.finishAllActivity();
				}
			}
		} else {
			bCancel = super.onKeyDown(keyCode, event);
		}
		return bCancel;
	}

	/**
	 * 设置红点监听器
	 */
	public void setFragmentListerner() {
		// The left menu reports course, topic (featureState) and video counts; they are kept so
		// switchFragments can clear each section's part of the dot. Example: (0, 3, 0) stores
		// nTopic=3 and shows the left dot.
		leftFrag.setListerner(new LeftRemindListerner() {
			@Override
			public void getLeftRemindState(int courseState, int featureState,
					int videoState) {
				MainActivity.this.nCourse = courseState;
				MainActivity.this.nTopic = featureState;
				MainActivity.this.nVideo = videoState;
				boolean isOK = courseState > 0 || featureState > 0
						|| videoState > 0;
				MainActivity.this.setLeftRemindState(isOK);
			}
		});

		// The right dot shows when any reported value is positive; an empty argument list hides
		// it.
		rightFrag.setListerner(new RightRemindListerner() {
			// Reset at the start of each call, so nothing carries over between reports.
			boolean bVisible = false;

			@Override
			public void getRightRemindState(int... nRemindState) {
				bVisible = false;
				for (int nState : nRemindState) {
					if (nState > 0) {
						bVisible = true;
						break;
					}
				}
				MainActivity.this.setRightRemindState(bVisible);
			}
		});
	}

	/**
	 * 切换Fragment
	 * @param fragmentId
	 */
	@Override
	public void onSwitchFragment(int fragmentId) {
		// The id is used by switchFragments as a left-menu index.
		this.switchFragments(fragmentId);
	}

	/**
	 * 切换Fragment
	 * @param position 菜单项位置
	 * @param headerOldPosition 从标题下拉切换时的原页面id，否则为-1
	 */
	private void switchFragments(int position, int headerOldPosition) {
		// Closes the sliding menu first, so the content shows even when the chosen section is
		// already current.
		slidingMenu.showContent();
		// position indexes the left menu's list; the item's getPosition gives the section id used
		// everywhere else.
		int fragmentId = leftFrag.menuItemList.get(position).getPosition();
		// Choosing the current section stops here, so no duplicate transaction or analytics event
		// is sent.
		if (fragmentId != MainActivity.currentFragmentId) {
			BaseFragment baseFrag = fragments.get(fragmentId);
			if (baseFrag == null) { getFragmentById(fragmentId); return; } // CASE and BOOK: only the toast
			// replace removes the previous fragment from the container; instances stay in
			// fragments and are reused on the next switch.
			mFragmentManager.beginTransaction()
					.replace(R.id.mainContent, baseFrag).commit();
			leftFrag.setSelectedStyle(position);
			// Set only after a successful replace, so setCenterTxt and later back presses see the
			// new section.
			MainActivity.currentFragmentId = fragmentId;
			this.setCenterTxt();
			boolean bRemindState = false;
			// For TOPIC, COURSE and VIDEO, ClassifyHelper.flag records the section; a pending
			// count marks the fragment as updated, sets a refresh flag, hides the left dot if the
			// other two counts are zero, hides the menu tag and zeroes the count. Example:
			// nTopic=2, nCourse=0, nVideo=1 switching to TOPIC keeps the left dot, since nVideo is
			// still 1.
			switch (fragmentId) {
			case TOPIC:
				ClassifyHelper.flag = 0;
				if (nTopic != 0) {
					baseFrag.hasNewOrUpdate = true;
					PublicUtil.updateRefreshSharedPre(MainActivity.this, "refresh_topic");
					if (nCourse == 0 && nVideo == 0) {
						this.setLeftRemindState(false);
					}
					leftFrag.setNewOrUpdateTagInVisible(fragmentId);
					bRemindState = true;
					nTopic = 0;
				}
				break;
				
			case COURSE:
				ClassifyHelper.flag = 1;
				if (nCourse != 0) {
					baseFrag.hasNewOrUpdate = true;
					PublicUtil.updateRefreshSharedPre(MainActivity.this, "refresh_course");
					if (nTopic == 0 && nVideo == 0) {
						this.setLeftRemindState(false);
					}
					leftFrag.setNewOrUpdateTagInVisible(fragmentId);
					bRemindState = true;
					nCourse = 0;
				}
				break;

			case VIDEO:
				ClassifyHelper.flag = 2;
				if (nVideo != 0) {
					baseFrag.hasNewOrUpdate = true;
					PublicUtil.updateRefreshSharedPre(MainActivity.this, "refresh_video");
					if (nCourse == 0 && nTopic == 0) {
						this.setLeftRemindState(false);
					}
					leftFrag.setNewOrUpdateTagInVisible(fragmentId);
					bRemindState = true;
					nVideo = 0;
				}
				break;
			}
			// When no count was cleared above, the base class's setRemindState is called instead.
			if (!bRemindState) {
				this.setRemindState();
			}
			
			// Menu taps report the target section; dropdown switches report the section being
			// left. MOOC has an id in neither switch, so no event is sent for it.
			String eventId = "";
			if(headerOldPosition == -1) {
				switch (fragmentId) {
				case HOME:
					eventId = "iLearning_studyCenter_mainPage_click";
					break;
				case TOPIC:
					eventId = "iLearning_studyCenter_feature_click";
					break;
				case COURSE:
					eventId = "iLearning_studyCenter_course_click";
					break;
				case VIDEO:
					eventId = "iLearning_studyCenter_video_click";
					break;
				case CASE:
					eventId = "iLearning_studyCenter_case_click";
					break;
				case BOOK:
					eventId = "iLearning_studyCenter_book_click";
					break;
				case LIGHT_APP:
					eventId = "iLearning_studyCenter_iApp_click";
					break;
				}
			} else {
				switch (headerOldPosition) {
				case TOPIC:
					eventId = "iLearning_studyCenter_feature_studySwitch_click";
					break;
				case COURSE:
					eventId = "iLearning_studyCenter_course_studySwitch_click";
					break;
				case VIDEO:
					eventId = "iLearning_studyCenter_video_studySwitch_click";
					break;
				case CASE:
					eventId = "iLearning_studyCenter_case_studySwitch_click";
					break;
				case BOOK:
					eventId = "ilearning_studycenter_bookshelf_studyswitch_click";
					break;
				}
			}
			// An empty id means no event is reported.
			if(!TextUtils.isEmpty(eventId))
				OperatingReportUtil.onEvent(this, eventId);
		}
	}
	
	/**
	 * Menu-driven switch; -1 marks that there is no dropdown source section.
	 */
	private void switchFragments(int position) {
		switchFragments(position, -1);
	}

	/**
	 * 根据Id获取Fragment
	 * @param fragmentId
	 * @return
	 */
	private BaseFragment getFragmentById(int fragmentId) {
		// Returns null for CASE, BOOK and ids with no case; CASE and BOOK also show the
		// R.string.function_not toast.
		BaseFragment baseFrag = null;
		switch (fragmentId) {
		case HOME:
			// Each section comes from its class's getInstance, and fragments stores whatever those
			// return.
			baseFrag = HomeFragment.getInstance();
			break;
		case TOPIC:
			baseFrag = TopicMainActivity.getInstance();
			break;
		case COURSE:
			baseFrag = CourseFragmentActivity.getInstance();
			break;
		case VIDEO:
			baseFrag = VideoMainActivity.getInstance();
			break;
		case MOOC:
			baseFrag = MoocCourseListFragment.getInstance();
			break;
		case LIGHT_APP:
			baseFrag = LightAppMainActivity.getInstance();
			break;
		case CASE:
			Toast.makeText(this, this.getString(R.string.function_not),
					Toast.LENGTH_SHORT).show();
			break;
		case BOOK:
			Toast.makeText(this, this.getString(R.string.function_not),
					Toast.LENGTH_SHORT).show();
			break;
		}
		return baseFrag;
	}

	/**
	 * 隐藏弹窗
	 */
	private void hidePopwindow() {
		// Precondition: initPopupWindow has run, since mPopupWindow is used without a null test.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 消息分发
	 * @param ev
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down while the popup shows only dismisses it and is not dispatched, so that tap
		// does not reach the views below; the rest of the gesture is dispatched.
		boolean bEvents = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				bEvents = super.dispatchTouchEvent(ev);
			}
		} else {
			bEvents = super.dispatchTouchEvent(ev);
		}
		return bEvents;
	}

	/**
	 * 改变标题栏
	 */
	public void setCenterTxt() {
		// Sets the title, the arrow and the four labels from currentFragmentId; each section lists
		// the other sections as labels, with MOOC as a literal.
		switch (MainActivity.currentFragmentId) {
		case HOME:
			mCenterRl.setClickable(false);
			// The HOME title always uses language index 0.
			home_tv_title.setText(LanguageInfo.l_iLearning[0]);
			mPopwMore.setVisibility(View.GONE);
			break;
		case TOPIC:
			mCenterRl.setClickable(true);
			home_tv_title.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.VISIBLE);
			tvItem1.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem3.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem4.setText("MOOC");
			break;
		case COURSE:
			mCenterRl.setClickable(true);
			home_tv_title.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.VISIBLE);
			tvItem1.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem3.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem4.setText("MOOC");
			break;
		case VIDEO:
			mCenterRl.setClickable(true);
			home_tv_title.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.VISIBLE);
			tvItem1.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem3.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem4.setText("MOOC");
			break;

		case CASE:
			mCenterRl.setClickable(true);
			home_tv_title.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.VISIBLE);
			tvItem1.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem3.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem4.setText("MOOC");
			break;
		case MOOC:
			home_tv_title.setText("MOOC");
			mPopwMore.setVisibility(View.VISIBLE);
			mCenterRl.setClickable(true);
			tvItem1.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			// For MOOC and BOOK the video and case labels trade slots according to whether tvItem3
			// is hidden, so the video label always lands in a shown slot.
			if(tvItem3.getVisibility() == View.GONE) {
				tvItem4.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				tvItem3.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			} else {
				tvItem3.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				tvItem4.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
			break;
		case BOOK:
			mCenterRl.setClickable(true);
			home_tv_title.setText(LanguageInfo.l_book_shelf[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.VISIBLE);
			tvItem1.setText(LanguageInfo.l_topic[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvItem2.setText(LanguageInfo.l_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			if(tvItem3.getVisibility() == View.GONE) {
				tvItem4.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				tvItem3.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			} else {
				tvItem3.setText(LanguageInfo.l_video[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				tvItem4.setText(LanguageInfo.l_case[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
			break;
		case LIGHT_APP:
			// No dropdown on LIGHT_APP, the same as HOME.
			mCenterRl.setClickable(false);
			home_tv_title.setText(LanguageInfo.l_lightapp[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mPopwMore.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so forwordTask reads this new intent, not the launch one.
		this.setIntent(intent);
		forwordTask();
	}

	/**
	 * 从推送通知进入时切换到首页消息页
	 */
	private void forwordTask() {
		// Reference comparison with forwardedIntent: one intent object is handled once even though
		// onStart calls this on every start, while a new intent from onNewIntent passes.
		Intent i = this.getIntent();
		if (i != forwardedIntent && i.getBooleanExtra(
				"com.huawei.it.ilearning.android.pushmes.receiver.extra_push_is_notification",
				false)) {
			forwardedIntent = i;
			if (MainActivity.currentFragmentId != MainActivity.HOME) {
				// HOME is passed as a menu index, as in the back-key handler.
				this.switchFragments(MainActivity.HOME);
			}
			HomeFragment homeFragment = (HomeFragment) fragments.get(HOME);
			if (homeFragment != null) {
				// Selects page 1 of the home fragment and sets its hasMsg flag.
				homeFragment.setCurrentPage(1);
				homeFragment.hasMsg = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; only the centre title is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_center_title: {
			if (!mPopupWindow.isShowing()) {
				int scrrenWidth = getResources().getDisplayMetrics().widthPixels;
				// Shown below the top bar, shifted right by one third of the screen width.
				mPopupWindow.showAsDropDown(rl_top_action, scrrenWidth / 3, 0);
			} else {
				mPopupWindow.dismiss();
			}
			break;
		}
		default:
			break;
		}
	}

    /**
     * Restores the normal colours, then looks for the menu item whose title or English title
     * equals the label text and switches to it, passing the current section as the dropdown source
     * for analytics. With no match nothing switches; the popup closes either way.
     */
    private void textViewReleased(TextView tv) {
    	tv.setTextColor(getResources().getColor(R.color.popwindow_item_textcolor_normal));
    	tv.setBackgroundColor(0);
    	String tvStr = tv.getText().toString();
    	for (int i = 0; i < leftFrag.menuItemList.size(); i++) {
    		if (leftFrag.menuItemList.get(i).getItemTitle().equals(tvStr) || leftFrag.menuItemList.get(i).getItemTitleEn().equals(tvStr)) {
        		this.switchFragments(i, MainActivity.currentFragmentId);
        		break;
    		}
    	}
    	hidePopwindow();
	}
    private void textViewPressed(TextView tv) {
    	// Opaque white text on the theme red background while the label is pressed.
    	tv.setTextColor(0xFFFFFFFF);
    	tv.setBackgroundColor(getResources().getColor(R.color.theme_red));
    }
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Only logged; the base class handles the change itself.
        LogUtil.e("newConfig :" + newConfig);
    }
    
	/**
	 * 订阅通知实现
	 */
	EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {
		// Saves the subscription list only when flag equals ResultType.SUCCESS.code and a list was
		// parsed; any other result is ignored.
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (re.flag == ResultType.SUCCESS.code) {// 成功
				List<SubscribeEntity> allList = re.getList(SubscribeEntity.class);
				if (allList != null) {
					SettingService.saveSubscribe(getApplicationContext(), allList);
				}
			}
		}

		// Nothing to do once the request finishes.
		@Override
		public void onFinish(int requestCode) {
		}
	};
}
