/*
 * Shows the text of a scanned code in a WebView when it is a web or file URL, and an empty-state
 * label otherwise. onCreate reads the url extra and calls either load, which sets up caching,
 * scripts and file access before loading the URL, or loadWithEmpty, which shows the label in place
 * of the WebView.
 */
package com.huawei.it.ilearning.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;

public class BarcodeWebViewActivityV2 extends V2BaseActivity implements TopBarView.OnClickListener {

	private WebView webview;
	private TopBarView titleView;
	private TextView tvQREmpty;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar_code_webview); 
		initView();
		showTitile();
		String url = getIntent().getStringExtra("url");
		if(EmptyHelper.isNotEmptyOrNotNull(url) &&(url.startsWith("http://")||url.startsWith("https://")||url.startsWith("file://"))){
			load(url);
		}else{
			loadWithEmpty();
		}
	}
	private void load(String url) {
		webview.setVisibility(View.VISIBLE);
		tvQREmpty.setVisibility(View.GONE);
		// 设置缓存
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		// The app cache lives in the app's cache directory and is capped at 8 * 1024 * 1024 =
		// 8,388,608 bytes.
		WebSettings websettings = webview.getSettings();

		websettings.setAppCacheEnabled(true);
		websettings.setAppCachePath(appCachePath);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		websettings.setAppCacheMaxSize(8 * 1024 * 1024); // 文件系统中分配的缓存大小
		websettings.setAllowFileAccess(true);
		websettings.setAllowFileAccessFromFileURLs(false);
		websettings.setAllowUniversalAccessFromFileURLs(false);

		// 将图片调整到适合webview的大小
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		
		webview.loadUrl(url);//加载的网页路径
		
		/**
		 * 当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，而不是打开系统浏览器。
		 */
		
		webview.setWebViewClient(new  WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//返回true.
                return true;
            }
		});
		
		//下载文件触发的监听---->start
		webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				
				// 交给系统打开下载链接
				Uri uri = Uri.parse(url);  
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent); 
			}
		});
		
		//下载文件的监听----->end
	}
	private void loadWithEmpty() {
		webview.setVisibility(View.GONE);
		tvQREmpty.setVisibility(View.VISIBLE);

	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		titleView = (TopBarView) findViewById(R.id.titleView);
		tvQREmpty = (TextView) findViewById(R.id.tvQREmpty);
	}
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView("扫一扫");
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}
	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onLeftBtnClick(View v) {
		onBackPressed();
	}
}
