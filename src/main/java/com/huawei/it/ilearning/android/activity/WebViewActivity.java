/*
 * Shows a course in a WebView, loading either a remote URL or a local encrypted archive that a
 * background thread deciphers and unzips first. Both paths post MSG_INIT_OK to the main-thread
 * handler. The handler sets startUrl from the unzipped index.html when there is one, then calls
 * initAfterDecipher, which reopens the last recorded page and installs the WebViewClient.
 * Navigation updates lastUrl, which onDestroy saves against startUrl, and onStop reports viewing
 * time for remote courses. Pages ending in test.html are treated as pressure tests: the activity
 * passes a request URL and any stored answer to the page's JavaScript, and JsInterface stores the
 * answers the page sends back, one row per user account.
 */
package com.huawei.it.ilearning.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.vo.PractiseHistory;
import com.huawei.it.ilearning.android.biz.vo.PressureRecordEntity;
import com.huawei.it.ilearning.android.biz.vo.WebPlayHistory;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.Zipper;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.mooc.VideoPlayActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity implements OnClickListener {

    private static final String TAG = "WebViewActivity";
    /**
     * 初始化完成的消息
     */
    private static final int MSG_INIT_OK = 2;
    private WebView mWebView;

    private String title;
    private TextView tv_title;
    private Button btn_back;
    private LinearLayout ll_back;
    private boolean ifSupervenePlay = false;

    private String startUrl;// 起始的url
    /**
     * Updated on each intercepted navigation that does not end in mp4, and written back to the
     * history row in onDestroy.
     */
    private String lastUrl;// 最后访问的url
    /**
     * startTime and endTime are set in onStart and onStop; their difference in milliseconds is the
     * reported viewing time.
     */
    private long startTime;
    private long endTime;
    private String localFilePath;
    /**
     * Deciphered archive in the web cache dir, named by the MD5 of the title. The unzipped
     * directory uses the same path plus "1", which lets clearCache delete both.
     */
    private String cacheFileUrl;

    /**
     * -1 means no linked practice: ifPractice then finishes without a prompt, and
     * sendReportToServer reports state 3 instead of 2.
     */
    private int practiceId = -1;
    private int finishState = 2;// 上报的完成状态

    private long targetId;// 课程id

    private Dialog waitDialog;

    /**
     * Set only when no history row exists for startUrl; it is one of the conditions for the
     * practice prompt on back.
     */
    private boolean ifFirstPlay = false;// 是否是第一次来玩这个课程

    @SuppressLint({"AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_layout);
        initLayout();

        title = getIntent().getStringExtra("title");

        practiceId = getIntent().getIntExtra("practiceId", -1);
        String url = getIntent().getStringExtra("url");
        localFilePath = getIntent().getStringExtra("localFilePath");
        targetId = getIntent().getLongExtra("targetId", -1);
        Log.d("DownloadManager", "localFilePath=" + localFilePath);
        LogUtil.d("url=" + url);

        // The dialog is created and shown before loading starts and is dismissed in
        // onPageFinished; firstFlag keeps the first onPageStarted from showing it a second time.
        waitDialog = PublicUtil.showWaitDialog(this);
        showWaitDialog();

        mWebView = (WebView) findViewById(R.id.webview);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

        WebSettings websettings = mWebView.getSettings();
        websettings.setAppCacheEnabled(true);
        websettings.setAppCachePath(appCachePath);
        websettings.setPluginState(PluginState.ON);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
        websettings.setAppCacheMaxSize(Long.valueOf(1024 * 1024 * 8));
        websettings.setAllowFileAccess(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Page scripts can reach JsInterface as clientWebView, which is how a test page hands its
        // answers to PushAnswerInfoToClient.
        mWebView.addJavascriptInterface(new JsInterface(), "clientWebView");

        if (title != null) {
            tv_title.setText(title);
        }

        // 本地文件 首先解密 然后解压 然后load
        if (localFilePath != null) {
            final String webDir = Common.getWebCacheDir(getApplicationContext());
            // Set on the main thread before the worker starts, so clearCache can find the files
            // even if the activity finishes while the worker is still running.
            cacheFileUrl = webDir + PublicUtil.md5(title);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Equal to cacheFileUrl + "1", the second path clearCache deletes.
                    String outFilePath = webDir + PublicUtil.md5(title) + "1";
                    try {
                        // A deciphering IOException is only printed; unzipping still runs on
                        // whatever file is at cacheFileUrl.
                        MDMHelper.getInstance().deciphering(localFilePath, cacheFileUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Zipper.unfile(cacheFileUrl, outFilePath, 1, true);
                    // If the user left during the work, delete both files and post nothing, so
                    // initAfterDecipher never runs for a finishing activity.
                    if (isFinishing()) {
                        clearCache();
                        return;
                    }
                    // Passes the unzipped directory to the handler, which runs on the main thread
                    // where the WebView is used.
                    handler.obtainMessage(MSG_INIT_OK, outFilePath).sendToTarget();
                }
            }).start();
            // 不是本地文件就直接load
        } else {
            // Remote course: the message carries no obj, so the handler skips getFile and uses
            // this URL as is.
            startUrl = url;
            handler.sendEmptyMessage(MSG_INIT_OK);
        }
    }

    /**
     * 初始化一些操作
     */
    private void initAfterDecipher() {
        // Defaults to startUrl, so a session with no navigation records the start page as the last
        // page.
        lastUrl = startUrl;
        // 判断这个startUrl是否有播放记录，有的话就跳到以前的播放记录页面，没有的话就直接跳到startUrl
        DBUtil dbUtil = null;
        List<WebPlayHistory> historys = null;
        try {
            dbUtil = new DBUtil(this, WebPlayHistory.class);
            dbUtil.open();
            // A database error is logged and leaves historys null, which is handled as a first
            // play of startUrl.
            historys = (List<WebPlayHistory>) dbUtil.queryByColumn("startUrl", startUrl);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }

        if (historys != null && historys.size() > 0) {
            String lastUrl = historys.get(0).lastUrl;
            this.lastUrl = lastUrl;
            if (TextUtils.isEmpty(localFilePath)) {
                mWebView.loadUrl(lastUrl);
            } else {
                mWebView.loadUrl(this.lastUrl);
            }
        } else {
            // No history row means a first visit, so the practice prompt may be shown on back.
            mWebView.loadUrl(startUrl);
            // 第一次来看这个课程，点击返回键的时候才弹框
            ifFirstPlay = true;
        }

        mWebView.setWebViewClient(new WebViewClient() {

            /*
             * 拦截url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 是视频就跳转到VideoplayActivity
                if (url.toLowerCase().endsWith("mp4")) {
                    // Any URL ending in mp4, in any letter case, opens VideoPlayActivity; lastUrl
                    // keeps the page that linked the video.
                    Intent intent = new Intent(WebViewActivity.this, VideoPlayActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                    lastUrl = url;
                }
                // Returning true in both branches means the WebView never follows links itself;
                // every load goes through this method.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // firstFlag starts true, so the first page start skips showing the dialog onCreate
                // already showed; every later start shows it again.
                if (!firstFlag) {
                    showWaitDialog();
                } else {
                    firstFlag = false;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("finish.url=" + url);
                dismissWaitDialog();

                // A finished URL ending in test.html marks the session as a pressure test, which
                // makes onDestroy ask the page for its answers.
                if (url != null && url.endsWith("test.html")) {
                    isPressureCourse = true;

                    // Builds the insertInfo endpoint with PhoneMPHttpRequest's suffix, built from
                    // the current time in milliseconds and the user's account.
                    String httpHeader =
                        Enviroment.SERVER_URL + "/ilearningmobile/services/mobile/pressure/ipressure/insertInfo?"
                            + PhoneMPHttpRequest.getHttpSuffix(new Date().getTime() + "", Session.getSession()
                                .getUserInfo().getW3HuaweiAccount());

                    JSONObject obj = putJsonObject("httpHeader", httpHeader);
                    // Calls the page's init function with a JSON object such as
                    // {"httpHeader":"<server>/ilearningmobile/...insertInfo?..."}.
                    mWebView.loadUrl("javascript:init(" + obj + ")");

                    // 查询本地是否存测评数据，若有则对js进行初始化
                    PressureRecordEntity dbRecordEntity = getDBPressureRecord();
                    LogUtil.d("dbRecordEntity=" + dbRecordEntity);
                    // Restores answers saved earlier for this account by passing them to the
                    // page's setAnswerInfo.
                    if (dbRecordEntity != null) {
                        if (!TextUtils.isEmpty(dbRecordEntity.answer)) {
                            sendInfoToJs(dbRecordEntity.answer);
                        }
                    }
                }
            }
        });

        // Consuming the long click stops the WebView's default long-press handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 把key-value存进JSONObject
     * 
     * @param key
     * @param value
     * @return
     */
    private JSONObject putJsonObject(String key, String value) {
        // A JSONException is only printed, so the caller still gets an object, possibly without
        // the key.
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Read and cleared by onPageStarted to skip showing the wait dialog once.
     */
    private boolean firstFlag = true; // 标识是否是第一次load

    /**
     * Set once a test.html page finishes and never cleared for this instance.
     */
    private boolean isPressureCourse;

    /**
     * 拿到解压后的文件
     */
    private void getFile(String outFilePath) {
        // The archive must hold index.html at the root of the unzipped directory.
        String fileName = outFilePath + File.separator + "index.html";
        File file = new File(fileName);
        if (file.exists()) {
            startUrl = "file:///" + fileName;
            LogTools.p("StartUrl:" + startUrl);
        } else {
            // On failure startUrl stays unset and finish() is called; the handler then sees
            // isFinishing() and skips initAfterDecipher.
            showFailureToast();
        }
    }

    private void showFailureToast() {
        // Indexed by CURRENT_LANGUAGE_INDEX: 0 gives the English text, 1 the Chinese.
        String[] failure = {"Open file failure", "打开文件失败", };
        PublicUtil.squareToast(this, failure[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initLayout() {
        btn_back = (Button) findViewById(R.id.btn_back);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_INIT_OK:
                // getFile must run first because initAfterDecipher reads startUrl; the isFinishing
                // check catches the finish() called from showFailureToast.
                if (msg.obj != null) getFile((String) msg.obj);
                if (!isFinishing()) initAfterDecipher();
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
        case R.id.ll_back:
            // The back button and its surrounding layout both lead to the same exit path as the
            // back key.
            ifPractice();
            break;
        default:
            break;
        }
    }

    public void showWaitDialog() {
        // Relies on waitDialog being created in onCreate before any page event can call this.
        waitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called; ifPractice decides whether to finish at once or show the practice
        // dialog first.
        ifPractice();
    };

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart resets startTime, so each visible period is reported separately at its onStop.
        endTime = System.currentTimeMillis();

        // 发送报告到服务器
        sendReportToServer();
    }

    @Override
    protected void onDestroy() {
        dismissWaitDialog();
        super.onDestroy();

        // Saves the last page for the next visit after the WebView's final navigation.
        insertOrUpdatePlayHistory();

        LogUtil.d("isPressureCourse=" + isPressureCourse);
        if (isPressureCourse) {
            // Runs the page's getAnswerInfo function through a javascript: URL.
            getAnswerInfoFromJs();
        }
        // Deletes the deciphered archive and the unzipped directory.
        clearCache();
    }

    /**
     * 插入或更新播放记录
     */
    private void insertOrUpdatePlayHistory() {
        DBUtil dbUtil = null;
        List<WebPlayHistory> urls;
        try {
            dbUtil = new DBUtil(this, WebPlayHistory.class);
            dbUtil.open(true);
            // Upsert: the first row matching startUrl is updated, otherwise a new row is inserted.
            urls = (List<WebPlayHistory>) dbUtil.queryByColumn("startUrl", startUrl);

            if (urls != null && urls.size() > 0) {
                WebPlayHistory history = urls.get(0);
                // Same object as history, so the update writes the new lastUrl.
                urls.get(0).lastUrl = lastUrl;
                dbUtil.update(history);
            } else {
                WebPlayHistory history = new WebPlayHistory();
                history.startUrl = startUrl;
                history.lastUrl = lastUrl;
                dbUtil.insert(history);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }
    }

    private void ifPractice() {

        // Prompt only when a practice is linked, PushMesUtil.isN holds for localFilePath, and this
        // is the first visit; otherwise back just finishes.
        if (practiceId > -1 && PushMesUtil.isN(localFilePath) && ifFirstPlay) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
            TextView tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
            Button btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
            Button btn_positive = (Button) contentView.findViewById(R.id.btn_positive);

            String tip = LanguageInfo.l_do_practice_tip[LanguageInfo.CURRENT_LANGUAGE_INDEX];

            tvw_message.setText(tip);
            btn_negative.setText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            btn_positive.setText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            tvw_message.setVisibility(View.VISIBLE);
            btn_negative.setVisibility(View.VISIBLE);
            btn_positive.setVisibility(View.VISIBLE);

            btn_negative.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btn_positive.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records the practice and opens it before this activity finishes.
                    doExercise();
                    finish();
                }
            });

            // 138 dp high and four fifths of the screen width; on a 1080 px wide screen the width
            // is 1080 * 4 / 5 = 864 px.
            int height = BitmapUtil.dip2px(this, 138);
            int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;

            Dialog dialog = new Dialog(this, R.style.baseDialog);
            // Cancelling the dialog leaves the activity open; only its buttons call finish().
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
            dialog.show();

        } else {
            finish();
        }
    }

    /**
     * 点击了‘做练习’，将练习记录存入数据库，并去做练习
     */
    private void doExercise() {

        PractiseHistory o = new PractiseHistory();
        // The course and practice IDs are stored as strings through getStringNotNull.
        o.courseId = PushMesUtil.getStringNotNull(targetId);
        o.practiseID = PushMesUtil.getStringNotNull(practiceId);

        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(this, PractiseHistory.class);
            dbUtil.open(true);
            dbUtil.insert(o);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }

        Intent intent = new Intent(this, MyPractiseActivity.class);
        intent.putExtra("intent_practiseId", practiceId);
        startActivity(intent);
    }

    /**
     * 删除缓存文件
     */
    public void clearCache() {
        if (!TextUtils.isEmpty(cacheFileUrl)) {
            File f = new File(cacheFileUrl);
            PublicUtil.deleteFile(f);
        }

        // The concatenation is never empty, so this branch always runs and targets the unzipped
        // directory.
        if (!TextUtils.isEmpty(cacheFileUrl + "1")) {
            File f = new File(cacheFileUrl + "1");
            PublicUtil.deleteFile(f);
        }
    }

    /**
     * 发送播放记录到服务器
     */
    private void sendReportToServer() {
        // Only remote courses are reported; local archive sessions send nothing.
        if (TextUtils.isEmpty(localFilePath)) {
            if (practiceId == -1) {
                // finishState stays 2 when a practice is linked; without one the report says 3.
                finishState = 3;
            }

            // The duration is sent in milliseconds as text, e.g. startTime 1000 and endTime 61000
            // give "60000".
            HistoryReportUtil.coursePlayRecord(getApplicationContext(), "1", targetId + "", (endTime - startTime) + "",
                finishState + "");
        }
    }

    /**
     * 获取测评数据库中的是否有答案
     * 
     * @return null, 未找到
     */
    private PressureRecordEntity getDBPressureRecord() {
        DBUtil db = null;
        try {
            db = new DBUtil(getApplicationContext(), PressureRecordEntity.class);
            db.open(true);
            // An empty account returns null without querying, so the page gets no stored answer.
            String username = Session.getSession().getUserInfo().getW3HuaweiAccount();
            if (TextUtils.isEmpty(username)) {
                return null;
            }
            List<PressureRecordEntity> list = (List<PressureRecordEntity>) db.queryByColumn("username", username);
            if (list != null && list.size() > 0) {
                // Only the first row for the account is used; PushAnswerInfoToClient keeps one row
                // per user by updating it.
                return list.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (db != null) {
                db.close();
            }

        }
    }

    /**
     * 发送答案数据到js
     */
    private void sendInfoToJs(String answer) {
        JSONObject obj = putJsonObject("answer", answer);
        // A javascript: URL runs setAnswerInfo with {"answer": ...} in the current page.
        final String jsMethodName = "javascript:setAnswerInfo(" + obj + ")";
        LogUtil.d("jsMethodName-->" + jsMethodName);
        mWebView.loadUrl(jsMethodName);
    }

    /**
     * 从js获取数据
     */
    private void getAnswerInfoFromJs() {
        LogUtil.d("getAnswerInfoFromJs");
        final String jsMethodName = "javascript:getAnswerInfo()";
        mWebView.loadUrl(jsMethodName);
    }

    /**
     * Its methods are called by the WebView's JavaScript bridge on a background thread, not the
     * main thread; this method only touches the database.
     */
    class JsInterface {

        /**
         * pls call this method, when a user click 'finished' from js
         * 
         * @param answer
         */
        @JavascriptInterface
        public void PushAnswerInfoToClient(String answer) {
            LogUtil.d("PushAnswerInfoToClient-->" + answer);
            String username = Session.getSession().getUserInfo().getW3HuaweiAccount();
            // Empty answers or a missing account are ignored, so an existing row is never blanked.
            if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(username)) {
                return;
            }

            DBUtil dbUtil = null;
            try {
                dbUtil = new DBUtil(getApplicationContext(), PressureRecordEntity.class);
                dbUtil.open(true);
                List<PressureRecordEntity> tempList = null;
                try {
                    // A failed query leaves tempList null, which leads to inserting a new row
                    // instead of updating.
                    tempList = (List<PressureRecordEntity>) dbUtil.queryByColumn("username", username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tempList != null && tempList.size() > 0) {
                    PressureRecordEntity dbRecordEntity = tempList.get(0);
                    dbRecordEntity.answer = answer;
                    dbUtil.update(dbRecordEntity);
                } else {
                    PressureRecordEntity entity = new PressureRecordEntity();
                    entity.answer = answer;
                    entity.username = username;
                    dbUtil.insert(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbUtil != null) {
                    dbUtil.close();
                }
            }
        }
    }

}
