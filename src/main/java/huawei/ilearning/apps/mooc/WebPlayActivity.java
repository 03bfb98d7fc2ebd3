/*
 * Displays HTML passed in intent extras, such as a notice, in a WebView. onCreate reads the title,
 * date and content, and chooses between a notice-style header and a plain title. It then
 * configures the WebView, rewrites server paths in the content and loads it against the server
 * base URL. onDestroy restores the language captured when the activity was created.
 */
package huawei.ilearning.apps.mooc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.BaseFragmentActivity;

/**
 * 此页面用于播放HTML,如: 公告
 */
public class WebPlayActivity extends BaseFragmentActivity {

	@ViewInject(R.id.webview)
	private WebView mWebView;
	@ViewInject(com.huawei.it.ilearning.android.R.id.txt_title)
	private TextView txt_title;
	@ViewInject(com.huawei.it.ilearning.android.R.id.txt_date)
	private TextView txt_date;

	final String encoding = "UTF-8";
	final String mimeType = "text/html";
	String title, date;
	String content;

	/**
	 * Read when the instance is created and reapplied in onDestroy.
	 */
	private int language = Language.getLanguage();

	float screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.huawei.it.ilearning.android.R.layout.mooc_web_play);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width in dp. For example, 1080 px at density 3.0 gives 360.
		screenWidth = dm.widthPixels / dm.density;

		title = getIntent().getStringExtra(
				"intent_extra_mooc_res_title");
		date = getIntent().getStringExtra(
				"intent_extra_mooc_affiche_date");
		content = getIntent().getStringExtra(
				"intent_extra_mooc_res_content");

		setTitle(title);

		// When a date is present, the header shows the notice-detail label and the title and date
		// appear in their own text views; otherwise the title goes in the header.
		if (!StringUtils.isEmptyOrNull(date)) {
			setTitle(getResources().getString(com.huawei.it.ilearning.android.R.string.notice_detail));
			txt_title.setText(title);
			txt_date.setText(date);
			txt_title.setVisibility(View.VISIBLE);
			txt_date.setVisibility(View.VISIBLE);
		} else {
			setTitle(title);
		}
		openHeaderLeftBtn();

		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		WebSettings websettings = mWebView.getSettings();
		websettings.setAppCacheEnabled(true);
		websettings.setAppCachePath(appCachePath);
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		// The size is in bytes: 0x800000 is 8 MiB.
		websettings.setAppCacheMaxSize(0x800000);
		websettings.setAllowFileAccess(true);

		websettings.setBuiltInZoomControls(true);
		websettings.setSupportZoom(true);
		websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		/*
		 * 首先设置WebView的属性setUseWideViewPort(true);
		 * 该属性意为支持html的viewport设置，默认为false。要实现自动适应网页，
		 * 必须将setUseWideViewPort和setLoadWithOverviewMode这两个属性都设置为true。
		 */
		websettings.setUseWideViewPort(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websettings.setLoadWithOverviewMode(true);
		websettings.setDefaultTextEncodingName(encoding);

		mWebView.setWebViewClient(new WebViewClient() {
			Dialog dialog;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this same WebView; returning true tells the WebView the
				// host has handled the URL.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new dialog is created on each page start and kept in the field, so
				// onPageFinished dismisses the most recent one.
				dialog = PublicUtil.showWaitDialog(WebPlayActivity.this);
				dialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				PublicUtil.dismissWaitDialog(WebPlayActivity.this, dialog);
			}
		});
		if (!StringUtils.isEmptyOrNull(content)) {
			// Strips the prefixes so these paths become relative, and the base URL adds
			// "/ilearningmobile/" back. For example, "/ilearningmobile/img/a.png" becomes
			// "img/a.png", which resolves to SERVER_URL/ilearningmobile/img/a.png.
			content = content.replaceAll("/ilearningportal/", "");
			content = content.replaceAll("/ilearningmobile/", "");
			try {
				// Passes the screen width less 30 dp; for example, 360 becomes 330.
				content = PublicUtil.regexHtmlImage(content, screenWidth
						- 30);
				mWebView.loadDataWithBaseURL(Enviroment.SERVER_URL
						+ "/ilearningmobile/", content, "text/html", "UTF-8",
						"");
			} catch (Exception e) {
				// If the image rewrite or the load throws, the error is only logged and nothing
				// else is attempted.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Language.changeLanguage(WebPlayActivity.this, language);
	}

}
