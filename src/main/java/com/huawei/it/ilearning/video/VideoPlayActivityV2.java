/*
 * Plays one course video at a time from one of three sources: an address passed in the intent, an
 * address fetched from a service using videoId, or a local encrypted file that a background thread
 * decrypts into a cache file. Every source reaches the player through setVideoPath, which first
 * reads the saved position for the current section from the history table and seeks to it.
 * updateVideoRecord writes the position back on pause, on chapter changes and in finish. Next,
 * previous and completion move selfPosition through chapterList and skip entries that are not
 * videos. Touch gestures change volume, brightness or the seek position, while an orientation
 * listener and three broadcast receivers switch full screen and pause or resume playback.
 */
package com.huawei.it.ilearning.video;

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
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.widget.OnClickUtils;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.DBUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.ILearningDialog;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistory;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistoryLast;
import huawei.ilearning.utils.NetworkChangeReceiver;
import com.huawei.it.ilearning.video.service.VideoService;
import com.huawei.it.ilearning.android.customwidget.VerticalSeekBar;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VideoPlayActivityV2 extends FragmentActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, TopBarView.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    /**
     * Number of stars on the rating bar. Volume and brightness levels are shown as 0 to 16 whole
     * steps on it.
     */
    private static final int RATING_MAX = 16;
  
    /**
     * Main-thread handler that hides overlays after a delay. MSG_WHAT_VOLUME_DISMISS hides the
     * volume/brightness panel and the seek-time panel, and MSG_WHAT_LOCK_DISMISS hides the lock
     * icon. Each sender removes any pending message of the same kind before posting, so only the
     * latest timer fires.
     */
    private Handler mDismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_WHAT_VOLUME_DISMISS:
                mVolumeBrightnessLayout.setVisibility(View.GONE);
                rlt_fling_layout.setVisibility(View.GONE);
                break;
            case MSG_WHAT_LOCK_DISMISS:
                ivw_lock_flag.setVisibility(View.GONE);
                break;
            }
        }

    };
    /**
     * Passed to the play-address service when the intent carries no "url" extra.
     */
    private String videoId;
    private int videoType;
    private TopBarView titleView;
    /**
     * Index into chapterList of the chapter now shown. Next, previous and completion move it, and
     * the chapter popup highlights it.
     */
    private int selfPosition;
    private PopupWindow mPopupWindow;
    private ListView mPopListView;
    /**
     * Account of the session user. It is one of the three columns that identify a play-history
     * row.
     */
    private String w3Count;
    
    /**
     * Orientation bucket last applied by the orientation listener. It lets the listener switch
     * screen mode only when the bucket changes, not on every sensor reading.
     */
    private enum OrientType {
        land, land_reverse, port, port_reverse
    }

    /**
     * Starts as port, so the first portrait reading does nothing and the first landscape reading
     * enters full screen.
     */
    private OrientType orientType = OrientType.port;
    private OrientationEventListener mOrientLsnr = null;

    private static final String TAG = "VideoPlayActivityV2";
    private static final int MSG_WHAT_VOLUME_DISMISS = 0;
    private static final int MSG_WHAT_LOCK_DISMISS = 1;
    private String title;
    /**
     * Minimum gap in milliseconds between two clicks that onClick acts on.
     */
    private static final long DOUBLECLICK = 2000l;

    // Holds the current volume level.
    private int mVolume = -1;
    private AudioManager mAudioManager;
    // Max volume.
    private int mMaxVolume;
    // Holds the current brightness of the screen. Updated when a brightness gesture is played.
    private float mBrightness = -1f;

    private VideoView mVideoView;
    private MediaController mMediaController;
    private Button btn_full_screen;
    private ImageButton btnPause;
    private String url;
    /**
     * True after setFullScreen and false after quitFullScreen. The error listener checks it to
     * leave full screen before showing its dialog.
     */
    private boolean landFlag;
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    /**
     * True from onResume to onPause. After buffering ends, playback restarts only while this is
     * true.
     */
    private boolean mPlayViewActive;
    private GestureDetector mGestureDetector;
    /**
     * With inVerticalScoll below, records the axis the first scroll of a gesture chose. Both stay
     * set until endGesture, or until a fling clears the horizontal one.
     */
    private boolean inHorizontalScoll;
    private boolean inVerticalScoll;

    private SeekBar mediacontroller_seekbar;
   
    private TextView txt_load_rate;
    private RelativeLayout rltLoadingView;
    private View ibtn_video_play;
    

    // vertical volume seekbar
    private VerticalSeekBar verticalSeekBar;
    private RelativeLayout rl_volumn;
    /**
     * Toggled by showVerticalBar, and reset when the media controller hides.
     */
    private boolean verticalSeekBarShowing;
    
    
    /**
     * Shared with mFormatter, which writes into it. parseSec empties it before each format, so
     * every call returns only one time string.
     */
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;
    private RelativeLayout rlt_fling_layout;
    private TextView tvw_currenttime_fling;

    /**
     * Set when playback starts or the player is prepared, and cleared on pause and in onStop.
     */
    private boolean isPlaying = false;
    private ArrayList<V2CourseChaptersEntity> chapterList;
    private int courseId;
    /**
     * Written as mIndex into history rows and into the next chapter's entry. Nothing in this class
     * assigns it after its initial -1.
     */
    private int currentVideoIndex = -1;
    /**
     * Address last given to the player, or the stored path loaded by seekToPlayHistory. Both
     * history writers return early while it is null.
     */
    private String playUrl;
    private RelativeLayout rltRoot;
    /**
     * Language captured when the activity is constructed. onDestroy applies it again.
     */
    private int language = Language.getLanguage();
    
    /**
     * Holds the display width in pixels, read in onCreate. It is static, so every instance and
     * getPercentHForDix see the value from the latest onCreate.
     */
    private static int height;
    
   
    /**
     * Parsed as a long for videoFolderId. A missing or empty value becomes folder 0.
     */
    private String sectionId;

    private Button mediacontroller_pre;
    private Button mediacontroller_next;

    /**
     * Volume steps per rating star: the maximum stream volume divided by RATING_MAX.
     */
    private float preRatingVolume;
    /**
     * Brightness fraction per rating star, 1/16 = 0.0625.
     */
    private float preRatingBrightness;

    /**
     * False after the screen turns off and true again after the user unlocks. resume starts
     * playback only while it is true.
     */
    private boolean isUserPresent = true;
    /**
     * Registered in onCreate, and unregistered in onDestroy only when onCreate ran to the end.
     */
    ScreenLockReceiver screenLockReceiver;
    private V2VideoPlayHistory video; // 用于保存视频播放信息
    //本地化播放
    private String local_title;
    /**
     * Decrypted cache file of a local video. clearCache deletes it.
     */
    private String localDstPath;
    /**
     * For local files, next and previous do nothing and the network-failure toast is not shown.
     */
    private boolean isLocalVideo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and full-screen flag are applied before super.onCreate and
        // setContentView. Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_video_fullscreen);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width, not the height, is stored in the static field.
        height =  dm.widthPixels;
        w3Count = Session.getSession().getUserInfo().getW3HuaweiAccount();
        // When the Vitamio library check fails, setup stops here. onCreateNotFnish then tells
        // onDestroy that the receivers and the orientation listener were never created.
        if (!LibsChecker.checkVitamioLibs(this))
        {
            onCreateNotFnish = true;
            return;
        }
        // initIntent must run before initLayout, because initLayout reads sectionId, selfPosition
        // and isLocalVideo, which initIntent sets.
        initIntent(getIntent());
        showTitile();

        initLayout();

        // Created per onCreate but stored in static fields, so a newer instance replaces the
        // formatter that older ones use.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // Listens for screen on, screen off and user present. Only screen off and user present
        // change state, in ScreenLockReceiver.
        screenLockReceiver = new ScreenLockReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenLockReceiver, filter);
        
        // Registered in onResume and unregistered in onPause, so network changes only act while
        // the activity is in the foreground.
        netReceiver = new NetworkChangeReceiver();
        netReceiver.setOnNetworkChangeListener(new NetworkChangeReceiver.OnNetworkChangeListener() {
            
            @Override
            public void onNetworkChange(int networkState) {
                // State 1 pauses a playing video and asks the user before continuing. State 2 only
                // shows a toast, and only for streamed video. Other states do nothing.
                if (networkState == 1) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        networkAlertDialog.show(getSupportFragmentManager(), "");
                    }
                } else if (networkState == 2) {
                    if(!isLocalVideo){
                        ToastUtils.toastShort(VideoPlayActivityV2.this, getResources().getString(R.string.network_content_fail));
                    }

                }
            }
        });
        // The orientation listener is created last and enabled at once. Rotation is therefore
        // handled only after the views exist.
        initNetworkTipsDialog();
        initOrientLsnr();
    }

   

    /**
     * Sets up the top bar with the intent title and a right-hand menu icon. Its clicks arrive in
     * onLeftBtnClick and onRightBtnClick.
     */
    private void showTitile() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(title);
        titleView.toggleRightView(R.drawable.nav_menu);
        titleView.setClickListener(this);

    }

    /**
     * Reuses the running activity for a new video. It replaces the intent, reads the extras again,
     * rebuilds the popup and runs initLayout, which starts the new source. Receivers and the
     * orientation listener are not registered again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntent(getIntent());
        showTitile();
        initLayout();
    }

    /**
     * Reads the playback extras. Missing values fall back to 0 for type and position, -1 for
     * courseId, and null for the strings and the list. It ends by rebuilding the chapter popup.
     */
    private void initIntent(Intent intent) {
        title = intent.getStringExtra("intent_extra_mooc_res_title");
        videoId = intent.getStringExtra("intent_extra_mooc_res_url");
        videoType = intent.getIntExtra("intent_extra_video_type", 0);
        // Null when the intent has no "list" extra. Completion and next then treat the list as
        // empty and finish.
        chapterList = (ArrayList<V2CourseChaptersEntity>) intent
                .getSerializableExtra("list");
        selfPosition = intent.getIntExtra("selfPosition", 0);
        courseId = intent.getIntExtra("courseId", -1);
        sectionId = intent.getStringExtra("sectionId");

        isLocalVideo = intent.getBooleanExtra("isLocalVideo", false);
        initV2Header();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the chapter popup is open, a new touch only closes it and is consumed, so it never
        // reaches the controller or the gesture handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mPopupWindow != null
                    && mPopupWindow.isShowing() == true) {
                mPopupWindow.dismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private NetworkChangeReceiver netReceiver;
    private ILearningDialog networkAlertDialog;
    /**
     * Builds the network prompt shown by the network listener. Its positive button dismisses it
     * and restarts the paused video.
     */
    private void initNetworkTipsDialog() {
        networkAlertDialog = new ILearningDialog()
                .setMessage(getString(R.string.l_wifi))
                .setNegativeText(getString(R.string.l_cancel))
                .setPositiveText(getString(R.string.l_sure));
        networkAlertDialog.onPositiveListener(new ILearningDialog.OnCustomListener() {
            
            @Override
            public void onClick() {
                networkAlertDialog.dismiss();
                mVideoView.start();
            }

            @Override
            public void onButtonInit(Button btn) {
                
            }
        });
    }


    /**
     * Builds a new popup on every call. It is filled and highlighted at selfPosition only when
     * chapterList has entries.
     */
    private void initV2Header() {
        View inflaterView = RightPopUtils.getInflaterView(this);
        mPopListView = RightPopUtils.getPopListView(inflaterView);
        mPopupWindow = RightPopUtils.getPopWindow(inflaterView);
        if(chapterList != null && chapterList.size()>0){
            RightPopUtils.initPopwindow(this, mPopupWindow, mPopListView, chapterList, selfPosition,
                    courseId);
        }
    }

    /**
     * Asynchronous. The answer arrives in callbackHandler with request code 0.
     */
    private void getVideoPlayUrl(){
        VideoService.getMoocVideoPlayUrl(this, 0, callbackHandler, videoId, videoType);
    }
    
    /**
     * Only the JSON-string success callback acts. The entity success callback and onFinish are
     * left empty.
     */
    EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {
        
        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            // The URL is read from the "playUrl" field. On a parse error the user gets a toast and
            // the screen closes.
            try {
                LogUtil.debug("onSuccess-->" + jsonResult);
                JSONObject obj = new JSONObject(jsonResult);
                setVideoPath(obj.getString("playUrl"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShort(VideoPlayActivityV2.this, getString(R.string.url_msg_error));
                finish();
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
     * Binds the views, sets the volume scale and listeners, then picks the source. A local file
     * goes to the decrypting thread, a missing url is fetched from the service, and a given url is
     * played directly. Runs from both onCreate and onNewIntent.
     */
    private void initLayout() {
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tvwConfigFlag = (TextView) findViewById(R.id.tvwConfigFlag);
        ivw_lock_flag = (ImageView) findViewById(R.id.ivw_lock_flag);

        // Sixteen stars with a step of one, so the bar only shows whole levels.
        ratingBar.setNumStars(RATING_MAX);
        ratingBar.setStepSize(1f);
        
         
        rltRoot = (RelativeLayout) findViewById(R.id.rltRoot);
        verticalSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_volumn);
        rl_volumn = (RelativeLayout) findViewById(R.id.rl_volumn);
        btnPause = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mMediaController = (MediaController) findViewById(R.id.mediacontroller);
        btn_full_screen = (Button) findViewById(R.id.mediacontroller_full_screen);
        mediacontroller_pre = (Button) findViewById(R.id.mediacontroller_pre);
        mediacontroller_next = (Button) findViewById(R.id.mediacontroller_next);
        mediacontroller_pre.setOnClickListener(this);
        mediacontroller_next.setOnClickListener(this);
        
        rltLoadingView = (RelativeLayout) findViewById(R.id.rltLoadingView);
        txt_load_rate = (TextView) findViewById(R.id.txt_load_rate);
        mediacontroller_seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        txt_load_rate.setText("0%");
        ibtn_video_play = findViewById(R.id.ibtn_video_play);
        rlt_fling_layout = (RelativeLayout) findViewById(R.id.rlt_fling_layout);
        tvw_currenttime_fling = (TextView) findViewById(R.id.tvw_currenttime_fling);

        ibtn_video_play.setVisibility(View.GONE);

        mVideoView.setMediaController(mMediaController);
        // Sets the picture format the Vitamio view renders in to RGB565.
        mVideoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
        

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Example: a maximum of 15 gives preRatingVolume = 15 / 16 = 0.9375 volume steps per star.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        preRatingVolume = mMaxVolume / (float) RATING_MAX;
        preRatingBrightness = 1f / (float) RATING_MAX;
        LogTools.i(TAG, "mMaxVolume:" + mMaxVolume + ",preRatingVolume:" + preRatingVolume + ", preRatingBrightness:" + preRatingBrightness);

        // The bar's range equals the stream's volume range, so its progress is used directly as
        // the volume index.
        verticalSeekBar.setMax(mMaxVolume);

        initListener();
        
        // Read from getIntent(), which onNewIntent has already replaced, so a reused activity gets
        // the new extras.
        url = getIntent().getStringExtra("url");
        local_title = getIntent().getStringExtra("local_title");
        // The play history is keyed by the section, also for a local video and a fetched address.
        video = new V2VideoPlayHistory();
        // A sectionId that is not numeric makes Long.valueOf throw here.
        video.videoFolderId = EmptyHelper.isNotEmpty(sectionId) ? Long.valueOf(sectionId) : 0l;
        if(isLocalVideo){
            // The local branch hides the right menu, shows the local title and shows the loading
            // text until the decrypted file is handed to the player.
            decipheringAndPlayer(url,local_title);
            titleView.toggleRightView();
            titleView.toggleCenterView(local_title);
            txt_load_rate.setText(R.string.dataLoading);
        }else{
            if(TextUtils.isEmpty(url)){
                getVideoPlayUrl();
            }else{
                // 设置每次跳转视频的时候第一次加载视频的时候更新视频的时间戳和播放位置
                video = new V2VideoPlayHistory();
                video.mIndex = selfPosition;
                // `video` mainly carries videoFolderId for the history queries. The stored
                // position is taken from the player again when updateVideoRecord runs.
                video.lastPlayTime = mVideoView.getCurrentPosition();
                video.mPath = url;
                if(EmptyHelper.isNotEmpty(sectionId)){
                    video.videoFolderId = Long.valueOf(sectionId);
                }else{
                    video.videoFolderId = 0l;
                }
                setVideoPath(url);
            }
        }
    }
    /**
     * 本地视频解密并播发
     * @param localPath
     * @param fileName
     */
    private void decipheringAndPlayer(final String localPath,final String fileName){
        LogTools.i(TAG, "Video localPath=" + localPath);
        // When the encrypted source file is missing, the activity closes without playing.
        boolean exist = MDMHelper.getInstance().exist(localPath);
        if(!exist){
            LogTools.p(TAG, "fileName:"+fileName+"not exit in "+ localPath);
            finish();
        }else{
            showWaitVideoDialog();
            // Decryption runs off the main thread. The result path goes back through `handler` as
            // PLAY_START, so setVideoPath runs on the main thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Deletes the previous decrypted copy, if any, before a new one is written.
                    clearCache();
                    // The cache name is the MD5 of fileName inside the videos cache directory, so
                    // the same file name always maps to the same cache path.
                    String dstFile = Common.getVideosCacheDir(VideoPlayActivityV2.this)+ PublicUtil.md5(fileName);
                    long startTime = System.currentTimeMillis();
                    LogTools.p(TAG, " Video deciphering begin ");
                    try {
                        // An IOException is only logged. PLAY_START is still posted with dstFile,
                        // so the player is given the path either way.
                        MDMHelper.getInstance().deciphering(localPath, dstFile);
                    } catch (IOException e) {
                        LogTools.p(TAG, "e.toString()" + e.toString());
                    }
                    LogTools.p(TAG, " Video deciphering end task:(" + ( System.currentTimeMillis() - startTime) + ")");
                    LogTools.i(TAG, "Video localPath=" + localPath+",dstFile:"+dstFile);
                    Message msg = handler.obtainMessage();
                    msg.what = PLAY_START;
                    msg.obj = dstFile;
                    handler.sendMessage(msg);
                } 
              }).start();
              
        }
    }
    
  //处理子线程中的消息
    protected static final int PLAY_START = 0x19;
    /**
     * Receives PLAY_START from the decrypting thread. Storing localDstPath first lets clearCache
     * delete the decrypted copy later.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PLAY_START:
                String playUrl = (String)msg.obj;
                if(EmptyHelper.isNotEmpty(playUrl)){
                    localDstPath = playUrl;
                    setVideoPath(playUrl);
                }
                break;

            }
        };
    };
    /**
     * Set by onCompletion and cleared by setVideoPath. While true, the history writers delete this
     * section's rows instead of saving a position.
     */
    private boolean isComplet;

    /**
     * Connects the player callbacks, the controller callbacks, the volume bar, the full-screen
     * button, the gesture detector and the lock icon. It must run after the views are bound.
     */
    private void initListener() {
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnInfoListener(this);
        ibtn_video_play.setOnClickListener(this);

        // Controller play and pause keep the overlay play button, isPlaying and the start/stop
        // timestamps in step. A pause also saves the position to history.
        mMediaController.setOnStartOrPauseListener(new MediaController.OnStartOrPauseLisrener() {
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
        // isPrepared lets onPause call pause only on a prepared player. Nothing in the class
        // resets it.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPlaying = true;
                startTime = System.currentTimeMillis();
                isPrepared = true;
            }
        });
        // On a playback error the view is hidden, full screen is left and the orientation listener
        // is disabled, so a rotation cannot re-enter full screen behind the dialog. The dialog
        // button closes the screen. Returning true reports the error as handled.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mVideoView != null) {
                    mVideoView.setVisibility(View.INVISIBLE);
                }
                if (landFlag) {
                    quitFullScreen();
                }
                mOrientLsnr.disable();
               
                dismissWaitVideoDialog();
                final ILearningDialog dialog = new ILearningDialog(false, false);
                dialog.setMessage(getResources().getString(R.string.videoPlayErrorTip))
                .setNeutralText(getResources().getString(R.string.videoPlayOK))
                .onNeutralListener(new ILearningDialog.OnCustomListener() {
                    
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        finish();
                    }
                    
                    @Override
                    public void onButtonInit(Button btn) {
                    }
                }).setModel(1)
                .show(getSupportFragmentManager(), "");
                
                return true;
            }
        });
        // Every progress change is applied as the stream volume. This includes the setProgress
        // call in showVerticalBar, which writes back the current volume.
        verticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar v) {
            }
            @Override
            public void onStartTrackingTouch(VerticalSeekBar v) {
            }
            @Override
            public void onProgressChanged(VerticalSeekBar v, int p, boolean fromUser) {
                onVolumeSlide(p);
            }
        });
        
        // When the controller hides, the volume bar and top bar hide too, but the top bar stays
        // while the chapter popup is open. An unlocked lock icon is hidden at once, and a locked
        // one keeps its timer.
        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                if(verticalSeekBarShowing){
                    rl_volumn.setVisibility(View.GONE);
                    verticalSeekBarShowing = !verticalSeekBarShowing;
                }
                if(titleView != null && !mPopupWindow.isShowing()){
                    titleView.setVisibility(View.GONE);
                    mPopupWindow.dismiss();
                }
                
                if(!isLockedScreen){
                    mDismissHandler.removeMessages(MSG_WHAT_LOCK_DISMISS);
                    mDismissHandler.sendEmptyMessage(MSG_WHAT_LOCK_DISMISS);
                }
            }
        });
        
        // Showing the controller brings back the top bar. The lock icon appears only in full
        // screen.
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                if(titleView != null ){
                    titleView.setVisibility(View.VISIBLE);
                    titleView.invalidate();
                }
                if(ivw_lock_flag != null){
                    needLockScreen(isFullScreen);
                }
            }
        });
        btn_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    quitFullScreen();
                } else {
                    setFullScreen();
                }
            }
        });
        // Fed from onTouchEvent. It only sees touches that no child view consumed.
        mGestureDetector = new GestureDetector(this, new VolumeAndBrightGestureListener());
        // Toggles the lock. Locking puts the controller in lock mode and stops rotation handling,
        // and unlocking reverses both. showLockIcon then updates the picture and restarts its 3 s
        // hide timer.
        ivw_lock_flag.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isLockedScreen) {
                    isLockedScreen = false;
                    unLockScreen();
                } else {
                    isLockedScreen =true;
                    lockScreen();
                }
                showLockIcon(isLockedScreen);
            }
        });
    }
    
    /**
     * At buffering start a playing video is paused, the loading panel is shown and isStart records
     * that this code paused it. At buffering end playback resumes only if isStart is set and the
     * activity is active, so a user pause is not undone. Returns true for every event.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        LogTools.i(TAG, "what " + what + ",mVideoView.isPlaying()" + (mVideoView != null ? mVideoView.isPlaying() : "mVideoView = null"));
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (mVideoView.isPlaying()) {
                isStart = true;
                mVideoView.pause();
                showWaitVideoDialog();
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (isStart && isPlayActivityActive()) {
                isStart = false;
                mVideoView.start();
                fixVideoViewSize();
                dismissWaitVideoDialog();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Applies the current screen mode again after buffering, then asks for a new layout and
     * redraw.
     */
    private void fixVideoViewSize() {
        if (isFullScreen) {
            setFullScreen();
        } else {
            quitFullScreen();
        }
        mVideoView.requestLayout();
        mVideoView.invalidate();
    }

    /**
     * Shows the buffer percentage. It forces the loading panel visible and hides the overlay play
     * button. The panel is hidden again only by dismissWaitVideoDialog.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (txt_load_rate != null) {
            txt_load_rate.setText(percent + "%");
            if (rltLoadingView.getVisibility() != View.VISIBLE) {
                rltLoadingView.setVisibility(View.VISIBLE);
            }
            if(ibtn_video_play.getVisibility() == View.VISIBLE){
                ibtn_video_play.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The order matters. Old playback stops first, then the history lookup loads lastPlayTime,
     * then the new URI is set and playUrl is overwritten with the given address. The saved
     * position is applied once and reset to 0. Example: a stored lastPlayTime of 125000 seeks to
     * 2:05. An empty address or a released view does nothing.
     */
    private void setVideoPath(String playUrl) {
        if (EmptyHelper.isNotEmpty(playUrl) && mVideoView != null) {
            mVideoView.stopPlayback();// 设置为初始状态
            // The lookup keys on video.videoFolderId, so `video` must already hold this section's
            // folder id when setVideoPath is called.
            seekToPlayHistory();

            showWaitVideoDialog();
            mVideoView.setVideoURI(Uri.parse(playUrl));
            isComplet = false;
            this.playUrl = playUrl;
            if (lastPlayTime != 0) {
                mVideoView.seekTo(lastPlayTime);
                lastPlayTime = 0;
            }

        }
    }

    private void showWaitVideoDialog() {
        if (rltLoadingView != null) {
            rltLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also restarts the click clock, so a click within DOUBLECLICK of loading ending is ignored by
     * onClick.
     */
    private void dismissWaitVideoDialog() {
        if (rltLoadingView != null) {
            rltLoadingView.setVisibility(View.GONE);
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Marks the activity active, starts playback without a foreground check and listens for
     * network changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setPlayActivityActive(true);
        resume(false);
        netReceiver.registerReceiver(this);
    }

    /**
     * The foreground check is requested only from ScreenLockReceiver after unlock. Playback also
     * needs isUserPresent and a view that has not been released.
     */
    private void resume(boolean ifCheckForeground) {
        boolean onForeground = true;
        if (ifCheckForeground) {
            onForeground = PublicUtil.isAppOnForeground(this);
        }
        if (onForeground) {
            if (isUserPresent) {
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        }

    }

    private boolean isPlayActivityActive() {
        return mPlayViewActive;
    }

    private void setPlayActivityActive(boolean status) {
        mPlayViewActive = status;

    }

    /**
     * Stops network handling and pauses the player. pause is called only once the player has been
     * prepared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setPlayActivityActive(false);
        netReceiver.unRegisterReceiver(this);
        if(mVideoView != null){
            mVideoView.setPauseOrStart(true);
            if(isPrepared){
                mVideoView.pause();
            }
        }
    }

    /**
     * Closes an open play interval with a stop timestamp.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isPlaying) {
            stopTime = System.currentTimeMillis();

            isPlaying = false;
        }
    }
   

    private boolean onCreateNotFnish = false;
    /**
     * Restores the language, then unregisters only what onCreate managed to register. Pending
     * handler messages are dropped so no delayed callback touches released views. Finally the
     * player is stopped and the decrypted cache file deleted.
     */
    @Override
    protected void onDestroy() {
      
        Language.changeLanguage(this, this.language);
        if(!onCreateNotFnish){
            unregisterReceiver(screenLockReceiver);
            mOrientLsnr.disable();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(mDismissHandler != null){
            mDismissHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        clearCache();
        super.onDestroy();
    }
    
    /**
     * Deletes the decrypted cache file when one was recorded. Runs before a new decryption and on
     * destroy.
     */
    public void clearCache(){
      if(EmptyHelper.isNotEmpty(localDstPath)){
          File f = new File(localDstPath);
          PublicUtil.deleteFile(f);
      }
    }
    /**
     * Sets an absolute volume index from the vertical bar, passing no flags. Gestures use the
     * float overload below instead.
     */
    private void onVolumeSlide(int progress) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        int recodeVideoIndex =selfPosition;
        stopTime = System.currentTimeMillis();
        lastClickTime = stopTime;
        selfPosition++;
        isComplet = true;
        if(EmptyHelper.isEmpty(chapterList)){
            finish();
        }else{
            // Non-video chapters are skipped. Example: list [video, doc, video] at position 0
            // advances to 1, steps past the doc to 2, and opens index 2. Running off the end
            // finishes the activity. An empty sectionId is kept as folder 0, as in initLayout.
            if(!(selfPosition == chapterList.size())){
                for (int i = selfPosition; i < chapterList.size(); i++) {
                    V2CourseChaptersEntity v2cc = chapterList.get(i);
                    String resourceType = v2cc.resourceType;
                    if(!"video".equals(resourceType)){
                        selfPosition++;
                        continue;
                    }else{
                        break;
                    }
                }
                if(selfPosition >= chapterList.size()){
                    finish();
                    return;
                }
                V2CourseChaptersEntity v2cc = chapterList.get(selfPosition);
                // The chapter that just finished, at its old index. When it exists, its history is
                // handled and the popup moves its highlight to the new position.
                V2CourseChaptersEntity finshVideo = chapterList.get(recodeVideoIndex);
                if(finshVideo != null){
                    video = new V2VideoPlayHistory();
                    video.mIndex = selfPosition;
                    video.lastPlayTime = 0l;
                    video.mPath = url;
                    video.videoFolderId = EmptyHelper.isNotEmpty(sectionId) ? Long.valueOf(sectionId) : 0l;
                    // isComplet is true here, so this call deletes the history rows of this
                    // screen's section and clears the flag.
                    updateVideoRecord();
                    RightPopUtils.setPop(this, mPopupWindow, mPopListView, chapterList,selfPosition,
                            courseId);
                }
                String resourceType = v2cc.resourceType;
                if("video".equals(resourceType)){
                    // New history entry for the chapter just selected, starting from the player's
                    // current position.
                    video = new V2VideoPlayHistory();
                    video.mIndex = selfPosition;
                    video.lastPlayTime = mVideoView.getCurrentPosition();
                    video.mPath = url;
                    video.videoFolderId = EmptyHelper.isNotEmpty(sectionId) ? Long.valueOf(sectionId) : 0l;
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    /**
     * Back closes the screen on key-up. finish saves history before closing.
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
     * Set only when onInfo paused playback for buffering. Buffering end uses it to restart.
     */
    private boolean isStart;
    /**
     * Shared click clock. onClick, dismissWaitVideoDialog and onCompletion all reset it.
     */
    long lastClickTime = System.currentTimeMillis();
    long offsetClick = 0;
    /**
     * The overlay play button triggers the controller's play/pause before any throttling, so it
     * always works. Any other click less than DOUBLECLICK after the last recorded click is
     * dropped, and the clock moves even when a click is dropped. Example: a tap 1500 ms after the
     * last one gives an offset under 2000 and returns.
     */
    @Override
    public void onClick(View v) {
        int recodeVideoIndex =selfPosition;
        if(v.getId() == R.id.ibtn_video_play){
            btnPause.performClick();
        }
        offsetClick = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (!(Math.abs(offsetClick) >= DOUBLECLICK)) {
            // ignore repeated clicks within 2 seconds
            return;
        } 
        
        if(rltLoadingView != null && rltLoadingView.getVisibility() == View.VISIBLE){//数据加载中Next 不能执行
            return;
        }
        // Next follows the same skip-non-video walk as onCompletion, but isComplet is false here.
        // The history save therefore stores the current position instead of deleting rows.
        if(v.getId() == R.id.mediacontroller_next && !isLocalVideo){
            stopTime = System.currentTimeMillis();
            selfPosition++;
            // 视频列表
            if(EmptyHelper.isEmpty(chapterList)){
                finish();
                return;
            }
            if(!(selfPosition == chapterList.size())){
                for (int i = selfPosition; i < chapterList.size(); i++) {
                    V2CourseChaptersEntity v2cc = chapterList.get(i);
                    String resourceType = v2cc.resourceType;
                    if(!"video".equals(resourceType)){
                        selfPosition++;
                        continue;
                    }else{
                        break;
                    }
                }
                if(selfPosition >= chapterList.size()){
                    finish();
                    return;
                }
                V2CourseChaptersEntity v2cc = chapterList.get(selfPosition);
                String resourceType = v2cc.resourceType;
                V2CourseChaptersEntity finshVideo = chapterList.get(recodeVideoIndex);
                if(finshVideo != null){
                    video = new V2VideoPlayHistory();
                    video.mIndex = selfPosition;
                    video.mPath = url;
                    video.videoFolderId = EmptyHelper.isNotEmpty(sectionId) ? Long.valueOf(sectionId) : 0l;
                    // Saves the current player position under this screen's section before the
                    // popup highlight moves.
                    updateVideoRecord();
                    RightPopUtils.setPop(this, mPopupWindow, mPopListView, chapterList,selfPosition,
                            courseId);
                }
                if("video".equals(resourceType)){
                    // After the save, `video` is pointed at the new chapter's own sectionId and
                    // the last played address.
                    video.mIndex = currentVideoIndex;
                    video.lastPlayTime = mVideoView.getCurrentPosition();
                    video.mPath = playUrl;
                    video.videoFolderId = EmptyHelper.isNotEmpty(v2cc.sectionId) ? Long.valueOf(v2cc.sectionId) : 0l;
                }else{
                    finish();
                }
            }else{
                finish();
          }
        }
        // Previous only acts when the position is above 0. It is ignored for local files. With no
        // video chapter before this one, the position stays.
        if(v.getId() == R.id.mediacontroller_pre && !isLocalVideo){
            stopTime = System.currentTimeMillis();
            if (selfPosition > 0) {
                selfPosition--;
                if(!(selfPosition == chapterList.size())){
                    // Walks backward over non-video chapters. Example: with [doc, video] and
                    // position 1, the walk reaches index 0, a doc, and ends at -1, so the position
                    // is restored at the else branch below.
                    for (int i = selfPosition; i >= 0; i--) {
                        V2CourseChaptersEntity v2cc = chapterList.get(i);
                        String resourceType = v2cc.resourceType;
                        if(!"video".equals(resourceType)){
                            selfPosition--;
                            continue;
                        }else{
                            break;
                        }
                    }
                    if(selfPosition >= 0){
                        V2CourseChaptersEntity v2cc = chapterList.get(selfPosition);
                        String resourceType = v2cc.resourceType;
                        V2CourseChaptersEntity finshVideo = chapterList.get(recodeVideoIndex);
                        if(finshVideo != null){
                            video = new V2VideoPlayHistory();
                            video.mIndex = selfPosition;
                            video.mPath = url;
                            video.videoFolderId = EmptyHelper.isNotEmpty(sectionId) ? Long.valueOf(sectionId) : 0l;
                            // Saves the current position for this screen's section before the
                            // popup moves its highlight to the earlier chapter.
                            updateVideoRecord();
                            RightPopUtils.setPop(this, mPopupWindow, mPopListView, chapterList,
                                    selfPosition, courseId);
                        }
                        if("video".equals(resourceType)){
                        }else{
                            finish();
                        }
                    }else{
                        selfPosition = recodeVideoIndex;
                    }
                }else{
                    finish();
                }
            }
        }
    }

    private void playNext() {
    }

    private void playPre() {
    }

    /**
     * Toggles the vertical volume bar. When showing it, the bar is first moved to the current
     * stream volume.
     */
    public void showVerticalBar() {
        if (verticalSeekBarShowing) {
            rl_volumn.setVisibility(View.GONE);
        } else {
            rl_volumn.setVisibility(View.VISIBLE);
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            verticalSeekBar.setProgress(currentVolume);
        }
        verticalSeekBarShowing = !verticalSeekBarShowing;
    }

    /**
     * History is keyed by section folder, account and course. When not complete, the first
     * matching row is updated, or a new one inserted, with the player's position and playUrl. When
     * complete, every matching row is deleted and isComplet cleared. Errors are only logged, and
     * the database is closed in every case.
     */
    public void updateVideoRecord() {
        if (playUrl == null || mVideoView == null) {
            return;
        }
        DBUtil db = null;
        List<V2VideoPlayHistory> hList;
        V2VideoPlayHistory v;
        try {
            db = new DBUtil(this, V2VideoPlayHistory.class);
            db.open(true);
            // All key values are strings. Example: courseId -1 becomes "-1".
            String[] owerVideoColumn = { "videoFolderId", "w3Count", "courseId" };
            String[] owerVideoValue = { video.videoFolderId + "", w3Count,
                    courseId + "" };
            hList = (List<V2VideoPlayHistory>) db.queryByColumns(owerVideoColumn, owerVideoValue);
            if (!isComplet) {
                if (hList != null && hList.size() != 0) {
                    v = hList.get(0);
                    v.mIndex = currentVideoIndex;
                    v.lastPlayTime = mVideoView.getCurrentPosition();
                    v.mPath = playUrl;
                    v.videoFolderId = video.videoFolderId;
                    v.w3Count = w3Count;
                    v.courseId = courseId;
                    db.update(v);
                } else {
                    v = new V2VideoPlayHistory();
                    v.mIndex = currentVideoIndex;
                    v.lastPlayTime = mVideoView.getCurrentPosition();
                    v.mPath = playUrl;
                    v.videoFolderId = video.videoFolderId;
                    v.w3Count = w3Count;
                    v.courseId = courseId;
                    db.insert(v);
                }
            }else{
                if (hList != null && hList.size() != 0) {
                    for (int i = 0; i < hList.size(); i++) {
                        db.delete(hList.get(i).fid);
                    }
                }
                isComplet = false;
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Keeps one row per account and course that records the last section folder played. It follows
     * the same complete/incomplete rule as updateVideoRecord. In releasePlayer it runs second,
     * after updateVideoRecord has cleared isComplet in its complete branch, so the save branch
     * normally runs here.
     */
    public void updateVideoRecordLast() {
        if (playUrl == null || mVideoView == null) {
            return;
        }

        DBUtil db = null;
        List<V2VideoPlayHistoryLast> hList;
        V2VideoPlayHistoryLast v;
        try {
            db = new DBUtil(this, V2VideoPlayHistoryLast.class);
            db.open(true);
            String[] owerVideoColumn = { "w3Count", "courseId" };
            String[] owerVideoValue = { w3Count, courseId + "" };
            hList = (List<V2VideoPlayHistoryLast>) db.queryByColumns(owerVideoColumn, owerVideoValue);
            if (!isComplet) {
                if (hList != null && hList.size() != 0) {
                    v = hList.get(0);
                    v.videoFolderId = video.videoFolderId;
                    v.w3Count = w3Count;
                    v.courseId = courseId;
                    db.update(v);
                } else {
                    v = new V2VideoPlayHistoryLast();
                    v.videoFolderId = video.videoFolderId;
                    v.w3Count = w3Count;
                    v.courseId = courseId;
                    db.insert(v);
                }
            }else{
                if (hList != null && hList.size() != 0) {
                    for (int i = 0; i < hList.size(); i++) {
                        db.delete(hList.get(i).fid);
                    }
                }
                isComplet = false;
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Position loaded from history. setVideoPath uses it once and resets it to 0.
     */
    private long lastPlayTime;

    // Loads the stored play position of the current section, if any
    private boolean seekToPlayHistory() {
        // Returns true when a row exists. A query error leaves hList null and counts as not found.
        // A found row also sets playUrl to the stored path, which setVideoPath then replaces with
        // the address it was given.
        boolean find = true;
        DBUtil db = null;
        List<V2VideoPlayHistory> hList = null;
        try {
            db = new DBUtil(this, V2VideoPlayHistory.class);
            db.open();
            String[] owerVideoColumn = { "videoFolderId", "w3Count", "courseId" };
            String[] owerVideoValue = { video.videoFolderId + "", w3Count,
                    courseId + "" };
            hList = (List<V2VideoPlayHistory>) db.queryByColumns(owerVideoColumn, owerVideoValue);
        } catch (Exception e) {
            LogUtil.error(e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        if (hList != null && hList.size() != 0) {
            V2VideoPlayHistory v = hList.get(0);
            LogUtil.debug(v.toString());
            historyVideoIndex = v.mIndex;
            lastPlayTime = v.lastPlayTime;
            playUrl = v.mPath;
            v.w3Count = w3Count;

        } else {
            find = false;
            ifFirstPlay = true;
        }
        return find;
    }

    private int historyVideoIndex = -1;

    private boolean ifFirstPlay = false;
    private boolean isFullScreen = false;
    private boolean isLockedScreen = false;
    private ImageView ivw_lock_flag;
    private TextView tvwConfigFlag;
    private RatingBar ratingBar;
    private Handler mhandler = new Handler();
    private boolean isPrepared = false;
    @Override
    public void onRightBtnClick(View v) {
        RightPopUtils.showPop(mPopupWindow, v);
    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
    }

    /**
     * Every exit through finish saves history and stops the player before the activity closes.
     * onDestroy then finds mVideoView already null.
     */
    @Override
    public void finish() {
      releasePlayer();
      super.finish();
    }

    /**
     * Both history writers read the player's position, so they must run before stopPlayback and
     * before the view reference is cleared.
     */
    public void releasePlayer(){
        updateVideoRecord();
        updateVideoRecordLast();
        if (isFullScreen) {
            quitFullScreen();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
    @SuppressWarnings("deprecation")
    private void setFullScreen() {
        if (mVideoView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                btn_full_screen.setBackgroundResource(R.drawable.mediacontroller_fullscreen);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
                mVideoView.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
                mVideoView.requestLayout();
                mVideoView.invalidate();
                mVideoView.requestFocus();
                landFlag = true;
                isFullScreen = true;
                needLockScreen(isFullScreen);
        }
    }
    @SuppressWarnings("deprecation")
    private void quitFullScreen() {
        if (mVideoView != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            btn_full_screen.setBackgroundResource(R.drawable.meidacontroller_exitfullscreen);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // FLAG_FULLSCREEN is cleared through the attributes and then set again, so portrait
            // mode also keeps the window without a status bar, as onCreate set it.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Passes the layout arguments straight to Vitamio's VideoView, then hides the lock
            // icon through needLockScreen.
            mVideoView.setVideoLayout(1, 0);
            landFlag = false;
            isFullScreen = false;
            needLockScreen(isFullScreen);
        }
    }
    /**
     * The lock icon is only offered in full screen. In other modes it is hidden.
     */
    private void needLockScreen(boolean isFullScreen) {
        if (isFullScreen) {
            showLockIcon(isLockedScreen);
        } else {
            hideLockIcon();
        }


    }
    private void hideLockIcon() {
        ivw_lock_flag.setVisibility(View.GONE);
    }
    
    /**
     * The picture shows the current lock state. The icon hides itself 3000 ms later unless shown
     * again.
     */
    private void showLockIcon(boolean isLocked) {
        ivw_lock_flag.setVisibility(View.VISIBLE);
        if (isLocked) {
            ivw_lock_flag.setImageResource(R.drawable.video_lock);
        } else {
            ivw_lock_flag.setImageResource(R.drawable.video_unlock);
           
        }
        mDismissHandler.removeMessages(MSG_WHAT_LOCK_DISMISS);
        mDismissHandler.sendEmptyMessageDelayed(MSG_WHAT_LOCK_DISMISS, 3000);
    }

    /**
     * Rotation handling is off while locked, so turning the device cannot change the screen mode.
     */
    private void lockScreen() {
        if (mMediaController != null) {
            mMediaController.setLockMode();
            mOrientLsnr.disable();
        }
    }
    
    private void unLockScreen() {
        if (mMediaController != null) {
            mMediaController.exitLockMode();
            mOrientLsnr.enable();
        }
    }

    /**
     * Scales a value by the stored width over 1280 with integer arithmetic. Example: a width of
     * 1080 and dp 100 give 108000 / 1280 = 84. Before any onCreate the width is 0, so the result
     * is 0.
     */
    public static int getPercentHForDix(Context ctx, int dp) {
        Log.d("test", "screen Height=" + height);
        int h = height * dp / 1280;
        return h;
    }

    /**
     * Reads the system auto-rotate setting, treating a missing value as 0 (off).
     */
    public boolean isOpenRotation() {
        int flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return flag == 1;
    }

    /**
     * 方向监听器要先在Activity初始化后才能启动，而且一定要初始化
     */
    private void initOrientLsnr() {
        // Acts only while auto-rotate is on. Phones: 46 to 134 and 225 to 314 degrees give
        // landscape, all else portrait. Tablets also map 135 to 224 to the reverse-landscape
        // bucket. Example: a phone at 90 enters full screen, at 180 returns to portrait. The
        // listener's -1 unknown value, reported when the device lies flat, matches no branch.
        mOrientLsnr = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isOpenRotation()) {
                    if (PublicUtil.isTablet(getApplicationContext())) {
                        setTabletOrienta(orientation);
                    } else {
                        setPhoneOrienta(orientation);
                    }
                }
            }

            private void setPhoneOrienta(int orientation) {

                if (orientation > 45 && orientation < 135) {
                    setOrientaLand();
                } else if (orientation >= 135 && orientation < 225) {
                    setOrientaPort();
                } else if (orientation < 315 && orientation >= 225) {
                    setOrientaLand();
                } else if ((orientation <= 45 && orientation >= 0) || (orientation >= 315)) {
                    setOrientaPort();

                }

            }

            private void setTabletOrienta(int orientation) {

                if (orientation >= 135 && orientation < 225) {
                    setOrientaLandReverse();
                } else if (orientation > 45 && orientation < 135) {
                    setOrientaLand();
                } else if (orientation < 315 && orientation >= 225) {
                    setOrientaLand();
                } else if ((orientation <= 45 && orientation >= 0) || (orientation >= 315)) {
                    setOrientaPort();

                }

            }

            // Reverse landscape also goes through setFullScreen, which requests plain landscape.
            private void setOrientaLandReverse() {
                if (orientType != OrientType.land_reverse) {
                    setFullScreen();
                    orientType = OrientType.land_reverse;
                }
            }

            private void setOrientaPort() {
                if (orientType != OrientType.port) {

                    // The controller is shown and the chapter popup closed before the mode
                    // changes.
                    mMediaController.show();
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();

                    }
                    quitFullScreen();
                    orientType = OrientType.port;
                }
            }

            private void setOrientaLand() {
                if (orientType != OrientType.land) {
                    mMediaController.show();
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();

                    }
                    setFullScreen();
                    orientType = OrientType.land;
                }
            }

        };
        mOrientLsnr.enable();
    }
    

    /**
     * Last seek offset computed during a horizontal gesture, in milliseconds. ACTION_UP seeks by
     * it, and endGesture resets it to -1.
     */
    long currentOffset = -1l;

    /**
     * The first scroll of a gesture only picks the axis, whichever distance is larger. Later
     * scrolls act on it: horizontal previews the target time, vertical in the right third sets
     * volume and in the left third sets brightness, and the middle third does nothing. Slide
     * amounts compare the start point's view coordinates with the current raw screen coordinates.
     */
    private class VolumeAndBrightGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                LogTools.i(TAG, "has MotionEvent null!");
                return false;
            }
            LogTools.i(TAG, "[onScroll]distanceX:" + distanceX + ",distanceY:" + distanceY);
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            int y = (int) e2.getRawY();
            int x = (int) e2.getRawX();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            if (inHorizontalScoll) {
                LogTools.i(TAG, "[onScroll] begin inHorizontalScoll");
                // The preview scales the drag by the display height, while onFling scales by the
                // width. Example: duration 600000 ms, height 1080, drag 270 px gives 600000 / 1080
                // * 270 = 150000 ms ahead.
                onSeekSlideTime(calcOffsetPosition(windowHeight, x - mOldX));
            } else if (inVerticalScoll) {
                LogTools.i(TAG, "[onScroll] begin inVerticalScoll");
                if (mOldX > windowWidth * 2.0 / 3.0)// 如果是右边界滑动
                    VideoPlayActivityV2.this.onVolumeSlide((mOldY - y) / windowHeight);
                else if (mOldX < windowWidth / 3.0)// 如果左边滑动
                    VideoPlayActivityV2.this.onBrightnessSlide((mOldY - y) / windowHeight);
            } else {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    inHorizontalScoll = true;
                    inVerticalScoll = false;
                } else {
                    inHorizontalScoll = false;
                    inVerticalScoll = true;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * A horizontal fling seeks at once, using an offset scaled by the display width. It then
         * clears the horizontal flag, so the finger lifting does not seek a second time.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                LogTools.i(TAG, "has MotionEvent null!");
                return false;
            }
            LogTools.i(TAG, "[onFling]velocityX:" + velocityX);
            if (inHorizontalScoll) {
                LogTools.i(TAG, "[onFling] begin seek to :" + (e2.getX() - e1.getX()));
                Display disp = getWindowManager().getDefaultDisplay();
                int windowWidth = disp.getWidth();
                long offsetPosition = calcOffsetPosition(windowWidth, e2.getX() - e1.getX());
                onSeekSlideTime(offsetPosition);
                onSeekSlide(offsetPosition);
                inHorizontalScoll = false;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogTools.i(TAG, "[onDown]e:" + e);
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogTools.i(TAG, "[onSingleTapUp]:" + e);
            return super.onSingleTapUp(e);
        }
    }

    // Maps a slide distance over the given total length to a position offset in milliseconds
    private long calcOffsetPosition(float total, float distance) {
        // Example: duration 600000 ms over a total of 1080 px with a distance of -108 px gives
        // -60000, one minute back. The result is also kept in currentOffset for ACTION_UP.
        float preDuration = (float) mVideoView.getDuration() / total;
        long offset = (long) (preDuration * distance);
        currentOffset = offset;
        return offset;
    }

    /**
     * The start volume is read once per gesture and reset by endGesture, so percent is measured
     * from where the gesture began. Example: max 15, start 5, percent 0.4 gives (int)6.0 + 5 = 11.
     * That shows round(11 / 0.9375) = 12 stars. The result is clamped to 0 through the maximum.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
        
        tvwConfigFlag.setText(getResources().getString(R.string.volume));

        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        if(index == 0){
            mOperationBg.setImageResource(R.drawable.icon_voice_not);
        }else{
            mOperationBg.setImageResource(R.drawable.icon_voice_normal);
        }

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        LogTools.i(TAG, "change volume : " + index / preRatingVolume);

        ratingBar.setRating(Math.round(index / preRatingVolume));

    }

    /**
     * The start brightness is read once per gesture. A window value of 0 or below, including the
     * negative "use system default" value, is taken as 0.5. Example: start 0.5 with percent 0.25
     * gives 0.75, shown as round(0.75 / 0.0625) = 12 stars. The result is clamped to 0.01 through
     * 1.0.
     */
    private void onBrightnessSlide(float percent) {
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        
        tvwConfigFlag.setText(getResources().getString(R.string.brightness));
        mOperationBg.setImageResource(R.drawable.icon_bri);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        
            lpa.screenBrightness = mBrightness +percent;
            if (lpa.screenBrightness > 1.0f)
                lpa.screenBrightness = 1.0f;
            else if (lpa.screenBrightness < 0.01f)
                lpa.screenBrightness = 0.01f;
            getWindow().setAttributes(lpa);
         
        
        ratingBar.setRating(Math.round(lpa.screenBrightness / preRatingBrightness));

    }

    /**
     * Preview only: shows "target/duration" without seeking. Does nothing while paused. The target
     * is clamped to 0 through the duration.
     */
    private void onSeekSlideTime(long offsetPosition) {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            LogTools.i(TAG, "wait video playing");
            return;
        }
        long stamp = mVideoView.getCurrentPosition() + offsetPosition;
        if (stamp > mVideoView.getDuration()) {
            stamp = mVideoView.getDuration();
        }
        if (stamp < 0) {
            stamp = 0;
        }
        rlt_fling_layout.setVisibility(View.VISIBLE);
        tvw_currenttime_fling.setText(parseSec(stamp) + "/" + parseSec(mVideoView.getDuration()));
    }

    /**
     * Performs the seek and moves the controller bar, whose progress uses a 0 to 1000 scale.
     * Example: a stamp of 150000 in a 600000 ms video gives progress 250.
     */
    private void onSeekSlide(long offsetPosition) {
        if (mVideoView != null) {
            ibtn_video_play.setVisibility(View.GONE);
            long stamp = (int) offsetPosition + mVideoView.getCurrentPosition();
            if (stamp <= 0)
                stamp = 0;

            if (stamp >= mVideoView.getDuration())
                stamp = mVideoView.getDuration();

            int progress = (int) (1000 * stamp / mVideoView.getDuration());
            mediacontroller_seekbar.setProgress(progress);
            mVideoView.seekTo(stamp);
        }
    }

    /**
     * Rounds to the nearest second, then splits it into hours, minutes and seconds. Example:
     * 3725600 ms has a remainder of 600, which is at least 500, so it rounds to 3726 s and shows
     * "01:02:06".
     */
    private String parseSec(long timeMs) {
        long msec = timeMs;
        long totalSeconds = msec % 1000 >= 500 ? msec / 1000 + 1 : msec / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        String disPlayTime = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        return disPlayTime;
    }

    /**
     * Receives only touches that no child view consumed. In lock mode a touch just shows the lock
     * icon again. Otherwise the gesture detector runs first, and when it reports the event
     * handled, the up handling below is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoView != null) {
            if (mMediaController != null && mMediaController.isLocked()) {
                showLockIcon(isLockedScreen);
                return false;
            }
            if (mGestureDetector.onTouchEvent(event))
                return true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogTools.i(TAG, "[onTouchEvent.ACTION_DOWN]");
                break;
            case MotionEvent.ACTION_UP:
                LogTools.i(TAG, "[onTouchEvent.ACTION_UP]");
                // A horizontal swipe seeks when the finger lifts, using the offset from the last
                // scroll. A fling has already sought in onFling and cleared the axis.
                if (inHorizontalScoll) {
                    onSeekSlide(currentOffset);
                }
                endGesture();
                break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }
    
    /**
     * Clears per-gesture state so the next gesture reads volume and brightness again. Overlays are
     * hidden 500 ms later.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        currentOffset = -1;
        inHorizontalScoll = false;
        inVerticalScoll = false;
        // 隐藏
        mDismissHandler.removeMessages(MSG_WHAT_VOLUME_DISMISS);
        mDismissHandler.sendEmptyMessageDelayed(MSG_WHAT_VOLUME_DISMISS, 500);
    }
    
    /**
     * Screen off marks the user absent, so a later onResume does not start playback. Unlock marks
     * the user present and resumes only if the app is in the foreground.
     */
    private class ScreenLockReceiver extends BroadcastReceiver {
        @Override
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
     * Set when playback starts or the player is prepared. stopTime below is set on pause, stop,
     * completion and chapter navigation.
     */
    public long startTime;
    public long stopTime;


}
