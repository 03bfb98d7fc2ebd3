/*
 * Shows a portrait splash screen that plays a frame animation and a fade-in while it starts
 * several background jobs: the task list, a CBG lookup, two chained user-info requests, the share
 * info, ad pages, and the push and VPN services. Each async result arrives either as a Handler
 * message or through the shared request callback. Either path sets a completion flag and calls
 * turnHome, which leaves the screen only once every flag is true. It then shows a bundled HTML
 * guide in a WebView on first run or after a version upgrade, or else opens V2MainActivity for CBG
 * users and MainActivity for everyone else. Results are passed on through SharedPreferences keys
 * and through Intent extras such as the task list.
 */
package com.huawei.it.ilearning.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.impl.TaskBizImpl;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.pushmes.services.PushMesService;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.MD5Utils;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.ads.PublicizePageEntity;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.app.Share2WechatInfo;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.app.cbg.CBGCardEntity;
import com.huawei.it.ilearning.libray.http.UserService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.service.system.PublicizeService;
import huawei.ilearning.utils.VitamioHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class WelcomeWithoutW3Activity extends Activity
{
    private static final String TAG = "WelcomeWithoutW3Activity";
    private static final String TIME_COST_TAG = "TimeCostTag";

    /**
     * Readiness flags that only turnHome reads. Each one is set to true by its own request, timer
     * or message, and none is ever set back to false.
     */
    private boolean isAnimationFinish = false;
    private boolean isInitVitamoFinish = false;
    private boolean isCBGuery = false;
    private boolean isUserInfoFinish = false;
    private boolean isAdsSuccess = false;
    private boolean isGetTaskDataFinish = false;
    /**
     * Keeps the navigation branch in turnHome to a single run, because turnHome is still called
     * after every later message or onFinish.
     */
    private boolean isTurnHomeDone = false;
    /**
     * Task list handed to the next screen. It stays null when only the timeout, or a broadcast
     * without the extra, marked task data as done.
     */
    private ArrayList<TaskVoNew> taskList;

    /**
     * Message codes that the handler switch reacts to. The same handler is passed to
     * VitamioHelper.initVitamio in initVitamio.
     */
    public static final int MSG_INIT_VITAMIO_BEGIN = 39;
    public static final int MSG_INIT_VITAMIO_SUCCESS = 40;

    private TextView tvw_tip;
    private ImageView iv_change;
    private ImageView iv_ilearning;
    private ImageView iv_bottom;

    private static final int MSG_ANIM_COMPLETE = 24;

    private static final int MSG_REQUEST_TIMEOUT = 34;

    /**
     * Each request carries its own code so that the single shared callback can tell which request
     * a success, failure or finish belongs to.
     */
    private static final int REQUEST_CODE_GET_USER_INFO = 1;

    private static final int REQUEST_CODE_IS_CBG_USER = 2;

    private static final int REQUEST_CODE_GET_AD_PAGES = 3;

    private static final int REQUEST_CODE_GET_USER_INFO_NEW = 4;

    private static final int REQUEST_CODE_GET_SHARE_URL = 5;
    //注册广播接收者
    private HomeTaskReceiver mReceiver;

    /**
     * Filled from the user-info response. It is reused as the argument of the second user request,
     * appended to the share URL, and checked for null in onFinish.
     */
    private String hu_employeenumber;

    private List<CBGCardEntity> cbglist = new ArrayList<>();
    /**
     * Decides which main activity jumpMain opens. Only a non-empty CBG lookup result sets it to
     * true.
     */
    private boolean isCBGUser = false;

    private WebView mWebView;

    private TextView closeWebView;

    private ViewStub viewStubWebView;

    private boolean isShareUrlFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 无标题栏，竖屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature must be called before setContentView adds content, or the platform
        // throws. initLayout must also run before startIleaningAnim, which casts the background
        // set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        testBaiduPush();
        initLayout();
        initVitamio();
        startIleaningAnim();
        initReceiver();
        getHomeData();
        startBaiduPush();
        startMdmLogin();
    }

    /**
     * First link of a request chain: its string onSuccess stores the employee number and only then
     * sends getUserInfo and getShareInfo.
     */
    private void getHuUserInfo()
    {
        HUBaseService.getUserInfo(getApplicationContext(), REQUEST_CODE_GET_USER_INFO, callback);
    }

    private void getAds()
    {
        HUBaseService.getAdPages(this, REQUEST_CODE_GET_AD_PAGES, callback);
    }

    private void getUserInfo(String emplNo)
    {
        HUBaseService.getUserInfoNew(getApplicationContext(), REQUEST_CODE_GET_USER_INFO_NEW, callback, emplNo);
    }

    private void getShareInfo()
    {
        String share_url = Share2WechatInfo.GET_SHARE_INFO;
        HUBaseService.getHttpDataByGet(getApplicationContext(), REQUEST_CODE_GET_SHARE_URL, share_url, callback);
    }

    /**
     * Passes the session's account name and password to VPNLoginServer, and forwards this screen's
     * isChangeUser extra, which defaults to false.
     */
    private void startMdmLogin()
    {
        String name = Session.getSession().getUserInfo().getW3HuaweiAccount();
        String pwd = Session.getSession().getUserInfo().getPassword();

        Intent intent = new Intent(this, VPNLoginServer.class);
        intent.putExtra("name", name);
        intent.putExtra("pwd", pwd);
        if (getIntent() != null)
        {
            intent.putExtra("isChangeUser", getIntent().getBooleanExtra("isChangeUser", false));
        }
        startService(intent);
    }

    /**
     * On an emulator the flag is set at once. Otherwise it takes initVitamio's return value, and
     * if that is false only a later MSG_INIT_VITAMIO_SUCCESS message sets it.
     */
    private void initVitamio()
    {
        if(PublicUtil.isEmulator(this))
        {
            isInitVitamoFinish = true;
        }
        else
        {
            isInitVitamoFinish= VitamioHelper.initVitamio(getApplicationContext(), handler);
        }
    }

    private void testBaiduPush()
    {

    }

    /**
     * Task results come back only as these local broadcasts. The first action carries the list;
     * the other two make the receiver post an empty list, so any of the three ends the wait for
     * task data.
     */
    private void initReceiver()
    {
        //注册本地广播监听器
        mReceiver = new HomeTaskReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.action.task.list.taskstate.1");
        filter.addAction("com.huawei.action.get.data.failure1");
        filter.addAction("com.huawei.action.no.network1");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void getHomeData()
    {
        TaskBizImpl taskBiz = new TaskBizImpl(this);
        taskBiz.requestTaskVoList(1, 1, 100);
        // If no task broadcast arrives within 10 * 1000 = 10000 ms, MSG_REQUEST_TIMEOUT marks task
        // data as done so the splash cannot wait forever. turnHome removes the pending timeout
        // once it navigates.
        handler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, 10 * 1000);

        Intent publicizeServiceIntent = new Intent(getApplicationContext(), PublicizeService.class);
        startService(publicizeServiceIntent);

        // Without a userName extra no CBG request is sent, so its flag is set directly and
        // isCBGUser stays false, which leads to MainActivity.
        if (EmptyHelper.isNotEmpty(getIntent().getStringExtra("userName")))
        {
            UserService.getCBGUser(this, REQUEST_CODE_IS_CBG_USER, callback, getIntent().getStringExtra("userName"));
        }
        else
        {
            isCBGuery = true;
        }
        getHuUserInfo();
        getAds();
    }

    /**
     * Runs on the main thread. Every message, including unknown codes, ends in a turnHome check,
     * so any flag change can trigger navigation.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_ANIM_COMPLETE:
                    isAnimationFinish = true;
                    break;
                case MSG_INIT_VITAMIO_SUCCESS:
                    isInitVitamoFinish = true;
                    break;
                case 589825: // 任务列表获取完成

                    // obj is whatever HomeTaskReceiver attached: the broadcast list, null, or an
                    // empty list.
                    taskList = (ArrayList) msg.obj;
                    isGetTaskDataFinish = true;
                    break;
                case MSG_REQUEST_TIMEOUT:
                    isGetTaskDataFinish = true;
                    break;
                // Shows tvw_tip only. Readiness still depends on MSG_INIT_VITAMIO_SUCCESS or the
                // return value of initVitamio.
                case MSG_INIT_VITAMIO_BEGIN:
                    tvw_tip.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            turnHome();

        }
    };
    /**
     * Shared by all five request codes. The success, failure and error hooks save results into
     * SharedPreferences, while onFinish sets the matching readiness flag and re-checks turnHome.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity)
        {
            if (requestCode == REQUEST_CODE_IS_CBG_USER)
            {
                LogTools.p("CBGUSER:" + resultEntity);
                // Any non-empty list marks the user as a CBG user. An empty or missing list writes
                // nothing, so isCBGUser keeps its earlier value of false.
                cbglist = resultEntity.getCBGList(CBGCardEntity.class);
                if(EmptyHelper.isNotEmpty(cbglist))
                {
                    if (cbglist.size() >= 0)
                    {
                        isCBGUser = true;

                    }
                    else
                    {
                        isCBGUser = false;

                    }
                }

            }
            else if (requestCode == REQUEST_CODE_GET_AD_PAGES)
            {
                // Status 1 or 99 counts as success. items is parsed with Gson into
                // PublicizePageEntity objects, and only the first entry is considered.
                if (resultEntity.status == 1
                        || resultEntity.status == 99)
                {
                    Gson gson = new Gson();

                    List<PublicizePageEntity> list = gson.fromJson(resultEntity.items, new TypeToken<List<PublicizePageEntity>>()
                    {
                    }.getType());

                    if (list != null  && list.size() > 0)
                    {
                        PublicizePageEntity entity = list.get(0);

                        // The ad is saved only when the current date lies strictly between start
                        // and end. For example, start 100, current 150, end 200 passes, but
                        // current 200 fails. In the failing case the keys are not touched, so
                        // earlier values remain.
                        if (entity != null && entity.il_endDate > entity.il_curDate && entity.il_startDate < entity.il_curDate)
                        {
                            SharedPreferencesUtil.putBoolean(getApplicationContext(), "show_ads", true);
                            SharedPreferencesUtil.putString(getApplicationContext(), "ad_attachId", entity.il_attachmentId);
                            SharedPreferencesUtil.putLong(getApplicationContext(), "ad_start", entity.il_startDate);
                            SharedPreferencesUtil.putLong(getApplicationContext(), "ad_end", entity.il_endDate);
                        }
                    }
                }
            }

        }

        ;

        public void onSuccess(int requestCode, String jsonResult)
        {
            super.onSuccess(requestCode, jsonResult);

            if (requestCode == REQUEST_CODE_GET_USER_INFO)
            {
                try
                {
                    JSONObject obj = new JSONObject(jsonResult);
                    // optString returns an empty string for a missing key, so after a successful
                    // parse hu_employeenumber is non-null and onFinish waits for the two chained
                    // requests.
                    hu_employeenumber = obj.optString("hu_employeenumber");
                    SharedPreferencesUtil.putString(getApplicationContext(), "hu_employeenumber", hu_employeenumber);

                    String hu_teacheruserid = obj.optString("hu_userid");
                    SharedPreferencesUtil.putString(getApplicationContext(), "hu_teacheruserid", hu_teacheruserid);

                    LogTools.i(TAG, "loginActivty" + "---has save the user info");

                    // Both follow-up requests depend on this parsed response, which is why they
                    // are sent here and not from getHomeData.
                    getUserInfo(hu_employeenumber);
                    getShareInfo();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If parsing fails before hu_employeenumber is assigned, the chained requests
                    // are never sent and onFinish releases their flags through the null check.
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
                    LogTools.e(TAG, " parse error" + " E" + e.toString());
                }
            }
            else if (requestCode == REQUEST_CODE_GET_USER_INFO_NEW)
            {
                try
                {
                    JSONObject obj = new JSONObject(jsonResult);
                    Object object = obj.get("data");
                    // get throws JSONException when data is absent, and that is caught as
                    // is-teacher false. A JSON null prints as "null", so only a real value marks
                    // the user as a teacher.
                    if (object != null && !"null".equals(String.valueOf(object)))
                    {
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", true);
                    }
                    else
                    {
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
                    LogTools.e(TAG, " parse error" + " E" + e.toString());
                }
            }
            else if (requestCode == REQUEST_CODE_GET_SHARE_URL)
            {
                handleShareInfo(requestCode, jsonResult);
            }
        }

        // On failure the is-teacher flag is forced to false and the three share keys are emptied,
        // so no earlier share values are kept.
        public void onFailure(int requestCode, int errorCode)
        {
            super.onFailure(requestCode, errorCode);
            if (requestCode == REQUEST_CODE_IS_CBG_USER)
            {
                LogTools.p("CBGUSER:" + errorCode);
            }
            else if (requestCode == REQUEST_CODE_GET_USER_INFO_NEW)
            {
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
            }
            else if (requestCode == REQUEST_CODE_GET_SHARE_URL)
            {
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_url", "");
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_title", "");
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_content", "");
            }
        }

        ;

        @Override
        public void onFinish(int requestCode)
        {
            // For REQUEST_CODE_GET_USER_INFO with a non-null employee number nothing is set here.
            // isUserInfoFinish and isShareUrlFinish then wait for the onFinish of the two chained
            // requests.
            if (requestCode == REQUEST_CODE_IS_CBG_USER)
            {
                isCBGuery = true;
            }
            else if (requestCode == REQUEST_CODE_GET_USER_INFO_NEW)
            {
                isUserInfoFinish = true;
            }else if(requestCode == REQUEST_CODE_GET_AD_PAGES){
                isAdsSuccess = true;
            }
            else if (requestCode == REQUEST_CODE_GET_SHARE_URL)
            {
                isShareUrlFinish = true;
            }
            else if (requestCode == REQUEST_CODE_GET_USER_INFO && hu_employeenumber == null)
            {
                // No user info: the two requests chained on it are never sent.
                isUserInfoFinish = true;
                isShareUrlFinish = true;
            }
            turnHome();
        }

        // Only defers to the base class. Any readiness flag is set in onFinish, not here.
        public void onNoNetWork(int requestCode)
        {
            super.onNoNetWork(requestCode);

        }

        ;

        // A server-side data error gets the same defaults as onFailure for the is-teacher and
        // share keys.
        public void onInterfaceDataError(int requestCode, int error_code, String error_msg)
        {
            super.onInterfaceDataError(requestCode, error_code, error_msg);
            if (requestCode == REQUEST_CODE_GET_USER_INFO_NEW)
            {
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "hu_is_teacher", false);
            }
            else if (requestCode == REQUEST_CODE_GET_SHARE_URL)
            {
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_url", "");
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_title", "");
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_content", "");
            }
        }

    };
    /**
     * Turns every matching local broadcast into a message with code 589825, so task results reach
     * the same handler path as the other readiness events.
     */
    private class HomeTaskReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.d(TIME_COST_TAG, "intent-->" + intent.getAction());
            ArrayList<TaskVoNew> taskList;
            Message msg;
            if ("com.huawei.action.task.list.taskstate.1".equals(intent.getAction()))
            {
                // If the extra is missing, null is posted: task data then counts as done while
                // taskList stays null.
                taskList = (ArrayList<TaskVoNew>) intent.getSerializableExtra("com.huawei.intent.action.task");
                msg = handler.obtainMessage();
                msg.what = 589825;
                msg.obj = taskList;
                handler.sendMessage(msg);
            }
            else
            {
                // Failure and no-network broadcasts still finish the wait, handing on an empty
                // list.
                taskList = new ArrayList<>();
                msg = handler.obtainMessage();
                msg.what = 589825;
                msg.obj = taskList;
                handler.sendMessage(msg);
            }
        }
    }

    private void handleShareInfo(int requestCode, String jsonResult)
    {
        if (!EmptyHelper.isEmpty(jsonResult))
        {
            LogUtil.i(TAG, "获取分享的数据：" + jsonResult);
            try
            {
                JSONObject obj = new JSONObject(jsonResult);
                String web_url = obj.optString("url");
                String web_title = obj.optString("title");
                String web_content = obj.optString("content");

                // The stored share URL is the server's url with the employee number appended, for
                // example url "base" and number "123" give "base123". Title and content are stored
                // as given.
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_url", web_url + hu_employeenumber);
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_title", web_title);
                SharedPreferencesUtil.putString(getApplicationContext(), "hu_share_wechat_content", web_content);
            }
            catch (JSONException e)
            {
                LogTools.p(TAG, "can't find obj" + e.toString());
            }
        }
    }

    private void startIleaningAnim()
    {
        // The cast relies on initLayout having set guide_step_anim as the background of iv_change.
        AnimationDrawable ad = (AnimationDrawable) iv_change.getBackground();
        ad.start();

        iv_ilearning.setVisibility(View.VISIBLE);
        AlphaAnimation mHideAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mHideAlphaAnimation.setDuration(2600);
        iv_ilearning.startAnimation(mHideAlphaAnimation);

        // Posted after the same 2600 ms as the fade-in, so the animation flag becomes true when
        // the logo is fully shown.
        handler.sendEmptyMessageDelayed(MSG_ANIM_COMPLETE, 2600);
    }

    private void turnHome()
    {
        // This is the only way off the welcome screen. All seven flags must be true, and it is
        // re-checked after every handler message and every request's onFinish.
        if (!isTurnHomeDone
                && isAnimationFinish
                && isInitVitamoFinish
                && isGetTaskDataFinish
                && isCBGuery
                && isUserInfoFinish
                 && isAdsSuccess
                 && isShareUrlFinish
                 )
        {
            isTurnHomeDone = true;
            //强制跳转，取消消息超时
            handler.removeMessages(MSG_REQUEST_TIMEOUT);

            // The guide and the main screen are alternatives. From the guide, jumpMain runs later
            // through the close button or a matching link.
            if(willShowH5()){
                initH5Logic();
            }else {
                jumpMain(isCBGUser);
            }

        }
    }

    private boolean willShowH5(){
        int currentVersionCode =VersionHelper.versionCode(this);
        // isFirst defaults to true, so a fresh install shows the guide. The stored version
        // defaults to the current one, so with no stored version that test is false. For example,
        // stored 20 and current 21 gives true, while 21 and 21 gives false.
        if(SharedPreferencesUtil.getBoolean(this, "isFirst",true)
                || currentVersionCode>SharedPreferencesUtil.getInt(this,"currentVersionCode", currentVersionCode)){
            return true;
        }
        return false;
    }

    /**
     * The parameter shadows the field: the guide's links pass their own value, and the other
     * callers pass the field.
     */
    private void jumpMain(boolean isCBGUser){
        Intent intent = new Intent();
        // Forwards the shortcut title and isChangeUser from this screen's intent, plus the task
        // list, which may be null.
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", getIntent().getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_title"));
        intent.putExtra("com.huawei.intent.action.task", taskList);
        intent.putExtra("isChangeUser", getIntent().getBooleanExtra("isChangeUser", false));
        if (isCBGUser)
        {
            intent.setClass(WelcomeWithoutW3Activity.this, V2MainActivity.class);
            LogTools.p("isCBGUser", "" + isCBGUser);
        }
        else
        {
            LogTools.p("isCBGUser", "" + isCBGUser);
            intent.setClass(WelcomeWithoutW3Activity.this, MainActivity.class);
        }
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    private void initH5Logic(){
        // The flags are saved before the guide is shown, so it appears once per version even if
        // the user leaves it early.
        setShowH5Flag();

       viewStubWebView=(ViewStub)findViewById(R.id.viewStubWebView);
        try{
            // If inflate throws IllegalStateException, the stub is only made visible and the views
            // are still looked up by id.
            viewStubWebView.inflate();
        }catch (IllegalStateException e){
            LogTools.i("GuideActivity","e:"+e.toString());
            viewStubWebView.setVisibility(View.VISIBLE);
        }
        mWebView = (WebView) findViewById(R.id.webViewGuide);
        closeWebView = (TextView) findViewById(R.id.closeWebView);

        initWebSetting();
        mWebView.loadUrl("file:///android_asset/guide/index.html");

        closeWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpMain(isCBGUser);
            }
        });
    }

    private void initWebSetting(){
        // Without the WebView the guide is skipped and the main screen opens at once.
        if (mWebView == null ) {
            jumpMain(isCBGUser);
        } else {
            mWebView.setWebChromeClient(new WebChromeClient());
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            WebSettings websettings = mWebView.getSettings();
            // On API levels above JELLY_BEAN_MR1, media in the guide may play without a tap.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                websettings.setMediaPlaybackRequiresUserGesture(false);
            }
            // The app cache lives in the app's cache directory and is capped at 1024 * 1024 * 8 =
            // 8388608 bytes. File access lets the WebView load the page from android_asset.
            websettings.setAppCacheEnabled(true);
            websettings.setAppCachePath(appCachePath);
            websettings.setPluginState(WebSettings.PluginState.ON);
            websettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 允许缓存，设置缓存位置
            websettings.setJavaScriptEnabled(true);
            websettings.setDomStorageEnabled(true);
            websettings.setAppCacheMaxSize(1024 * 1024 * 8);
            websettings.setAllowFileAccess(true); // 可以读取文件
            websettings.setUseWideViewPort(true);
            websettings.setLoadWithOverviewMode(true);
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕，内容将自动缩放
            websettings.setBuiltInZoomControls(false);
            websettings.setSupportZoom(false);
            websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            websettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) // 触发点击外部链接时系统调用的方法
                {
                    // Every navigation is handled here (true is returned). A recognised portal URL
                    // leaves the guide, and any other URL loads in the same WebView.
                    if(jumpUrl(url)){
                        LogTools.i("WelcomeWithoutW3Activity", "webView jump url:" + url);
                    }else{
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogTools.i(TAG, "onPageStarted:" + url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogTools.i(TAG, "onPageFinished:" + url);
                }

            });
        }

    }

    private boolean jumpUrl(String url) // 当前页面跳转的方法
    {
        // Matching is done on the lowercased URL. The longer address ending in next/ is tested
        // first because it also contains the shorter one. It leads to V2MainActivity, the shorter
        // address leads to MainActivity, and empty or other URLs return false.
        boolean ret=false;
        LogTools.i(TAG, "[url]:" + url);
        if(EmptyHelper.isEmptyOrNull(url)){
            return ret;
        }

        boolean isCBGUser;

        if (url.toLowerCase().contains("http://portal.example/next/")){
            isCBGUser= true;

        }else if(url.toLowerCase().contains("http://portal.example")){
            isCBGUser=false;

        }else{
            return ret;
        }

        jumpMain(isCBGUser);
        ret=true;

        return ret;
    }

    /**
     * Recording the current versionCode makes willShowH5 false until a higher version is
     * installed.
     */
    private void setShowH5Flag(){
        SharedPreferencesUtil.putBoolean(this, "isFirst",false);
        SharedPreferencesUtil.putInt(this, "currentVersionCode", VersionHelper.versionCode(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with result 100 reruns getHomeData; any other result closes the splash.
        if(requestCode == 1 && resultCode == 100)
        {
            getHomeData();
        }
        else
        {
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initLayout()
    {
        iv_change = (ImageView) findViewById(R.id.iv_change);
        iv_ilearning = (ImageView) findViewById(R.id.iv_ilearning);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);

        tvw_tip = (TextView) findViewById(R.id.tvw_tip);
        screenAdapte();
        // setBackgroundResource replaces the colour set just before it with the animation drawable
        // that startIleaningAnim starts.
        iv_change.setBackgroundColor(getResources().getColor(R.color.transport));
        iv_change.setBackgroundResource(R.drawable.guide_step_anim);
    }

    /**
     * 屏幕适配
     */
    private void screenAdapte()
    {
        DisplayMetrics mdm = getResources().getDisplayMetrics();
        // Sizes come from a 720-pixel-wide design and are scaled by screen width, truncated to
        // int. For example, a width of 1080 gives scale 1.5: bottom 702x117, text 426x121,
        // animation 421x649.
        float scale = mdm.widthPixels / 720f;
        int iBottomWidht = (int) (468 * scale);
        int iBottomHeight = (int) (78 * scale);
        iv_bottom.getLayoutParams().width = iBottomWidht;
        iv_bottom.getLayoutParams().height = iBottomHeight;

        int iTextWidht = (int) (284 * scale);
        int iTextHeight = (int) (81 * scale);
        iv_ilearning.getLayoutParams().width = iTextWidht;
        iv_ilearning.getLayoutParams().height = iTextHeight;

        int iWidht = (int) (281 * scale);
        int iHeight = (int) (433 * scale);

        ImageView iv_default = (ImageView) findViewById(R.id.iv_default);
        iv_change.getLayoutParams().width = iWidht;
        iv_change.getLayoutParams().height = iHeight;
        iv_default.getLayoutParams().width = iWidht;
        iv_default.getLayoutParams().height = iHeight;
    }

    private void startBaiduPush()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the main thread. The stored name is the MD5 of the account, and
                // PublicUtil.getStringNotNull keeps the later equals calls off null.
                UserInfo userinfo = Session.getSession().getUserInfo();
                String username = MD5Utils.encoder(userinfo.getW3HuaweiAccount());
                String current_name = SharedPreferencesUtil.getString(getApplicationContext(), "current_name");

                current_name = PublicUtil.getStringNotNull(current_name);

                // The push service is stopped only when a different, non-empty name was stored.
                // The name is then updated, and the service is started in every case.
                if(!TextUtils.isEmpty(current_name) && !current_name.equals(username))
                {
                    PushMesUtil.stopService(getApplicationContext(), PushMesService.class);
                }

                if(!current_name.equals(username))
                {
                    SharedPreferencesUtil.putString(getApplicationContext(), "current_name", username);
                }
                PushMesUtil.startService(getApplicationContext(), PushMesService.class);
            }
        }).start();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the activity finishes, System.exit ends the whole process.
        System.exit(0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // Exceptions from unregistering are caught and printed, so onDestroy still completes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
