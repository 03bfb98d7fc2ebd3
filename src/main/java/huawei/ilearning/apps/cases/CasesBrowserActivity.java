/*
 * Shows one file of a case in a web view, lets the user switch files from a popup, and on leaving
 * may offer a linked practice. Loading runs through a bound messaging service. onStart binds it,
 * and onServiceConnected registers this activity and calls playWebDocs, which asks for the VPN
 * login state. IncomingHandler retries that query up to ten times; once ready, it fetches the
 * preview URL, whose callback caches it on the CaseFile and loads it through sdkWebView. A single
 * tap not followed by a second within 250 ms opens the popup, and onStop reports the time spent
 * since onStart. A connectivity receiver, registered in onCreate and removed in onDestroy, toggles
 * an error layout.
 */
package huawei.ilearning.apps.cases;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.byod.sdk.webview.iDeskWebView;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.vo.CasePlayHistory;
import com.huawei.it.ilearning.android.biz.vo.PractiseHistory;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.cases.service.CaseService;
import huawei.ilearning.apps.cases.widget.CasesFilePopWindow;
import huawei.ilearning.utils.AESUtil;
import com.huawei.it.ilearning.libray.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览案例
 */
public class CasesBrowserActivity extends BaseFragmentActivity  implements View.OnTouchListener,View.OnClickListener {
    private static final String TAG = "CasesBrowserActivity";
    @ViewInject(com.huawei.it.ilearning.android.R.id.dwv_cases)
    private iDeskWebView dwv_cases;

    @ViewInject(com.huawei.it.ilearning.android.R.id.rlt_browser_root)
    private RelativeLayout rlt_browser_root;
    /**
     * File-selection popup, built in init; it stays null when init finishes early, so the touch
     * and layout handlers check it before use.
     */
    private CasesFilePopWindow pop;
    private String title;
    @ViewInject(com.huawei.it.ilearning.android.R.id.ivw_bottom)
    private ImageView ivw_bottom;

    /**
     * Set in onStart and read with endTime in sendReportToServer, so each visible session is
     * reported separately.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 means no practice is linked. init, ifPractice and sendReportToServer all branch on this
     * value.
     */
    private int practiceId = -1;
    /**
     * Filled from getIntExtra with a -1 default, so -1 means no course; doExercise and
     * sendReportToServer then do nothing.
     */
    private long courseId;
    /**
     * 知识的播放目标类型
     */
    private int targetType;
    /**
     * Reported unchanged while a practice is linked; sendReportToServer overwrites it with 3 when
     * practiceId is -1, and nothing sets it back.
     */
    private int finishState = 2;
    /**
     * Set only by init when the database has no play-history row for this practice yet; only then
     * does leaving open the practice dialog.
     */
    private boolean ifFirstPlay = false;
    CaseEntity caseEntity;
    /**
     * Position of the shown file in lstCaseFiles. init, the popup handler and IncomingHandler
     * index the list with it directly, so it must be in range.
     */
    private int index;
    private int color;
    /**
     * Status text inside the wait dialog. initDialog assigns it and runs before init in onCreate,
     * so the loading steps can change the message while the dialog is up.
     */
    private TextView tv_content;
    @ViewInject(com.huawei.it.ilearning.android.R.id.llt_network_error)
    LinearLayout llt_network_error;
    /**
     * Read once in onCreate; it selects the themed header and is forwarded to the practice screen.
     */
    private boolean isfromhr;

    /**
     * Applies the stored theme colour to the header, title and right button only when launched
     * with isfromhr; otherwise the base activity's look is kept.
     */
    private void initTopColor(){
        if (isfromhr) {
            setTopColor(2, color);//顶部
            setTitleColors(getResources().getColor(R.color.white));//标题
            setHeaderRightBtnColor(getResources().getColor(R.color.white));//按钮
            setTopBottomLineColor(1);
            openHeaderLeftBtn(R.drawable.ico_nav_back);
        }
    }

