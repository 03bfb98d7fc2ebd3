/*
 * Plays a course video full screen with the Vitamio player and records how far the user got, so
 * the same section resumes at its bookmark later. Intent extras pick the video: a direct "url"
 * plays at once, otherwise MoocClassService is asked for a play URL and callbackHandler passes it
 * to setVideoPath. In V2 mode a serialized chapter list drives a header, a popup list and the
 * next/previous/auto-advance logic; changeVideo re-sends an intent so onNewIntent reloads this
 * activity. Touch gestures seek and change volume, broadcast receivers react to screen lock and
 * network changes, and updateVideoRecord/seekToPlayHistory share the bookmark rows keyed by the
 * section id held in video.videoFolderId.
 */
package huawei.ilearning.apps.mooc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.customwidget.VerticalSeekBar;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistory;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.utils.NetworkChangeReceiver;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 视频播放控制界面
 */
public class VideoPlayActivity extends FragmentActivity implements
        OnCompletionListener, OnClickListener {

    /**
     * Message code for handler; a message with this code carries a URL string in obj.
     */
    protected static final int PLAY_START = 25;
    private AudioManager mAudioManager;
    private String title;
    private Dialog show;
    private boolean ifFirstPlay = false;
    private VideoView mVideoView;
    private VerticalSeekBar verticalSeekBar;
    private RelativeLayout rly_video_volumn;
    private TextView tvw_video_volumn;
    private TextView tvw_currenttime_fling;
    private MediaController mMediaController;
    private RelativeLayout rlt_fling_layout;
    private View ibtn_video_play;
    private SeekBar mediacontroller_seekbar;
    private RelativeLayout rl_volumn;
    private boolean verticalSeekBarShowing;
    private CustomDialog networkAlertDialog;
    private ImageButton btnPause;
    private Button btn_full_screen;
    private boolean isV2Flag;
    private TextView txt_load_rate;
    private View ivw_waitBar;
    private boolean isStart;
    private LinearLayout rl_top;
    private ImageButton left_img;
    private ImageButton right_img; // 标题栏 相关控件
    private TextView center_txt;
    // 课程缓存封装实体，用于播放列表
    private ArrayList<V2CourseChaptersEntity> chapterList;
    private PopupWindow mPopupWindow; // 弹框
    private String sectionId;
    /**
     * Holds the bookmark key (videoFolderId) for the current section; both updateVideoRecord and
     * seekToPlayHistory dereference it, so it must be set before either runs.
     */
    private V2VideoPlayHistory video;
    private String videoId;
    private String playUrl;
    /**
     * Bookmark position in ms loaded by seekToPlayHistory; setVideoPath seeks to it once and then
     * resets it to 0 so a later path change does not jump again.
     */
    private long lastPlayTime;
    private int currentVideoIndex = -1;
    private ListView mPopListView;
    private int selfPosition; // 所选列表的中的位置
    private int videoType; //视频类型
    private String url; // 标识视频播放地址
    private int courseId;
    private String cacheUrl; // 用于清除缓存
    public long startTime;
    public long stopTime;
    private boolean isPlaying = false; // 标志视频播放状态
    private NetworkChangeReceiver netReceiver;
    private boolean onCreateNotFnish = false; // 标志OnCreate是否执行完
    ScreenLockReceiver screenLockReceiver;
    private boolean isComplet; // 标志是否播放完
    private boolean isUserPresent = true; // 是否解锁
    private int historyVideoIndex = -1; // 本地播放列表，游标
    /**
     * Static and shared by every instance; onCreate recreates both, and parseSec clears the
     * builder before each format so results do not pile up.
     */
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;

    /**
     * Runs on the main thread; a PLAY_START message hands its obj URL to setVideoPath, and onStop
     * drops any pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_START:
                    setVideoPath((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Window flags and the no-title feature are set before setContentView, since Android rejects
     * requestWindowFeature once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_fullscreen);
        /**
         * Vitamio视频播放器，
         * 查找本地有没有视频解码库，
         * 如果没有找到，则标记onCreate未执行完。
         */
        if (!LibsChecker.checkVitamioLibs(this)) {
            // Without the decoder libraries none of the views, dialogs or receivers are set up;
            // onDestroy reads this flag to skip unregistering screenLockReceiver.
            onCreateNotFnish = true;
        } else {
            rl_top = (LinearLayout) findViewById(R.id.v2_rl_top);
            // initIntent must run before initLayout, because initLayout reads sectionId and
            // selfPosition to build the bookmark key.
            initIntent(getIntent());
            initLayout();
            // The wait dialog is only created here; showWaitDialog would fail if called before
            // this point.
            show = PublicUtil.showWaitDialog(this);
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            //增加锁屏广播处理
            screenLockReceiver = new ScreenLockReceiver();
            // SCREEN_ON is registered too, but ScreenLockReceiver only acts on SCREEN_OFF and
            // USER_PRESENT.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenLockReceiver, filter);
            //增加网络监听 若未wifi则弹出提示框
            netReceiver = new NetworkChangeReceiver();
            // The receiver is only built here; onResume and onPause register and unregister it
            // with each visibility change.
            netReceiver
                    .setOnNetworkChangeListener(new NetworkChangeReceiver.OnNetworkChangeListener() {
                        @Override
                        public void onNetworkChange(int netWorkState) {
                            // State 1 pauses a playing video and shows the network dialog; its
                            // positive button calls start again, and other states change nothing.
                            if (netWorkState == 1) {
                                if (mVideoView.isPlaying()) {
                                    mVideoView.pause();
                                    networkAlertDialog.show(getSupportFragmentManager(),
                                            "");
                                }
                            }
                        }
                    });
            // Built after the listener is attached, but before any network callback can arrive,
            // because callbacks only start once onResume registers the receiver.
            initNetworkTipsDialog();
        }

    }

    /**
     * setIntent makes getIntent return the new extras, which initLayout reads again for "url";
     * without it the old video would replay.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntent(getIntent());
        initLayout();
    }

    /**
     * Reads the title and the video id/type used for the play-URL request; the chapter list,
     * position, course id and section id are only read when the V2 flag is true.
     */
    private void initIntent(Intent intent) {
        title = intent.getStringExtra("intent_extra_mooc_res_title");
        videoId = intent.getStringExtra("intent_extra_mooc_res_url");
        videoType = intent.getIntExtra("intent_extra_video_type",0);

        isV2Flag = intent.getBooleanExtra(
                "INTENT_EXTRA_IS_V2_FLAG", false);
        // The list arrives as a Serializable extra, so each chapter change passes the whole list
        // through the intent again, as changeVideo does.
        if (isV2Flag) {
            // 从缓存获取解封装后的数据
            chapterList = (ArrayList<V2CourseChaptersEntity>) intent.getSerializableExtra("list");
            // 初始化查询当前播放对象位置
            selfPosition = intent.getIntExtra("selfPosition", 0);
            courseId = intent.getIntExtra("courseId", -1);
            sectionId = intent.getStringExtra("sectionId");
            initV2Header();
        } else {
            // Outside V2 mode the header stays hidden and chapterList keeps whatever it held, null
            // on first launch, so onCompletion and the next button just finish.
            rl_top.setVisibility(View.GONE);
        }
    }
    /**
     * 当操作处于ACTION_DOWN 并且弹出层处于显示时，关闭弹出层，操作不会向下传递事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallowing the ACTION_DOWN that closes the popup keeps the same tap from reaching the
        // video view, where it would toggle the controller.
        boolean dispatchTouchEvent = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    dispatchTouchEvent = true;
                } else {
                    dispatchTouchEvent = super.dispatchTouchEvent(ev);
                }
                break;

            default:
                dispatchTouchEvent = super.dispatchTouchEvent(ev);
                break;
        }
        return dispatchTouchEvent;
    }

    /**
     * 非Wifi网络提示框
     */
    private void initNetworkTipsDialog() {
        // Each array is indexed by CURRENT_LANGUAGE_INDEX, index 0 holding English and 1 Chinese,
        // so the index must be 0 or 1.
        String[] networkTips = {
                "Now in mobile network state, are you sure to continue play?",
                "非wifi状态下播放视频将产生流量费用，是否确认播放？"};
        String[] yes = {"OK", "确定"};
        String[] cancel = {"Cancel", "取消"};
        // Only the positive action is wired; it closes the dialog and restarts the video that the
        // network listener paused.
        networkAlertDialog = new CustomDialog()
                .setMessage(networkTips[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                .setNegativeText(cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
                .setPositiveText(yes[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        networkAlertDialog
                .onPositiveListener(new CustomDialog.OnCustomListener() {

                    @Override
                    public void onClick() {
                        networkAlertDialog.dismiss();
                        mVideoView.start();
                    }
                });
    }

    /**
     * 头部设置
     */
    private void initV2Header() {
        // The right button is hidden, so the chapter popup it would open cannot be reached from
        // this header as set up here.
        rl_top.setVisibility(View.VISIBLE);
        left_img = (ImageButton) findViewById(R.id.left_img);
        right_img = (ImageButton) findViewById(R.id.right_btn_img);
        right_img.setVisibility(View.GONE);
        center_txt = (TextView) findViewById(R.id.center_txt);
        left_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        center_txt.setText(title); // 设置课程名
        // The popup is built from one inflated view; initPopwindow fills it only when chapters
        // exist, otherwise it stays empty.
        View inflaterView = RightPopUtils.getInflaterView(this);
        mPopListView = RightPopUtils.getPopListView(inflaterView);
        mPopupWindow = RightPopUtils.getPopWindow(inflaterView);
        right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RightPopUtils.showPop(mPopupWindow, right_img);
            }
        });
        if (chapterList != null && chapterList.size() > 0) {
            RightPopUtils.initPopwindow(this, mPopupWindow, mPopListView,
                    chapterList, selfPosition, courseId);
        }
    }

    /**
     * Request code 0; the reply goes to callbackHandler, whose string onSuccess starts playback.
     */
    private void getVideoPlayUrl() {
        MoocClassService.getMoocVideoPlayUrl(this, 0, callbackHandler, videoId,videoType);
    }

    private static EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    /**
     * Only the String onSuccess acts; the other callbacks are left empty.
     */
    EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            try {
                LogUtil.d("onSuccess-->" + jsonResult);
                // If the JSON lacks "playUrl" or fails to parse, the exception is printed, the user
                // gets a toast and the screen closes.
                setVideoPath(new JSONObject(jsonResult).getString("playUrl"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShort(VideoPlayActivity.this.getApplicationContext(),
                        VideoPlayActivity.this.getString(com.huawei.it.university.R.string.url_msg_error));
                VideoPlayActivity.this.finish();
            }
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    /**
     * Assumes onCreate has created the dialog.
     */
    public void showWaitDialog() {
        show.show();

    }

    /**
     * Skipped while finishing so a dismissal is not attempted on a window that is being torn down.
     */
    public void dismissWaitDialog() {
        if (show != null && show.isShowing() && !this.isFinishing()) {
            show.dismiss();
        }
    }

    /**
     * Runs on every onCreate and onNewIntent, so the listeners and the touch handler are rebuilt
     * each time against the same views.
     */
    private void initLayout() {
        verticalSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_volumn);
        rl_volumn = (RelativeLayout) findViewById(R.id.rl_volumn);
        btnPause = (ImageButton) findViewById(com.huawei.it.ilearning.video.R.id.mediacontroller_play_pause);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mMediaController = (MediaController) findViewById(R.id.mediacontroller);
        btn_full_screen = (Button) findViewById(R.id.mediacontroller_full_screen);
        // 上一课 下一课 旧的播放
        findViewById(R.id.mediacontroller_pre).setOnClickListener(this);
        findViewById(R.id.mediacontroller_next).setOnClickListener(this);
        ivw_waitBar = findViewById(com.huawei.it.ilearning.course.R.id.ivw_waitBar);
        txt_load_rate = (TextView) findViewById(R.id.txt_load_rate);
        mediacontroller_seekbar = (SeekBar) findViewById(com.huawei.it.ilearning.video.R.id.mediacontroller_seekbar);
        txt_load_rate.setText("0%");
        ibtn_video_play = findViewById(R.id.ibtn_video_play);
        rlt_fling_layout = (RelativeLayout) findViewById(R.id.rlt_fling_layout);
        tvw_currenttime_fling = (TextView) findViewById(R.id.tvw_currenttime_fling);
        ibtn_video_play.setVisibility(View.GONE);
        rly_video_volumn = (RelativeLayout) findViewById(R.id.rly_video_volumn);
        tvw_video_volumn = (TextView) findViewById(R.id.tvw_video_volumn);
        // The controller is attached before any path is set so its seek bar and pause button
        // follow this player.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setBufferSize(10240);
        mVideoView.setVideoChroma(0);
        mAudioManager = (AudioManager) VideoPlayActivity.this
                .getSystemService(Context.AUDIO_SERVICE);// 音量控制
        int musicMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The vertical bar's range matches the music stream's steps, so its progress can go
        // straight to setStreamVolume.
        verticalSeekBar.setMax(musicMaxVolume);
        rly_video_volumn.setVisibility(View.GONE);
        initListener();
        // With no "url" extra the play URL must be fetched; intents from changeVideo never set
        // "url", so each chapter switch takes the network branch.
        url = getIntent().getStringExtra("url");
        LogTools.i("videoplayurl", "url:" + url);
        if (TextUtils.isEmpty(url)) { // 数据准备问题, 需要网络请求
            video = new V2VideoPlayHistory();
            // An empty sectionId becomes -1, so bookmarks for videos without a section all share
            // the key -1.
            video.videoFolderId = Long.valueOf(TextUtils.isEmpty(sectionId) ? "-1" : sectionId);
            getVideoPlayUrl();
        } else { // 非播放端直接传字段
            video = new V2VideoPlayHistory();
            video.mIndex = selfPosition;
            // The bookmark fields are filled from the player state before setVideoPath runs;
            // getCurrentPosition is read before any path is loaded here.
            video.lastPlayTime = mVideoView.getCurrentPosition();
            video.mPath = url;
            video.videoFolderId = Long.valueOf(TextUtils.isEmpty(sectionId) ? "-1" : sectionId);
            setVideoPath(url);
        }
    }

    /**
     * 初始化播放器相关监听
     */
    private void initListener() {
        mVideoView.setOnCompletionListener(this);
        ibtn_video_play.setOnClickListener(this);
        // Start and pause mark the watch interval in startTime/stopTime; each pause saves the
        // bookmark through updateVideoRecord.
        mMediaController
                .setOnStartOrPauseListener(new MediaController.OnStartOrPauseLisrener() {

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
                        updateVideoRecord();
                        isPlaying = false;
                    }
                });

        // Counts as playing as soon as the media is prepared, even before a controller start
        // event.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                isPlaying = true;
                startTime = System.currentTimeMillis();
            }
        });
        verticalSeekBar
                .setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(VerticalSeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        onVolumeSlide(progress);
                    }
                });
        // In V2 mode the header follows the controller: hidden together, and shown again in
        // onShown; the volume panel only closes here.
        mMediaController
                .setOnHiddenListener(new MediaController.OnHiddenListener() {
                    @Override
                    public void onHidden() {
                        if (verticalSeekBarShowing) {
                            rl_volumn.setVisibility(View.GONE);
                            verticalSeekBarShowing = false;
                        }
                        if (isV2Flag && rl_top != null) {
                            rl_top.setVisibility(View.GONE);
                        }
                    }
                });
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {

            @Override
            public void onShown() {
                if (isV2Flag && rl_top != null) {
                    rl_top.setVisibility(View.VISIBLE);
                }
            }
        });
        // 视频网络缓冲事件
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // isStart marks a pause caused by buffering, so only that pause is undone when
                // buffering ends; a user pause stays paused.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (isStart) {
                            isStart = false;
                            mVideoView.start();
                            dismissWaitVideoDialog();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // The spinner and rate text only appear when playback was running, so
                        // buffering during a user pause shows nothing.
                        if (mVideoView.isPlaying()) {
                            isStart = true;
                            mVideoView.pause();
                            showWaitVideoDialog();
                        }
                        break;
                }
                // Returns true for every info code, buffering or not.
                return true;
            }
        });
        // 视频Seekbar事件缓冲更新事件
        mVideoView
                .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The rate text shows the buffered percent, e.g. 37 becomes "37%"; the big
                        // play button is hidden while data loads.
                        if (txt_load_rate != null) {
                            txt_load_rate.setText(percent + "%");
                            if (ibtn_video_play.getVisibility() == View.VISIBLE)
                                ibtn_video_play.setVisibility(View.GONE);
                        }
                    }
                });
        // This button closes the activity rather than switching screen mode.
        btn_full_screen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 左右滑动快进，上下滑动调节音量
        mVideoView.setOnTouchListener(new onTouchListener());
    }

    /**
     * Turns touches on the video into gestures: a tap toggles the controller, a horizontal drag
     * seeks, and a vertical drag changes volume. isLeft and isDown lock a drag into one mode until
     * the finger lifts.
     */
    private class onTouchListener implements OnTouchListener {
        float first_x = 0, second_x = 0;
        float first_y = 0, second_y = 0;
        int iVolume;
        /**
         * The maximum is read once when the handler is built; the steps computed from it assume it
         * does not change.
         */
        int mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        /**
         * The width is captured when initListener runs and may be 0 before layout; the move branch
         * reads getWidth in that case.
         */
        int iMeasuredWidth = mVideoView.getMeasuredWidth();
        boolean isLeft = false;
        boolean isDown = false;
        boolean isOnTouchDown = false; // 手指第一次点击屏幕返回true

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first tap shows a hidden controller; a tap while it shows sets isOnTouchDown so
            // a plain release hides it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                first_y = event.getY();
                first_x = event.getX();
                if (!mMediaController.isShowing()) {
                    mMediaController.show();
                } else {
                    isOnTouchDown = true;// 执行了一次，表示第一次点了屏幕
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release the seek only happens here, using the total drag from first_x; moves
                // before this only preview the time.
                second_y = event.getY();
                second_x = event.getX();
                // ms per pixel is duration / width, e.g. a 600000 ms video on a 1200 px view gives
                // 500, so a 100 px drag right seeks 50000 ms forward.
                if (isLeft) {
                    onSeekSlide(mVideoView.getDuration() / iMeasuredWidth
                            * (second_x - first_x));
                    isLeft = isDown = false;
                    rlt_fling_layout.setVisibility(View.GONE);
                } else if (isDown) {
                    isLeft = isDown = false;
                    rly_video_volumn.setVisibility(View.GONE);
                } else {
                    // Reached only when the release ends neither a seek nor a volume drag, that is
                    // a plain tap.
                    if (isOnTouchDown) {
                        mMediaController.hide();
                        isOnTouchDown = false;
                    }
                }
                // Only the start coordinates are reset; second_x and second_y are overwritten on
                // the next move or release.
                first_x = first_y = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                second_y = event.getY();
                second_x = event.getX();
                // The 50 px threshold stops small jitters from starting a seek, and !isDown keeps
                // a volume drag from turning into one.
                if (Math.abs(second_x - first_x) > 50 && !isDown) {
                    rlt_fling_layout.setVisibility(View.VISIBLE);
                    mMediaController.show();
                    if (iMeasuredWidth <= 0)
                        iMeasuredWidth = mVideoView.getWidth();
                    // Preview only: onSeekSlideTime shows the target time but does not move
                    // playback.
                    onSeekSlideTime(mVideoView.getDuration() / iMeasuredWidth
                            * (second_x - first_x));
                    isLeft = true;
                } else if (Math.abs(second_y - first_y) > 30 && !isLeft) {
                    isDown = true;
                    // One step is a tenth of the range, e.g. max 15 gives 1 and max 20 gives 2;
                    // below 10 the division would give 0, so the step is forced to 1.
                    int diff = mMaxVolume / 10;
                    if (mMaxVolume < 10) {
                        diff = 1;
                    }
                    int index = 0;
                    if (first_y < second_y) {
                        index = -diff;
                    } else {
                        index = diff;
                    }
                    // Moving down lowers and up raises the volume from the stream's current level,
                    // clamped to 0..max.
                    iVolume = mAudioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    iVolume += index;
                    if (iVolume < 0) {
                        iVolume = 0;
                    }
                    if (iVolume > mMaxVolume) {
                        iVolume = mMaxVolume;
                    }
                    if (Math.abs(iVolume) >= 0) {
                        rly_video_volumn.setVisibility(View.VISIBLE);
                        // Shows a percent of max using integer math, e.g. volume 7 of 15 gives
                        // 700/15 = 46%.
                        tvw_video_volumn
                                .setText(100 * iVolume / mMaxVolume + "%");
                        onVolumeSlide(iVolume);
                        // Moving the anchor to the current y means each further 30 px of drag
                        // applies one more step instead of repeating on every move event.
                        first_y = second_y;
                    }
                }
            }
            return true;
        }

    }

    // 读取本地视频书签
    // 设置播放路径
    private void setVideoPath(String url) {
        // 检查是否存在本地播放记录
        seekToPlayHistory();
        // The bookmark lookup above has already filled lastPlayTime and playUrl from the database;
        // a non-empty argument then replaces playUrl, and an empty one toasts and finishes.
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setVideoURI(Uri.parse(url));
            isComplet = false;
            playUrl = url; // 更新当前播放Url
            LogTools.p("playUrl-->" + playUrl);
            // The seek is issued right after setVideoURI, and lastPlayTime is cleared so only the
            // first load uses the bookmark.
            if (lastPlayTime != 0) {
                mVideoView.seekTo(lastPlayTime);
                lastPlayTime = 0; // 重置书签时间戳
            }
        } else {
            ToastUtils.toastShort(getApplicationContext(),
                    getString(com.huawei.it.university.R.string.url_msg_error));
            finish();
        }
    }

    /**
     * Both views must exist; the pair is shown and hidden together by the buffering info events.
     */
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

    /**
     * The network receiver is registered on every resume and unregistered in onPause, so callbacks
     * only arrive while the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume(false);
        // 注册联网监听
        netReceiver.registerReceiver(this);
    }

    /**
     * With true, playback restarts only if the app is in the foreground; with false, as from
     * onResume, the foreground is assumed. In both cases a locked screen (isUserPresent false)
     * blocks the start.
     */
    private void resume(boolean isOnForeground) {
        if (isOnForeground) {
            isOnForeground = PublicUtil.isAppOnForeground(this);
        } else {
            isOnForeground = true;
        }
        if (isOnForeground && isUserPresent && mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * Pauses the player and stops network callbacks each time the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.setPauseOrStart(true);
        mVideoView.pause();
        // 注销联网监听
        netReceiver.unRegisterReceiver(this);
    }

    /**
     * Closes an open watch interval by stamping stopTime, and clears handler messages so no queued
     * PLAY_START runs after stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isPlaying) {
            stopTime = System.currentTimeMillis();
            isPlaying = false;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the language value captured in the field when this instance was created.
        Language.changeLanguage(this, language);
        // The screen receiver was only registered when onCreate finished its setup.
        if (!onCreateNotFnish)
            unregisterReceiver(screenLockReceiver);
        if (netReceiver == null) {
            unregisterReceiver(netReceiver);
        }
        // The bookmark is saved before stopPlayback, while getCurrentPosition still reports the
        // last position.
        updateVideoRecord();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        clearCache();
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Only acts when cacheUrl holds a path; PublicUtil.deleteFile removes the file there.
        if (!TextUtils.isEmpty(cacheUrl)) {
            File f = new File(cacheUrl);
            PublicUtil.deleteFile(f);
        }
    }

    /**
     * 锁屏广播接收，控制视频自动暂定与播放
     */
    private class ScreenLockReceiver extends BroadcastReceiver {
        /**
         * Screen off marks the user absent so resume will not start the video on the lock screen;
         * unlocking clears that and restarts playback if the app is in front.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                // 锁屏
                isUserPresent = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
                // 解锁
                isUserPresent = true;
                resume(true);
            }
        }
    }

    /**
     * Sets the music stream directly; flags 0 means the system volume panel is not shown.
     */
    private void onVolumeSlide(int iVolume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On completion the section is marked finished, so the next bookmark save deletes its rows,
     * then the next video chapter is found. For example, with 5 chapters, position 2, chapter 3 a
     * document and chapter 4 a video, selfPosition ends at 4 and changeVideo(2) runs.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished chapter's index is kept so changeVideo can save its record before
        // switching.
        int recodeVideoIndex = selfPosition;
        stopTime = System.currentTimeMillis();
        isComplet = true;
        selfPosition = selfPosition + 1;
        // 判断是否有本地缓存
        if (!EmptyHelper.isEmpty(chapterList)) {
            // Past the last chapter there is nothing to play, so the screen closes.
            if (selfPosition == chapterList.size()) {
                finish();
            } else {
                // Only a resourceType of "video" or "1" counts as playable; other entries are
                // skipped by moving the position on.
                for (int i = selfPosition; i < chapterList.size(); i++) {
                    V2CourseChaptersEntity v2cc = chapterList.get(i);
                    String resourceType = v2cc.resourceType;
                    if ("video".equals(resourceType)
                            || "1".equalsIgnoreCase(resourceType)) { // 检测是否是视频
                        break;
                    } else
                        selfPosition = selfPosition + 1;
                }
                // If the scan ran off the end, no later video exists and the activity closes.
                if (selfPosition >= chapterList.size()) {
                    finish();
                } else {
                    changeVideo(recodeVideoIndex);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Back is handled on key up and always finishes, and returning true consumes the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Field initializers run before onCreate, so this holds the language in force when the
     * instance was created.
     */
    private int language = Language.getLanguage();

    /**
     * Previous and next walk the chapter list skipping non-video entries, and the centre play
     * button forwards to the controller's pause button so both share one toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mediacontroller_pre: // 旧由的上一课操作
                // 当前播放的坐标下标
                int pre_VideoIndex = selfPosition;
                stopTime = System.currentTimeMillis();
                // At position 0 there is no earlier chapter and nothing happens; the backward scan
                // below indexes chapterList, so it needs a list here.
                if (selfPosition > 0) {
                    selfPosition = selfPosition - 1;
                    if (selfPosition == chapterList.size()) {
                        finish();
                    } else {
                        // Scans back to the nearest video, e.g. from 3 with chapter 2 a document
                        // and 1 a video, selfPosition ends at 1.
                        for (int i = selfPosition; i >= 0; i--) {
                            V2CourseChaptersEntity v2cc = chapterList.get(i);
                            String resourceType = v2cc.resourceType;
                            if ("video".equals(resourceType)
                                    || "1".equalsIgnoreCase(resourceType)) { // 检测是否是视频
                                break;
                            } else
                                selfPosition = selfPosition - 1;
                        }
                        // When no earlier video exists the scan leaves -1 and the method returns
                        // without switching.
                        if (selfPosition < 0) {
                            return;
                        } else {
                            changeVideo(pre_VideoIndex);
                        }
                    }
                }
                break;
            // Same advance rule as onCompletion, but isComplet is left unchanged, so the skipped
            // section's bookmark is kept.
            case R.id.mediacontroller_next: // 旧由的下一课操作
                int recodeVideoIndex = selfPosition;
                stopTime = System.currentTimeMillis();
                selfPosition = selfPosition + 1;
                if (!EmptyHelper.isEmpty(chapterList)) {
                    if (selfPosition == chapterList.size()) {
                        finish();
                    } else {
                        for (int i = selfPosition; i < chapterList.size(); i++) {
                            V2CourseChaptersEntity v2cc = chapterList.get(i);
                            String resourceType = v2cc.resourceType;
                            if ("video".equals(resourceType)
                                    || "1".equalsIgnoreCase(resourceType)) { // 检测是否是视频
                                break;
                            } else
                                selfPosition = selfPosition + 1;
                        }
                        if (selfPosition >= chapterList.size()) {
                            finish();
                        } else {
                            changeVideo(recodeVideoIndex);
                        }
                    }
                } else {
                    finish();
                }
                break;
            case R.id.ibtn_video_play:
                // Clicking the controller's button keeps the start/pause listener, its timing and
                // bookmark saving in step with the big play button.
                btnPause.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Saves a record for the chapter being left and refreshes the popup selection, then, if the
     * chapter at selfPosition is a video, sends an intent back to this activity with the new
     * section, title, list and position.
     */
    private void changeVideo(int mPre_VideoIndex) {
        V2CourseChaptersEntity v2cc = chapterList.get(selfPosition);
        String resourceType = v2cc.resourceType;
        V2CourseChaptersEntity finshVideo = chapterList.get(mPre_VideoIndex);
        // The record is built with the current sectionId, so updateVideoRecord writes the bookmark
        // of the section being left; sectionId must hold a decimal number for Long.valueOf.
        if (finshVideo != null) {
            video = new V2VideoPlayHistory();
            video.mIndex = selfPosition;
            video.mPath = url;
            video.videoFolderId = Long.valueOf(sectionId);
            updateVideoRecord();
            RightPopUtils.setPop(this, mPopupWindow, mPopListView,
                    chapterList, selfPosition, courseId);
        }
        // A non-video target closes the activity; callers have already scanned to a video, so this
        // is the case of a chapter skipped by neither scan.
        if ("video".equals(resourceType) || "1".equalsIgnoreCase(resourceType)) { // 检测是否是视频
            String str_title = v2cc.sectionName;
            center_txt.setText(str_title);
            // 同时更新上一课播放记录
            video.mIndex = currentVideoIndex;
            // These fields describe the chapter being left, but video is now keyed by the new
            // sectionId, which seekToPlayHistory will use after onNewIntent.
            video.lastPlayTime = mVideoView.getCurrentPosition();
            // newIntent
            video.mPath = playUrl;
            video.videoFolderId = Long.valueOf(v2cc.sectionId);
            Intent intent = new Intent();
            intent.setAction("huawei.ilearning.apps.mooc.VideoPlayActivity");
            intent.putExtra("sectionId", v2cc.sectionId);
            intent.putExtra("intent_extra_mooc_res_url",
                    v2cc.getVideoValue());
            intent.putExtra("intent_extra_mooc_res_title",
                    v2cc.sectionName);
            intent.putExtra("INTENT_EXTRA_IS_V2_FLAG",
                    true);
            // SINGLE_TOP makes Android deliver the intent to onNewIntent when this activity is on
            // top, reusing it instead of stacking another player.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("courseId",courseId);
            intent.putExtra("list",chapterList);
            intent.putExtra("selfPosition",selfPosition);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Toggles the volume panel; on opening it syncs the bar to the current stream volume so
     * dragging starts from the real level.
     */
    public void showVerticalBar() {
        if (verticalSeekBarShowing) {
            rl_volumn.setVisibility(View.GONE);
        } else {
            rl_volumn.setVisibility(View.VISIBLE);
            int current = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            verticalSeekBar.setProgress(current);
        }
        verticalSeekBarShowing = !verticalSeekBarShowing;
    }

    /**
     * Computes the target the same way onSeekSlide does, clamped to 0..duration, but only shows it
     * as "current/total" text without seeking.
     */
    private void onSeekSlideTime(float diff) {
        long stamp = mVideoView.getCurrentPosition();
        // The float offset is truncated toward zero before adding, e.g. 1234.9 ms becomes 1234.
        long next = stamp + (int) diff;
        if (next > mVideoView.getDuration()) {
            next = mVideoView.getDuration();
        }
        if (next < 0) {
            next = 0;
        }
        // Each parseSec call clears the shared builder, so the first result is turned into a
        // String before the second call overwrites it.
        tvw_currenttime_fling.setText(parseSec(next) + '/'
                + parseSec(mVideoView.getDuration()));
    }

    /**
     * 左右滑动快进方法
     */
    private void onSeekSlide(float diff) {
        // Commits a drag: the target is clamped to 0..duration, the controller bar is moved, then
        // the player seeks.
        if (mVideoView != null) {
            ibtn_video_play.setVisibility(View.GONE);
            long stamp = mVideoView.getCurrentPosition();
            long next = stamp + (int) diff;
            if (next <= 0) {
                next = 0;
            }
            if (next >= mVideoView.getDuration()) {
                next = mVideoView.getDuration();
            }
            // Progress is on a 0..1000 scale, e.g. 300000 ms of a 600000 ms video gives 500.
            int progress = (int) (next * 1000 / mVideoView.getDuration());
            mediacontroller_seekbar.setProgress(progress);
            mVideoView.seekTo(next);
        }
    }

    /**
     * 格式化播放视频的显示时间
     */
    private String parseSec(long ms) {
        // Rounds to the nearest second, e.g. 3725600 ms has remainder 600 and becomes 3726 s.
        long seconds;
        if (ms % 1000 >= 500)
            seconds = ms / 1000 + 1;
        else
            seconds = ms / 1000;
        // Continuing the example: 3726 s gives 1 hour, 2 minutes and 6 seconds, formatted as
        // "01:02:06".
        long minutes = (seconds / 60) % 60;
        long hours = seconds / 3600;
        seconds %= 60;
        // The builder is shared by the static formatter, so clearing it keeps earlier results from
        // being prefixed.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }

    /**
     * 保存视频历史记录
     */
    private void updateVideoRecord() {
        // Writes or clears the bookmark row for video.videoFolderId; any exception is only logged,
        // and the database is closed in finally.
        DBUtil dbUtil = null;
        try {
            // Nothing is saved until a play URL is known, so an exit before the URL request
            // answers writes no row.
            if (playUrl != null && mVideoView != null) {
                dbUtil = new DBUtil(this, V2VideoPlayHistory.class);
                dbUtil.open(true);
                // Rows are looked up by section id as a string, e.g. key -1 for videos without a
                // section.
                List<V2VideoPlayHistory> hList = (List<V2VideoPlayHistory>) dbUtil.queryByColumn(
                        "videoFolderId", video.videoFolderId + "");
                // An unfinished video stores its index, position and URL: a new row when none
                // exists for the section, otherwise the first row is overwritten.
                if (!isComplet) {
                    if (hList == null || hList.size() == 0) {
                        V2VideoPlayHistory history = new V2VideoPlayHistory();
                        // 存放课程cursor
                        history.mIndex = currentVideoIndex;
                        // 存放课程播放坐标
                        history.lastPlayTime = mVideoView.getCurrentPosition();
                        // 存放课程播放地址
                        history.mPath = playUrl;
                        // 存放课程id
                        history.videoFolderId = video.videoFolderId;
                        dbUtil.insert(history);
                    } else {
                        // Only the first match is updated; any extra rows for the same section are
                        // left as they are.
                        V2VideoPlayHistory history = hList.get(0);
                        // 存放课程cursor
                        history.mIndex = currentVideoIndex;
                        // 存放课程播放坐标
                        history.lastPlayTime = mVideoView.getCurrentPosition();
                        // 存放课程播放地址
                        history.mPath = playUrl;
                        // 存放课程id
                        history.videoFolderId = video.videoFolderId;
                        dbUtil.update(history);
                    }
                } else {
                    // 播放完毕,删除历史记录
                    if (hList != null && hList.size() != 0) {
                        // A finished video deletes every row for the section, so the next play
                        // starts from the beginning.
                        for (int i = 0; i < hList.size(); i++) {
                            dbUtil.delete(hList.get(i).fid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A database failure only skips the save; playback and the calling lifecycle method go
            // on.
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null)
                dbUtil.close();
        }
    }

    /**
     * 快进播放内置数据库书签
     */
    private boolean seekToPlayHistory() {
        // Loads the first bookmark row for the current section into lastPlayTime, playUrl and
        // historyVideoIndex. Returns false and sets ifFirstPlay when there is none, or when the
        // query failed, which is only logged.
        DBUtil dbUtil = null;
        List<V2VideoPlayHistory> hList = null;
        try {
            dbUtil = new DBUtil(this, V2VideoPlayHistory.class);
            dbUtil.open();
            // Opened with the no-argument open, unlike updateVideoRecord; the row is read only,
            // nothing is written.
            hList = (List<V2VideoPlayHistory>) dbUtil.queryByColumn("videoFolderId", video.videoFolderId
                    + "");
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null)
                dbUtil.close();
        }
        // A null list after a failed query is handled the same as an empty result.
        if (hList == null || hList.size() == 0) { // 如果没有缓存地址，直接使用默认值
            this.ifFirstPlay = true; // 标志当前播放的是本地列表
            return false;
        }
        // 此处不会应为书签问题引起数组下标越界，所以再次加了一层判断（防止意外）
        if (hList != null && hList.size() != 0) {
            // Only the first row is used, the same row that updateVideoRecord overwrites.
            V2VideoPlayHistory history = (V2VideoPlayHistory) hList.get(0);
            LogUtil.d(history.toString());
            historyVideoIndex = history.mIndex;
            lastPlayTime = history.lastPlayTime;
            // This stored URL stays current only when setVideoPath receives an empty argument; a
            // non-empty one replaces it right away.
            playUrl = history.mPath; // 重置当前播放Url
        }
        return true;
    }
}
