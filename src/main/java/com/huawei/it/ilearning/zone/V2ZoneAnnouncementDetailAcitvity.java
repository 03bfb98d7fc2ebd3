/*
 * Shows one announcement: it reads the title, date and HTML body from the launching Intent, puts
 * the title and date in text views and loads the body into a WebView. Before loading,
 * regexHtmlImage wraps the body in a small HTML page. When the body has images, that page carries
 * a script that shrinks wide images to fit the screen width. Links tapped in the page either go to
 * V2OpenResourseHelper.jumpUrl or are loaded in the same WebView. The top bar's left button closes
 * the screen.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

/**
 * 公告详情
 */
public class V2ZoneAnnouncementDetailAcitvity extends V2BaseActivity implements TopBarView.OnClickListener {
    private static final String TAG = "V2ZoneAnnouncementDetailAcitvity";
    private TextView tvw_title;
    private TextView tvw_time;
    private TopBarView titleView;
    private String noticeTitle;
    private String noticeDate;
    private String noticeContent;
    private WebView webView;
    /**
     * Screen width in density-independent pixels, set in onCreate before initView reads it.
     */
    private float screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_announcement_detail);

        // 获取屏幕宽度
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3 gives 360.
        screenWidth = dm2.widthPixels / dm2.density;

        // 读取公告内容
        Intent intent = getIntent();
        // Without an Intent, the three fields stay null, so the title, date and content are built
        // from null values.
        if (intent != null) {
            noticeTitle = intent.getStringExtra("NoticeTitle");
            noticeContent = intent.getStringExtra("NoticeContent");
            noticeDate = intent.getStringExtra("NoticeDate");
        }
        // The extras and screenWidth must be set before this call, and titleView is found here, so
        // showTitile must run after it.
        initView();
        showTitile();
    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);
        tvw_title = (TextView) findViewById(R.id.tvw_title);
        tvw_time = (TextView) findViewById(R.id.tvw_time);
        webView = (WebView) findViewById(R.id.webview);
        tvw_title.setText(noticeTitle);
        tvw_time.setText(noticeDate);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Keeps a 30-unit margin: a 360-wide screen allows 330 for images.
        String content = regexHtmlImage(noticeContent, screenWidth - 30);
        try {
            // The base URL lets relative links and image paths in the content resolve against it.
            webView.loadDataWithBaseURL(Url.URL_NEW_RICH_TEXT_URL, content, "text/html", "utf-8", "");
        } catch (Exception e) {
            LogTools.e(TAG, "has error e:" + e.toString());
        }
        webView.setWebViewClient(new WebViewClient() {

            /**
             * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // When jumpUrl returns true, it has handled the link, so it is only logged.
                if (V2OpenResourseHelper.jumpUrl(url, V2ZoneAnnouncementDetailAcitvity.this)) {
                    LogTools.i(TAG, "webView jump url:" + url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true means the WebView never loads the URL on its own; this client has
                // already handled it in one of the two branches above.
                return true;
            }

            // 页面开始加载时调用
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogTools.i(TAG, "onPageStarted:" + url);

            }

            // 页面加载完成时调用
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogTools.i(TAG, "onPageFinished:" + url);
                // Calls the base class's dismissWaitDialog each time a page finishes loading,
                // including pages reached by links.
                dismissWaitDialog();


            }
        });
    }


    private void showTitile() {
        // Sets up the default left button and the centred title, and routes both button clicks
        // back to this activity.
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(R.string.notice_detail));
        titleView.setClickListener(this);
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The left button only closes this screen.
        finish();
    }


    /**
     *
     * 将公告内容包装为HTML页面
     *
     * @param htmlStr
     *            带HTML标签的字符串
     * @param imageWidth
     *            图片最大宽度
     * @return 包装后的HTML字符串
     */
    public static String regexHtmlImage(String htmlStr, float imageWidth) {
        String resultHtml = "";
        // An empty or null body, or one with no "<img" tag, takes the plain branch. A null body is
        // joined into the page as the text "null".
        if (StringUtils.isEmptyOrNull(htmlStr) || htmlStr.indexOf("<img") == -1) {
            // 没有图片，直接显示
            String htmlStart = "<script language=\"javascript\"></script><head><style type='text/css'>p {word-break:break-all;} ,t {text-align:left;}</style></head><body style='padding-left:5px;padding-right:5px;'><div " + "style='font-size:12pt;word-break:break-all;'>";
            String htmlEnd = "</div></body>";
            // This template has no format specifier, so imageWidth does not change the output.
            htmlStart = String.format(htmlStart, imageWidth);
            resultHtml = htmlStart + htmlStr + htmlEnd;
        } else {
            // 带图片，使用webview适配屏幕尺寸
            String htmlStart = "<script language=\"javascript\">function resizeImage(maxWidth, margin){"
                    + "var img=document.getElementsByTagName(\"img\");" + "for(var i=0;i<img.length;i++){"
                    + "img[i].id=\"img\"+i;"
                    + "var img1=document.getElementById(\"img\"+i);"
                    + "if(img1.width >maxWidth){"
                    + "var oldWidth;" + "oldWidth = img1.width;"
                    + "img1.style.height = img1.height*(maxWidth-40)/oldWidth;" + "img1.style.width = maxWidth-40;"
                    + "img1.setAttribute('text-align','center');" + "}}}</script>"
                    + "<head><style type='text/css'>p {word-break:break-all;font-size:16px !important;} ,t {text-align:left;}"
                    + "</style></head><body style='padding-left:5px;padding-right:5px;' onload='resizeImage(%f)'>"
                    + "<div style='font-size:12pt !important;'>";
            String htmlEnd = "</div></body>";
            // %f writes the width with six decimals, so 330 becomes resizeImage(330.000000). In
            // the script, any image wider than maxWidth is set to maxWidth-40 wide and scaled in
            // height to match: a 600x400 image becomes 290 wide and about 193 high.
            htmlStart = String.format(htmlStart, imageWidth);
            resultHtml = htmlStart + htmlStr + htmlEnd;
        }
        return resultHtml;
    }

}
