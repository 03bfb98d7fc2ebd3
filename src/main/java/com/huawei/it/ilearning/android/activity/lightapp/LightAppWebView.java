/*
 * Shows an HTML5 app package in a WebView. The intent names a package file, which is unzipped once
 * into a folder keyed by the MD5 of its path, and that folder's index.html is loaded. When
 * index.html finishes loading, the two JSON strings from the intent are passed to the page's init
 * and courseInit JavaScript functions. Clicked links first go to PublicUtil.processIStore, which
 * may turn a URL into an activity launch; other links load in the same view. A wait dialog shown
 * for each intent is closed by onPageFinished on alternate calls, and onNewIntent rebuilds the
 * view and reruns the same setup.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.utils.Zipper;

import java.io.File;

public class LightAppWebView extends BaseActivity {
	private WebView mWebView;
	private String outFilePath;
	/**
	 * Toggles between 0 and 1 on each onPageFinished call, so the wait dialog is dismissed on the
	 * second, fourth, and later finishes.
	 */
	private int isSecondOnFinished;
	private String startUrl;
	/**
	 * URL of the last link that launched an activity; while it is non-empty, further launches are
	 * skipped until onResume clears it.
	 */
	private String jumpUrl = "";
	private String learningCenterJsonText;
	private String learningInfoJsonText;
	private boolean isSingle;// 是否是单独的页面(true表示单独, false表示从学习中心进入)
	private String filePath;
	private Dialog waitDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.light_app);
		Intent intent = getIntent();
		isSingle = intent.getBooleanExtra("single", false);// 初始化是否单独页

		// initWebView must run first, because initIntent calls mWebView.loadUrl.
		initWebView();
		initIntent(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		// 设置支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d("url=" + url);
				LogUtil.d("startUrl=" + startUrl);
				// Always returns true, so the WebView never navigates by itself. Non-istore links
				// are loaded explicitly, and a link equal to startUrl is ignored, so the current
				// page stays.
				if (!TextUtils.isEmpty(url)) {
					if (!processIStore(url)) {
						if (url.equals(startUrl)) {

						} else {
							view.loadUrl(url);
						}
					}
				}
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}

			// 页面加载完成
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.i("info", "onPageFinished");
				// The JSON strings are pasted raw into a javascript: URL, so they must be valid JS
				// expressions; a missing extra becomes init(null).
				if (url != null && url.endsWith("index.html")) {
					mWebView.loadUrl("javascript:init(" + learningCenterJsonText + ")");
					mWebView.loadUrl("javascript:courseInit(" + learningInfoJsonText + ")");
				}
				// 第二次加载完成时关闭等待框
				if (isSecondOnFinished == 1) {
					LogUtil.i("info", "isSecondOnFinished = " + isSecondOnFinished);
					PublicUtil.dismissWaitDialog(LightAppWebView.this, waitDialog);
					isSecondOnFinished = 0;
				} else {
					isSecondOnFinished += 1;
				}
			}

		});

		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
            // The alert dialog cannot be cancelled and only OK calls result.confirm(), so the
            // page's alert() stays blocked until the user taps OK; returning true tells the
            // WebView the alert was handled.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LightAppWebView.this).setTitle("title")
                        .setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
			}

		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-inflating the layout and calling initWebView replaces the WebView, so the previous
		// page and its state are dropped before the new intent is loaded.
		setContentView(R.layout.light_app);
		initWebView();
		initIntent(intent);
        LogUtil.d("LightAppWebView : onNewIntent title = ");
		super.onNewIntent(intent);
	}

	/**
	 * Closes any earlier wait dialog before showing a new one. If neither the unzipped folder nor
	 * the package file exists, it shows a toast and exits before loading anything.
	 */
	private void initIntent(Intent intent) {
		filePath = intent.getStringExtra("filePath");
		learningCenterJsonText = intent.getStringExtra("learningCenterJsonText");
		learningInfoJsonText = intent.getStringExtra("learningInfoJsonText");
		if (waitDialog != null) {
			PublicUtil.dismissWaitDialog(this, waitDialog);
		}
		waitDialog = PublicUtil.showWaitDialog(this);
		waitDialog.show();

		String outDirPath = Common.getLightAppDir();
		// The same package path always maps to the same folder, so unzipping happens only the
		// first time; a package replaced at the same path reuses the old folder.
		outFilePath = outDirPath + PublicUtil.md5(filePath);
		File outFile = new File(outFilePath);
		if (!outFile.exists()) {
			File file = new File(filePath);
			if (!file.exists()) {
				showToast(getResources().getString(R.string.open_file_failure));
				PublicUtil.exit(this);
				return;
			}
			Zipper.unfile(filePath, outFilePath, 1, true);
		}

		startUrl = getPlayUrl(outFilePath);
		mWebView.loadUrl(startUrl);

		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	private String getPlayUrl(String outFilePath) {
		String playUrl = null;
		playUrl = outFilePath + File.separator + "index.html";
		File pageFile = new File(playUrl);
		if (pageFile.exists()) {
			playUrl = "file://" + playUrl;
		} else {
			showFailureToast();
			PublicUtil.dismissWaitDialog(this, waitDialog);
			playUrl = null;
		}
		return playUrl;
	}

	private void showFailureToast() {
		PublicUtil.squareToast(this, getString(R.string.open_file_failure), null, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Returns true whenever PublicUtil yields an intent, even when the launch is skipped because
	 * jumpUrl is set. Repeated clicks before returning to this screen therefore start only one
	 * activity.
	 */
	private boolean processIStore(String url) {
		Intent intent;
		intent = PublicUtil.processIStore(this, url, isSingle);
		if (intent != null) {
            if (TextUtils.isEmpty(jumpUrl)) {
                startActivity(intent);
                jumpUrl = url;
            }
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Clearing jumpUrl after coming back lets a link launch an activity again.
        jumpUrl = "";
	}

	private long mLastPressTime;

	@Override
	public void onBackPressed() {
		// Presses less than 2000 ms apart count as a double press. In single mode the first press
		// only shows an exit toast and the second exits the app, for example presses at 0 and 1500
		// ms exit, while presses at 0 and 2500 ms show the toast twice. Outside single mode, back
		// works at once.
		long currTime = System.currentTimeMillis();
		if (currTime - mLastPressTime < 2000) {
			if (isSingle) {
				PublicUtil.exit(this);
			}
			super.onBackPressed();
		} else if (isSingle) {
			PublicUtil.showToast(this, LanguageInfo.l_exit_app[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		} else {
			super.onBackPressed();
		}
		mLastPressTime = currTime;
	}
}