    private void showTitile(){
        openHeaderLeftBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forced to landscape first; init later keeps landscape only for officeType 2 and releases
        // it for other files.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
        setContentView(com.huawei.it.ilearning.android.R.layout.casesbrowser_main);
        IOCUtils.inject(this);
        // Theme colour saved in preferences, falling back to a resource colour when nothing is
        // stored yet.
        color = SharedPreferencesUtil.getInt(this,"theme_color",getResources().getColor(com.huawei.it.ilearning.android.R.color.hr_hr_categoryIconPageIndicator4));
        isfromhr = getIntent().getBooleanExtra("isfromhr",false);
        initTopColor();
        showTitile();
        // Must run before init and the loading steps, because it assigns tv_content, which they
        // write status text into.
        show = initDialog(this);

        // Paired with unRegisterNetWorkReveiver in onDestroy; the receiver shows or hides
        // llt_network_error as connectivity changes.
        registerNetWorkRecevier();
        initIntent();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogTools.i(TAG, "onNewIntent");
        // Replaces the stored intent so initIntent and init read the new extras rather than the
        // launch ones.
        setIntent(intent);
        initIntent();
        init();
        // Asks the already bound service for the state directly, because onServiceConnected, which
        // normally starts loading, runs only on binding. If the service is not bound at this
        // moment, sendMessageToService only shows a toast.
        getVPNLoginState();
    }

    private void initIntent() {
        title = getIntent().getStringExtra("title");

        setTitle(title);
    }

    /**
     * 获取文档的预览地址
     */
    private void getPrivewUrl(String docID, int index) {
        // Shows the wait dialog with a fetching message; the callback's onFinish hides it again.
        showWaitDialog();
        tv_content.setText(getString(R.string.app_webdoc_url_getting));
        // Sends the SSO cookie, the AES-encrypted IMEI and the document id. The file index is
        // passed as the task code, so the callback writes the returned URL back to that same
        // CaseFile.
        CaseService.getEdocPriviewUrl(this, index, callback, Commons.getSSOCookie(this), AESUtil.encrypt(PublicUtil.getIMEI(this)), docID, "V1");
    }

    /**
     * 在网页控件中加载文档预览地址
     */
    private void sdkWebView(String url) {
        // An empty URL ends the activity; this is also reached when the preview reply has no
        // previewUrl, because optString then returns an empty string.
        if (EmptyHelper.isEmpty(url)) {
            LogTools.e(TAG, "url is empty");
            showToast(getString(R.string.app_doc_url_empty));
            finish();
        } else {
            showWaitDialog();
            tv_content.setText(R.string.app_course_loading);
            LogTools.i(TAG, "url:" + url);
            // Appended with "&", so the URL is expected to carry a query already; for example
            // "...view?id=7" becomes "...view?id=7&ViewMode=SinglePlay".
            url += "&ViewMode=SinglePlay";
            LogTools.i(TAG, "playUrl url:" + url);

            dwv_cases.loadUrl(url);
        }


    }

