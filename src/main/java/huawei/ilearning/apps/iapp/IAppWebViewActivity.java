/*
 * Shows a course page in a WebView whose address is fetched from IAppService, and steers in-page
 * navigation. onCreate binds the views, sets the title from the "title" extra, enables JavaScript,
 * shows a wait dialog, installs a WebViewClient and requests the course detail. The callback turns
 * the first CourseDetailEntity's onlinePlayPath into a server URL and loads it. The WebViewClient
 * then shows or hides the title bar according to each URL, sends .mp4 links to a full-screen
 * player and passes other links through PublicUtil.processIStore. The one waitDialog is shared by
 * the request callback and the page callbacks.
 */
package huawei.ilearning.apps.iapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.university.R;

import huawei.ilearning.apps.iapp.entity.CourseDetailEntity;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.util.List;

public class IAppWebViewActivity extends BaseActivity {

    private static final String TAG = IAppWebViewActivity.class.getSimpleName();

    @ViewInject(com.huawei.it.ilearning.android.R.id.rly_title)
    private RelativeLayout rly_title;

    @ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
    private TextView tvw_title;

    @ViewInject(com.huawei.it.ilearning.android.R.id.view_left)
    private View view_left;

    private WebView webview;

    /**
     * While false, onPageStarted shows the wait dialog at the start of each page load.
     */
    private boolean firstFlag = false;

    /**
     * Read from the "title" extra; besides the header text it also decides which course
     * getCourseDetail requests.
     */
    private String title = null;

    private Dialog waitDialog;

    private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // A null or empty list loads nothing, and onFinish still dismisses the wait dialog.
            List<CourseDetailEntity> list = re.getList(CourseDetailEntity.class);
            if (list != null && list.size() != 0) {
                CourseDetailEntity entity = list.get(0);
                String onlinePlayPath = entity.onlinePlayPath;
                if (onlinePlayPath != null && onlinePlayPath.contains("##")) {
                    // Only the last "##" segment is used: "a##b##page.html" splits into three
                    // parts, giving SERVER_URL + "/ilearningmobile/page.html". A path without "##"
                    // is ignored.
                    String[] strs = onlinePlayPath.split("##");
                    String url = Enviroment.SERVER_URL + "/ilearningmobile/"
                            + strs[strs.length - 1];
                    webview.loadUrl(url);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // The toast only reports the failure; the dialog is closed in onFinish.
            Toast.makeText(IAppWebViewActivity.this,
                    IAppWebViewActivity.this.getString(R.string.l_get_data_failed),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int requestCode) {
            PublicUtil.dismissWaitDialog(IAppWebViewActivity.this, waitDialog);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.it.ilearning.android.R.layout.xunzhan_webview);
        IOCUtils.inject(this);

        title = getIntent().getStringExtra("title");
        tvw_title.setText(title);

        view_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = (WebView) findViewById(com.huawei.it.ilearning.exam.R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Shown before the request is sent. It is dismissed by the callback's onFinish or by
        // onPageFinished, whichever comes first.
        waitDialog = PublicUtil.showWaitDialog(this);
        waitDialog.show();

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, url);

                // Title-bar rule: URLs ending in "espace" or "6065", or starting with "ilearning",
                // leave the bar as it is. URLs ending in "index.html" show it, and every other URL
                // hides it.
                if (url.endsWith("espace") || url.endsWith("6065")) {
                } else if ( url.endsWith("index.html")){
                    rly_title.setVisibility(View.VISIBLE);
                }else if ( url.startsWith("ilearning")){
                }else{
                    rly_title.setVisibility(View.GONE);
                }

                // Returning true here stops the WebView from loading the video itself; the file
                // plays in VideoFullscreenActivity through the "playUrl" extra.
                if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(IAppWebViewActivity.this,VideoFullscreenActivity.class);
                    intent.putExtra("playUrl", url);
                    startActivity(intent);
                    return true;
                }

                // A non-null Intent means processIStore recognised the link, and it is launched.
                // For null, the exact istore espace URL is only logged (case-insensitive match)
                // and any other URL is loaded in this same WebView.
                Intent intent = PublicUtil.processIStore(IAppWebViewActivity.this, url, false);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    if ("istore://function:espace".equalsIgnoreCase(url)) {
                        Log.i(TAG, "espace未安装");
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true for every URL means this client handles all navigation itself, so
                // the explicit loadUrl above is what keeps ordinary links working.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!firstFlag) {
                    waitDialog.show();
                } else {
                    firstFlag = false;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finished-page rule is narrower than the one in shouldOverrideUrlLoading:
                // URLs ending in "espace" or "6065" that were left alone there are hidden here
                // unless they start with "ilearning".
                if ( url.endsWith("index.html")){
                    rly_title.setVisibility(View.VISIBLE);
                }else if ( !url.startsWith("ilearning")){
                    rly_title.setVisibility(View.GONE);
                }
                PublicUtil.dismissWaitDialog(IAppWebViewActivity.this, waitDialog);
            }
        });
        // Consuming the long press by returning true keeps the WebView's own long-press handling
        // from running.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        getCourseDetail();
    }

    /**
     * <p>
     * Title: getCourseDetail
     * </p>
     * <p>
     * Description:获取详情
     * </p>
     */
    private void getCourseDetail() {
        // The exact, case-sensitive match selects the first course id, and any other title
        // requests the second. The remaining arguments are the same in both calls.
        if (title.equals("i训战")) {
            IAppService.getCourseUrl(this, 0, callback, "1", "5", "1", "9857");
        } else {
            IAppService.getCourseUrl(this, 0, callback, "1", "5", "1", "12716");
        }

    }

}
