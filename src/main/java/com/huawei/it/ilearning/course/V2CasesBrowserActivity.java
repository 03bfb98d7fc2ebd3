/*
 * Shows a case document full screen in a web view once a bound login service reports the VPN
 * tunnel is up. onCreate builds the views, the wait dialog and a connectivity receiver, reads the
 * extras and configures the web view. onStart binds the service, and its connection sends a state
 * request. The reply in IncomingHandler either loads a passed document URL or fetches a preview
 * URL through V2CourseService and loads that. Single taps on the web view toggle the title bar,
 * and a popup lists the chapters passed in the intent.
 */
package com.huawei.it.ilearning.course;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.byod.sdk.webview.iDeskWebView;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.NetWorkUtils;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class V2CasesBrowserActivity extends V2BaseActivity implements View.OnTouchListener, TopBarView.OnClickListener {

    /**
     * 不对系统栏进行设置。
     */
    @Override
    public void initSystemBar() {
    }

    /**
     * While the chapter popup is showing, the first touch-down anywhere only closes it and is
     * consumed, so that tap never reaches the web view or the title bar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//如果在屏幕上点下，同时弹框没有消失的情况下，将弹框隐藏
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();//弹窗消失
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Log tag shared by most LogTools calls in this activity.
     */
    private static final String TAG = "CasesBrowserActivity";
    private iDeskWebView dwv_cases;
    /**
     * The case being shown; lstCaseFiles is its file list, and index picks the file whose
     * officeType and docId drive the layout and the preview request.
     */
    CaseEntity caseEntity;
    private int index;
    private List<CaseFile> lstCaseFiles;
    private ArrayList<V2CourseChaptersEntity> chapterList;
    private int v2CourseId;
    private long courseId;
    private int targetType;
    private TextView tv_content;
    private PopupWindow mPopupWindow;
    private ListView mPopListView;
    private TopBarView titleView;
    private String documentUrl, title;
    private int selfPosition;

    /**
     * Order matters: initDialog must run before initIntent and init, because it assigns
     * tv_content, which the loading steps write status text into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept so the single-tap runnable can check orientation later.
        mConfiguration = getResources().getConfiguration();
        setContentView(R.layout.v2_casesbrowser_new);
        initView();
        showTitile();
        dialog = initDialog(this);
        registerNetWorkRecevier();
        initIntent();
        init();
    }

    /**
     * The network error layout only opens Wi-Fi settings while networkIsDisable has set
     * isNeedReConnectRefresh; after networkIsEnable clears it, taps on the layout do nothing.
     */
    private void initView() {
        dwv_cases = (iDeskWebView) findViewById(R.id.dwv_cases);
        rlt_browser_root = (RelativeLayout) findViewById(R.id.rlt_browser_root);
        titleView = (TopBarView) findViewById(R.id.titleView);
        llt_network_error = (LinearLayout) findViewById(R.id.llt_network_error);
        llt_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedReConnectRefresh) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The title bar starts with a loading caption and is hidden 1000 ms later; after that, single
     * taps on the document bring it back through mRunnable.
     */
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.app_course_loading));
        titleView.toggleRightView(R.drawable.nav_menu);
        titleView.setClickListener(this);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * The extras and web view setup are rebuilt for the new intent. The service is already bound,
     * so onServiceConnected will not fire again, and the state request is sent here directly
     * instead. If the service is not bound, sendMessageToService shows the connect-failed toast
     * instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogTools.i(TAG, "onNewIntent");
        setIntent(intent);
        initIntent();
        init();
        getVPNLoginState();
    }

    /**
     * The chapter list, its selected position and courseId only feed the chapter popup; the case
     * itself is read later in init.
     */
    private void initIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        documentUrl = intent.getStringExtra("documentUrl");
        chapterList = (ArrayList) intent.getSerializableExtra("list");
        selfPosition = intent.getIntExtra("selfPosition", 0);
        v2CourseId = intent.getIntExtra("courseId", -1);
        initV2Header();
    }

    /**
     * A new popup and list are built on each call, so onNewIntent replaces the previous ones. The
     * list is filled only when at least one chapter was passed.
     */
    private void initV2Header() {
        titleView.toggleCenterView(title);
        View inflaterView = RightPopUtils.getInflaterView(this);
        mPopListView = RightPopUtils.getPopListView(inflaterView);
        mPopupWindow = RightPopUtils.getPopWindow(inflaterView);
        if (chapterList != null && chapterList.size() > 0) {
            RightPopUtils.initPopwindow(this, mPopupWindow, mPopListView, chapterList, selfPosition, v2CourseId);
        }
    }

    /**
     * 当在线播放时，如果在线预览地址没有获取到，重新加载在线预览url.
     *
     * @param docId 课件docId.
     * @param index 请求码，即课件文件序号.
     */
    private void getPrivewUrl(String docId, int index) {
        // The index doubles as the request code, and the callback uses it to know which file's
        // previewUrl to store.
        tv_content.setText(getString(R.string.app_webdoc_url_getting));
        V2CourseService.getCasePreviewUrl(this, index, callback, PublicUtil.getIMEI(this), docId, "V1");
    }

    private void failedFinish() {
        showToast(R.string.app_doc_url_empty);
        finish();
    }

    /**
     * isneedgeturl is true only for URLs fetched through the preview request. For those,
     * "&ViewMode=SinglePlay" is appended. That assumes the URL already carries a query string: a
     * URL ending in "?id=7" becomes "?id=7&ViewMode=SinglePlay".
     */
    private void sdkWebView(String url, boolean isneedgeturl) {
        if (EmptyHelper.isEmpty(url)) {
            LogTools.e(TAG, "url is empty");
            showToast(getString(R.string.app_doc_url_empty));
        } else {
            tv_content.setText(R.string.app_course_loading);
            LogTools.i(TAG, "url:" + url);

            if (isneedgeturl == true) {
                url = url + "&ViewMode=SinglePlay";
            }
            LogTools.i(TAG, "playUrl url:" + url);
            dwv_cases.loadUrl(url);
        }

    }

    private void synCookies(Context context, String url) {

        String cookie = SharedPreferencesUtil.getString(context, "LOGIN_COOKIE");
        LogUtil.debug("cookie loaded");
        if (!TextUtils.isEmpty(cookie) && cookie.contains(";")) {

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            String[] strs = cookie.split(";");
            for (int i = 0; i < strs.length; i++) {
                cookieManager.setCookie(url, strs[i]);
                CookieSyncManager.getInstance().sync();
            }

        }
    }

    /**
     * Shows the wait dialog and reads the case and index extras. The index must lie within the
     * case's file list, or the get calls below throw. With no case or no files, it shows a toast
     * and finishes instead of configuring the web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        showWaitDialog();
        caseEntity = (CaseEntity) getIntent().getSerializableExtra("intent.casesentity");
        index = getIntent().getIntExtra("intent.index", 0);
        courseId = getIntent().getIntExtra("courseId", -1);
        targetType = getIntent().getIntExtra("intent.play.targetType", 1);

        if (caseEntity != null && caseEntity.caseFiles != null && caseEntity.caseFiles.size() != 0) {
            lstCaseFiles = caseEntity.caseFiles;

            // officeType 2 locks landscape and any other value leaves orientation to the system;
            // separately, 0 gets the normal layout and every other value single-column.
            if (lstCaseFiles.get(index).officeType == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            WebSettings sets = dwv_cases.getSettings();

            if (lstCaseFiles.get(index).officeType == 0) {
                sets.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            } else {
                sets.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            sets.setJavaScriptEnabled(true);
            sets.setSupportZoom(false);
            sets.setBuiltInZoomControls(false);
            sets.setUseWideViewPort(false);
            dwv_cases.requestFocusFromTouch();
            sets.setPluginState(WebSettings.PluginState.ON);
            sets.setNeedInitialFocus(true);
            sets.setLightTouchEnabled(true);

            // A throwaway WebView supplies the default user agent, in which every "Safari" becomes
            // "Mobile Safari"; it is destroyed at once so it holds no resources.
            WebView webView = new WebView(this);
            String userAgent = webView.getSettings().getUserAgentString().replace("Safari", "Mobile Safari");
            webView.destroy();
            sets.setUserAgentString(userAgent);
            dwv_cases.setScrollbarFadingEnabled(true);

            // 设置scroll bar样式
            dwv_cases.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Each progress update pulls focus back to the document view, so touch and key input
            // keep going to it while the page loads.
            dwv_cases.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    dwv_cases.requestFocus();
                    super.onProgressChanged(webView, progress);
                }
            });

            dwv_cases.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Returning true after loading the link in the same view keeps every navigation
                // inside this activity, so no other browser opens.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogTools.i(TAG, "[shouldOverrideUrlLoading]url:" + url);
                    view.loadUrl(url);
                    return true;
                }

                // onPageFinished can fire for partial loads, so the page-info script and closing
                // the wait dialog run only at progress 100. The dialog closes one second later.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    int progress = view.getProgress();
                    LogTools.i(TAG, "[onPageFinished]url:" + url);
                    LogTools.i(TAG, "[onPageFinished]progress:" + progress);
                    view.getSettings().setBlockNetworkImage(false);
                    if (progress == 100) {
                        // 用于获取文档信息
                        GetHAEDocsPageInfo();
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitDialog();
                            }
                        }, 1000);
                    }
                }
            });
            // addJavascriptInterface runs after the clients are set; the page reaches JsInterface
            // under the name clientWebView.
            initListener();
            dwv_cases.addJavascriptInterface(new JsInterface(), "clientWebView");
        } else {
            showToast(getString(R.string.noCaseEntitys));
            LogTools.e("case Entity is empty!");
            finish();
        }
    }

    /**
     * Every touch on the web view is passed to the gesture detector, whose listener handles the
     * title-bar toggling.
     */
    private void initListener() {
        dwv_cases.setLongClickable(true);
        dwv_cases.setClickable(true);

        mDetector = new GestureDetector(this, new MyOnGestureListener());
        dwv_cases.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }

        });

    }

    /**
     * Finger positions for pinch tracking in onTouch: Old* hold the previous two-finger sample and
     * New* the current one.
     */
    float OldX1, OldX2, NewX1, NewX2;
    float OldY1, OldY2, NewY1, NewY2;
    private GestureDetector mDetector;

    /**
     * With one pointer, the event goes to the gesture detector. With two, it compares finger
     * spacing between samples: if the fingers were 100 px apart and are now 130 px, the 30 px
     * growth reaches the 25 px threshold and zooms in. A shrink of 25 px or more zooms out. After
     * each move, the new sample becomes the old one, so each step compares only against the last
     * move.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        if (event.getPointerCount() == 1) {
            result = mDetector.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_2_DOWN: {
                    if (event.getPointerCount() == 2) {
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            if (i == 0) {
                                OldX1 = event.getX(i);
                                OldY1 = event.getY(i);
                            } else if (i == 1) {
                                OldX2 = event.getX(i);
                                OldY2 = event.getY(i);
                            }
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (event.getPointerCount() == 2) {
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            if (i == 0) {
                                NewX1 = event.getX(i);
                                NewY1 = event.getY(i);
                            } else if (i == 1) {
                                NewX2 = event.getX(i);
                                NewY2 = event.getY(i);
                            }
                        }

                        float disOld = (float) Math.sqrt(Math.pow((OldX2 - OldX1), 2) + Math.pow((OldY2 - OldY1), 2));
                        float disNew = (float) Math.sqrt(Math.pow((NewX2 - NewX1), 2) + Math.pow((NewY2 - NewY1), 2));
                        Log.d("OnTouch", "disOld=" + disOld + "disNew=" + disNew);
                        if (disOld - disNew >= 25) {
                            dwv_cases.zoomOut();
                        } else if (disNew - disOld >= 25) {
                            dwv_cases.zoomIn();
                        }

                        OldX1 = NewX1;
                        OldX2 = NewX2;
                        OldY1 = NewY1;
                        OldY2 = NewY2;

                    }
                    // Multi-touch events report false so they are not treated as handled here.
                    result = false; //做缩放时直接返回，否则会触发OnClick等事件
                }
                break;
                default:
                    break;
            }
        }

        return result;
    }

    //定义手势监听的类
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleClick = true;

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        /**
         * A tap posts the toggle only if more than 250 ms have passed since the last tap. Example:
         * a tap at 0 ms posts mRunnable for 250 ms. A second tap at 150 ms posts nothing and
         * triggers onDoubleTap. At 250 ms the runnable sees doubleClick and leaves the bar alone.
         * clickTime starts at 0, so the first tap always posts.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if ((System.currentTimeMillis() - clickTime) > DOUBLE_CLICK_FREE_TIME) {
                mHandler.postDelayed(mRunnable, DOUBLE_CLICK_FREE_TIME);
            }
            clickTime = System.currentTimeMillis();

            return super.onSingleTapUp(e);
        }
    }

    /**
     * Window in milliseconds used both as the delay before toggling and as the gap that separates
     * two single taps.
     */
    private static final int DOUBLE_CLICK_FREE_TIME = 250;
    boolean doubleClick = false;
    Handler mHandler = new Handler();
    long clickTime = 0;

    /**
     * Flips the title bar between visible and invisible unless a double tap was seen, then clears
     * the flag for the next tap. Runs on mHandler, the main-thread handler created with the
     * activity.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (!doubleClick && titleView != null) {
                int visibility = titleView.getVisibility();
                if (visibility == View.VISIBLE) {
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        titleView.setVisibility(View.INVISIBLE);
                    } else {
                        titleView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            doubleClick = false;
        }
    };

    /**
     * Restores the language captured when the activity was created, and unregisters the network
     * receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Language.changeLanguage(this, language);
        GetHAEDocsPageInfo();
        dismissWaitDialog();
        unRegisterNetWorkReveiver();
    }

    /**
     * 用于获取文档的总页数和当前页码.
     */
    private void GetHAEDocsPageInfo() {
        String call = "javascript:GetHAEDocsPageInfo()";
        dwv_cases.loadUrl(call);
    }

    /**
     * Both methods only log the string the page passes them.
     */
    class JsInterface {
        @JavascriptInterface
        public void GetHAEDocsPageInfo(String message) {
            LogUtils.i("js message==>" + message);
        }

        @JavascriptInterface
        public void PushPageInfoToClient(String pageInfo) {
            LogTools.p("CasesBrowserActivity", "pageInfo:" + pageInfo);
        }
    }

    /*
     * 当在线播放时，如果在线预览地址没有获取到
     * 重新加载在线预览url.
    * */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int index, String url) {
            if (EmptyHelper.isEmpty(url)) {
                LogTools.e(TAG, "课件预览地址获取失败");
                failedFinish();
                finish();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(url);
                    String previewUrl = jsonObject.optString("previewUrl");
                    lstCaseFiles.get(index).previewUrl = previewUrl;
                    sdkWebView(previewUrl, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            //不处理
        }

        @Override
        public void onFinish(int requestCode) {
            dismissWaitDialog();
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            LogTools.e(TAG, "课件预览地址获取失败");
            failedFinish();
        }
    };

    /* 是否第一次播放界面跳转 */
    private boolean ifFirstPlay = false;

    /**
     * mServiceMessenger and mBound are set only while the service connection is live;
     * sendMessageToService checks both before sending.
     */
    private Messenger mServiceMessenger;
    private boolean mBound;
    /**
     * Captured when the activity object is built, and reapplied in onDestroy.
     */
    private int language = Language.getLanguage();

    private ServiceConnection connect = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceMessenger = null;
            mBound = false;
        }

        // retryCount is reset on every connection, so each bind gets the full retry budget. Flag 1
        // is sent first, then playWebDocs starts the state check.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);
            mBound = true;
            ((IncomingHandler) incomingHandler).retryCount = 0;

            sendMessageToService(1);
            /* 获取登陆VPN状态 */
            playWebDocs();
        }
    };
    /**
     * Created on the main thread with the activity, so service replies addressed to mMessenger are
     * handled on the UI thread.
     */
    final Handler incomingHandler = new IncomingHandler();
    final Messenger mMessenger = new Messenger(incomingHandler);
    private long startTime, endTime;

    /**
     * The service is bound on each start and unbound on each stop, so returning to the foreground
     * runs the connect, state check and load sequence again.
     */
    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        LogTools.i(TAG, "this activity enter onstart");
        bindVPNService();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        LogTools.i(TAG, "this activity enter onstop");
        unBindVPNService();
    }

    /**
     * 绑定VPN Service
     */
    private void bindVPNService() {

        Intent i = new Intent(this, VPNLoginServer.class);
        bindService(i, connect, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑定VPN Service
     */
    private void unBindVPNService() {
        if (mBound) {
            sendMessageToService(2);
            unbindService(connect);
            mBound = false;
            if (incomingHandler != null) {
                incomingHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 获取VPN登录状态
     */
    private void getVPNLoginState() {
        if (!this.isFinishing()) {
            showWaitDialog();
        }
        sendMessageToService(5);
    }

    /**
     * 向Service发送消息
     *
     * @param flag 消息类型
     */
    private void sendMessageToService(int flag) {
        if (mBound && mServiceMessenger != null) {
            try {

                Message msg = Message.obtain(null, flag);
                msg.replyTo = mMessenger;
                mServiceMessenger.send(msg);

            } catch (RemoteException e) {
                LogTools.e(TAG, flag + " send msg to service error : e" + e.toString());
            }
        } else {
            showToast(getString(R.string.app_init_connect_failed));
        }
    }

    /**
     * Handles replies from the login service. Flags 4 and any value other than 3 or 5 cause no
     * loading or retry.
     */
    class IncomingHandler extends Handler {
        /* 重连次数 */
        static final int RETRY_TIMEOUT = 10;
        /* 重连等待时间 */
        static final long RETRY_WAIT = 1000;
        int retryCount = 0;

        /**
         * Case 5 is the reply to the state request sent by getVPNLoginState. Both arg1 and arg2
         * must be 1 to count as logged in. Otherwise playWebDocs is retried every RETRY_WAIT ms
         * until retryCount reaches RETRY_TIMEOUT, then the activity finishes. With 1000 ms and 10
         * tries that is about 10 seconds. retryCount is reset on each service connection, so
         * onNewIntent runs share the budget of that connection.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Message.obtain(msg) copies what, arg1, arg2, obj and replyTo. Renumbering
                    // the copy to 5 and sending it to this handler runs it through the same
                    // arg1/arg2 check as a direct state reply.
                    Message tmsg = Message.obtain(msg);
                    tmsg.what = 5;
                    sendMessage(tmsg);
                    LogUtils.e("VPN login success");
                    break;
                case 4:
                    LogUtils.e("VPN login fail");
                    break;
                case 5:
                    if (msg.arg2 == 1 && msg.arg1 == 1) {/* 确实登陆VPN */
                        // A missing extra or the string "null" marks that no direct document URL was passed. Only
                        // then is a preview URL requested for the current file. A direct URL is
                        // loaded without the ViewMode suffix.
                        if (documentUrl != null && !documentUrl.equals("null")) {//已有documentUrl时直接播放
                            sdkWebView(documentUrl, false);
                        } else {
                            getPrivewUrl(lstCaseFiles.get(index).docId, index);
                        }

                    } else {
                        LogTools.e("等待安全隧道连接中.....");
                        if (retryCount >= RETRY_TIMEOUT) {
                            showToast(getString(R.string.app_init_connect_failed));
                            finish();
                            return;
                        }
                        retryCount++;
                        if (null != tv_content) {
                            tv_content.setText(getString(R.string.app_init_connecting_retry));
                        }
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playWebDocs();
                            }
                        }, RETRY_WAIT);
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Builds the wait dialog with a looping loading animation and keeps its text view in
     * tv_content for status messages. The back key can cancel the dialog, but touches outside
     * cannot.
     */
    private Dialog initDialog(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_waitdialog_with_text, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        AnimationDrawable animation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.drawable_loading_view_red);
        ImageView image = (ImageView) view.findViewById(R.id.custom_progress);
        image.setImageDrawable(animation);
        animation.start();
        Dialog dialog = new Dialog(mContext, R.style.BaseNewWaitDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 请求获取webdoc播放地址并播放
     */
    private void playWebDocs() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            dismissWaitDialog();
            networkIsDisable();
        } else if (!this.isFinishing()) {
            tv_content.setText(R.string.app_init_connecting);
            getVPNLoginState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private ConnectivityManager connectionManager;

    private Configuration mConfiguration;
    LinearLayout llt_network_error;
    private RelativeLayout rlt_browser_root;

    /**
     * 网络断开处理页面显示
     */
    private void networkIsDisable() {
        LogUtils.i("network is disconnect ");
        isNeedReConnectRefresh = true;
        llt_network_error.setVisibility(View.VISIBLE);
    }

    /**
     * 网络链接后处理页面隐藏
     */
    private void networkIsEnable() {
        LogUtils.i("network is connect isNeedReConnectRefresh :" + isNeedReConnectRefresh);
        if (isNeedReConnectRefresh) {
            llt_network_error.setVisibility(View.GONE);
            isNeedReConnectRefresh = false;
        }
    }

    private boolean isNeedReConnectRefresh = false;

    /**
     * 注册NetWork BroadCastReceiver
     */
    private void registerNetWorkRecevier() {
        connectionManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkReveiver, netWorkFilter);
    }

    private void unRegisterNetWorkReveiver() {
        unregisterReceiver(netWorkReveiver);
    }

    /**
     * On each connectivity broadcast, the active network decides whether the error layout is shown
     * or hidden; connectionManager is set just before registration.
     */
    private BroadcastReceiver netWorkReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogTools.e("this situation can't happen ,please check code ");
            } else {

                LogUtils.i("Network Change:" + intent.getAction());
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (connectionManager != null) {
                        NetworkInfo currentNetWork = connectionManager.getActiveNetworkInfo();
                        if (currentNetWork != null && currentNetWork.isConnected()) {
                            networkIsEnable();
                        } else {
                            networkIsDisable();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onRightBtnClick(View view) {
        RightPopUtils.showPop(mPopupWindow, view);
    }

    @Override
    public void onLeftBtnClick(View view) {
        finish();
    }

    /**
     * A rotation to landscape closes an open chapter popup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
