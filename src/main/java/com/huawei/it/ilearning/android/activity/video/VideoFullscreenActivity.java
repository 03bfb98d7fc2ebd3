/*
 * Plays a video full screen, either streamed from a URL built from the intent's playUrl or from a
 * local file that a worker thread prepares through VideoPlayProxy and posts back to the
 * main-thread handler. Local playback walks the siblingPaths list: completion or next/previous
 * moves currentIndex, and changeVideo plays that neighbour or finishes when the index leaves the
 * list. Touch drags on the video seek horizontally or change music volume vertically, and a
 * screen-lock receiver blocks resuming until the user unlocks. For online playback, startTime and
 * stopTime feed play-time reports. On creation, a pending status row for this course is resent,
 * then deleted or flagged from the callback.
 */
package com.huawei.it.ilearning.android.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseUrlParseVo;
import com.huawei.it.ilearning.android.customwidget.VerticalSeekBar;
import com.huawei.it.ilearning.android.proxy.VideoPlayProxy;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocStatusWaitToSend;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnHiddenListener;
import io.vov.vitamio.widget.MediaController.OnStartOrPauseLisrener;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoFullscreenActivity extends Activity implements OnCompletionListener, OnClickListener {

	private VideoView mVideoView;
	private ArrayList<String> siblingPaths;
	/**
	 * Position in siblingPaths of the playing local file; callers change it before changeVideo
	 * reads it.
	 */
	private int currentIndex;
	private SeekBar mediacontroller_seekbar;
	private View ibtn_video_play;
	// 手机屏幕亮灭监听器
	ScreenLockReceiver screenLockReceiver;
	// 手机屏幕亮灭状态
	private boolean isUserPresent = true;
	private VerticalSeekBar verticalSeekBar;
	/**
	 * Whether rl_volumn is visible; showVerticalBar toggles it and the controller's hide callback
	 * clears it.
	 */
	private boolean verticalSeekBarShowing;
	private RelativeLayout rl_volumn;
	private TextView txt_load_rate;
	/**
	 * Set only when buffering paused a playing video, so buffering end restarts playback only in
	 * that case and not after a user pause.
	 */
	private boolean isStart;
	private View ivw_waitBar;
	private ImageButton btnPause;
	private AudioManager mAudioManager;
	private Button btn_full_screen; // 屏幕切换
	private MediaController mMediaController;
	private Dialog show;
	private RelativeLayout rly_video_volumn;
	private TextView tvw_video_volumn;// 音量百分比控制
	private LinearLayout v2_rl_top;
	/**
	 * Static buffer behind mFormatter, replaced on each onCreate; parseSec clears it before
	 * formatting.
	 */
	private static StringBuilder mFormatBuilder;
	private static Formatter mFormatter;
	private TextView tvw_currenttime_fling;
	private RelativeLayout rlt_fling_layout;
	private Course course;
	private boolean online;
	private String targetId;
	/**
	 * Wall-clock milliseconds; sendReportToServer sends stopTime minus startTime as the play
	 * duration.
	 */
	public long startTime;
	public long stopTime;
	private String title;
	/**
	 * Message code the worker thread uses to hand the prepared URL to handler.
	 */
	protected static final int PLAY_START = 25;
	/**
	 * Path produced by the proxy; read and written under this activity's monitor together with
	 * destroyed.
	 */
	private String cacheUrl;
	/**
	 * Pending status row matched in onCreate; callbackHandlerExtra deletes or updates this row.
	 */
	private MoocStatusWaitToSend toSend;
	private boolean isPlaying = false;
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_fullscreen);
		// On failure nothing else is set up; screenLockReceiver stays null, so onDestroy skips
		// unregistering it.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		course = (Course) getIntent().getSerializableExtra("course");
		
		LogUtil.d("course="+course);
		// The "isBoke" extra selects online streaming; absent means local playback.
		online = getIntent().getBooleanExtra("isBoke", false);
		targetId = getIntent().getStringExtra("targetId");
		String playUrl = getIntent().getStringExtra("playUrl");
		title = getIntent().getStringExtra("title");
		siblingPaths = getIntent().getStringArrayListExtra("siblingPaths");
		initLayout();
		show = PublicUtil.showWaitDialog(this);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		if (online) {
			// The server's online path is appended to CSApplication.HEAD_URL to get the stream
			// address.
			playUrl = CSApplication.HEAD_URL + CourseUrlParseVo.parseUrl(playUrl).getOnlineUrl();
			setVideoPath(playUrl);
		} else {
			// Local mode hides the buffering indicator at once; decipheringAndPlayer shows the
			// modal wait dialog instead.
			dismissWaitVideoDialog();
			if (siblingPaths != null) {
				// If playUrl's file name is not among the siblings, currentIndex stays 0, and next/previous
				// count from the first sibling.
				for (int i = 0; i < siblingPaths.size(); i++) {
					String path = siblingPaths.get(i);
					// Only playUrl's file name is compared, so siblings hold bare names, which
					// changeVideo later prefixes with DownloadManager.DIRECTORY.
					if (new File(playUrl).getName().equals(path)) {
						currentIndex = i;
						break;
					}
				}
			}
			decipheringAndPlayer(playUrl, title);
		}

		screenLockReceiver = new ScreenLockReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenLockReceiver, filter);
		
		// Only the first stored row whose courseId equals the course id as a string is resent; the
		// rest stay untouched.
		DBUtil dbUtil = new DBUtil(this, MoocStatusWaitToSend.class);
		dbUtil.open(true);
		List<MoocStatusWaitToSend> status = (List<MoocStatusWaitToSend>) dbUtil.queryAll();
		
		if( !status.isEmpty() ){
			for( int i=0; i<status.size(); i++ ){
				MoocStatusWaitToSend toSend = status.get(i);
				if(course != null && ("" + course.getId()).equals(toSend.courseId)) {
					this.toSend = toSend;
					MoocClassService.sendMoocStatus(this, 0, callbackHandlerExtra, toSend.classId, toSend.resId);
					break;
				}
			}
		}
		dbUtil.close();
		
	}
	
	/**
	 * A missing file closes the activity. Otherwise the modal dialog is shown, the proxy runs off
	 * the main thread, and its URL goes to handler, because setVideoPath touches the view.
	 */
	private void decipheringAndPlayer(String localPath, String fileName){
		Log.d("test", "Video localPath=" + localPath);
		boolean exist = MDMHelper.getInstance().exist(localPath);
		if( !exist ){
			finish();
		}else{
			showWaitDialog();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Deletes the previous video's cache before the proxy produces a new one.
					clearCache();
					VideoPlayProxy proxy = new VideoPlayProxy();
					String url = proxy.play(VideoFullscreenActivity.this, localPath, fileName);
					// onDestroy sets destroyed and clears the cache under the same lock. Either it
					// sees the new cacheUrl and deletes it, or this thread sees destroyed and
					// deletes it, so no file is left behind.
					synchronized (VideoFullscreenActivity.this) {
						cacheUrl = url;
						if (destroyed) {
							clearCache();
							return;
						}
					}
					Message msg = handler.obtainMessage();
					msg.what = PLAY_START;
					msg.obj = url;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	public void showWaitDialog(){
		show.show();
	}
	
	/**
	 * Skips dismissing when the dialog is absent, already hidden, or the activity is finishing.
	 */
	public void dismissWaitDialog(){
		if( show != null && show.isShowing() && !isFinishing()){
			show.dismiss();
		}
	}
	
	/**
	 * onStop removes pending messages, so a URL still queued after stop is never played.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_START:
				String playUrl = (String) msg.obj;
				setVideoPath(playUrl);
				break;
			}
		}
	};

	private void initLayout() {
		verticalSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_volumn);
		rl_volumn = (RelativeLayout) findViewById(R.id.rl_volumn);
		btnPause = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mMediaController = (MediaController) findViewById(R.id.mediacontroller);
		// 全屏的控制按钮
		btn_full_screen = (Button) findViewById(R.id.mediacontroller_full_screen);
		findViewById(R.id.mediacontroller_pre).setOnClickListener(this);
		findViewById(R.id.mediacontroller_next).setOnClickListener(this);
		// 视频初始化加载圈
		ivw_waitBar = findViewById(R.id.ivw_waitBar);
		txt_load_rate = (TextView) findViewById(R.id.txt_load_rate);
		mediacontroller_seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		txt_load_rate.setText("0%");
		ibtn_video_play = findViewById(R.id.ibtn_video_play);
		rlt_fling_layout = (RelativeLayout) findViewById(R.id.rlt_fling_layout);
		tvw_currenttime_fling = (TextView) findViewById(R.id.tvw_currenttime_fling);
		ibtn_video_play.setVisibility(View.GONE);
		rly_video_volumn = (RelativeLayout) findViewById(R.id.rly_video_volumn);
		tvw_video_volumn = (TextView) findViewById(R.id.tvw_video_volumn);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setBufferSize(10240);
		mVideoView.setVideoChroma(0);

		// Get the maximum music stream volume
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Progress runs from 0 to the stream's max index, so each step maps one-to-one to a volume
		// level.
		verticalSeekBar.setMax(mMaxVolume);
		rly_video_volumn.setVisibility(View.GONE);
		v2_rl_top = (LinearLayout) findViewById(R.id.v2_rl_top);
		v2_rl_top.setVisibility(View.GONE);
		initListener();
	}

	private void initListener() {
		// This activity's onCompletion advances to the next sibling or finishes.
		mVideoView.setOnCompletionListener(this);
		ibtn_video_play.setOnClickListener(this);
		mMediaController.setOnStartOrPauseListener(new OnStartOrPauseLisrener() {
			@Override
			public void onStart() {
				ibtn_video_play.setVisibility(View.GONE);
				isPlaying = true;
				startTime = System.currentTimeMillis();
			}

			@Override
			public void onPause() {
				ibtn_video_play.setVisibility(View.VISIBLE);
				stopTime = System.currentTimeMillis();
				isPlaying = false;
				sendReportToServer(2);
			}
		});
		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Only local playback showed the modal dialog, so only it is dismissed here.
				if (!online)
					dismissWaitDialog();

				isPlaying = true;
				startTime = System.currentTimeMillis();
			}
		});
		verticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				onVolumeSlide(progress);
			}
		});

		mMediaController.setOnHiddenListener(new OnHiddenListener() {

			@Override
			public void onHidden() {
				if (verticalSeekBarShowing) {
					rl_volumn.setVisibility(View.GONE);
					verticalSeekBarShowing = false;
				}
			}
		});
		// 视频缓冲时显示加载圈的逻辑
		mVideoView.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Returning true marks every info event as handled.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲数据
					if (mVideoView.isPlaying()) {
						isStart = true;
						mVideoView.pause();
						showWaitVideoDialog();
					}
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲数据完成
					if (isStart) {
						isStart = false;
						mVideoView.start();
						dismissWaitVideoDialog();
					}
					break;
				}
				return true;
			}
		});
		mVideoView.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Shows download progress as text and hides the big play overlay while data
				// arrives.
				if (txt_load_rate != null) {
					txt_load_rate.setText(percent + "%");
					if (ibtn_video_play.getVisibility() == View.VISIBLE) {
						ibtn_video_play.setVisibility(View.GONE);
					}
				}
			}
		});
		btn_full_screen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full-screen toggle simply closes this activity.
				finish();
			}
		});
		// Created last because its field initializers read mAudioManager and mVideoView.
		mVideoView.setOnTouchListener(new onTouchListener());
	}

	private void setVideoPath(final String playUrl) {
		mVideoView.setVideoPath(playUrl);
	}

	private void showWaitVideoDialog() {
		if (ivw_waitBar != null && txt_load_rate != null) {
			ivw_waitBar.setVisibility(View.VISIBLE);
			txt_load_rate.setVisibility(View.VISIBLE);
		}
	}

	private void dismissWaitVideoDialog() {
		if (ivw_waitBar != null && txt_load_rate != null) {
			ivw_waitBar.setVisibility(View.GONE);
			txt_load_rate.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("VideoDetail ---> onResume");
		resume(false);
	}

	/**
	 * onResume passes false. The receiver passes true because the unlock broadcast can arrive
	 * while the app is in the background. Playback also waits until isUserPresent is set again.
	 */
	private void resume(boolean ifCheckForeground) {
		boolean onForeground = true;
		if (ifCheckForeground) {
			onForeground = PublicUtil.isAppOnForeground(this);
		}

		if (onForeground && isUserPresent && mVideoView != null) {
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("VideoDetail ---> onPause");
		mVideoView.setPauseOrStart(true);
		mVideoView.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("test", "Video FullScreen onStop");
		// Stopping during online play closes the current span with finishState 2 and clears
		// isPlaying, so it is not reported twice.
		if(online && isPlaying ){
			stopTime = System.currentTimeMillis();
			sendReportToServer(2);
			isPlaying = false;
		}
		// Drops a PLAY_START message that the worker may already have posted.
		if( handler != null )
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注册时使用的是 registerReceiver，需对应注销
		if( screenLockReceiver != null )
			unregisterReceiver(screenLockReceiver);
		if( mVideoView != null )
			mVideoView.stopPlayback();
		// Same monitor as the worker's block; see decipheringAndPlayer.
		synchronized (this) {
			destroyed = true;
			clearCache();
		}
	}

	/**
	 * Synchronized on the activity, the lock the worker thread and onDestroy use; an empty
	 * cacheUrl means nothing was prepared.
	 */
	public synchronized void clearCache() {
		if (!TextUtils.isEmpty(cacheUrl)) {
			File f = new File(cacheUrl);
			PublicUtil.deleteFile(f);
		}
	}

	/**
	 * 滑动改变声音大小
	 * 
	 * @param progress
	 */
	private void onVolumeSlide(int progress) {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	/**
	 * Only online playback with a targetId reports. Example: startTime 10000, stopTime 70000 sends
	 * duration "60000", with finishState 2 for pause or stop and 3 for completion.
	 */
	public void sendReportToServer(int finishState) {
		if (!online || TextUtils.isEmpty(targetId))
			return;
		Log.d("test", "boke=" + targetId);
		HistoryReportUtil.coursePlayRecord(getApplicationContext(), "1", targetId, (stopTime - startTime) + "", finishState
				+ "");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Local playback auto-advances through the siblings; online playback closes when the stream
	 * ends.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		// 播放完成
		stopTime = System.currentTimeMillis();
		sendReportToServer(3);
		isPlaying = false;
		if (!online) {
			currentIndex++;
			changeVideo(currentIndex);
		} else {
			finish();
		}
	}

	/**
	 * Out-of-range indexes end the activity. Example: with 3 siblings, next from index 2 gives 3
	 * and finishes, and previous from 0 gives -1 and finishes.
	 */
	private void changeVideo(int index) {
		if( siblingPaths == null ){
			finish();
		}else if (index >= siblingPaths.size() || index < 0) {
			finish();
		} else {
			String filename = siblingPaths.get(currentIndex);
			decipheringAndPlayer(DownloadManager.DIRECTORY + filename, filename);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 返回键直接关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_video_play:
			// The centre play overlay forwards to the controller's own play/pause button, so the
			// controller's start/pause callbacks still fire.
			btnPause.performClick();
			break;
		case R.id.mediacontroller_pre:
			// Online playback without a sibling list ignores previous/next.
			if (online && siblingPaths == null)
				return;
			currentIndex--;
			changeVideo(currentIndex);
			break;
		case R.id.mediacontroller_next:
			if (online && siblingPaths == null)
				return;
			currentIndex++;
			changeVideo(currentIndex);
			break;
		}
	}

	/**
	 * Before showing, syncs the bar to the current music volume so dragging starts from the real
	 * level; each call flips verticalSeekBarShowing.
	 */
	public void showVerticalBar() {
		if (verticalSeekBarShowing) {
			rl_volumn.setVisibility(View.GONE);
		} else {
			rl_volumn.setVisibility(View.VISIBLE);
			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			verticalSeekBar.setProgress(streamVolume);
		}
		verticalSeekBarShowing = (verticalSeekBarShowing == true ? false : true);
	}

	/**
	 * 滑动改变时间
	 * 
	 * @param percent
	 */
	private void onSeekSlideTime(float percent) {
		// Previews the target time during a drag without seeking. Example: position 60000 and
		// offset -90000 give -30000, clamped to 0, shown as "00:00:00/" plus the duration.
		long stamp = mVideoView.getCurrentPosition() + (int) percent;
		if (stamp > mVideoView.getDuration()) {
			stamp = mVideoView.getDuration();
		}
		if (stamp < 0) {
			stamp = 0;
		}
		tvw_currenttime_fling.setText(parseSec(stamp) + "/" + parseSec(mVideoView.getDuration()));
	}

	private void onSeekSlide(float percent) {
		if (mVideoView != null) {
			// Clamps to [0, duration], sets the seek bar in thousandths of the duration, then
			// seeks. Example: 30000 of 120000 ms gives progress 250.
			long stamp = (int) percent + mVideoView.getCurrentPosition();
			if (stamp <= 0)
				stamp = 0;
			if (stamp >= mVideoView.getDuration())
				stamp = mVideoView.getDuration();

			int progress = (int) (stamp * 1000 / mVideoView.getDuration());
			mediacontroller_seekbar.setProgress(progress);

			mVideoView.seekTo(stamp);
			ibtn_video_play.setVisibility(View.GONE);
		}
	}

	private String parseSec(long timeMs) {
		long totalSeconds = 0;
		// Rounds to the nearest second. Example: 3661500 ms becomes 3662 s, shown as 01:01:02.
		if (timeMs % 1000 >= 500) {
			totalSeconds = timeMs / 1000 + 1;
		} else {
			totalSeconds = timeMs / 1000;
		}
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();
	}

	/**
	 * One drag is locked to one direction: isLeft marks a horizontal seek, and isDown a vertical
	 * volume change. isOnTouchDown marks a tap made while the controller was visible.
	 */
	private class onTouchListener implements OnTouchListener {
		/** 触摸起点与当前点的坐标 */
		float first_x = 0.0f;
		float second_x = 0.0f;
		float first_y = 0.0f;
		float second_y = 0.0f;
		int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		/**
		 * Read when the listener is built, possibly before layout; the move branch re-reads the
		 * width if this is not positive.
		 */
		int iMeasuredWidth = mVideoView.getMeasuredWidth();
		boolean isLeft = false;
		boolean isDown = false;
		boolean isOnTouchDown = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				first_y = event.getY();
				first_x = event.getX();
				// A tap shows a hidden controller; a tap on a visible controller hides it on
				// release.
				if (!mMediaController.isShowing()) {
					mMediaController.show();
				} else {
					isOnTouchDown = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				second_y = event.getY();
				second_x = event.getX();
				if (isLeft) {
					// Seeks by duration/width milliseconds per pixel of horizontal travel.
					// Example: 600000 ms over 1200 px is 500 ms per px, so a 100 px drag moves
					// 50000 ms forward.
					onSeekSlide(mVideoView.getDuration() / iMeasuredWidth * (second_x - first_x));
					isDown = false;
					isLeft = false;
					rlt_fling_layout.setVisibility(View.GONE);
				} else if (isDown) {
					isDown = false;
					isLeft = false;
					rly_video_volumn.setVisibility(View.GONE);
				} else if (isOnTouchDown) {
					mMediaController.hide();
					isOnTouchDown = false;
				}
				first_y = 0.0f;
				first_x = 0.0f;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				second_y = event.getY();
				second_x = event.getX();
				// Horizontal travel over 50 px starts a seek preview unless a volume drag is under
				// way; vertical travel over 30 px changes volume unless a seek is under way.
				if (Math.abs(second_x - first_x) > 50 && !isDown) {
					rlt_fling_layout.setVisibility(View.VISIBLE);
					mMediaController.show();
					if (iMeasuredWidth <= 0) {
						iMeasuredWidth = mVideoView.getWidth();
					}
					onSeekSlideTime(mVideoView.getDuration() / iMeasuredWidth * (second_x - first_x));
					isLeft = true;
				} else if (Math.abs(second_y - first_y) > 30 && !isLeft) {
					int change;
					isDown = true;
					// Step is a tenth of the max volume, at least 1. Example: max 15 gives 1, max
					// 30 gives 3; dragging down, where y grows, lowers the volume.
					change = mMaxVolume < 10 ? 1 : mMaxVolume / 10;
					change = first_y < second_y ? -change : change;
					int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					mVolume += change;
					if (mVolume < 0) {
						mVolume = 0;
					}
					if (mVolume > mMaxVolume) {
						mVolume = mMaxVolume;
					}
					// 音量百分比显示
					if (Math.abs(mVolume) >= 0) {
						rly_video_volumn.setVisibility(View.VISIBLE);
						// Shows the level as a percent of max, for example 9 of 15 shows 60%.
						// Resetting first_y makes each further 30 px give another step.
						tvw_video_volumn.setText((int) (mVolume * 100 / mMaxVolume) + "%");
						onVolumeSlide(mVolume);
						first_y = second_y;
					}
				}
			}
			return true;
		}
	}

	/**
	 * SCREEN_ON is registered but ignored. Only unlock (USER_PRESENT) resumes playback; screen off
	 * just blocks it.
	 */
	private class ScreenLockReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isUserPresent = false;
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				isUserPresent = true;
				resume(true);
			}
		}
	}
	
	/**
	 * Success removes the resent row by fid. Failure sets needSend to 1 and stores the row again,
	 * so it stays in the table.
	 */
	EntityCallbackHandlerExtra callbackHandlerExtra = new EntityCallbackHandlerExtra(){
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			DBUtil dbUtil = new DBUtil(VideoFullscreenActivity.this, MoocStatusWaitToSend.class);
			dbUtil.open(true);
			dbUtil.delete(toSend.fid);
			dbUtil.close();
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			DBUtil dbUtil = new DBUtil(VideoFullscreenActivity.this, MoocStatusWaitToSend.class);
			dbUtil.open(true);
			toSend.needSend = 1;
			dbUtil.update(toSend);
			dbUtil.close();
		}

		@Override
		public void onFinish(int requestCode) {
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {	
		}
	};
}
