/*
 * Wraps the platform WebView so every app-supplied WebViewClient and WebChromeClient is hidden
 * behind forwarding delegates that first run the SDK's own steps. Those steps are load-time and
 * error tracking events, access-list checks on HTTP requests to hosts routed through the VPN
 * proxy, a user-agent suffix, a policy gate on loads, and deletion of cache, cookie and storage
 * files. Construction calls init, which sets storage paths, registers the view with
 * SvnWebViewProxy and installs the default wrappers; later setWebViewClient and setWebChromeClient
 * calls re-wrap the app's client. HTTP loads go through loadUrl(String, Map), which may append an
 * appsrc query parameter and then hands off to shouldLoadwithSSOCallback. Static fields (SSO
 * callback, timer, loading flag, app name, clear flags) are shared by all instances, and the timer
 * task and navigation code coordinate through misPageOnLoading and misSsoWorking.
 */
package com.huawei.anyoffice.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.anyoffice.sdk.exception.AppNotAuthenticatedException;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.anyoffice.sdk.tracker.Event;
import com.huawei.anyoffice.sdk.tracker.Tracker;
import com.huawei.anyoffice.sdk.web.WebViewBridge;
import com.huawei.shield.ProxyConstruct;
import com.huawei.shield.WedgeClass;
import com.huawei.svn.sdk.webview.SvnWebViewProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDKWebview
 */
@WedgeClass("Landroid/webkit/WebView;")
@ProxyConstruct(value = "Landroid/webkit/WebView;", isView = true)
@SuppressLint("NewApi")
public class SDKWebview extends WebView {
    private static final String TAG = "SDKWebview";
    /**
     * URLs with this prefix are answered in shouldInterceptRequest from the bundled acl.png asset,
     * never from the network.
     */
    private static final String ASSET_PREFIX = "anyofficesdk://";
    /**
     * Shared by all instances; set by either setSSOCallback overload and read on every timer run
     * and every HTTP load.
     */
    private static ISDKWebViewSSO mSsoInterface = null;
    /**
     * When false, clearDiskCache deletes mCachePath at construction and after each finished page;
     * set for all instances through SetUseCache.
     */
    private static boolean mUseCache = false;
    /**
     * True only while the timer task runs the SSO callback; while it is set, link navigations and
     * SSO-gated loads are retried every 100 ms instead of starting.
     */
    private static boolean misSsoWorking = false;
    /**
     * Volatile because the timer thread polls it while the UI thread writes it, so the poll sees
     * each change.
     */
    private static volatile boolean misPageOnLoading = false;
    /**
     * Timer started by the last setSSOCallback(callback, minutes) call; it is cancelled when a
     * newer call replaces it.
     */
    private static Timer mSsoTimer = null;
    /**
     * Result of the last setAppName check; loadUrl appends appsrc only when this is true.
     */
    private static boolean appnameflag = false;
    /**
     * Stored by setAppName even when it fails the check, and resetUA uses it regardless of
     * appnameflag.
     */
    private static String appname = null;
    /**
     * Read on each HTTP load that passes the policy gate; set through shouldClearLocalStorage for
     * all instances.
     */
    private static boolean clearLocalStorage = false;
    private static boolean clearAppCache = false;
    
    protected Context mContext;

    /**
     * The four storage paths are chosen in init by API level and are the targets of the clear*
     * methods.
     */
    private File mCachePath = null;
    private File mCookiePath = null;
    private String mAppCachePath = null;
    private String mLocalStoragePath = null;
    /**
     * Makes the user-agent suffix be appended at most once per instance; whichever resetUA
     * overload runs first decides the suffix for the life of the view.
     */
    private boolean mUaRested = false;
    /**
     * Last non-null page title, returned by getShareTitle.
     */
    private String sharetitle = null;
    private String shareurl = null;
    private String webappUrl = null;
    /**
     * Set true when a page starts and cleared only when a non-null title arrives, so
     * onPageFinished reports success only for pages that produced a title.
     */
    private boolean pageLoadFailed = true;
    /**
     * Set by onReceivedError or an access-list denial so the success event is not also sent;
     * cleared in onPageFinished, but only while tracking is enabled.
     */
    private boolean receivedErr = false;
    /**
     * Wall-clock start of the current page load; onPageFinished subtracts it to get the load time.
     */
    private long startTime;
    private long endTime;

