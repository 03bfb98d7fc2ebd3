/*
 * Shows one course's detail screen. It reads the course and flags from the launching intent,
 * requests the full detail, and fills the header, play button, exercise row and favourite icon
 * when the answer arrives. Each answer comes in as a broadcast to MyDataReceiver, which repackages
 * it as a Message for mHandler, so every view update runs in dispatchMessage. Detail, favourite
 * and failure broadcasts use a local receiver that is registered from initSelf and onStart and
 * dropped in onStop. Score and finish-state broadcasts use a permission-guarded receiver that
 * lives from onCreate to onDestroy.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.CourseBiz;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.PractiseHistory;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.CourseUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.apps.special.HRQuestionnaireStartActivity;

import java.util.List;

/**
 * 课程详细-主界面.
 */
public class CourseDetail extends CourseDetailBaseActivity {
	/**显示课程详细.*/
	private static final int DETAIL = 18;
	/**收藏结果.*/
	private static final int FAVOURITE = 21;
	/**课程完成状态.*/
	private static final int FINISH_STATE_KEY = 22;
	/**最高成绩.*/
	protected static final int HIGHEST_SCORSE = 19;
	/**请求课程详细.*/
	private CoursesBiz coursesBiz;
	/**
	 * Read from the intent. When true, initTopColor themes the top bar, and the flag is passed on
	 * to the questionnaire and share screens.
	 */
	private boolean isfromhr;
	/**
	 * Read from shared preferences with a resource colour as the fallback. Only initTopColor uses
	 * it, and only when isfromhr is set.
	 */
	private int color;
	/**
	 * Chooses the expanded detail request and the matching history report in sendRequest.
	 */
	private boolean isHrFlagExpand;
	int courseType;
	/**课程完成状态.*/
	int finishState;

	/**
	 * 接收课程详细内容的广播.
	 */
	private MyDataReceiver mDataReceiver;
	/**
	 * 接收刷新详情界面的最高成绩的广播.
	 */
	private MyDataReceiver scorseReceiver;

	/**
	 * 图片.
	 */
	private AsyImageView ivw_pic;
	/**下载.*/
	private ImageView ivw_download;
	/**收藏.*/
	private ImageView ivw_favorite;
	/**播放，测验资源，视频资源，文档资源.*/
	private ImageView ivw_play;
	/**分享.*/
	private ImageView ivw_share;
	/**top练习模块布局.*/
	private LinearLayout lly_top_exercise;
	/**top练习.*/
	private TextView tvw_exercise;

	/**展示方式，1表示只展示评论.*/
	private int show = 0;

