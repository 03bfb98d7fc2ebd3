/*
 * Shows one piece of learning content in a WebView, chosen from the launching intent's extras: an
 * encrypted local package (deciphered and unzipped on a worker thread, then loaded through a
 * Handler message), inline rich HTML, a server-relative page or a full URL. The WebViewClient
 * sends links ending in mp4 to a video activity, offers other links to V2OpenResourseHelper and
 * loads the rest in place. For non-local content, a chapter list passed in the intent fills a
 * popup that the top bar's right button opens and that any touch-down dismisses. onNewIntent
 * reloads from the new extras, and onDestroy deletes the decrypted cache files and tears down the
 * WebView.
 */
package com.huawei.it.ilearning.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ZoomButtonsController;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.FileHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.utils.Zipper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class WebV2Activity extends V2BaseActivity implements TopBarView.OnClickListener{
    
    private WebView mWebView;
    /**
     * Screen width in density-independent units, set in onCreate before initData and used to scale
     * images in rich text.
     */
    private float screenWidth;
    private String title;
    private String content;
    private String htmlurl;
    private TopBarView titleView;
    /**
     * A complete URL loaded as given, unlike htmlurl, which is relative to the server.
     */
    private String v2url;
    private boolean isLocalWeb;
    private String localFilePath;
    private boolean isCourse;
    /**
     * selfPosition defaults to 0 and courseId to -1 when the intent lacks them.
     */
    private int courseId,selfPosition;//课程ID,以及当前小节的位置
    private ArrayList<V2CourseChaptersEntity> chapterList;
    
    /**列表视图*/
    private ListView mPopListView;
    /**弹出窗*/
    private PopupWindow mPopupWindow;
   
    
    /**
     * Bundled page loaded when a page returns 404 or when the local package cannot be played.
     */
    private static final String ERROR_PATH = "file:///android_asset/error_handle.html";
    private final String encoding = "UTF-8";
    private final String mimeType = "text/html";
    private static final String TAG = "WebV2Activity";
    
    private static final int PLAY_START = 0;
    private static final int PLAY_ERROR = 1;
    /**
     * Written by getFile on the worker thread and read by the handler on the main thread; it stays
     * null when no index.html is found, which turns PLAY_START into PLAY_ERROR.
     */
    private String localPlayUrl;
    /**
     * Path of the deciphered archive; clearCache deletes it and the sibling path with "1"
     * appended.
     */
    private String localDstFile;
    
    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * messages posted from the playLocalWeb worker run on the UI thread, where the WebView may be
     * touched.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_START:
                    if(EmptyHelper.isNotEmpty(localPlayUrl)){
                        mWebView.loadUrl(localPlayUrl);
                    }else{
                        // A missing URL is reported through the same path as a decipher failure.
                        sendEmptyMessage(PLAY_ERROR);
                    }
                    break;
                case PLAY_ERROR:
                    ToastUtils.toastShort(WebV2Activity.this, getResources().getString(R.string.downFileError));
                    mWebView.loadUrl(ERROR_PATH);
                    break;
            }
        };
    };
    /**
     * Captured when the activity is constructed so onDestroy can switch back to it.
     */
    private int language = Language.getLanguage();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_v2);
        initView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3.0 gives 360.
        screenWidth = dm.widthPixels / dm.density;
        // WebView settings and the client are installed before initData issues the first load, and
        // the popup exists before initData passes it to RightPopUtils.
        initWebView();
        showTitile();
        initPopWindow();
        initData();
    }
    
    
    
    private void initView(){
        mWebView = (WebView)findViewById(R.id.webview);
        titleView = (TopBarView) findViewById(R.id.titleView);
    }
    
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView("");
        titleView.toggleRightView(R.drawable.nav_menu);
        titleView.setClickListener(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogTools.i(TAG, "onNewIntent");
        // Without setIntent, getIntent in initData would still return the original intent's
        // extras.
        setIntent(intent);
        initData();
    }


    public void initData() {
        title = getIntent().getStringExtra("intent_extra_mooc_res_title");
        content = getIntent().getStringExtra("intent_extra_mooc_res_content");
        htmlurl = getIntent().getStringExtra("intent_extra_mooc_res_url");
        v2url = getIntent().getStringExtra("v2_res_url");
        isLocalWeb = getIntent().getBooleanExtra("isLocalWeb", false);
        // Content counts as a course unless the caller says otherwise.
        isCourse = getIntent().getBooleanExtra("isCourse", true);
        
        if(!isCourse){
            // This no-argument toggleRightView call is made for non-course content, local packages
            // and v2url pages, while other pages keep the menu icon set in showTitile.
            titleView.toggleRightView();
        }
        
        if(!TextUtils.isEmpty(title)) {
            titleView.toggleCenterView(title);
        }
        
        // Local packages skip the chapter-list setup below.
        if(isLocalWeb){
            titleView.toggleRightView();
            
            localFilePath = getIntent().getStringExtra("filePath");
            playLocalWeb(localFilePath);
            
        } else {
            // Sources are tried in order: rich text, then htmlurl, then v2url. A literal "null"
            // string counts as no content.
            if(! StringUtils.isEmptyOrNull(content) && !"null".equals(content)){
                //展示富文本
                try {
                    // The target width is 30 units under the screen width, for example 360 becomes
                    // 330.
                    content = StringHelper.regexHtmlImageSize(content, screenWidth - 30);
                    // The base URL lets relative links and images in the rich text resolve against
                    // the rich-text server address.
                    mWebView.loadDataWithBaseURL(Url.URL_NEW_RICH_TEXT_URL, content,
                            "text/html",
                            "UTF-8","");
                } catch (Exception e) {
                    LogTools.e(TAG, "has error e:"+e.toString());
                }
            } else if(!StringUtils.isEmptyOrNull(htmlurl)) {
                // For example, "a/b.html" becomes SERVER_URL + "/ilearningmobile/a/b.html".
                String url = Url.SERVER_URL + "/ilearningmobile/" + htmlurl;
                mWebView.loadUrl(url); 
            } else if(!StringUtils.isEmptyOrNull(v2url)){
                titleView.toggleRightView();
                mWebView.loadUrl(v2url);
            }
            else {
                showToast(getResources().getString(R.string.url_error));
                LogTools.w(TAG, "has error ");
                // finish() does not return, so the chapter-list steps below still run for this
                // intent.
                finish();
            }
            
            Intent intent=getIntent();
            chapterList=(ArrayList<V2CourseChaptersEntity>)intent.getSerializableExtra("list");
            selfPosition = intent.getIntExtra("selfPosition", 0);
            courseId = intent.getIntExtra("courseId", -1);
            
            // The popup is only filled when at least one chapter was passed.
            if(chapterList!=null&&chapterList.size()>0){
                RightPopUtils.initPopwindow(this, mPopupWindow, mPopListView, chapterList, selfPosition, courseId);
            }
        }
    
    }
    /**
     * A null path starts nothing and posts no message.
     */
    private void playLocalWeb(final String localFilePath) {
        if(localFilePath!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    
                    String webCacheDir = Common.getWebCacheDir(getApplicationContext());
                    // Both cache paths derive from an MD5 of the title, so the same title reuses
                    // the same files. The unzip target is the deciphered file's path plus "1".
                    String outFilePath = webCacheDir + PublicUtil.md5(title) + "1";
                    
                    localDstFile = webCacheDir + PublicUtil.md5(title);
                    try {
                        // If deciphering fails, the error is posted and unzipping is skipped.
                        MDMHelper.getInstance().deciphering(localFilePath, localDstFile);
                    } catch (IOException e) {
                        handler.sendEmptyMessage(PLAY_ERROR);
                        return;
                    }
                    // The unzip result is only logged. A failed unzip still shows up as
                    // PLAY_ERROR, because getFile then finds no index.html.
                    boolean zipFlag = Zipper.unfile(localDstFile, outFilePath, 1, true);
                    LogTools.i(TAG, "[playLocalWeb]zipFlag : " + zipFlag);
                    
                    getFile(outFilePath);
                    handler.sendEmptyMessage(PLAY_START);
                }
                
            }).start();
        }
    }
    
    /**
     * Looks for index.html under the unzipped folder and sets localPlayUrl only if that file
     * exists.
     */
    private void getFile(String outFilePath) {
        String fileName = FileHelper.findIndexHtml(outFilePath);
        File file = new File(fileName);
        if(file.exists()){
            localPlayUrl = "file:///"+fileName;//file:///+index.html
            LogTools.p(TAG, "localPlayUrl:" + localPlayUrl);
        }else{
            LogTools.p(TAG, "fileName:" + fileName);
        }
    }
    
    
    private void initWebView() { 
        mWebView.setWebChromeClient(new WebChromeClient());  
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
        WebSettings websettings = mWebView.getSettings();
        // The autoplay setting is applied only on API levels above JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            websettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The app cache lives in the app's private cache directory, with a maximum of 8 MB.
        websettings.setAppCacheEnabled(true);  
        websettings.setAppCachePath(appCachePath);  
        websettings.setPluginState(WebSettings.PluginState.ON);  
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);  
        websettings.setJavaScriptEnabled(true);  
        websettings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        websettings.setAppCacheMaxSize(1024*1024*8);// 设置缓冲大小为8M 
        // File access lets the WebView open the index.html unzipped into the cache folder through
        // a file URL.
        websettings.setAllowFileAccess(true);
        websettings.setUseWideViewPort(true);  
        websettings.setLoadWithOverviewMode(true);   
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true);
        websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        websettings.setDefaultTextEncodingName(encoding);
        mWebView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                
                // The match is case-insensitive and checks only the end of the URL, so a URL with
                // a query string after ".mp4" is not treated as video.
                if (url.toLowerCase().endsWith("mp4")) {
                    Intent intent = new Intent();
                    intent.setAction("com.huawei.it.ilearning.video.VideoPlayActivityV2");
                    intent.putExtra("url", url);
                    startActivity(intent);
                    
                    OperatingReportUtil.onEvent(WebV2Activity.this, "iLearning_new_course_video_click");
                    
                } else if (V2OpenResourseHelper.jumpUrl(url, WebV2Activity.this)) {
                    
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL stops the WebView from navigating on its own, which
                // is why the last branch calls loadUrl explicitly.
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The wait dialog is shown at each page start and closed in onPageFinished.
                showWaitDialog();
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissWaitDialog();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogTools.i(TAG, "[onReceivedError]error:"+description);
                // Only error code 404 switches to the error page; any other code is just logged.
                if(errorCode == 404){//页面未找到
                    view.loadUrl(ERROR_PATH);
                }
            }
        });
        
    }
    
    /**
     * Only builds the popup views. The chapter data is bound later in initData, once the intent
     * has been read.
     */
    private void initPopWindow(){
        //1.底View
        View inflaterView = RightPopUtils.getInflaterView(this);
        //2.列表View
        mPopListView = RightPopUtils.getPopListView(inflaterView);
        //3.弹出窗PopuWindows
        mPopupWindow = RightPopUtils.getPopWindow(inflaterView);
    }
    
   
    /**
     * A touch-down while the popup is showing only closes the popup and is consumed, so the tap
     * does not reach the WebView. Later events of the same gesture pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                 if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    result = true;// 直接消费事件,不再向下分发
                } else {
                    result = super.dispatchTouchEvent(ev);
                }
                
                break;
            default:
                result = super.dispatchTouchEvent(ev);
        }

        return result;
    }
    
    @Override
    public void onRightBtnClick(View view) {
        // Opens the chapter popup anchored to the tapped button.
        RightPopUtils.showPop(mPopupWindow,view);
    }
    
    @Override
    public void onLeftBtnClick(View view) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    	// Restores the language captured when the activity was constructed.
    	Language.changeLanguage(this, language);// 切换回中英文环境
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        if(null != handler){
            // Drops any pending PLAY_START or PLAY_ERROR so none runs against the WebView
            // destroyed below.
            handler.removeCallbacksAndMessages(null);
        }
        clearCache();
        if (null != mWebView) {
            if ((null != mWebView.getHandler())) {
                mWebView.getHandler().removeCallbacksAndMessages(null);
            }

            // Zoom controls are turned off and the view hidden before destroy().
            mWebView.getSettings().setBuiltInZoomControls(false); 
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
      
    }

    @Override
    public void finish() {
        // Every view is removed from the window's decor before finishing, which also detaches the
        // WebView.
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        if (null != view) {
            view.removeAllViews();
        }
        super.finish();
    }

    /**
     * 禁止显示Webview的缩放图标
     */
    public void setZoomControlGone(View view) {
        Field mZoomControls = null;
        try {
            mZoomControls = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomControls.setAccessible(true);
            ZoomButtonsController mZoomButHandle = new ZoomButtonsController(view);
            mZoomButHandle.setVisible(false);
            try {
                mZoomControls.set(view, mZoomButHandle);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes the two cache paths that playLocalWeb creates: the deciphered archive and the unzip
     * folder, whose name is the archive path plus "1".
     */
    public void clearCache(){
        if(!TextUtils.isEmpty(localDstFile)){
            File cacheFile = new File(localDstFile);
            PublicUtil.deleteFile(cacheFile);
        }
        
        if(!TextUtils.isEmpty(localDstFile+"1")){
            File cacheFile1 = new File(localDstFile+"1");
            PublicUtil.deleteFile(cacheFile1);
        }
    }
}
