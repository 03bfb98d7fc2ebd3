/*
 * Plays a course's ordered list of child videos in a Vitamio VideoView, with a thumbnail strip,
 * full-screen handling, swipe gestures and play-time reporting. onCreate calls requestData; the
 * video list then arrives as a local broadcast in MyDataReceiver, which forwards it to mHandler;
 * handleMessage builds the thumbnails in fillDetail, reads the stored resume point in
 * seekToPlayHistory and selects a video with changeVideo. While firstMark is true the player holds
 * no URI, and the first play tap loads it through startPlayer. startTime, stopTime and isPlaying
 * are shared by the player callbacks and lifecycle methods and feed sendReportToServer. On exit or
 * destroy, updateVideoRecord saves or clears the resume row before releaseVideo drops the player.
 */
package com.huawei.it.ilearning.android.activity.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetailBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.PractiseHistory;
import com.huawei.it.ilearning.android.biz.vo.VideoPlayHistory;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.VerticalSeekBar;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoDetail extends CourseDetailBaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener {
	/**
	 * The what codes VIDEO_DETAIL, HIGHEST_SCORSE and FAVOURITE are posted by MyDataReceiver and
	 * dispatched in mHandler, so they must stay distinct from each other.
	 */
	public static final int COURSE_LIST = 22;
	protected static final int FAVOURITE = 23;
	public static final int VIDEO_DETAIL = 20;

	private static final String FULLSCREEN_BTN_CLICK_KEY = "fullscreen_btn_click_key";
	/**
	 * Set true once the full-screen button is tapped, which lets onConfigurationChanged follow
	 * rotation even when system auto-rotate is off; it is static and is also carried through the
	 * saved-instance bundle.
	 */
	private static boolean FULLSCREEN_BTN_CLICK_VALUE = false;

	protected static final int HIGHEST_SCORSE = 21;
	protected static final int FIRST_VIDEO_URL = 19;

	private MediaController mMediaController;
	private VideoView mVideoView;
	private Button mediacontroller_pre;
	private ImageButton mediacontroller_play_pause;
	private Button mediacontroller_next;
	private Button mediacontroller_full_screen;
	private LinearLayout mRootView;
	private RelativeLayout rl_surface_view;

	private VerticalSeekBar verticalSeekBar;
	private RelativeLayout rl_volumn;

	/**
	 * screenWidth and videoHeight are the portrait size of the video area; quitFullScreen restores
	 * them after full screen set MATCH_PARENT.
	 */
	private int screenWidth;
	private int videoHeight;
	private int thumbWidth;
	private int thumbHeight;
	private ArrayList<Course> childVideos;
	/**
	 * True while in full screen; onKeyUp and the full-screen button read it to decide between
	 * leaving full screen and exiting.
	 */
	private boolean landFlag;
	private TextView txt_load_rate;
	private TextView tvw_exercise;
	private LinearLayout layout_video_set;
	/**
	 * Stays -1 until the first changeVideo; indexes both childVideos and the children of
	 * layout_video_set, which fillDetail builds in the same order.
	 */
	private int currentVideoIndex = -1;
	private TextView txtTitle;

	/**
	 * isPlaying, startTime and stopTime form the current play-time window; sendReportToServer
	 * reports stopTime - startTime in milliseconds.
	 */
	private boolean isPlaying = false;
	private long startTime = 0;
	private long stopTime = 0;

	private OrientationEventListener mOrientLsnr = null;
	/**
	 * Last orientation requested by the sensor listener, so each physical orientation is requested
	 * only once rather than on every sensor event.
	 */
	private enum OrientType {
		land, land_reverse, port, port_reverse,
	}

	private ImageView ibtn_video_play;
	private OrientType orientType = OrientType.port;
	private TextView tvw_section;
	/**
	 * Set by onPrepared; pause() is only called once it is true.
	 */
	private boolean isPrepared = false;
	/**
	 * Set by onCompletion and cleared by startPlayer; when true at exit, updateVideoRecord deletes
	 * the resume rows instead of saving them.
	 */
	private boolean isComplet;
	private LinearLayout lly_top_section;
	private ImageView ivw_share;
	private TextView tvw_currenttime_fling;
	private RelativeLayout rlt_fling_layout;
	private ImageView ivw_download;
	private SeekBar mediacontroller_seekbar;
	private HorizontalScrollView scrollView_section;
	private LinearLayout lly_top_exercise;
	boolean toPlay = false;
	private RelativeLayout rly_bottom;
	private RelativeLayout rly_video_top;
	private RelativeLayout rly_video_volumn;
	private TextView tvw_video_volumn;
	private ImageView ivw_favorite;
	private View ivw_waitBar;
	private AudioManager mAudioManager;
	private int mMaxVolume;
	private boolean verticalSeekBarShowing;
	/**
	 * Resume position in ms from the history row; startPlayer seeks to it once and then zeroes it.
	 */
	private long lastPlayTime;
	/**
	 * True from the arrival of the video list until the first play tap loads the player;
	 * changeVideo and the play buttons branch on it.
	 */
	private boolean firstMark = false;
	/**
	 * When true, changeVideo is called with first == false, so the first video starts loading
	 * through a simulated play tap instead of waiting for the user.
	 */
	private boolean ifPlay = false;
	/**
	 * -1 means the course has no exercise; otherwise it is the first child's paper id.
	 */
	private int practiceId = -1;
	private int maxMark = 0;
	/**
	 * True when no resume row existed for this course; ifPractice uses it to prompt for the
	 * exercise only on a first viewing.
	 */
	private boolean ifFirstPlay = false;
	private boolean isHrFlagExpand;
	private boolean isfromhr;
	private CoursesBiz biz;
	private int show = 0;
	private int color;
	/**
	 * Shared static formatter pair used by parseSec; created in onCreate, and parseSec clears the
	 * builder before each format so only the latest time is returned.
	 */
	private static StringBuilder mFormatBuilder;
	private static Formatter mFormatter;
	/**
	 * False from screen-off until the unlock broadcast; while false, onPause keeps the local
	 * receiver and resume does nothing.
	 */
	private boolean isUserPresent = true;
	/**
	 * Records whether playback was running when onPause paused it, so resume restarts only what
	 * was playing before.
	 */
	private boolean playOnResume = false;
	private boolean isOnScreen = false;
	

	/**
	 * Every handler branch runs on the main thread, so MyDataReceiver hands all UI and course
	 * updates to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Copies the favourite flag from the first child onto the course, builds the thumbnail
			// strip and stores the list and section count on the course.
			case VIDEO_DETAIL:
				childVideos = (ArrayList<Course>) msg.obj;
				Bundle data = msg.getData();
				String courseTitle = data.getString("title");
				if (null != childVideos && 0 != childVideos.size()) {
					course.isFavorite = childVideos.get(0).isFavorite;
				}
				fillDetail();
				course.setTitle(courseTitle);
				course.setChildList(childVideos);
				if (null != childVideos) {
					course.setN_section(childVideos.size());
				}
				// Setting firstMark before changeVideo means the selected video is not loaded
				// directly; the play-button path loads it later.
				firstMark = true;
				dismissWaitVideoDialog();
				// seekToPlayHistory also sets historyVideoIndex, lastPlayTime and playUrl; for
				// example, a stored row with index 2 and position 90000 selects video 2, and its
				// first load seeks to 90 s.
				if(seekToPlayHistory()){
					changeVideo(historyVideoIndex, !ifPlay);
				}else{
					changeVideo(0, !ifPlay);
				}
				break;
			// Shows the new best score, then, unless the course already has finish state 3,
			// reports state 3 for a passed practice and 2 otherwise; this needs childVideos loaded
			// and currentVideoIndex valid.
			case HIGHEST_SCORSE:
				Bundle dataMessage = msg.getData();
				int curseHighestScorse = dataMessage.getInt("highest_scorse");
				maxMark = curseHighestScorse;
				tvw_exercise.setText(LanguageInfo.l_do_exercise(
						LanguageInfo.CURRENT_LANGUAGE_INDEX, maxMark));
				course.setMaxMark(maxMark);
				boolean isfinish = dataMessage.getBoolean("practice_result");
				if(course.getFinishState()!=3){
				if (isfinish) {
					sendReportToServer(3);
				} else {
					sendReportToServer(2);
				}}
				break;
			// Shows a toast built from the result code and the optional message.
			case FAVOURITE:
				Bundle d = msg.getData();
				showToast(d);
			}
		};
	};
	/**
	 * mReceiver takes local broadcasts only while the screen is resumed and is re-registered by
	 * resume; scorseReceiver is a global receiver for the activity's whole life.
	 */
	private MyDataReceiver mReceiver;
	private MyDataReceiver scorseReceiver;
	private boolean isStart;
	/**
	 * Makes sure the folder-level history entry is added at most once per activity instance.
	 */
	private boolean videoFloderAdded = false;
	private int historyVideoIndex = -1;
	/**
	 * Time of the last changeVideo call, kept for its one-second debounce; -1 makes the first call
	 * pass.
	 */
	private long lastChangeTime = -1;
	/**
	 * Read by the global layout listener, which reapplies full screen if a layout pass cleared it.
	 */
	private boolean isFullScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("VideoDetail ---> onCreate");
		setContentView(R.layout.video_detail);
		initTopLayout(Gravity.TOP);
		Intent in = getIntent();
		if(in!=null){
			isfromhr = in.getBooleanExtra("isfromhr", false);
			isHrFlagExpand = in.getBooleanExtra("isHrFlagExpand", false);
		}

		// 适配Subtab ,绝对布局，需要将字体的颜色，图片的颜色，背景色，标题的颜色都设置成白色
		color = SharedPreferencesUtil
				.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));
		initTopColor();

		// The course extra is required: requestData, the handler and most listeners read course
		// without a null check.
		taskId = in.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		course = (Course) in.getSerializableExtra("course");
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		// Thumbnail size is scaled from design dimensions through BitmapUtil.
		thumbWidth = BitmapUtil.getPercentWForDix(this, 152);
		thumbHeight = BitmapUtil.getPercentHForDix(this, 96);
		// All player setup, receivers and the data request run only when the library check passes;
		// otherwise the activity keeps just its layout.
		boolean libStatus = LibsChecker.checkVitamioLibs(this);
		if (libStatus) {
			mFormatBuilder = new StringBuilder();
			mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
			ifPlay = in.getBooleanExtra("if_play", false);
			show =in.getIntExtra("show", 0);
			
			if(show==1){
				setbShow(false);
			}
			initLayout();
			initListener();
			initReceiver();
			requestData();
			// Restores the full-screen-clicked flag when the activity is re-created.
			if (savedInstanceState != null) {
				FULLSCREEN_BTN_CLICK_VALUE = savedInstanceState.getBoolean(FULLSCREEN_BTN_CLICK_KEY);
			}
			// Tracks screen-off and unlock so playback resumes only after the user unlocks.
			screenLockReceiver = new ScreenLockReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(screenLockReceiver,intentFilter);
			scorseReceiver = new MyDataReceiver();
			// With a broadcast permission given, only senders that hold that permission can
			// deliver score updates to this receiver.
			registerReceiver(scorseReceiver, new IntentFilter("action_refresh_scorse"), "com.huawei.it.ilearning.android.permission.REFRESH_SCORSE", null);
			//把课程详情的节放在评论前
			if(show==1){
				selectPage(1);
			}else{
				selectPage(2);
			}
		}
	}

	/**
	 * Only for launches flagged isfromhr: paints the top bar in the saved theme colour, makes its
	 * text white and hides the base lines.
	 */
	private void initTopColor(){
		if (isfromhr) {
			getTopView().setBackgroundColor(color);
			getCenterTextVew().setTextColor(
					getResources().getColor(R.color.white));
			getRightButton().setTextColor(
					getResources().getColor(R.color.white));
			getBaseline().setVisibility(View.GONE);
			getBaselineRL().setVisibility(View.GONE);
			getLeftImageButton().setBackgroundResource(
					R.drawable.ico_nav_back);
		}
	}

	/**
	 * 查询历史播放记录表
	 */
	private boolean seekToPlayHistory() {
		// Query errors are logged and treated as no history. With no rows it sets ifFirstPlay and
		// returns false; otherwise it loads index, position and URL from the first row and returns
		// true.
		boolean result = true;
		List<VideoPlayHistory> hList = null;
		DBUtil dbUtil = null;
		try {
			dbUtil = new DBUtil(this, VideoPlayHistory.class);
			dbUtil.open();
			hList = (List<VideoPlayHistory>) dbUtil.queryByColumn("videoFolderId", course.getId()+ "");
		} catch (Exception ex) {
			LogUtil.e(ex.toString());
		}finally{
			if(dbUtil!=null){
				dbUtil.close();
			}
		}
		if (hList == null || hList.size() == 0) {
			ifFirstPlay = true;
			result = false;
		} else {
			VideoPlayHistory history = hList.get(0);
			LogUtil.d(history.toString());
			historyVideoIndex = history.mIndex;
			lastPlayTime = history.lastPlayTime;
			playUrl = history.mPath;
		}
		return result;
	}

	private void initLayout() {
		initBottom();
		initView();
		// Opens the comments page (item 2) straight away when launched from the user's own
		// comments.
		boolean isFromMyComment = getIntent().getBooleanExtra("isFromMyComment", false);
		if (isFromMyComment) {
			vpaDetail.setCurrentItem(2);
		}
		txtTitle = getCenterTextVew();
	}

	public void initView() {
		mRootView = (LinearLayout) findViewById(R.id.lly_activityroot);
		rl_surface_view = (RelativeLayout) findViewById(R.id.rl_surface_view);
		mediacontroller_pre = (Button) findViewById(R.id.mediacontroller_pre);
		mediacontroller_play_pause = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mediacontroller_next = (Button) findViewById(R.id.mediacontroller_next);
		mediacontroller_full_screen = (Button) findViewById(R.id.mediacontroller_full_screen);
		verticalSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_volumn);
		rl_volumn = (RelativeLayout) findViewById(R.id.rl_volumn);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		lly_top_exercise = (LinearLayout) findViewById(R.id.lly_top_exercise);
		tvw_exercise = (TextView) findViewById(R.id.tvw_exercise);
		layout_video_set = (LinearLayout) findViewById(R.id.ll_n_section);
		tvw_section = (TextView) findViewById(R.id.tvw_section);
		lly_top_section = (LinearLayout) findViewById(R.id.lly_top_section);
		rly_video_top = (RelativeLayout) findViewById(R.id.rly_video_top);
		scrollView_section = (HorizontalScrollView) findViewById(R.id.scrollView_section);
		ivw_share = (ImageView) findViewById(R.id.share_video_iv);
		rly_bottom = (RelativeLayout) findViewById(R.id.rly_bottom);
		// The 460 design height is scaled through BitmapUtil; together with screenWidth this is
		// the portrait size of the video area.
		videoHeight =BitmapUtil.getPercentHForDix(this,460);
		rl_surface_view.getLayoutParams().width = screenWidth;
		rl_surface_view.getLayoutParams().height = videoHeight;
		//控制音量的。
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取系统最大音量
		// The volume bar's range equals the stream's maximum, so its progress is passed straight
		// to onVolumeSlide as a volume index.
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		verticalSeekBar.setMax(mMaxVolume);

		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setVideoChroma(0);
		mMediaController = (MediaController) findViewById(R.id.mediacontroller);
		ibtn_video_play = (ImageView) findViewById(R.id.ibtn_video_play);
		ivw_download = (ImageView) findViewById(R.id.ivw_download);
		ivw_favorite = (ImageView) findViewById(R.id.ivw_favorite);
		ibtn_video_play.setVisibility(View.GONE);
		ivw_waitBar = findViewById(R.id.ivw_waitBar);
		
		txt_load_rate = (TextView) findViewById(R.id.txt_load_rate);
		txt_load_rate.setText("0%");
		txt_load_rate.setVisibility(View.INVISIBLE);

		rlt_fling_layout = (RelativeLayout) findViewById(R.id.rlt_fling_layout);
		rly_video_volumn = (RelativeLayout) findViewById(R.id.rly_video_volumn);
		tvw_currenttime_fling = (TextView) findViewById(R.id.tvw_currenttime_fling);
		mediacontroller_seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		tvw_video_volumn = (TextView) findViewById(R.id.tvw_video_volumn);
	
		// set the media controller in the VideoView
		mVideoView.setMediaController(mMediaController);

		// Hiding the controller also hides the top bar, the section strip and the volume bar if it
		// is open.
		mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
			@Override
			public void onHidden() {
				rly_video_top.setVisibility(View.GONE);
				layout_video_set.setVisibility(View.GONE);
				if (verticalSeekBarShowing) {
					rl_volumn.setVisibility(View.GONE);
					verticalSeekBarShowing = false;
				}
			}
		});

		// Start opens a play-time window; pause closes it and reports finish state 2 for the time
		// just played.
		mMediaController.setOnStartOrPauseListener(new MediaController.OnStartOrPauseLisrener() {
			@Override
			public void onStart() {
				ibtn_video_play.setVisibility(View.GONE);
				startTime = System.currentTimeMillis();
				isPlaying = true;
			}

			@Override
			public void onPause() {
				ibtn_video_play.setVisibility(View.VISIBLE);
				stopTime = System.currentTimeMillis();
				sendReportToServer(2);
				isPlaying = false;
			}
		});
		//播放器准备完成事件
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				ibtn_video_play.setVisibility(View.GONE);
				startTime = System.currentTimeMillis();
				isPrepared = true;
			}
		});

		verticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(VerticalSeekBar arg0) {}
			public void onStartTrackingTouch(VerticalSeekBar arg0) {}
			public void onProgressChanged(VerticalSeekBar seekBar,
					int progress, boolean fromUser) {
				onVolumeSlide(progress);
			}
		});
		// Created after mAudioManager and mVideoView are set, because the listener's field
		// initialisers read both.
		mVideoView.setOnTouchListener(new onTouchListener());
	}

	private void initListener() {

		VideoControlListener controlLsnr = new VideoControlListener();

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
				mMediaController.show();
			}
		});

		layout_video_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaController.show();
			}
		});
		//进入做练习
		tvw_exercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<?> lst = null;
				DBUtil dbUtil = null;
				try {
					dbUtil = new DBUtil(VideoDetail.this, PractiseHistory.class);
					dbUtil.open(true);
					lst = dbUtil.queryByColumns(new String[] {"courseId", "practiseID"},
							new String[] { PushMesUtil.getStringNotNull(course.getId()), PushMesUtil.getStringNotNull(practiceId) });
					if (lst == null || lst.size() == 0) {
						PractiseHistory practise = new PractiseHistory();
						practise.courseId = PushMesUtil.getStringNotNull(course.getId());
						practise.practiseID = PushMesUtil.getStringNotNull(practiceId);
						dbUtil.insert(practise);
					}
					doExercise(practiceId);
				}catch(Exception ex){
					LogUtil.e(ex.toString());
				}finally{
					if(dbUtil!=null){
						dbUtil.close();
					}
				}
			}
		});

		tvw_section.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMediaController.show();
				if (layout_video_set.getVisibility() == View.VISIBLE) {
					layout_video_set.setVisibility(View.GONE);
				} else {
					layout_video_set.setVisibility(View.VISIBLE);
				}
			}
		});
		//分享
		ivw_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CirclePublicConst.has_circle == 1) {
					LogUtil.i("info", course.toString());
					Intent intent = new Intent();
					if(isfromhr){
						intent.putExtra("isfromhr", true);
					}

					intent.putExtra("intent_extra_count_praise", course.getAcclaimNumber());
					intent.putExtra("intent_extra_course_type", 12);// 共享类型，视频
					intent.putExtra("operType", 1);
					intent.putExtra("intent_extra_res_title", course.getTitle());
					intent.putExtra("intent_extra_count_view", course.getViewCount());
					intent.putExtra("intent_extra_res_img_id", course.getImageUrl());
					intent.putExtra("intent_extra_course_id", course.getId());// 课程id
					intent.setClass(VideoDetail.this, ShareOrPublishActivity.class);
					startActivity(intent);
					OperatingReportUtil.onEvent(VideoDetail.this, "iLearning_studyCenter_video_detail_share_click");
				} else {
					CirclePublicUtil.handlerNoCircle(VideoDetail.this);
				}
			}
		});

		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Reapplies full screen after a layout pass that lost it while in full-screen mode;
				// applying it when it is in place asks for another layout pass, without end.
				if (isFullScreen && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
					setFullScreen();
				}
			}
		});

		mediacontroller_full_screen.setOnClickListener(controlLsnr);
		mediacontroller_play_pause.setOnClickListener(controlLsnr);
		ibtn_video_play.setOnClickListener(controlLsnr);

		mediacontroller_pre.setOnClickListener(controlLsnr);
		mediacontroller_next.setOnClickListener(controlLsnr);

		// biz must be created here, before onCreate calls requestData, which uses it.
		biz = CourseBizFactory.getInstance(getApplicationContext());
		initOrientLsnr();
	}

	private void initReceiver() {
		// The null guard prevents double registration; onPause sets mReceiver to null, so the next
		// resume registers a fresh receiver.
		if (mReceiver != null) return;
		mReceiver = new MyDataReceiver();
		IntentFilter in = new IntentFilter();
		in.addAction("com.huawei.action.video.detail");
		in.addAction("com.huawei.action.favourite");
		// This action is also registered globally through scorseReceiver in onCreate.
		in.addAction("action_refresh_scorse");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, in);
	}

	private void initOrientLsnr() {
		// 当重力感应为横屏时
		mOrientLsnr = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (!isOpenRotation()) {// 判断是否开启了自动旋转，若开启，执行下面代码
					return;
				}
				if (PublicUtil.isTablet(getApplicationContext())) {
					setTabletOrienta(orientation);
				} else {
					setPhoneOrienta(orientation);
				}
			}

			/**
			 * 手机设备
			 * 
			 * @param orientation
			 */
			private void setPhoneOrienta(int orientation) {
				// Phone mapping, where orientation is clockwise degrees: 90 gives reverse
				// landscape, 180 reverse portrait, 270 landscape, and 0–45 or 315 and above
				// portrait; -1 (unknown) matches no branch.
				if (orientation > 45 && orientation < 135) {
					// 反向横屏
					setOrientaLandReverse();
				} else if (orientation >= 135 && orientation < 225) {
					// 反向竖屏
					setOrientaPortReverse();
				} else if (orientation < 315 && orientation >= 225) {
					// 横屏
					setOrientaLand();
				} else if ((orientation <= 45 && orientation >= 0)
						|| orientation >= 315) {
					// 竖屏
					setOrientaPort();
				}
			}

			/**
			 * 平板设备
			 * 
			 * @param orientation
			 */
			private void setTabletOrienta(int orientation) {
				// Tablet mapping is offset by a quarter turn: 0 gives landscape, 180 reverse
				// landscape, and 90 or 270 portrait.
				if (orientation >= 135 && orientation < 225) {
					// 反向横屏
					setOrientaLandReverse();
				} else if ((orientation > 45 && orientation < 135)
						|| (orientation < 315 && orientation >= 225)) {
					// 竖屏
					setOrientaPort();
				} else if ((orientation <= 45 && orientation >= 0)
						|| orientation >= 315) {
					// 横屏
					setOrientaLand();
				}
			}

			private void setOrientaPortReverse() {
				// Each setter acts only when the state changes, so a steady reading issues one
				// orientation request and one full-screen change.
				if (orientType != OrientType.port_reverse) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					quitFullScreen();
					orientType = OrientType.port_reverse;
				}
			}

			private void setOrientaLandReverse() {
				if (orientType != OrientType.land_reverse) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					setFullScreen();
					orientType = OrientType.land_reverse;
				}
			}

			private void setOrientaPort() {
				if (orientType != OrientType.port) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					quitFullScreen();
					orientType = OrientType.port;
				}
			}

			private void setOrientaLand() {
				if (orientType != OrientType.land) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setFullScreen();
					orientType = OrientType.land;
				}
			}
		};

		mOrientLsnr.enable();
	}

	/**
	 * Chooses the extended or normal request by the isHrFlagExpand intent extra and adds a course
	 * history entry in either case.
	 */
	private void requestData() {
		if (isHrFlagExpand) {
			biz.requestVideoDetailHRExpand(course, "3", taskId);
			HistoryReportUtil.addHistoryHRExpand(this, 3, 1, course.getId() + "");
		} else {
			biz.requestVideoDetail(course, "3", taskId);
			HistoryReportUtil.addHistory(this, 3, 1, course.getId() + "");
		}
	}

	private void showWaitVideoDialog() {
		ivw_waitBar.setVisibility(View.VISIBLE);
		txt_load_rate.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides hiding the spinner, it leaves the view paused unless isPlaying is set; pause() is
	 * called only once the player is prepared.
	 */
	private void dismissWaitVideoDialog() {
		ivw_waitBar.setVisibility(View.GONE);
		txt_load_rate.setVisibility(View.GONE);
		if (!isPlaying) {
			mVideoView.setPauseOrStart(true);
			if (isPrepared)
				mVideoView.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.d("VideoDetail ---> onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// The static flag is saved so onCreate can restore it after re-creation.
		outState.putBoolean(FULLSCREEN_BTN_CLICK_KEY, FULLSCREEN_BTN_CLICK_VALUE);
	}
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("VideoDetail ---> onStop");
		//如果没有停止过
		if (isPlaying) {
			stopTime = System.currentTimeMillis();
			sendReportToServer(2);
			isPlaying = false;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("VideoDetail ---> onStart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("VideoDetail ---> onPause");
		isOnScreen = false;
		// After screen-off the local receiver stays registered, and mReceiver is not cleared, so
		// initReceiver keeps it.
		if(isUserPresent){
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		mReceiver = null;
		}
		//如果点击了退出
		if (doFinish) {
			updateVideoRecord();
			releaseVideo();
			super.setDoFinish(false);
		} else {
			playOnResume = isPlaying;
			mVideoView.setPauseOrStart(true);
			if (isPrepared)
				mVideoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("VideoDetail ---> onResume");
		isOnScreen = true;
		resume(false);
	}

	private void resume(boolean ifCheckForeground) {
		boolean onForeground = true;
		//if app returns foreground
		if(ifCheckForeground){
			onForeground = PublicUtil.isAppOnForeground(this);
		}
		// After screen-off (isUserPresent false), nothing is registered or started here. The
		// unlock broadcast calls resume(true), which also requires the app to be in the
		// foreground and this screen to be resumed.
		if(isUserPresent&&onForeground&&isOnScreen){
		initReceiver();
		if (toPlay && playOnResume) {
			ibtn_video_play.setVisibility(View.GONE);
		}
		if (mVideoView != null && playOnResume) {
			mVideoView.start();
			playOnResume = false;
			// Opens a new play window only if none is already open.
			if (!isPlaying) {
				isPlaying = true;
				startTime = System.currentTimeMillis();
			}
		}
		}
	}

	private void fillDetail() {
		if (oRelateCourseFragment != null) {
			oRelateCourseFragment.executeRefresh();
		}
		// The exercise row appears only when the first child carries a paper id above -1.
		if ((null != childVideos) && childVideos.size() > 0
				&& null != childVideos.get(0) && childVideos.get(0).getPaperId() > -1) {
			lly_top_exercise.setVisibility(View.VISIBLE);
			practiceId = childVideos.get(0).getPaperId();
			maxMark = childVideos.get(0).getMaxMark();
			tvw_exercise.setText(LanguageInfo.l_do_exercise(
					LanguageInfo.CURRENT_LANGUAGE_INDEX, maxMark));
		}

		// Thumbnails are built only for more than one video, one per child in list order; each
		// cell holds the thumbnail at child 0 and the finished mark at child 1, which changeVideo
		// and onCompletion index directly.
		if (null != childVideos && childVideos.size() > 1) {
			lly_top_section.setVisibility(View.VISIBLE);
			getoCourseDetailFragment().getTvw_section()
					.setText(
							LanguageInfo.l_Section(
									LanguageInfo.CURRENT_LANGUAGE_INDEX,
									childVideos.size()));

			LinearLayout.LayoutParams lly_params = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
			android.widget.RelativeLayout.LayoutParams rly_params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			int w = BitmapUtil.getPercentWForDix(this, 25);
			android.widget.RelativeLayout.LayoutParams rly_params_small = new RelativeLayout.LayoutParams(
					w, w);
			Course c = null;
			for (int i = 0; i < childVideos.size(); i++) {
				final int index1 = i;
				c = childVideos.get(i);
				RelativeLayout rl = new RelativeLayout(this);
				rl.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				// rly_params and rly_params_small are shared by every cell, so adding the same
				// rules again each pass leaves them unchanged.
				rly_params.addRule(RelativeLayout.CENTER_IN_PARENT);
				rly_params_small.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rly_params_small.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				ImageView pic = new ImageView(this);
				pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
				pic.setBackgroundResource(R.drawable.par_right);
				// Finish state 3 shows the finished mark on that video's thumbnail.
				if (c.getFinishState() == 3) {
					pic.setVisibility(View.VISIBLE);
				} else {
					pic.setVisibility(View.GONE);
				}
				AsyImageView childThumbs = new AsyImageView(this);
				childThumbs.setScaleType(ImageView.ScaleType.FIT_CENTER);
				childThumbs.setBackgroundResource(R.drawable.picplay_default);
				childThumbs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Thumbnail taps go through changeVideo's debounce and same-index check.
						changeVideo(index1, false);
					}
				});
				rl.addView(childThumbs, rly_params);
				rl.addView(pic, rly_params_small);
				layout_video_set.addView(rl, lly_params);
				if (null != c && !TextUtils.isEmpty(c.getImageUrl()))
					childThumbs.loadImage(c.getImageUrl());
			}
		} else {
			// With one video or fewer the strip is hidden and the section label reads 1.
			scrollView_section.setVisibility(View.GONE);
			getoCourseDetailFragment().getTvw_section()
					.setText(
							LanguageInfo.l_Section(
									LanguageInfo.CURRENT_LANGUAGE_INDEX, 1));
		}
		setFavoritePic(ivw_favorite);
	}
	
	private String playUrl;

	/**
	 * Sets the URI, clears the completion flag, remembers the URL for updateVideoRecord, and seeks
	 * to the stored position only on the first load.
	 */
	private void startPlayer(String playUrl) {
		mVideoView.setVideoURI(Uri.parse(playUrl));
		isComplet = false;
		VideoDetail.this.playUrl = playUrl;
		LogUtil.d("playUrl-->"+playUrl);
		if(lastPlayTime!=0){
			mVideoView.seekTo(lastPlayTime);
			//设置播放时间之后就不再更改
			lastPlayTime = 0;
		}
	}

	private void startPlayer(int index) {
		if (childVideos != null) {
			// Stops the current playback before the new child's attachment id is used as its URL,
			// then adds child-level history entries and a folder entry once.
			mVideoView.stopPlayback();
			Course c = childVideos.get(index);
			String playUrl = c.getAttachmentId();
			startPlayer(playUrl);
			HistoryReportUtil.addHistory(this, 4, 1, c.getId() + "","2");
			HistoryReportUtil.addHistory(this, 4, 2, c.getId() + "","2");
			if(!videoFloderAdded){
				HistoryReportUtil.addHistory(this, 3, 2, course.getId() + "","2");
				videoFloderAdded = true;
			}
		}
	}

	private void changeVideo(int index, boolean first) {
		
		if (childVideos != null) {
			//手动频繁点击切换视频时，系统会出错，做这些判断处理。
			long currentChangeTime = System.currentTimeMillis();
			// The first call sees lastChangeTime -1, giving a huge offset. lastChangeTime is
			// updated even on rejected calls, so taps under one second apart keep being ignored;
			// auto-advance from onCompletion is subject to the same debounce.
			long changeOffset = currentChangeTime - lastChangeTime;
			lastChangeTime = currentChangeTime;
			//两次切换时间不可小于1秒钟
			if(changeOffset<1000){
				return;
			}
			//如果索引值index小于0或大于子视频集数
			if (index < 0 || index > childVideos.size() - 1) {
				return;
			} else if (!first && index == currentVideoIndex) {//如果不是首次播放视频且选择的就是当前视频索引
				return;
			}
			Course childVideo = childVideos.get(index);
			fillCourseDetail(childVideo);
			txtTitle.setText(childVideo.getTitle());
			txtTitle.requestFocus();
			txtTitle.requestFocusFromTouch();
			// getChildAt gives null when no such cell exists, as for a single video or when
			// currentVideoIndex is -1, so both lookups are null-checked.
			RelativeLayout rl = (RelativeLayout) layout_video_set
					.getChildAt(index);
			RelativeLayout rlold = (RelativeLayout) layout_video_set
					.getChildAt(currentVideoIndex);
			if (rlold != null) {
				ImageView thumbold = (ImageView) rlold.getChildAt(0);
				if (thumbold != null) {
					thumbold.setBackgroundResource(R.drawable.picplay_default);
				}
			}
			if (rl == null) {
			} else {
				ImageView thumb = (ImageView) rl.getChildAt(0);
				if (thumb != null) {
					thumb.setBackgroundResource(R.drawable.picplay_selected);
					// Scrolls so the selected thumbnail has one thumbnail width of space to its
					// left.
					scrollView_section.smoothScrollTo(rl.getLeft()- rl.getWidth(), 0);
				}
			}
			currentVideoIndex = index;
			// When the player is already loaded, the new video loads at once; while firstMark is
			// true, the simulated tap below loads it, and the stored position is dropped unless
			// this is the history's video.
			if (!first) {
				if (!firstMark) {
					startPlayer(currentVideoIndex);
				} else if (index != historyVideoIndex) {
					// The stored position belongs to the history's video only.
					lastPlayTime = 0;
				}
				ibtn_video_play.performClick();
			} else {
				// First-time selection only shows the big play button and waits for the user.
				ibtn_video_play.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onLanguageChange(int languageIndex) {
		setStaticText(languageIndex);
	}

	/**
	 * With show == 1 the comment label goes to the centre tab; otherwise the right tab shows
	 * comments and the centre shows related courses.
	 */
	private void setStaticText(int language) {
		tvw_section.setText(LanguageInfo.l_section[language]);
		tvw_exercise.setText(LanguageInfo.l_do_exercise(language, maxMark));
		tvw_left.setText(LanguageInfo.l_detail[language]);
		if (show == 1) {
			tvw_center.setText(LanguageInfo.l_comment[language]);
		} else {
			tvw_right.setText(LanguageInfo.l_comment[language]);
			tvw_center.setText(getResources().getString(R.string.l_relativeCourse));
		}
	}

	/**
	 * Converts each broadcast into a handler message, so UI and course changes all happen in
	 * handleMessage.
	 */
	private class MyDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.huawei.action.video.detail".equals(action)) {
				ArrayList<Course> childVideos = (ArrayList<Course>) intent.getSerializableExtra("videoDetail");
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				String courseTitle = intent.getStringExtra("title");
				BaseMsg bm = (BaseMsg) intent.getSerializableExtra("baseMsg");
				// The circle flag and the cover image URL are written directly while still in the
				// receiver; the list and title go through the message.
				CirclePublicConst.has_circle = bm.hasCircle;
				String pImageId = intent.getStringExtra("videoPimageId");
				data.putString("title", courseTitle);
				course.setImageUrl(pImageId);
				msg.setData(data);
				msg.what = VIDEO_DETAIL;
				msg.obj = childVideos;
				mHandler.sendMessage(msg);
			}else if ("com.huawei.action.favourite".equals(action)) {
				BaseMsg bm = (BaseMsg) intent.getSerializableExtra("baseMsg");
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("code", bm.getCode());
				// The message string is added only when non-empty, so the toast code has to cope
				// with it being absent.
				if(!TextUtils.isEmpty(bm.getMessage()))
					data.putString("message", bm.getMessage());
				msg.what = FAVOURITE;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else if ("action_refresh_scorse".equals(action)) {
				// A missing score keeps the current maxMark, and a missing result counts as not
				// passed.
				int highestScores = intent.getIntExtra("highest_scorse",maxMark);
				boolean practiceResult = intent.getBooleanExtra("practice_result",false);
				Message msg = mHandler.obtainMessage();
				msg.what = HIGHEST_SCORSE;
				Bundle data = new Bundle();
				data.putInt("highest_scorse", highestScores);
				data.putBoolean("practice_result", practiceResult);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
	}

	private void onVolumeSlide(int percent) {
		//主要控制播发声音，通过setStreamVolume()方法来设置，系统音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent, 0);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Reports state 3 for the finished video and shows its finished mark; if it was the last
		// video, changeVideo returns, isComplet stays true and the resume rows are deleted at
		// exit.
		stopTime = System.currentTimeMillis();
		sendReportToServer(3);
		RelativeLayout rlayout = (RelativeLayout) layout_video_set.getChildAt(currentVideoIndex);
		if (null != rlayout && rlayout.getChildCount() > 0) {
			rlayout.getChildAt(1).setVisibility(View.VISIBLE);
		}
		isComplet = true;
		changeVideo(currentVideoIndex + 1, false);
	}

	private void setFullScreen() {
		if (mVideoView != null) {
			// Hides the top bar, tabs and lower panel and stretches both the container and the
			// video view to MATCH_PARENT; isFullScreen lets the layout listener reapply this.
			mediacontroller_full_screen.setBackgroundResource(R.drawable.mediacontroller_fullscreen);
			//设置全屏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getTopView().setVisibility(View.GONE);
			//隐藏下方Tab
			vpaDetail.setVisibility(View.INVISIBLE);
			//隐藏底部的相关课程和评论等
			rly_bottom.setVisibility(View.INVISIBLE);
			//把播发窗口设置为全屏。
			rl_surface_view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			rl_surface_view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoView.invalidate();
			mVideoView.requestFocus();
			landFlag = true;
			isFullScreen = true;
		}
	}

	private void quitFullScreen() {
		if (mVideoView != null) {
			// Clears the full-screen window flag, shows the hidden panels again and restores the
			// portrait size saved in screenWidth and videoHeight.
			mediacontroller_full_screen.setBackgroundResource(R.drawable.backvideo2);
			//取消全屏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			getTopView().setVisibility(View.VISIBLE);
			vpaDetail.setVisibility(View.VISIBLE);
			rly_bottom.setVisibility(View.VISIBLE);

			//把播发窗口设置回来。
			rl_surface_view.getLayoutParams().width = screenWidth;
			rl_surface_view.getLayoutParams().height = videoHeight;
			mVideoView.requestLayout();
			mVideoView.invalidate();
			landFlag = false;
			isFullScreen =false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In full screen the back key returns to portrait and is consumed, so the exit path in
		// onBackPressed is not reached.
		if (keyCode == KeyEvent.KEYCODE_BACK && landFlag) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			quitFullScreen();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	ScreenLockReceiver screenLockReceiver;

	@Override
	protected void onDestroy() {
		LogUtil.d("VideoDetail ---> onDestroy");
		if (mOrientLsnr != null) {
			mOrientLsnr.disable();
		}
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Both global receivers were registered together in onCreate and are removed together
		// here.
		if(screenLockReceiver!=null){
			unregisterReceiver(screenLockReceiver);
			unregisterReceiver(scorseReceiver);
		}
		// If onPause already finished the page, releaseVideo nulled mVideoView, so these calls
		// return early.
		updateVideoRecord();
		releaseVideo();
        // Drops pending messages so no handler branch runs against the destroyed activity.
        if(mHandler!=null){
        	mHandler.removeCallbacksAndMessages(null);
        }
		super.onDestroy();
	}

	private void updateVideoRecord() {
		if(playUrl==null||mVideoView==null){
			return;
		}
		// Saves resume state per video folder, keyed by course id, and returns early once playUrl
		// or mVideoView is null. While unfinished, the first stored row is overwritten, or one is
		// inserted, with the current index, position and URL; the stored position is kept while
		// the player is not loaded yet. After the last video completed,
		// every row for the folder is deleted, so the next visit starts from the beginning.
		List<VideoPlayHistory> hList = null;
		DBUtil dbUtil = null;
		try {
			dbUtil = new DBUtil(VideoDetail.this, VideoPlayHistory.class);
			dbUtil.open(true);
			hList = (List<VideoPlayHistory>) dbUtil.queryByColumn("videoFolderId", course.getId()+ "");
			if(!isComplet){
				if (hList == null || hList.size() == 0) {
					VideoPlayHistory history = new VideoPlayHistory();
					history.mIndex = currentVideoIndex;
					history.lastPlayTime = mVideoView.getCurrentPosition();
					history.mPath = playUrl;
					history.videoFolderId = course.getId();
					dbUtil.insert(history);
				} else {
					VideoPlayHistory history = hList.get(0);
					history.mIndex = currentVideoIndex;
					if (!firstMark) {
						history.lastPlayTime = mVideoView.getCurrentPosition();
					}
					history.mPath = playUrl;
					history.videoFolderId = course.getId();
					dbUtil.update(history);
				}
			}else{
				if(hList!=null&&hList.size()!=0){
					for(int i = 0;i<hList.size();i++){
						// Deletes by each row's fid.
						dbUtil.delete(hList.get(i).fid);
					}
				}
			}
		} catch (Exception ex) {
			LogUtil.e(ex.toString());
		}finally{
			if(dbUtil!=null){
				dbUtil.close();
				dbUtil = null;
			}
		}
	}

	/**
	 * Stops playback and releases the player.
	 */
	private void releaseVideo() {
		if (mVideoView != null) {
			//用于停止播放。
			mVideoView.stopPlayback();
			// Nulling the view turns later updateVideoRecord and releaseVideo calls into no-ops.
			mVideoView = null;
		}
	}


	@Override
	public void onLeftBtnClick(View v) {
		// The back button in the top bar and the system back key share the same exit prompt.
		ifPractice();
	}

	@Override
	public void onBackPressed() {
		ifPractice();
	}
	
	private void ifPractice(){
		// Prompts only when an exercise exists, playback has started at least once and no resume
		// row existed; Cancel just finishes, while OK records the practise row, opens the exercise
		// and finishes.
		if(practiceId >-1 && startTime !=0 && ifFirstPlay){
			String s = LanguageInfo.l_do_practice_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX];
			new CustomDialog().setMessage(s)
			.setNegativeText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
			.setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
			.onNegativeListener(new CustomDialog.OnCustomListener(){
				@Override
				public void onClick() {
					finish();
				}
			})
			.onPositiveListener(new CustomDialog.OnCustomListener(){
				@Override
				public void onClick() {
					PractiseHistory practise = new PractiseHistory();
					practise.courseId = PushMesUtil.getStringNotNull(course.getId());
					practise.practiseID =PushMesUtil.getStringNotNull(practiceId);
					DBUtil dbUtil = null;
					try {
						dbUtil = new DBUtil(VideoDetail.this, PractiseHistory.class);
						dbUtil.open(true);
						dbUtil.insert(practise);
					}catch(Exception ex){
						LogUtil.e(ex.toString());
					}finally{
						if(dbUtil!=null){
							dbUtil.close();
							dbUtil = null;
						}
					}
					doExercise(practiceId);
					finish();
				}
			})
			.show(getSupportFragmentManager(), "");
		}else{
			finish();
		}
	}
	private void sendReportToServer(int finishState) {
		// Needs childVideos loaded and a valid currentVideoIndex. For example, startTime 10000 and
		// stopTime 70000 report "60000" ms for that child with the given state (2 stopped, 3
		// finished).
		Course c = childVideos.get(currentVideoIndex);
		//更新课程播发记录情况到服务器端
		HistoryReportUtil.coursePlayRecord(getApplicationContext(), "4", c.getId() + "", (stopTime - startTime) + "", finishState+"");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
//		如果允许自动旋转屏幕或者点击了全屏按钮则监听器生效
		if (isOpenRotation()||FULLSCREEN_BTN_CLICK_VALUE) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//全屏
				setFullScreen();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				//取消全屏
				quitFullScreen();
			}
		}
	}


	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses only a playing video and remembers that in isStart; buffering end
		// restarts only when isStart is set. Every event is reported as handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				isStart = true;
				showWaitVideoDialog();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (isStart) {
				//当音频或视频已缓冲，这将自动开始
				isStart = false;
				mVideoView.start();
				dismissWaitVideoDialog();
			}
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (null != txt_load_rate) {
			txt_load_rate.setText(percent + "%");
		}
	}

	private class VideoControlListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mediacontroller_pre:
				changeVideo(currentVideoIndex - 1, false);
				break;
			// Acts only on the first load (firstMark); an unset index falls back to video 0.
			case R.id.mediacontroller_play_pause:
//		若出现等待条，说明第一次加载出现问题，也要重新加载一遍
				if (firstMark) {
					isPlaying = true;
					showWaitVideoDialog();
					startPlayer(currentVideoIndex == -1 ? 0 : currentVideoIndex);
					firstMark = false;
					ibtn_video_play.setVisibility(View.GONE);
				}
				break;
			case R.id.mediacontroller_next:
				changeVideo(currentVideoIndex + 1, false);
				break;
			case R.id.mediacontroller_full_screen:
				FULLSCREEN_BTN_CLICK_VALUE = true;
				// Toggles on landFlag, forcing the matching orientation so the next sensor reading
				// does not undo it at once.
				if (!landFlag) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setFullScreen();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					quitFullScreen();
				}

				break;
			case R.id.ibtn_video_play:
				//显示等待条
				v.setTag(System.currentTimeMillis());
				toPlay = true;
				// The first tap loads the player; later taps forward to the controller's
				// play/pause button.
				if (firstMark) {
					isPlaying = true;
				showWaitVideoDialog();
					startPlayer(currentVideoIndex == -1 ? 0: currentVideoIndex);
					firstMark = false;
					v.setVisibility(View.GONE);
				} else {
					//播放视频
					mediacontroller_play_pause.performClick();
				}
				break;
			}
		}
	}

	private void onSeekSlide(float percent) {
		if (mVideoView != null) {
			// percent is an offset in ms. With duration 600000 and width 1200, the caller gives
			// 500 ms per pixel, so a 120 px swipe adds 60000 ms; the result is clamped to
			// 0..duration.
			long timeStamp = (int) percent + mVideoView.getCurrentPosition();

			if (timeStamp <= 0) {
				timeStamp = 0;
			}

			if (timeStamp >= mVideoView.getDuration()) {
				timeStamp = mVideoView.getDuration();
			}

			// 设置进度条的进度。
			int progress = (int) (timeStamp * 1000 / mVideoView.getDuration());
			mediacontroller_seekbar.setProgress(progress);

			//视频跳转。
			mVideoView.seekTo(timeStamp);
		}
	}

	private void onSeekSlideTime(float percent) {
		// Same offset as onSeekSlide but only updates the preview text during the drag; no seek
		// happens.
		long timeStamp = mVideoView.getCurrentPosition() + (int) percent;
		if (timeStamp > mVideoView.getDuration()) {
			timeStamp = mVideoView.getDuration();
		}
		if (timeStamp < 0) {
			timeStamp = 0;
		}
		tvw_currenttime_fling.setText(parseSec(timeStamp) + "/"+ parseSec(mVideoView.getDuration()));
	}

	private String parseSec(long timeMs) {
		long totalSeconds;

		// Rounds half up to whole seconds: 3725600 ms becomes 3726 s, printed as 01:02:06.
		if (timeMs%1000>=500) {
			totalSeconds = timeMs / 1000+1;
		} else {
			totalSeconds = timeMs / 1000;
		}

		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);

		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}

	//获取是否开启了手机的旋转屏幕
	public boolean isOpenRotation(){
		// A missing setting reads as 0, which counts as auto-rotate off.
		int flag = Settings.System.getInt(this.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if(flag == 1){
			return true;
		}else{
			return false;
		}
	}

	private class ScreenLockReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Unlock marks the user present and retries resume with a foreground check; screen-off
			// only clears the flag.
			if(Intent.ACTION_USER_PRESENT.equals(action)){
				isUserPresent = true;
				resume(true);
			}else if(Intent.ACTION_SCREEN_OFF.equals(action)){
				isUserPresent = false;
			}
		}
	}
	private class onTouchListener implements View.OnTouchListener{

		/**
		 * isLeft and isDown lock a drag to seek or volume until ACTION_UP, so one gesture never
		 * does both.
		 */
		float first_x = 0;
		float second_x = 0;

		float first_y = 0;
		float second_y = 0;

		boolean isLeft = false;
		boolean isDown = false;
		boolean isOnTouchDown = false;

		// 改进，该值不应每次触摸都执行
		int mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		/**
		 * Width captured at construction can be 0 before layout, so onTouch re-reads it and the
		 * move branch falls back to getWidth.
		 */
		int iMeasuredWidth = mVideoView.getMeasuredWidth();// 测量出来的宽度

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			iMeasuredWidth = mVideoView.getMeasuredWidth();// 测量出来的宽度

			// Press shows the controller if it is hidden; if it is already showing, isOnTouchDown
			// lets a release without a drag hide it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				first_x = event.getX();
				first_y = event.getY();

				// 如果当前显示着controller视图，即点击一下让其消失，再次点击不能马上显示，所以不确定假如随时要控制视频，就禁用此功能
				//以下代码的设置主要是当视频处于播放状态的时候页面是空白的，单击页面出现播放
				if (!mMediaController.isShowing()) { 
					mMediaController.show();
					rly_video_top.setVisibility(View.VISIBLE);
				} else {
					isOnTouchDown = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				second_x = event.getX();
				second_y = event.getY();

				// Release applies the horizontal seek, or closes the volume overlay, or hides the
				// controls after a plain tap, then clears the start point.
				if (isLeft) {
					onSeekSlide(mVideoView.getDuration() / iMeasuredWidth* (second_x - first_x));
					isLeft = false;
					isDown = false;
					rlt_fling_layout.setVisibility(View.GONE);

				} else if (isDown) {
					isLeft = false;
					isDown = false;
					rly_video_volumn.setVisibility(View.GONE);

				} else if (isOnTouchDown) {
					layout_video_set.setVisibility(View.GONE);
					rly_video_top.setVisibility(View.GONE);
					mMediaController.hide();
					isOnTouchDown = false;
				} 
				first_x = 0;
				first_y = 0;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				second_x = event.getX();
				second_y = event.getY();
				// A horizontal move over 50 px previews the seek time; a vertical move over 30 px
				// adjusts volume, as long as no other drag mode is set.
				if ((Math.abs(second_x - first_x) > 50) && !isDown) {
					if (iMeasuredWidth <= 0) {
						iMeasuredWidth = mVideoView.getWidth();// 测量出来的宽度
					}
					rlt_fling_layout.setVisibility(View.VISIBLE);
					//是否显示顶部的view，包含老师和课题
					//选择视频时是否要显示隐藏
					rly_video_top.setVisibility(View.VISIBLE);
					mMediaController.show();
					onSeekSlideTime(mVideoView.getDuration()/ iMeasuredWidth* (second_x - first_x));
					isLeft = true;
				} else if ((Math.abs(second_y - first_y)) > 30 && !isLeft) {
					isDown = true;
					int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Step is max/10, at least 1, and negative when the finger moves down; with
					// max 15 at volume 7, moving up gives 8 and shows 8*100/15 = 53%.
					int progress = mMaxVolume / 10;
					if (mMaxVolume < 10) {
						progress = 1;
					}
					if (first_y < second_y) {
						progress = -progress;
					}
					//确定把音量的大小
					int dis = mVolume + progress;
					if (dis < 0) {
						dis = 0;
					}
					if (dis > mMaxVolume) {
						dis = mMaxVolume;
					}
					if (Math.abs(dis) >= 0) {
						rly_video_volumn.setVisibility(View.VISIBLE);
						tvw_video_volumn.setText(dis * 100 / mMaxVolume + "%");
						onVolumeSlide(dis);
						// Moving the start point to the current y makes each further 30 px of
						// travel one more volume step.
						first_y = second_y;
					}
				}
			}
			return true;
		}
	}
}