    /**
     * Created in init on the constructing thread's looper; the SSO worker thread posts the
     * deferred load through it so the load runs back on that thread.
     */
    private Handler mHandler = null;

    /**
     * SDKWebview
     * @param context 上下文
     * @param attrs 参数
     * @param defStyle 参数
     */
    public SDKWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor runs the same init after super, when getSettings is already available.
        init(context);
    }

    /**
     * SDKWebview
     * @param context 上下文
     * @param attrs 参数
     */
    public SDKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * SDKWebview
     * @param context 上下文
     */
    public SDKWebview(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns true only when a host can be extracted and the proxy reports it as reached through
     * the VPN; an unparsable URL gives false, so shouldInterceptRequest skips the access-list
     * check for it.
     */
    private boolean shouldUseL4vpn(String url) {
        String host = Utils.getHostFromUrl(url);
        if (null == host) {
            return false;
        } else {
            return SvnWebViewProxy.getInstance().isVpnAccess(host);
        }
    }

    /**
     * Order matters: settings and paths first, then the cache purge, proxy registration,
     * long-click policy, interface removal, and last the client wrappers, so no page can load
     * before the wrappers exist.
     */
    private void init(Context context) {
        this.mContext = context;

        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // 5 * 1024 * 1024 is 5242880 bytes, the application cache limit.
        getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        getSettings().setAllowFileAccess(true);// 允许访问文件

        // On API 19 and above the paths point inside the app's private "webview" directory, only
        // the app-cache path is passed to the settings, and no directories are created here.
        if (19 <= Build.VERSION.SDK_INT) {
            mCachePath = new File(mContext.getDir("webview", Context.MODE_PRIVATE).getPath() + "/Cache/");
            mCookiePath = new File(mContext.getDir("webview", Context.MODE_PRIVATE).getPath() + "/Cookies");
            mAppCachePath = mContext.getDir("webview", Context.MODE_PRIVATE).getPath() + "/Application Cache";
            mLocalStoragePath = mContext.getDir("webview", Context.MODE_PRIVATE).getPath() + "/Local Storage";
            getSettings().setAppCachePath(mAppCachePath);
        } else {
            // Below API 19 the paths live under the app cache dir; mkdir creates only the last
            // level, and the local storage dir becomes the database path.
            mCachePath = new File(mContext.getCacheDir().getPath() + "/webviewCacheChromium");
            mCookiePath = mContext.getDatabasePath("webviewCookiesChromium.db");
            mAppCachePath = mContext.getCacheDir().getPath() + "/appCache";
            File appcacheDir = new File(mAppCachePath);
            if(! appcacheDir.exists()){
                appcacheDir.mkdir();
            }
            getSettings().setAppCachePath(mAppCachePath);
            
            mLocalStoragePath = mContext.getCacheDir().getPath() + "/localStorage";
            File localStorageDir = new File(mLocalStoragePath);
            if(! localStorageDir.exists()){
                localStorageDir.mkdir();
            }
            getSettings().setDatabasePath(mLocalStoragePath);
        }
            
        // The deletion runs on an AsyncTask, so it may still be running when the first page starts
        // loading.
        clearDiskCache();

        SvnWebViewProxy.getInstance().setWebViewUseSVN(this);

        // Goes through the overridden setOnLongClickListener, so under data isolation this
        // listener is replaced by one that consumes the press. If the policy lookup throws, no
        // listener is set at all.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });

        // Removes these names from the page's JavaScript scope before any page loads.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        
        // Wrapping a null client means each callback runs only the SDK steps and returns the
        // built-in defaults until the app sets its own client.
        initWebViewClient();
        initsetWebChromeClient();
        
        mHandler = new Handler();
    }

    /**
     * 设置单点登录回调 <br>
     * 按指定间隔周期执行回调进行登录刷新，页面加载中时等待加载结束；刷新过程中的网页加载操作会被延迟，直到刷新结束后才继续加载
     * @param callback 单点登录回调
     * @param minutes 刷新间隔（分钟）
     */
    public static void setSSOCallback(ISDKWebViewSSO callback, long minutes) {

        mSsoInterface = callback;

        // Runs on the Timer's own thread. It waits in 100 ms sleeps while a page is loading, then
        // holds misSsoWorking for the whole callback; the finally clears it even if the callback
        // throws, releasing navigations that are waiting.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "TimerTask start");
                while (misPageOnLoading) {
                    try {
                        // do nothing while page on loading
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps waiting for the page load
                        // to end.
                        e.printStackTrace();
                    }
                }
                misSsoWorking = true;
                try {
                    // A local copy keeps the null check and the call on the same object even if
                    // setSSOCallback swaps the field in between.
                    ISDKWebViewSSO sso = mSsoInterface;
                    if (null != sso) {
                        sso.ssoCallback(null);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "sso callback failed");
                } finally {
                    misSsoWorking = false;
                }
                Log.d(TAG, "TimerTask end");
            }
        };

        if (null != mSsoTimer) {
            mSsoTimer.cancel();
        }
        Timer timer = new Timer();
        mSsoTimer = timer;
        // Converts minutes to milliseconds, and the first run comes after one full period: 5
        // minutes gives 300000 ms. Timer.schedule throws IllegalArgumentException for a period
        // that is not positive, so minutes must be at least 1. Each call starts another Timer and
        // cancels the one started by the previous call.
        long period = minutes * 60 * 1000;
        timer.schedule(task, period, period);
    }

    /**
     * 自动登录时设置登陆操作回调
     * @param callback SSO登陆回调
     */
    public static void setSSOCallback(ISDKWebViewSSO callback) {
        // reset the SSO callback
        mSsoInterface = callback;
    }

    /**
     * Builds one tracker event with fixed action, category and label plus the given fields.
     * Callers use result "0" for a finished page, "1" for a load error and "2" for an access-list
     * denial, and only when tracking is enabled.
     */
    private void writeLog(Map<String, String> operation) {
        Event event = new Event.Builder().setAction("webapp").setCategory("sdk").setLabel("MainRes").addOperation(operation).build();
        Tracker.getTracker().send(event);
    }

    /**
     * Synchronized on the class for writers; the timer thread reads the volatile field without the
     * lock.
     */
    private static synchronized void setPageOnloadingStatus(boolean status) {
        misPageOnLoading = status;
    }

    /**
     * Returns a client that runs the SDK steps and then forwards to client when it is non-null.
     * With null, each callback returns the value written here, such as false or a null response.
     */
    private WebViewClient createWebViewClient(final WebViewClient client){
        WebViewClient newClient = new WebViewClient(){
           
            WebView mWebview = null;
            String mUrl = null;

            @Override
            public void onPageFinished(WebView view, String url) {
                setPageOnloadingStatus(false);
                view.getSettings().setBlockNetworkImage(false);
                endTime = System.currentTimeMillis();
                if (Tracker.getTracker().getEnable()) {
                    if (!pageLoadFailed && !receivedErr) {
                        Map<String, String> operation = new HashMap<String, String>();
                        String loadtime = String.valueOf(endTime - startTime);
                        operation.put("loadTime", loadtime);
                        operation.put("url", url);
                        operation.put("result", "0");
                        writeLog(operation);
                    }
                    receivedErr = false;
                }
                // The cache purge after every page keeps mCachePath empty between loads unless
                // SetUseCache(true) was called.
                clearDiskCache();
                // 打印页面加载时间
                Log.i("webapp",
                        "load page in " + (System.currentTimeMillis() - startTime) + "ms");
                if (null != client){
                    client.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                // Network images stay blocked until onPageFinished; pageLoadFailed is reset here
                // so a title from this page is needed to count as success.
                startTime = System.currentTimeMillis();
                view.getSettings().setBlockNetworkImage(true);
                pageLoadFailed = true;
                try {
                    // Cookie files are deleted at every page start when policy requires it; if the
                    // user is not authenticated, the exception is printed, nothing is deleted and
                    // the page continues.
                    if (SDKPolicy.getInstance().clearCookie()) {
                        clearDiskCookie();
                    }
                } catch (UserNotAuthenticatedException uae) {
                    uae.printStackTrace();
                }
                if (null != client){
                    client.onPageStarted(view, url, favicon);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // The "http" prefix test also matches "https".
                if (url.startsWith(ASSET_PREFIX)) {
                    AssetManager manager = mContext.getAssets();
                    InputStream data = null;
                    try {
                        // If the asset cannot be opened, the response is still built, with a null
                        // stream.
                        data = manager.open("acl.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    response = new WebResourceResponse("image/png", "utf-8", data);
                } else if (url.startsWith("http")) {
                    // 处理acl
                    if (shouldUseL4vpn(url)) {
                        // True here means denied: filterUrlRequest returns the negation of the
                        // whitelist lookup, so this branch serves the acl.html page.
                        boolean bInWhiteList = filterUrlRequest(url);
                        if (bInWhiteList) {
                            if (Tracker.getTracker().getEnable()) {
                                receivedErr = true;
                                Map<String, String> operation = new HashMap<String, String>();
                                operation.put("reason", "acl deny");
                                operation.put("url", url);
                                operation.put("result", "2");
                                writeLog(operation);
                            }
                            // The denial page replaces only this request's response; the request
                            // is never forwarded to the app client.
                            AssetManager manager = mContext.getAssets();
                            InputStream data = null;
                            try {
                                data = manager.open("acl.html");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            response = new WebResourceResponse("text/html", "utf-8", data);
                        } else {
                            // 执行交给后面的WebViewClient处理
                            if (null != client){
                                response = client.shouldInterceptRequest(view, url);
                            }
                        }
                    }else {
                        // 执行交给后面的WebViewClient处理
                        if (null != client){
                            response = client.shouldInterceptRequest(view, url);
                        }
                    }
                } else {
                    // 执行交给后面的WebViewClient处理
                    if (null != client){
                        response = client.shouldInterceptRequest(view, url);
                    }
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url){
                boolean override = true;
                if (misSsoWorking) {
                    mWebview = view;
                    mUrl = url;
                    final String pendingUrl = url;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(pendingUrl);
                        }
                    }, 100);
                } else {
                    // Marks a load in progress when the WebView will load the URL, and
                    // onPageFinished clears it. The SSO timer task spins on this flag, so a
                    // navigation that never finishes holds the timer off.
                    if (null != client){
                        // The app client decides; without one, false lets the WebView load the URL
                        // itself.
                        override = client.shouldOverrideUrlLoading(view, url);
                    }else {
                        override = false;
                    }
                    if (!override) {
                        setPageOnloadingStatus(true);
                    }
                }
                return override;
            }

            // This and the following callbacks only forward to the app client when there is one;
            // without it they do nothing or return the value written here.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event){
                boolean override = false;
                if (null != client){
                    override = client.shouldOverrideKeyEvent(view, event);
                }
                return override;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend){
                if (null != client){
                    client.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url){
                if (null != client){
                    client.onLoadResource(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                 if (Tracker.getTracker().getEnable()) {
                     receivedErr = true;
                     Map<String, String> operation = new HashMap<String, String>();
                     operation.put("reason", description);
                     operation.put("errorCode", Integer.toString(errorCode));
                     operation.put("url", failingUrl);
                     operation.put("result", "1");
                     writeLog(operation);
                 }
                 if (null != client){
                     client.onReceivedError(view, errorCode, description, failingUrl);
                 }
            }

             @Override
             public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm){
                 if (null != client){
                     client.onReceivedHttpAuthRequest(view, handler, host, realm);
                 }
             }

             @Override
             public void onReceivedLoginRequest(WebView view, String realm, String account, String args){
                 if (null != client){
                     client.onReceivedLoginRequest(view, realm, account, args);
                 }
             }

             @Override
             public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                 if (null != client){
                     client.onReceivedSslError(view, handler, error);
                 }
             }

             @Override
             public void onScaleChanged(WebView view, float oldScale, float newScale){
                 if (null != client){
                     client.onScaleChanged(view, oldScale, newScale);
                 }
             }

             @Override
             public void onUnhandledKeyEvent(WebView view, KeyEvent event){
                 if (null != client){
                     client.onUnhandledKeyEvent(view, event);
                 }
             }

             @Override
             @Deprecated()
             public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg){
                 if (null != client){
                     client.onTooManyRedirects(view, cancelMsg, continueMsg);
                 }
             }

             @Override
             public void doUpdateVisitedHistory(WebView view,String url, boolean isReload){
                 if (null != client){
                     client.doUpdateVisitedHistory(view, url, isReload);
                 }
             }

        };
        return newClient;
    }

    /**
     * Calls super directly because the overridden setWebViewClient would wrap this already-built
     * wrapper a second time.
     */
    private void initWebViewClient() {
        WebViewClient client  = createWebViewClient(null);
        super.setWebViewClient(client);
    }

    private void initsetWebChromeClient() {
        WebChromeClient newClient  = createWebChromeClient(null);
        super.setWebChromeClient(newClient);
    }
    
    /**
     * Each call replaces the previous wrapper, so only the latest app client receives forwards;
     * passing null restores the init behaviour.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        WebViewClient newClient  = createWebViewClient(client);
        super.setWebViewClient(newClient);
    }

    /**
     * Builds the same kind of forwarding delegate for chrome callbacks; only onReceivedTitle adds
     * SDK behaviour.
     */
    private WebChromeClient createWebChromeClient(final WebChromeClient client){
        WebChromeClient newClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A non-null title is the only signal that clears pageLoadFailed, and it also
                // becomes the value returned by getShareTitle.
                if (null != title) {
                    sharetitle = title;
                    pageLoadFailed = false; //页面加载成功，置标志位为false
                }
                if (null != client){
                    client.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress){
                if (null != client){
                    client.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon){
                if (null != client){
                    client.onReceivedIcon(view, icon);
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed){
                if (null != client){
                    client.onReceivedTouchIconUrl(view, url, precomposed);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback){
                if (null != client){
                    client.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback){
                if (null != client){
                    client.onShowCustomView(view, requestedOrientation, callback);
                }
            }

            @Override
            public void onHideCustomView(){
                if (null != client){
                    client.onHideCustomView();
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
                // Without an app client, false means no new window is created.
                if (null != client){
                    return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
                return false;
            }

            @Override
            public void onRequestFocus(WebView view){
                if (null != client){
                    client.onRequestFocus(view);
                }
            }

            @Override
            public void onCloseWindow(WebView window){
                if (null != client){
                    client.onCloseWindow(window);
                }
            }

            // In onJsPrompt, onJsBeforeUnload, onConsoleMessage(ConsoleMessage) and
            // getDefaultVideoPoster, the app client's result is ignored and a fixed value is
            // returned.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result){
                if (null != client){
                    return client.onJsAlert(view, url, message, result);
                }
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
                if (null != client){
                    return client.onJsConfirm(view, url, message, result);
                }
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){
                if (null != client){
                    client.onJsPrompt(view, url, message, defaultValue, result);
                }
                return false;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result){
                if (null != client){
                    client.onJsBeforeUnload(view, url, message, result);
                }
                return false;
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                    long totalQuota, WebStorage.QuotaUpdater quotaUpdater){
                if (null != client){
                    client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater){
                if (null != client){
                    client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
                if (null != client){
                    client.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt(){
                if (null != client){
                    client.onGeolocationPermissionsHidePrompt();
                }
            }

            @Override
            public boolean onJsTimeout(){
                // Without an app client, true tells the WebView to stop the long-running script.
                boolean isTimeOut = true;
                if (null != client){
                    isTimeOut = client.onJsTimeout();
                }
                return isTimeOut;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID){
                if (null != client){
                    client.onConsoleMessage(message, lineNumber, sourceID);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage){
                if (null != client){
                    client.onConsoleMessage(consoleMessage);
                }
                return false;
            }

            @Override
            public Bitmap getDefaultVideoPoster(){
                if (null != client){
                    client.getDefaultVideoPoster();
                }
                return null;
            }

            @Override
            public View getVideoLoadingProgressView() {
                View videoView = null;
                if (null != client){
                    videoView = client.getVideoLoadingProgressView();
                }
                return videoView;
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback){
                if (null != client){
                    client.getVisitedHistory(callback);
                }
            }

        };
        return newClient;
    }

    /**
     * Same re-wrapping as setWebViewClient: the latest app client sits behind a fresh delegate.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client){
        WebChromeClient newClient  = createWebChromeClient(client);
        super.setWebChromeClient(newClient);
    }
    
    /*
     * 单点登录，加密使用
     */
    private String getToken() {
        // Gives "" when there is no SSO info or the app is not authenticated, so the cookie
        // becomes just "_token=".
        String strToken;
        try {
            strToken =
                    LoginAgent.getInstance().getSSOInfo() == null ? "" : LoginAgent.getInstance()
                            .getSSOInfo().ssoToken;
        } catch (AppNotAuthenticatedException e) {
            e.printStackTrace();
            strToken = "";
        }
        return strToken;
    }
    
    /*
     * 单点登录，使用IP或者URL
     */
    @SuppressLint("NewApi")
    private String getIDP(){
        // Prefers the intranet address when its host string is non-empty, otherwise the internet
        // address, and a port of 0 becomes 443. A host h with port 0 gives "h:443". It returns ""
        // with no login parameters, and null when parameters exist but neither address applies.
        String IDP = null;
        int  IDP_port = 443;
        
        LoginParam pram = LoginAgent.getInstance().nativeGetLoginParam();
        
        if(null == pram){
            IDP = "";
        }else{
            InetSocketAddress stIntranetAddr = pram.getIntranetAddress();
            InetSocketAddress stIntenetAddr = pram.getInternetAddress();
            
           if(null != stIntranetAddr){
              IDP = stIntranetAddr.getHostString();
           }
           
           if( (null != IDP) && (! "".equals(IDP)) ){
       
               // stIntranetAddr is non-null here because a non-empty IDP could only come from it.
               if(0 != stIntranetAddr.getPort()){
                   IDP_port = stIntranetAddr.getPort();
               }
               
               IDP = IDP + ":" + IDP_port;
              
           } else if( (null != stIntenetAddr) ){

               if(0 != stIntenetAddr.getPort()){
                   IDP_port = stIntenetAddr.getPort();
               }
               
               IDP = stIntenetAddr.getHostString() + ":" + IDP_port;
           }        
        } 
        return IDP;
    }
    
    /*
     * 单点登录的时候使用， 调用loadUrl
     */
    public void loadUrlSingleSignOn(String url){
        
        // The IDP header and the token cookie are set before the load, and the load goes through
        // this class's loadUrl, so the policy gate, appsrc and SSO steps still apply.
        Map<String,String> additionalHttpHeaders = new HashMap<String, String>();  
        
          String IDP = getIDP();  
          additionalHttpHeaders.put("IDP", IDP);
        
          String _token = getToken();       
          CookieManager cookieManager = CookieManager.getInstance();
          // 调用接口设置cookie;
          cookieManager.setCookie(url, "_token=" + _token);
          
          loadUrl(url, additionalHttpHeaders);
    }

    /*
     * 单点登录的时候使用， 调用loadUrl
     */
    public void loadUrlSingleSignOn(String url, Map<String, String> additionalHttpHeaders){
        
         Map<String, String> additionalHttpHeaders_new;
         // A caller-supplied map is changed in place: it gains the IDP entry.
         if(additionalHttpHeaders == null){
             additionalHttpHeaders_new = new HashMap<String, String>();
         }
         else{
             additionalHttpHeaders_new = additionalHttpHeaders;
         } 
    
         String IDP = getIDP();
         additionalHttpHeaders_new.put("IDP", IDP);

         String _token = getToken();       
         CookieManager cookieManager = CookieManager.getInstance();
         // 调用接口设置cookie;
         cookieManager.setCookie(url, "_token=" + _token);
         
         loadUrl(url, additionalHttpHeaders_new);
    }

    /**
     * Returns true when the URL is not in the bridge's whitelist, and logs the denied URL.
     */
    private boolean filterUrlRequest(String requestUrl) {
        boolean denied = false;
        // 不在白名单中的请求被拒绝
        denied = !WebViewBridge.getInstance().containedInWhiteList(requestUrl);
        if (denied) {
            Log.i(TAG, "acl deny, url=" + requestUrl);
        }
        return denied;
    }

    /**
     * Under data isolation the given listener is ignored and long presses are consumed, so default
     * long-press handling does not run. If the policy lookup throws, nothing is set and any
     * earlier listener stays.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        
        SDKPolicy mPolicy;
        try {
            mPolicy = SDKPolicy.getInstance();
        } catch (UserNotAuthenticatedException e) {
            e.printStackTrace();
            return;
        }

        if (mPolicy.enableDataIsolation()) {
            super.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    return true;
                }
            });

        } else {
            super.setOnLongClickListener(l);
        }
    }

    /**
     * Deletes depth first: files, then children, then the directory itself. Null or missing paths
     * are skipped, and each failed delete is logged without stopping the rest. If listFiles
     * returns null, only the directory's own delete is tried.
     */
    private void recursionDeleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            if (!file.delete()) {
                Log.e(TAG, "delete file failed");
            }
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                if (!file.delete()) {
                    Log.e(TAG, "delete file failed");
                }
                return;
            }
            for (File f : childFile) {
                recursionDeleteFile(f);
            }
            if (!file.delete()) {
                Log.e(TAG, "delete directory failed");
            }
        }
    }

    /**
     * Deletes only the first argument, off the UI thread; callers pass exactly one path.
     */
    private class DeleteFileTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            recursionDeleteFile(params[0]);
            return null;
        }
    }

    /**
     * The flag is static, so SetUseCache(true) on any instance keeps the cache for all of them.
     */
    private void clearDiskCache() {
        if (!mUseCache) {
            new DeleteFileTask().execute(mCachePath);
        }
    }

    /**
     * Removes only the cookie files on disk, through the same recursive delete.
     */
    private void clearDiskCookie() {
        new DeleteFileTask().execute(mCookiePath);
    }

    private void clearAppCache(){
        if (null != mAppCachePath) {
            new DeleteFileTask().execute(new File(mAppCachePath));
        }
    }
  
    private void clearLocalStorage(){
         if(null != mLocalStoragePath){
              new DeleteFileTask().execute(new File(mLocalStoragePath));
         }
    }

    /**
     * With a name, appends the SDK's product token, the SDKContext version and "appsrc/" plus the
     * name; with null, it falls back to the plain suffix. Once mUaRested is set, a later
     * setAppName does not change this instance's user agent.
     */
    private void resetUA(String appName) {
        if (null == appName) {
            resetUA();
        } else if (!mUaRested) {
            String ua = getSettings().getUserAgentString();
            String anyofficeUA =
                    ua + " HuaWei-AnyOffice/" + SDKContext.getInstance().getVersion() + " appsrc/"
                            + appName;
            getSettings().setUserAgentString(anyofficeUA);
            mUaRested = true;
        }
    }

    private void resetUA() {
        if (!mUaRested) {
            String ua = getSettings().getUserAgentString();
            String anyofficeUA = ua + " HuaWei-AnyOffice/" + SDKContext.getInstance().getVersion();
            getSettings().setUserAgentString(anyofficeUA);
            mUaRested = true;
        }
    }

    /**
     * When policy disables web apps, it shows deny.html through super.loadUrl, so the page skips
     * this class's load path, and returns false. An unauthenticated user gets false with nothing
     * loaded.
     */
    private boolean shouldUseWebapp() {
        try {
            if (!SDKPolicy.getInstance().webappEnable()) {
                super.loadUrl("file:///android_asset/deny.html");
                return false;
            }
        } catch (UserNotAuthenticatedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 设置app source 参数, 会在loadUrl里进行处理
     * 
     * @param appName 应用名字
     * @return  是否设置成功
     */
    public static boolean setAppName(String appName) {
         // Accepts 1 to 32 characters, each an ASCII letter, digit or dot: "mail.app" gives true,
         // while "my app" or a 33-character name gives false. The name is stored even when
         // rejected.
         appname = appName;
         
         if ( (null == appName) ||(appName.equals("")) ) {
              appnameflag = false;
         } else {
              int len = appName.length();
              
              Pattern pt = Pattern.compile("^[0-9a-zA-Z.]+$");
              Matcher mt = pt.matcher(appName);
              
              if( (len > 0) && ( len <= 32 ) && (mt.matches()) ) {
            	  appnameflag = true;
              } else {
            	  appnameflag = false;
              }
         }

        return appnameflag;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        resetUA(appname);
        if (!url.startsWith("http")) {
            super.loadUrl(url, additionalHttpHeaders);
        } else {
          webappUrl = url; 
            // shareurl keeps the URL as given; only webappUrl may receive the appsrc parameter.
            shareurl = url;
            URL oldurl = null;
            try {
                oldurl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (shouldUseWebapp()) {
                // Raised before the load starts so a due SSO refresh waits; onPageFinished lowers
                // it.
                setPageOnloadingStatus(true);
                if (clearAppCache) {
                    clearAppCache();
                }
                if (clearLocalStorage) {
                    clearLocalStorage();
                }
                if ((null != appname) && (appnameflag)) {
                    if (shouldUseL4vpn(url)) {

                        String filename = oldurl.getFile();
                        String path = oldurl.getPath();
                        String ref = oldurl.getRef();
                        String newurl = oldurl.getProtocol() + "://" + oldurl.getAuthority();
                        String flag = "&";
                        String refFlag = "#";
                        String urlappname = "appsrc=" + appname;

                        if (path.equals(filename)) {
                            flag = "?";
                        }
                        
                        filename = filename + flag + urlappname;

                        if (ref != null) {
                            newurl = newurl + filename + refFlag + ref;
                        } else {
                            newurl = newurl + filename;
                        }
                        webappUrl = newurl;
                    }
                    // Loads the rewritten URL, or the original URL when the host was not
                    // VPN-routed, unless the SSO path has taken over the load.
                    if (!shouldLoadwithSSOCallback(webappUrl, additionalHttpHeaders)) {
                        super.loadUrl(webappUrl, additionalHttpHeaders);
                    }

                } else {
                    if (!shouldLoadwithSSOCallback(url, additionalHttpHeaders)) {
                        super.loadUrl(url, additionalHttpHeaders);
                    }
                }
            }

        }
    }

    /**
     * Returns true when it has taken over the load, and the caller must then not load. While an
     * SSO refresh is running it retries the load of the given URL in 100 ms steps. Otherwise it runs the
     * callback on a new thread and then loads through mHandler.
     */
    private boolean shouldLoadwithSSOCallback(final String url, final Map<String, String> additionalHttpHeaders){
        boolean executed = false;
        // The callback decides per URL; with no callback, or when it declines, false is returned
        // and the caller loads normally.
        if (null != mSsoInterface && mSsoInterface.shouldExcuteCallback(url)) {
            if (misSsoWorking) {
                // The retry re-checks both the callback and the working flag, so the load keeps
                // waiting in 100 ms steps until the refresh ends.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!shouldLoadwithSSOCallback(url, additionalHttpHeaders)) {
                            SDKWebview.super.loadUrl(url, additionalHttpHeaders);
                        }
                    }
                }, 100);
                executed = true;
            } else {
                executed = true;
                // The callback may block, so it runs off the view's thread; the load is posted
                // back through mHandler once it returns.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(null != mSsoInterface){
                            Log.d(TAG, "sso callback start");
                            mSsoInterface.ssoCallback(url);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run(){
                                    Log.d(TAG, "LoadwithSSOCallback");
                                    // Calls the platform loadUrl directly, so this class's loadUrl
                                    // and its SSO check are not entered again.
                                    SDKWebview.super.loadUrl(url, additionalHttpHeaders);
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        }
        return executed;
    }
    
    @Override
    public void loadUrl(String url) {
        // Null headers send even a plain load through the full path of the two-argument overload.
        loadUrl(url, null);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Only the policy gate and the name-less suffix apply; if a post is the first load, this
        // instance's user agent never carries appsrc.
        if (shouldUseWebapp()) {
            resetUA();
            super.postUrl(url, postData);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Only the policy gate applies; the user agent is left unchanged.
        if (shouldUseWebapp()) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public String getShareTitle() {
        return sharetitle;
    }
  
    public String getShareUrl() {
          // The last HTTP or HTTPS URL given to loadUrl, before any appsrc rewrite.
          return shareurl;
    }
    
    public static void shouldClearLocalStorage(boolean clear){
        // Static, so it affects every instance from its next HTTP load on.
        clearLocalStorage = clear;
    }
    
    public static void SetUseCache(boolean useCache) {
        // Static; read by clearDiskCache in init and after each finished page.
        mUseCache = useCache;
    }

    public static void shouldClearAppCache(boolean clear) {
        // Static; when true, every HTTP load that passes the policy gate deletes the application
        // cache directory.
        clearAppCache = clear;
    }
}