    private void synCookies(Context context, String url) {
        String cookie = SharedPreferencesUtil.getString(context, "LOGIN_COOKIE");
        LogUtil.d("cookie=" + (TextUtils.isEmpty(cookie) ? "empty" : "***"));
        if (!TextUtils.isEmpty(cookie)) {
            if (cookie.contains(";")) {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);//允许接受cookie，不调用就无法接受
                cookieManager.removeAllCookie();
                String[] strs = cookie.split(";");
                for (int i = 0; i < strs.length; i++) {
                    cookieManager.setCookie(url, strs[i]);
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    /**
     * 初始化web页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // Re-run by onNewIntent, so every field read here is reset from the current intent. The
        // web view is configured each time, but the layout listener is added only once.
        showWaitDialog();
        caseEntity = (CaseEntity) getIntent().getSerializableExtra("intent.casesentity");
        index = getIntent().getIntExtra("intent.index", 0);
        practiceId = getIntent().getIntExtra("practiceId", -1);
        // Read as an int with a -1 default and widened to long; -1 marks a missing course
        // everywhere else.
        courseId = getIntent().getIntExtra("courseId", -1);
        targetType = getIntent().getIntExtra("intent.play.targetType", 1);

        // With a practice linked, a missing history row marks this as the first play, and a row is
        // inserted at once. A later open of the same practice finds the row and skips the exit
        // dialog; database errors are only logged.
        if (practiceId != -1) {
            DBUtil dbUtil = null;
            List<CasePlayHistory> casePlayHistorys = new ArrayList<CasePlayHistory>();
            try {
                dbUtil = new DBUtil(this, CasePlayHistory.class);
                dbUtil.open();
                casePlayHistorys = (List<CasePlayHistory>) dbUtil.queryByColumn("practiceId",
                        practiceId + "");
                if (casePlayHistorys == null || casePlayHistorys.size() == 0) {
                    ifFirstPlay = true;
                    CasePlayHistory playHistory = new CasePlayHistory();
                    playHistory.courseId = courseId;
                    playHistory.practiceId = practiceId;
                    dbUtil.insert(playHistory);
                }

            } catch (Exception e) {
                LogUtil.e(e.toString());
            } finally {
                if (dbUtil != null)
                    dbUtil.close();
            }
        }

        // Checked after the history write. An empty case shows a toast and finishes before the
        // popup is built, leaving pop null.
        if ((null == caseEntity) || (null == caseEntity.caseFiles)
                || (0 == caseEntity.caseFiles.size())) {
            showToast(getString(R.string.noCaseEntitys));
            LogTools.e("case Entity is empty!");
            finish();
            return;
        }

        // A single-file case uses the constructor with the extra trailing true flag; otherwise the
        // same arguments are passed without it.
        if (1 == caseEntity.caseFiles.size()) {
            pop = new CasesFilePopWindow(this, caseEntity, index, false, R.drawable.icon_file, com.huawei.it.ilearning.android.R.string.l_cases_attachtment_title, true);
        } else {
            pop = new CasesFilePopWindow(this, caseEntity, index, false, R.drawable.icon_file, com.huawei.it.ilearning.android.R.string.l_cases_attachtment_title);
        }
        lstCaseFiles = caseEntity.caseFiles;
        // officeType 2 keeps landscape; any other type lets the sensor decide. The popup handler
        // repeats this choice after a file switch.
        if (lstCaseFiles.get(index).officeType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        WebSettings s = dwv_cases.getSettings();
        // officeType 0 uses NORMAL layout; every other type reflows into a single column.
        if (lstCaseFiles.get(index).officeType == 0) {
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setUseWideViewPort(false);
        dwv_cases.requestFocusFromTouch();// 支持获取手势焦点
        s.setPluginState(WebSettings.PluginState.ON);// 打开插件
        s.setNeedInitialFocus(true);// 当webview调用requestFocus时为webview设置节点
        s.setLightTouchEnabled(true);
        String userAgent;
        // A throwaway WebView supplies the default user agent and is destroyed straight away. Its
        // "Safari" token is replaced, so "... Chrome/x Safari/537.36" becomes "... Chrome/x Mobile
        // Safari/537.36".
        WebView webView = new WebView(CasesBrowserActivity.this);
        WebSettings webkitSettings = webView.getSettings();
        userAgent = webkitSettings.getUserAgentString();
        webView.destroy();
        userAgent = userAgent.replace("Safari", "Mobile Safari");
        s.setUserAgentString(userAgent);

        dwv_cases.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView内侧显示
        dwv_cases.setScrollbarFadingEnabled(true);//滚动条渐隐

        dwv_cases.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Requests focus on every progress update so touches keep reaching the page while
                // it loads.
                dwv_cases.requestFocus();
                super.onProgressChanged(view, newProgress);
            }
        });

        dwv_cases.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // Any certificate error cancels the request, so that page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showWaitDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogTools.i(TAG, "[shouldOverrideUrlLoading]url:" + url);
                // Every link is loaded inside this same view rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final int progress = view.getProgress();
                LogTools.i(TAG, "[onPageFinished]url:" + url);
                LogTools.i(TAG, "[onPageFinished]progress:" + progress);
                // Re-enables network images whenever a page finishes.
                view.getSettings().setBlockNetworkImage(false);
                // Only a fully loaded page triggers the page-info script and hides the wait
                // dialog, one second later. A partial finish leaves the dialog up until the next
                // load completes.
                if (progress == 100) {
                    GetHAEDocsPageInfo();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaitDialog();
                        }
                    }, 1000);//加延迟
                }
            }

        });

        initListener();

        // Exposes JsInterface to page scripts as clientWebView; the page-info script's results
        // come back through its methods.
        dwv_cases.addJavascriptInterface(new JsInterface(), "clientWebView");
    }

    private void initListener() {
        dwv_cases.setLongClickable(true);
        dwv_cases.setClickable(true);
        // The detector drives the tap-versus-double-tap logic in MyOnGestureListener, which
        // decides when the file popup opens.
        mDetector = new GestureDetector(this, new MyOnGestureListener());
        dwv_cases.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // All touches on the web view go through the detector, and its result decides
                // whether the event counts as consumed.
                return mDetector.onTouchEvent(arg1);
            }
        });
        // When the layout changes while the file popup is open, the popup is shown again 10 ms
        // later so it is re-anchored to the new root view. Added once, not again on a new intent.
        if (layoutListener == null) dwv_cases.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (pop != null && pop.isShowing()) {
                    dwv_cases.getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pop.isShowing()) {
                                pop.showPopupWindow(dwv_cases.getRootView());
                            }
                        }
                    }, 10);
                }
            }
        });
        // pop is null only when init finished early, and then no selection listener is needed.
        if (pop != null) {
            pop.setOnPopupListener(new CasesFilePopWindow.PopupListener() {

                @Override
                public void onClickItem(int prePosition) {
                    pop.dismissPop();
                    int index = prePosition;
                    // Picking the file already shown does nothing beyond closing the popup.
                    if (CasesBrowserActivity.this.index == index) {
                        return;
                    }
                    // Without a network the selection is ignored: index, title and highlight keep
                    // their old values.
                    if (!PublicUtil.isNetActive(getApplicationContext())) {
                        PublicUtil.showToast(getApplicationContext(), getString(R.string.l_network_unavailable));
                    } else {
                        final String url = lstCaseFiles.get(index).previewUrl;
                        // A URL cached on the CaseFile by an earlier fetch is loaded straight
                        // away; otherwise it is fetched, and the callback stores it for next time.
                        if (!TextUtils.isEmpty(url)) {
                            sdkWebView(url);

                        } else {
                            getPrivewUrl(lstCaseFiles.get(index).docId, index);
                        }
                        pop.setCasesPlayTitle(lstCaseFiles.get(index).officeName);
                        pop.setSelectStyle(index);

                        // Updated before the layout and orientation steps so they, and the
                        // callbacks, use the new file.
                        CasesBrowserActivity.this.index = index;
                        if (lstCaseFiles.get(CasesBrowserActivity.this.index).officeType == 0) {
                            dwv_cases.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        } else {
                            dwv_cases.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        }
                        // Orientation for the new file is applied two seconds after the switch;
                        // the runnable reads index at that moment, so a quicker second switch
                        // wins.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lstCaseFiles.get(CasesBrowserActivity.this.index).officeType == 2) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
                                } else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                }
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onClickBack(View v) {
                    pop.dismissPop();
                    onBackPressed();
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // One pointer goes to the gesture detector. With two pointers, the change in their
        // distance drives zoom, and the result is always false.
        int count = event.getPointerCount();
        boolean flass = false;
        if (count == 1) {
            flass = mDetector.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                // On the second pointer's down, both positions are stored as the baseline for the
                // move branch.
                case MotionEvent.ACTION_POINTER_2_DOWN:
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
                    break;
                case MotionEvent.ACTION_MOVE:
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
                        // 两点的距离：
                        float disOld = (float) Math.sqrt(Math
                                .pow(OldX2 - OldX1, 2) + Math.pow(OldY2 - OldY1, 2));
                        // 两点的距离：
                        float disNew = (float) Math.sqrt(Math
                                .pow(NewX2 - NewX1, 2) + Math.pow(NewY2 - NewY1, 2));
                        Log.d("OnTouch", "disOld=" + disOld + "disNew=" + disNew);
                        // Zooms one step per 25 px of change. For example, an old gap of 100 and a
                        // new gap of 70 gives 30 ≥ 25, so zoomOut runs; a gap of 110 changes
                        // nothing.
                        if ((disOld - disNew) >= 25) {
                            dwv_cases.zoomOut();
                        } else if ((disNew - disOld) >= 25) {
                            dwv_cases.zoomIn();
                        }
                        // The new points become the baseline, so each further 25 px of pinch
                        // triggers another zoom step.
                        OldX1 = NewX1;
                        OldX2 = NewX2;
                        OldY1 = NewY1;
                        OldY2 = NewY2;
                    }
                    break;
            }
        }
        return flass;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the language captured when the activity was constructed, then runs the
        // page-info script a final time before the receiver is removed.
        Language.changeLanguage(this, language);
        GetHAEDocsPageInfo();
        unRegisterNetWorkReveiver();
    }

    private void GetHAEDocsPageInfo() {
        // Runs the page's GetHAEDocsPageInfo function by loading a javascript: URL into the
        // current page.
        String haeDocsPage = "javascript:GetHAEDocsPageInfo()";
        dwv_cases.loadUrl(haeDocsPage);
    }

    /**
     * 获取预览地址的回调方法
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int taskCode, ResultEntity result) {

        }

        @Override
        public void onSuccess(int taskCode, String resultString) {
            // An empty reply and a reply that is not JSON both close the activity. A reply without
            // previewUrl reaches sdkWebView empty and closes it there.
            if (EmptyHelper.isEmpty(resultString)) {
                LogTools.e(TAG, "课件预览地址获取失败");
                showToast(R.string.app_doc_url_empty);
                finish();
            } else {
                try {
                    JSONObject json = new JSONObject(resultString);
                    String url = json.optString("previewUrl");
                    // taskCode is the file index passed by getPrivewUrl, so the URL is cached on
                    // the requested file and later selections of it skip the fetch.
                    lstCaseFiles.get(taskCode).previewUrl = url;
                    sdkWebView(url);

                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }

        @Override
        public void onFinish(int taskCode) {
            // Called after success or failure, so the fetch dialog is always dismissed. On
            // success, sdkWebView has already shown it again for page loading.
            dismissWaitDialog();
        }

        @Override
        public void onFailure(int taskCode, int error) {
            LogTools.e(TAG, "课件预览地址获取失败");
            showToast(R.string.app_doc_url_empty);
            finish();
        }

    };

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; ifPractice either finishes or first asks about
        // the practice.
        ifPractice();
    }

    /**
     * 弹出dialog
     */

    private void ifPractice() {
        // The dialog appears only for a linked practice on its first play; every other case
        // finishes immediately.
        if (practiceId > -1 && ifFirstPlay) {
            View contentView = LayoutInflater.from(this).inflate(com.huawei.it.ilearning.android.R.layout.custom_dialog, null);
            TextView tvw_message = (TextView) contentView.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_message);
            Button btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
            Button btn_positive = (Button) contentView.findViewById(R.id.btn_positive);

            String tip = LanguageInfo.l_do_practice_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX];
            tvw_message.setText(tip);
            btn_negative.setText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            btn_positive.setText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            tvw_message.setVisibility(View.VISIBLE);
            btn_negative.setVisibility(View.VISIBLE);
            btn_positive.setVisibility(View.VISIBLE);


            btn_negative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Declining closes without recording anything.
                    finish();
                }
            });
            btn_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Accepting records the practice and opens it, then closes this screen.
                    doExercise();
                    finish();

                }
            });
            // The dialog is 138 dp tall and four fifths of the screen width, for example 864 px on
            // a 1080 px wide display.
            int height = BitmapUtil.dip2px(this, 138);
            int width = (getResources().getDisplayMetrics().widthPixels) * 4 / 5;
            Dialog dialog = new Dialog(this, com.huawei.it.ilearning.android.R.style.baseDialog);
            // Tapping outside or pressing back closes only the dialog and leaves the activity
            // open.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
            dialog.show();
        } else {
            finish();
        }

    }

    private void doExercise() {
        // Nothing is recorded and no practice screen opens when no course id was passed.
        if (courseId != -1) {
            PractiseHistory phistory = new PractiseHistory();
            phistory.courseId = PushMesUtil.getStringNotNull(courseId);
            // Both ids are stored as strings on the history record.
            phistory.practiseID = PushMesUtil.getStringNotNull(practiceId);

            DBUtil dbUtil = null;
            try {
                dbUtil = new DBUtil(this, PractiseHistory.class);
                // Records the practice in its own table; failures are logged and the practice
                // screen still opens.
                dbUtil.open(true);
                dbUtil.insert(phistory);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            } finally {
                if (dbUtil != null)
                    dbUtil.close();
            }
            Intent it = new Intent(this, MyPractiseActivity.class);
            if (isfromhr) {
                it.putExtra("isfromhr", true);
            }
            it.putExtra("intent_practiseId", practiceId);
            startActivity(it);
        }
    }

    private void sendReportToServer() {
        // Only plays tied to a course are reported.
        if (courseId != -1) {

            if (practiceId == -1) {
                finishState = 3;
            }
            // Duration is endTime minus startTime in milliseconds: started at 10 000 and stopped
            // at 70 000 sends "60000".
            HistoryReportUtil.coursePlayRecord(getApplicationContext(),
                    targetType + "",
                    courseId + "",
                    (endTime - startTime) + "",
                    finishState + "");

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the timed session and binds the service; binding leads to onServiceConnected,
        // which starts loading.
        startTime = System.currentTimeMillis();
        LogTools.i(TAG, "this activity enter onstart");
        bindVPNService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the timed session before reporting, then unbinds the service.
        endTime = System.currentTimeMillis();
        sendReportToServer();
        LogTools.i(TAG, "this activity enter onstop");
        unBindVPNService();
    }

    /**
     * bind vpnService
     */
    private void bindVPNService() {
        Intent intent = new Intent(this, VPNLoginServer.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection object receives the
        // messenger.
        this.bindService(intent, connect, Context.BIND_AUTO_CREATE);
    }

    /**
     * unBindService
     */
    private void unBindVPNService() {
        // Only a completed binding is undone. The client is unregistered with flag 2 before
        // unbinding, while the messenger is still usable.
        if (mBound) {
            sendMessageToService(2); //unregister client
            unbindService(connect);
            mBound = false;
        }
    }

    //get vpnLoginState
    private void getVPNLoginState() {
        // Flag 5 asks for the login state; the answer comes back to IncomingHandler as a message
        // with what 5.
        sendMessageToService(5);
    }

    //send message to vpnService
    private void sendMessageToService(int flag) {
        // Without a live binding, nothing is sent and a connection-failed toast is shown instead.
        if (mBound && mServiceMessenger != null) {
            try {
                Message msg = Message.obtain(null, flag);
                // replyTo carries mMessenger, so the service's answers reach mIncomingHandler.
                msg.replyTo = mMessenger;
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                LogTools.e("CasesBrowserActivity", flag + " send msg to service error : e" + e.toString());
            }
        } else {
            showToast(getString(R.string.app_init_connect_failed));
        }
    }

    /*define service connection object*/
    private ServiceConnection connect = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the messenger makes later sends fall back to the toast branch until the
            // next connection.
            mServiceMessenger = null;
            mBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);
            mBound = true;
            // Each new connection gets a fresh retry budget before the state query starts.
            mIncomingHandler.retryCount = 0;
            sendMessageToService(1); //register client
            // Loading starts only once the service is connected: a network check first, then a
            // state query.
            playWebDocs();
        }
    };

    /**
     * Builds the wait dialog with an animated image. The outside touch is ignored but back cancels
     * it, and tv_content is assigned here as a side effect.
     */
    private Dialog initDialog(Context mContext) {

        View view = LayoutInflater.from(mContext).inflate(com.huawei.it.ilearning.android.R.layout.base_waitdialog_with_text, null);

        tv_content = (TextView) view.findViewById(com.huawei.it.ilearning.android.R.id.tv_content);

        AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(com.huawei.it.ilearning.android.R.drawable.base_wait_loading);

        ImageView imageView = (ImageView) view.findViewById(R.id.custom_progress);
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        Dialog mDialog = new Dialog(mContext, com.huawei.it.ilearning.android.R.style.BaseWaitDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * JavascriptInterface
     */
    class JsInterface {

        @JavascriptInterface
        public void GetHAEDocsPageInfo(String message) {
            LogUtils.i("js message==>" + message);
        }

        @JavascriptInterface
        public void PushPageInfoToClient(String pageInfo) {
            LogTools.p(TAG, "pageInfo:" + pageInfo);
        }
    }

    /**
     * handler srever messages
     */
    class IncomingHandler extends Handler {
        /**
         * Up to 10 retries, 1000 ms apart. An 11th not-ready reply, roughly 10 s later, closes the
         * activity. retryCount is reset on each service connection.
         */
        static final int RETRY_TIMEOUT =10;
        static final long RETRY_WAIT = 1000;
        int retryCount = 0;
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so it can change dialog text and call getPrivewUrl
            // directly.
            switch (msg.what) {
                case 3: //vpn login success
                {
                    // Copies the success reply, arg1 and arg2 included, as a state message back to
                    // this handler, so case 5 checks those values next.
                    Message tmsg = Message.obtain(msg);
                    //login success,check vpnLoginState
                    tmsg.what = 5;
                    sendMessage(tmsg);
                    LogUtils.e("VPN login success");
                }
                    break;
                case 4: //vpn login fail
                    LogUtils.e("VPN login fail");
                    break;
                case 5: //vpn login state
                {
                    // Only when both arg2 and arg1 are 1 is the preview URL for the current file
                    // fetched; any other reply counts as not ready.
                    if(msg.arg2 == 1 && msg.arg1 == 1) {
                        getPrivewUrl(lstCaseFiles.get(index).docId, index);
                    }else{
                        LogTools.e("等待安全隧道连接中.....");
                        // Reached after ten counted retries; the next not-ready reply gives up and
                        // closes the activity.
                        if(retryCount>=RETRY_TIMEOUT){
                            showToast(getString(R.string.app_init_connect_failed));
                            finish();
                            break;
                        }
                        retryCount++;
                        if(tv_content!=null){
                            tv_content.setText(getString(R.string.app_init_connecting_retry));
                        }
                        // Waits one second, then re-runs the network check and the state query,
                        // which sends the next reply back here.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playWebDocs();
                            }
                        },RETRY_WAIT);//wait 1 second, then check vpnState
                    }
                }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * start play
     */

    private void playWebDocs() {
        // With no network, the wait dialog is hidden and the error layout shown, and no state
        // query is sent.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            dismissWaitDialog();
            networkIsDisable();
            return;
        }
        showWaitDialog();
        // Status text while waiting for the service's reply.
        tv_content.setText(R.string.app_init_connecting);
        getVPNLoginState();
    }

    private boolean isNeedReConnectRefresh =false;
    private void networkIsDisable() {
        LogUtils.i("network is disconnect ");
        // The flag lets networkIsEnable and onClickNoNetWork know the error layout is showing.
        isNeedReConnectRefresh =true;
        llt_network_error.setVisibility(View.VISIBLE);
    }

    private void networkIsEnable() {
        LogUtils.i("network is connect isNeedReConnectRefresh :" +isNeedReConnectRefresh);
        // Reconnecting only hides the error layout and clears the flag; loading is not restarted
        // here.
        if (isNeedReConnectRefresh) {
            llt_network_error.setVisibility(View.GONE);
            isNeedReConnectRefresh =false;

        }
    }

    private ConnectivityManager connectionManager;

    private void registerNetWorkRecevier() {
        // Kept in a field so the receiver can query the active network on each broadcast.
        connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkReveiver, netWorkFilter);
    }

    private BroadcastReceiver netWorkReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                LogTools.e("this situation can't happen ,please check code ");
            } else {
                LogUtils.i("Network Change:" + intent.getAction());
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (connectionManager != null) {
                        NetworkInfo currentNetWork = connectionManager.getActiveNetworkInfo();
                        // A missing active network or one not yet connected counts as offline.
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

    private void unRegisterNetWorkReveiver() {
        unregisterReceiver(netWorkReveiver);
    }

    @OnClick(R.id.empty_layout)
    public void onClickNoNetWork(View v) {
        // Opens Wi-Fi settings only while the offline state is flagged; otherwise the tap does
        // nothing.
        if(isNeedReConnectRefresh) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case com.huawei.it.ilearning.android.R.id.left_img:
                // The left header image closes the activity directly, skipping the practice dialog
                // that back would show.
                finish();
                break;

            default:
                break;
        }
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Marks the pending single-tap runnable as cancelled; it checks this flag when it
            // runs.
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
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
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

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap at least 250 ms after the previous one schedules the popup check. For example,
            // taps at 0 and 120 ms schedule one run at 250 ms, and the double tap flag set in
            // between stops the popup.
            if (System.currentTimeMillis() - clickTime > DOUBLE_CLICK_FREE_TIME) {
                mHandler.postDelayed(mRunnable, DOUBLE_CLICK_FREE_TIME);
            }
            // Stored for every tap, so a fast second tap does not schedule another popup check.
            clickTime = System.currentTimeMillis();
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Delay both for the popup check and for the gap that counts as a new single tap.
     */
    private static final int DOUBLE_CLICK_FREE_TIME = 250;// 単击之间的空闲时间
    Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Opens the file popup only if no double tap arrived during the delay.
            if (!doubleClick) {
                if (pop != null) {
                    pop.showPopupWindow(dwv_cases.getRootView());
                }
            }
            // Reset after every run so the next single tap can open the popup again.
            doubleClick = false;
        }
    };

    private GestureDetector mDetector;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    boolean doubleClick = false;
    long clickTime = 0;
    float NewX2;
    float NewX1;
    float NewY2;
    float NewY1;
    float OldX2;
    float OldX1;
    float OldY2;
    float OldY1;
    private List<CaseFile> lstCaseFiles;
    /**
     * Captured when the activity object is constructed and restored in onDestroy.
     */
    private int language = Language.getLanguage();
    private boolean mBound;
    private Messenger mServiceMessenger;
    /**
     * Created on the thread that builds the activity, so replies are handled on the main looper.
     */
    final IncomingHandler mIncomingHandler = new IncomingHandler();
    /**
     * Given to the service as replyTo so its replies are delivered to mIncomingHandler.
     */
    final Messenger mMessenger = new Messenger(mIncomingHandler);
}