	/**是否已进入播放器播放课程.*/
	boolean ifHasPlay = false;
	/**Intent传的值，进入直接播放课程.*/
	boolean ifPlay = false;
	/**
	 * Overrides dispatchMessage, so every message posted here goes straight into this switch.
	 * MyDataReceiver sends all its messages to this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case DETAIL://显示课程详细
					dismissWaitDialog();
					// Replaces the course taken from the intent with the detail version. The later
					// score, finish-state, onStop and click code all read this field.
					course = (Course) msg.obj;
					if (oCommmentFragment != null && oCommmentFragment.getView() != null) // 评论页已建好时评分栏随课程
						((BroadcastReceiver) oCommmentFragment.receiver).onReceive(CourseDetail.this, new Intent().putExtra("action_isRatting", course.getIsRatting()));
					fillContent();
					// Set from the if_play extra. The simulated click runs the play listener,
					// which then finishes this activity because ifPlay is true.
					if (ifPlay) {
						ivw_play.performClick();
					}
					break;
				case HIGHEST_SCORSE:
					Bundle bundleScorse = msg.getData();
					int maxMark = bundleScorse.getInt("highest_scorse");
					boolean practiceResult = bundleScorse.getBoolean("practice_result");
					course.setMaxMark(maxMark);
					tvw_exercise.setText(LanguageInfo.l_do_exercise(
							LanguageInfo.CURRENT_LANGUAGE_INDEX, maxMark));
					// A passed practice maps to state 3 (attended icon), and anything else to
					// state 2 (progress icon). For example, a type-1 course with a pass shows
					// video_attended.
					if (practiceResult)
						setIvwPlayResource(course.getType(), 3);
					else
						setIvwPlayResource(course.getType(), 2);
					break;
				case FAVOURITE://收藏
					Bundle bundle = msg.getData();
					showToast(bundle);
					break;

				case FINISH_STATE_KEY:
					Bundle bundleFinishState = msg.getData();
					// Stored in the field as well as applied to the icon.
					finishState = bundleFinishState.getInt("obj_finish_state");
					setIvwPlayResource(course.getType(), finishState);
					break;

				// The failure branch of MyDataReceiver sends this code: a toast is shown, then the
				// screen closes.
				case 34952://获取数据失败，无权限
					PublicUtil.showToast(CourseDetail.this, getString(R.string.l_no_popedom));
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Any exception is only logged, and the steps after it are skipped. If fillCourseDetail
	 * throws, for example, the title, image and favourite icon stay unset.
	 */
	private void fillContent() {
		try {
			fillCourseDetail(course);
			if (oRelateCourseFragment != null) { //刷新相关课程
				oRelateCourseFragment.executeRefresh();
			}
			// This local shadows the finishState field, so the icon here follows the course's own
			// state, not the last finish-state broadcast.
			int finishState = course
					.getFinishState();
			setIvwPlayResource(course.getType(), finishState);
			// A paper id of -1 means no exercise, as onStop also assumes. The row is only ever
			// made visible here, never hidden.
			if (course.getPaperId() > -1) { //有练习时展示top练习
				lly_top_exercise.setVisibility(View.VISIBLE);
			}
			TextView textView = getCenterTextVew();
			textView.setText(course.getTitle());
			tvw_exercise.setText(LanguageInfo.l_do_exercise(
					LanguageInfo.CURRENT_LANGUAGE_INDEX, course.getMaxMark()));
			ivw_pic.loadImage(course.getImageUrl(),
					PublicConst.Size.S_BIG_PIC);
			setFavoritePic(ivw_favorite);
		} catch (Exception e) {
			CourseUtil.showLog("获取课程详细内容异常:" + e, CourseUtil.LogG.e);
		}
	}

