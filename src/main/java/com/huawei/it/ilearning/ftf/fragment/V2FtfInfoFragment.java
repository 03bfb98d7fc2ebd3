/*
 * Shows one face-to-face class's details: its opening date, classroom and teacher in three text
 * views, and an HTML introduction in a WebView that is sized to fit its content. The host
 * V2FtfDetailActivity pushes class changes through a listener registered when the view is first
 * built, and detail data arrives through handlerResult, which calls fillData to load the HTML.
 * When a page finishes loading, script in the page calls back into resize through the "App"
 * interface, and resize sets the WebView height on the UI thread. The inflated view is cached, so
 * setup runs only once per fragment instance.
 */
package com.huawei.it.ilearning.ftf.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.V2FtfDetailActivity;
import com.huawei.it.ilearning.ftf.entity.V2FtfClassEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfDetailEntity;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.StringHelper;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.mjet.utility.DisplayUtils;

public class V2FtfInfoFragment extends AppSupportFragment{
    private TextView tvw_open_time;
    private TextView tvw_classroom;
    private TextView tvw_teacher;
    private WebView web_study_goal;
    /**
     * Screen width in dp, not pixels; fillData uses it to cap image sizes in the introduction
     * HTML.
     */
    private float screenWidth;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the same wrapped view, so the
        // listener and WebView settings are not applied twice. initView must run before
        // buildLoadingView because it looks up ids in the raw layout.
        if (view == null) {
            view = inflater.inflate(R.layout.ftf_detail_info, null);
            initView(view);
            initListener();
            view = buildLoadingView(view);
        }
        return view;
    }

    private void initListener() {
        if (getActivity() != null) {
            ((V2FtfDetailActivity) getActivity()).setOnClassChangedInfoListener(new V2FtfDetailActivity.OnClassChangedListener() {
                @Override
                public void changeView(V2FtfClassEntity entity) {
                    fillClassData(entity);
                }

                @Override
                public void changeButton(V2FtfClassEntity entity, String classStatus) {
                }
            });
        }
    }


    @TargetApi(19)
    private void initView(View view) {
        tvw_open_time = (TextView) view.findViewById(R.id.tvw_open_time);
        tvw_classroom = (TextView) view.findViewById(R.id.tvw_classroom);
        tvw_teacher = (TextView) view.findViewById(R.id.tvw_teacher);
        web_study_goal = (WebView) view.findViewById(R.id.web_study_goal);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360.
        screenWidth = dm.widthPixels / dm.density;
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        WebSettings websettings = web_study_goal.getSettings();
        websettings.setAppCacheEnabled(true);
        websettings.setAppCachePath(appCachePath);
        websettings.setPluginState(WebSettings.PluginState.ON);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAppCacheMaxSize(8 * 1024 * 1024);
        websettings.setAllowFileAccess(false);
        websettings.setDefaultTextEncodingName("UTF-8");
        // SDK versions above 19 use TEXT_AUTOSIZING, and 19 or lower use SINGLE_COLUMN.
        if (PublicUtil.getSDKVersionId() > 19){
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        web_study_goal.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link goes to jumpUrl first and is loaded in this WebView only when jumpUrl
                // returns false. Returning true in both cases stops the WebView's default
                // navigation.
                if (!V2OpenResourseHelper.jumpUrl(url, mContext)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's body height is sent back to resize through the "App" name registered
                // below, so the WebView grows to fit its content.
                web_study_goal.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                dismissWaitDialog();
            }
        });
        // The name must match the "App" used in the script at page finish, or resize is never
        // reached.
        web_study_goal.addJavascriptInterface(this, "App");
    }
    @JavascriptInterface
    public void resize(final float height) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                web_study_goal.setLayoutParams(new LinearLayout.LayoutParams (activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(mContext, 20), (int) ((height+ DisplayUtils.dip2px(mContext, 10))* activity.getResources().getDisplayMetrics().density)));
            }
        });
    }
    public void fillData(V2FtfDetailEntity entity) {
        // Image sizes in the introduction are rewritten against screenWidth - 10. The base URL
        // makes relative links and images resolve under the server's "/ilearningmobile/" path.
        String content = StringHelper.regexHtmlImageSize(entity.introduce, screenWidth - 10, 16);
        try {
            web_study_goal.loadDataWithBaseURL(Url.SERVER_URL + "/ilearningmobile/", content, "text/html", "utf-8", "");
        } catch (Exception e){
        }

    }

    /**
     * The views are set in initView, so this must not run before onCreateView.
     */
    public void fillClassData(V2FtfClassEntity entity) {
        tvw_open_time.setText(entity.openDate);
        tvw_classroom.setText(entity.address);
        tvw_teacher.setText(entity.master);
    }
    public void handlerResult(V2FtfDetailEntity detailEntity) {
        fillData(detailEntity);
    }

    @Override
    public void onLanguageChange(int languageIndex) {
        super.onLanguageChange(languageIndex);
    }
}