	private boolean dataReceiverOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_main);
		initTopLayout(Gravity.TOP);/**初始化view.*/
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null if the extra is missing; later code reads course without checking.
			course = (Course) intent.getSerializableExtra("course");
			isfromhr = intent.getBooleanExtra("isfromhr", false);
			isHrFlagExpand = intent.getBooleanExtra("isHrFlagExpand", false);
		}
		color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();
		// A category-1 course with id 10001 opens the questionnaire screen instead. The return
		// skips registering scorseReceiver and sending the request, so the unregister in onDestroy
		// fails inside its try/catch.
		if (course != null && course.getCategory() == 1
				&& course.getId() == PublicUtil.parseLong("10001", -1L)) {
			Intent intent1 = new Intent(this, HRQuestionnaireStartActivity.class);
			if (isfromhr) {
				intent1.putExtra("isfromhr", true);
			}
			startActivity(intent1);
			finish();
			return;
		}
		ifPlay = intent.getBooleanExtra("if_play", false);
		show = getIntent().getIntExtra("show", 0);
		// Defaults to -1 and is passed unchanged to the detail request.
		taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		// A show value of 1 means comments only, which also decides the page chosen below and the
		// texts set in setStaticText.
		if (show == 1) setbShow(false);

		initBottom();
		// initSelf registers the local receiver and sends the detail request, so it must run after
		// the intent fields above are read.
		initSelf();

		boolean isFromMyComment = intent.getBooleanExtra("isFromMyComment", false);
		// Opens page 2 when the caller came from the user's own comment.
		if (isFromMyComment) vpaDetail.setCurrentItem(2);
		//注册接收课程分数与完成状态的广播.
		scorseReceiver = new MyDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_refresh_scorse");
		filter.addAction("action_obj_finish_state");
		// Only senders holding this permission reach scorseReceiver. It stays registered until
		// onDestroy, so score and finish-state updates are also received while the screen is
		// stopped.
		registerReceiver(scorseReceiver, filter, "com.huawei.it.ilearning.android.permission.REFRESH_SCORSE", null);
		if (show == 1)
			selectPage(1);
		else
			selectPage(2);
	}

	private void initTopColor() {
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(getResources().getColor(R.color.white));
			getRightButton().setTextColor(getResources().getColor(R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(R.drawable.ico_nav_back);
		}
	}

	/**
	 * 初始化控件.
	 */
	private void initSelf() {
		ivw_pic = (AsyImageView) findViewById(R.id.ivw_pic);
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		int screenWidth = dm2.widthPixels;
		// Keeps the picture at 16:9 of the screen width. With 1080 px, 1080*9/16 gives 607 px,
		// because integer division drops the .5.
		ivw_pic.getLayoutParams().height = screenWidth * 9 / 16;
		ivw_pic.setImageResource(R.drawable.bg_default_smalerl);

		ivw_download = (ImageView) findViewById(R.id.ivw_download);
		ivw_favorite = (ImageView) findViewById(R.id.ivw_favorite);
		ivw_play = (ImageView) findViewById(R.id.ivw_play);
		lly_top_exercise = (LinearLayout) findViewById(R.id.lly_top_exercise);
		tvw_exercise = (TextView) findViewById(R.id.tvw_exercise);
		ivw_share = (ImageView) findViewById(R.id.share_course_iv);

		// initListener creates mDataReceiver, which registerDataReceiver needs before it can
		// register it.
		initListener();
		registerDataReceiver();
		sendRequest();//发起请求，显示进度框
	}

	private void sendRequest() {
		showWaitDialog();
		coursesBiz = CourseBizFactory.getInstance(getApplicationContext());
		if (isHrFlagExpand) {
			// Both branches pass "1" and taskId. They differ only in which request and which
			// history report is used.
			coursesBiz.requestCourseDetailHRExpand(course, "1", taskId);
			//上报hr数据
			HistoryReportUtil.addHistoryHRExpand(this, 1, 1, course.getId() + "");
		} else {
			coursesBiz.requestCourseDetail(course, "1", taskId);
			//上报浏览记录
			HistoryReportUtil.addHistory(this, 1, 1, course.getId() + "");
		}

	}

	/**
	 * 初始化监听.
	 */
	private void initListener() {
		mDataReceiver = new MyDataReceiver();
		ivw_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stamps the clicked view with the click time in milliseconds.
				v.setTag(System.currentTimeMillis());
				CourseBiz biz = new CourseBizImpl(CourseDetail.this);
				// Type-8 courses pass true plus the whole course to playCourse; every other type
				// passes false and null.
				if (course.getType() == 8) {
					biz.playCourse(course.getOnlinePlayPath(), course.getTitle(),
							course.getPaperId(), true,course);
				} else {
					biz.playCourse(course.getOnlinePlayPath(), course.getTitle(),
							course.getPaperId(), false,null);
				}

				// onStop reads this flag to advance the play icon after playback.
				ifHasPlay = true;
				//关键行为上报:我要学习页面学习中心课程播放
				OperatingReportUtil.onEvent(CourseDetail.this, "iLearning_studyCenter_course_detail_play_click");
				//直接播放时，启动播放后关闭该界面
				if (ifPlay) {
					finish();
				}
			}
		});
		tvw_exercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBUtil dbUtil = null;
				try {
					dbUtil = new DBUtil(CourseDetail.this, PractiseHistory.class);
					dbUtil.open(true);
					// Looks for a history row with this course id and paper id, both as strings. A
					// row is inserted only when none matches, so repeated taps add no duplicates.
					List<?> lst = dbUtil.queryByColumns(new String[] { "courseId", "practiseID" }, new String[] { PushMesUtil.getStringNotNull(course.getId()), PushMesUtil.getStringNotNull(course.getPaperId()) });
					if (lst == null || lst.size() == 0) {
						PractiseHistory ph = new PractiseHistory();
						ph.courseId = PushMesUtil.getStringNotNull(course.getId());
						ph.practiseID = PushMesUtil.getStringNotNull(course.getPaperId());
						dbUtil.insert(ph);
					}
					// Also runs when the row already existed. If the query or insert throws, the
					// exercise is not opened, and finally still closes the database.
					doExercise(course.getPaperId());
				} catch (Exception e) {
					LogUtil.e(e.toString());
				} finally {
					if (dbUtil != null) {
						dbUtil.close();
					}
				}
			}
		});
		ivw_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadResources();
			}
		});
		ivw_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				favoriteResources();
			}
		});
		ivw_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// has_circle is copied from each detail broadcast. Before the first detail
				// arrives, it keeps whatever value was last stored.
				if (CirclePublicConst.has_circle == 1) {

					Intent intent = new Intent();
					if (isfromhr) {
						intent.putExtra("isfromhr", true);
					}

					intent.putExtra("intent_extra_count_praise", course.getAcclaimNumber());
					intent.putExtra("intent_extra_course_type", 10);
					intent.putExtra("operType", 1);
					intent.putExtra("intent_extra_res_title", course.getTitle());
					intent.putExtra("intent_extra_count_view", course.getViewCount());
					intent.putExtra("intent_extra_res_img_id", course.getImageUrl());
					intent.putExtra("intent_extra_course_id", course.getId());

					intent.setClass(CourseDetail.this, ShareOrPublishActivity.class);

					startActivity(intent);

					//关键行为上报:我要学习-分享
					OperatingReportUtil.onEvent(CourseDetail.this, "iLearning_studyCenter_course_detail_share_click");
				} else
					CirclePublicUtil.handlerNoCircle(CourseDetail.this);
			}
		});
	}

	@Override
	protected void onLanguageChange(int languageIndex) {

		setStaticText(languageIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-registers the local receiver that onStop removed; the dataReceiverOn flag stops a
		// second registration after initSelf.
		registerDataReceiver();
	}

	/** Also before the first request, whose answer may come before onStart. */
	private void registerDataReceiver() {
		// True between a registration and the next successful unregister in onStop.
		if (dataReceiverOn) return;
		dataReceiverOn = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.action.course.detail");
		filter.addAction("com.huawei.action.favourite");
		filter.addAction("com.huawei.action.get.data.failure");
		// LocalBroadcastManager keys its instance on the application context, so registering
		// through mApp and unregistering through this reach the same manager.
		LocalBroadcastManager.getInstance(mApp).registerReceiver(
				mDataReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();

		// After a playback, the icon is set to an assumed state unless the course is already
		// finished (3). A course without an exercise (paper id -1) shows attended; one with an
		// exercise shows progress.
		if (ifHasPlay) {
			if (course.getFinishState() != 3) {
				if (course.getPaperId() == -1) {
					setIvwPlayResource(course.getType(), 3);
				} else {
					setIvwPlayResource(course.getType(), 2);
				}
			}
		}

		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataReceiver);
			// Cleared only when the unregister succeeds. After a failure the flag stays set, and
			// onStart will not register again.
			dataReceiverOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drops messages still queued, so a broadcast received just before stop never updates the
		// views.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(scorseReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新静态多语言信息.*/
	private void setStaticText(int languageIndex) {
		tvw_left.setText(LanguageInfo.l_detail[languageIndex]);
		tvw_exercise.setText(LanguageInfo.l_do_exercise(languageIndex,
				course.getMaxMark()));
		if (show == 1) {
			tvw_center.setText(LanguageInfo.l_comment[languageIndex]);
		} else {
			tvw_center.setText(LanguageInfo.l_relativeCourse[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			tvw_right.setText(LanguageInfo.l_comment[languageIndex]);
		}
	}

	/** 按课程类型设置播放键背景图片.*/
	private void setIvwPlayResource(int courseType, int finishState) {
		// Each course type picks an icon family. For example, types 0 and 7 get test, 1 and 5
		// video, 3 sim, 2 pic, 8 word, and 4 and 6 read. A finish state of 2 picks progress, 3
		// picks attended, and any other value picks start: type 5 with state 1 gives video_start.
		// Unknown types get one icon whatever the state.
		switch (courseType) {
			case 0:
			case 7:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.test_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.test_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.test_start);
				}
				break;

			case 1:
			case 5:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.video_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.video_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.video_start);
				}
				break;

			case 3:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.sim_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.sim_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.sim_start);
				}
				break;

			case 2:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.pic_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.pic_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.pic_start);
				}
				break;

			case 8:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.word_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.word_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.word_start);
				}
				break;
			case 4:
			case 6:
				if (finishState == 2) {
					ivw_play.setBackgroundResource(R.drawable.read_progress);
				} else if (finishState == 3) {
					ivw_play.setBackgroundResource(R.drawable.read_attended);
				} else {
					ivw_play.setBackgroundResource(R.drawable.read_start);
				}
				break;
			default:
				ivw_play.setBackgroundResource(R.drawable.topic_paly);
				break;
		}
	}

	private class MyDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch only unpacks extras into a Message. All view work is left to mHandler.
			if ("com.huawei.action.course.detail".equals(intent.getAction())) {
				Course course = (Course) intent.getSerializableExtra("course_detail");
				BaseMsg bm = (BaseMsg) intent.getSerializableExtra("baseMsg");
				// Updated here in the receiver, before the handler shows the detail, so the share
				// button sees the new value.
				CirclePublicConst.has_circle = bm.hasCircle;

				Message msg = mHandler.obtainMessage();
				msg.what = DETAIL;
				msg.obj = course;
				mHandler.sendMessage(msg);
			} else if ("action_refresh_scorse".equals(intent.getAction())) {
				int highestScores = intent
						.getIntExtra(
								"highest_scorse", course.getMaxMark()); //测验成绩
				boolean practiceResult = intent
						.getBooleanExtra(
								"practice_result", false);//测验结果
				Message message = mHandler.obtainMessage();
				message.what = HIGHEST_SCORSE;
				Bundle bundle = new Bundle();
				bundle.putInt("highest_scorse", highestScores);
				bundle.putBoolean("practice_result", practiceResult);
				message.setData(bundle);
				mHandler.sendMessage(message);
			} else if ("com.huawei.action.favourite".equals(intent.getAction())) {
				BaseMsg bm = (BaseMsg) intent.getSerializableExtra("baseMsg");

				Message message = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// The code is always put in the bundle, but the message only when it is non-empty;
				// showToast reads both from the bundle.
				bundle.putInt("code", bm.getCode());
				if (!TextUtils.isEmpty(bm.getMessage()))
					bundle.putString("message", bm.getMessage());
				message.what = FAVOURITE;
				message.setData(bundle);
				mHandler.sendMessage(message);
			} else if ("action_obj_finish_state".equals(intent.getAction())) {
				int finishState = intent
						.getIntExtra(
								"obj_finish_state", 1); //课程完成状态
				Message message = mHandler.obtainMessage();
				message.what = FINISH_STATE_KEY;
				Bundle bundle = new Bundle();
				bundle.putInt("obj_finish_state", finishState);
				message.setData(bundle);
				mHandler.sendMessage(message);
			} else if ("com.huawei.action.get.data.failure".equals(intent.getAction())) {
				Message message = mHandler.obtainMessage();
				// Must match the failure case in dispatchMessage.
				message.what = 34952;
				mHandler.sendMessage(message);
			}
		}
	}

}
