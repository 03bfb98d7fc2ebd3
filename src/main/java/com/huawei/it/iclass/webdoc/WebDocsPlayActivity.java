/*
 * Shows a web document in a WebView once a bound VPN service reports that its tunnel is ready.
 * onCreate reads the url from a JSON intent extra, builds the wait dialog and configures the
 * WebView. onStart binds VPNLoginServer, and the connection callback queries the service through a
 * Messenger. Replies reach IncomingHandler, which either loads the page or queries again once a
 * second up to a limit. A connectivity receiver shows or hides an error layout, and a JavaScript
 * bridge lets the activity ask the page for page info, which the page pushes back to be logged.
 * onStop unbinds the service and onDestroy unregisters the receiver.
 */
package com.huawei.it.iclass.webdoc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.base.utils.LogUtils;
import com.huawei.byod.sdk.webview.iDeskWebView;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.service.VPNLoginServer;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.NetWorkUtils;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.LogTools;

public class WebDocsPlayActivity extends AppcompatBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "WebDocsPlayActivity";
	private static final int REQ_SEND_UNCERTAIN = 101;
	private static final int REQ_QUERY_UNCERTAIN = 102;
	iDeskWebView webview;
	ImageView ivw_webdoc_send_uncertain;
	LinearLayout llt_network_error;
	private String docUrl;
	private String intentUrl;
	private String docType;
	private TextView tv_content;
	/**
	 * True from onServiceConnected until unbinding or disconnection. sendMessageToService sends
	 * nothing while it is false.
	 */
	private boolean mBound;

	@Override
	public boolean openOrientation() {
		return false;
	}

	private Messenger mServiceMessenger;

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. The result arrives later in
	 * connect.onServiceConnected, not in this call.
	 */
	private void bindVPNService() {
		Intent intent = new Intent(this, VPNLoginServer.class);
		bindService(intent, connect, BIND_AUTO_CREATE);
	}

	/**
	 * Message 2 goes out before mBound is cleared, because sendMessageToService drops everything
	 * once it is false. mBound is reset here because Android does not call onServiceDisconnected
	 * after an unbindService of its own.
	 */
	private void unBindVPNService() {
		if (mBound) {
			sendMessageToService(2);
			unbindService(connect);
			mBound = false;
		}
	}

	private ServiceConnection connect = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServiceMessenger = null;
			mBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mServiceMessenger = new Messenger(service);
			mBound = true;
			mIncomingHandler.retryCount = 0;
			sendMessageToService(1);
			playWebDocs();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent();
		// Must be set before registerNetWorkRecevier, because the receiver skips its check while
		// connectionManager is null.
		connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		initUIHandler();
		setContentView(R.layout.iclass_webdoc_a_play);
		// Runs after setContentView so that findViewById finds the views. initWebViewSettings
		// comes later because it needs webview.
		onViewBindFinish();
		registerNetWorkRecevier();
		initWebViewSettings();
	}

	public void onViewBindFinish() {
		webview = findViewById(R.id.webview);
		llt_network_error = findViewById(R.id.llt_network_error);
		ivw_webdoc_send_uncertain = findViewById(R.id.ivw_webdoc_send_uncertain);
		llt_network_error.setOnClickListener(this);
		ivw_webdoc_send_uncertain.setOnClickListener(this);
	}

	public WebDocsPlayActivity() {
		K_courseId = "courseId";
		K_clazzId = "clazzId";
		K_courseListId = "courseListId";
		K_courseResId = "courseResId";

		K_fdTarget = "fdTarget";

		K_fdTota = "fdTota";

		K_fdUserId = "fdUserId";
	}

	/**
	 * Expects a "params" extra holding JSON with "url" and an optional "type". It finishes on
	 * unparsable or absent JSON, an empty url, or a url not starting with "http" ("https" passes).
	 * dialog and docUrl are set only on the valid path.
	 */
	private void initIntent() {
		String params = getIntent().getStringExtra("params");
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			finish();
			return;
		}
		intentUrl = json.getString("url");
		docType = json.getString("type");
		if (EmptyHelper.isEmptyOrNull(intentUrl)) {
			ToastUtils.toastShort(this, getString(R.string.app_doc_url_empty));
			finish();
		} else if (!intentUrl.startsWith("http")) {
			ToastUtils.toastShort(this, getString(R.string.app_doc_url_wrong));
			finish();
		} else {
			if (docType == null)
				docType = "ppt";
			LogTools.p("WebDocsPlayActivity", "docType=" + docType);
			dialog = initDialog(this);
			LogTools.e("WebDocsPlayActivity", "play docurl:" + docUrl);
			// The suffix is joined with "&", so the url is expected to carry a query already:
			// "…?id=7" becomes "…?id=7&ViewMode=SinglePlay".
			docUrl = intentUrl + "&ViewMode=SinglePlay";
			LogTools.e("WebDocsPlayActivity", "end play docurl:" + docUrl);
		}
	}

	private void getVPNLoginState() {
		sendMessageToService(5);
	}

	/**
	 * Receives the service's replies, since each outgoing message names mMessenger as replyTo.
	 * Code 5 carries the tunnel state in arg1 and arg2, 3 and 4 report the login outcome, and
	 * other codes go to the base Handler.
	 */
	class IncomingHandler extends Handler {
		static final int RETRY_TIMEOUT = 10;
		static final long RETRY_WAIT = 1000;
		int retryCount = 0;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 5:
				// Both args must be 1. Any other pair counts as not ready and takes the retry
				// path.
				if (msg.arg2 == 1 && msg.arg1 == 1) {
					sdkWebView(docUrl);
				} else {

					LogTools.e("等待安全隧道连接中.....");

					// At 10 retries, 1000 ms apart, gives up after about 10 s. retryCount is reset
					// on each service connection.
					if (retryCount >= RETRY_TIMEOUT) {
						ToastUtils.toastShort(
								getApplicationContext(),
								getString(R.string.app_init_connect_failed));
						finish();
						return;
					}
					retryCount++;
					if (tv_content != null) {
						tv_content
								.setText(getString(R.string.app_init_connecting_retry));
					}
					// Posted on this handler. playWebDocs checks the network again and sends a new
					// query 5, so each retry is a full round trip to the service.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							playWebDocs();
						}
					}, RETRY_WAIT);
				}
				break;
			case 4:// login
				LogUtils.e("VPN login fail");
				break;
			case 3:// login
				// The login reply is copied and re-dispatched to this handler as code 5. Its own
				// arg1 and arg2 then decide whether the page loads or a retry starts. The copy is
				// needed because the original message is recycled after handleMessage returns.
				Message tmsg = Message.obtain(msg);
				tmsg.what = 5;
				sendMessage(tmsg);
				LogUtils.e("VPN login success");
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	}

	final IncomingHandler mIncomingHandler = new IncomingHandler();
	/**
	 * Created without a Looper, so it runs on the thread that builds the activity, the main
	 * thread. Replies can therefore touch views directly.
	 */
	final Messenger mMessenger = new Messenger(mIncomingHandler);

	/**
	 * Attaches mMessenger as replyTo on every message. A RemoteException is only logged, and
	 * nothing is sent while unbound.
	 */
	private void sendMessageToService(int flag) {
		if (mBound && mServiceMessenger != null) {
			try {
				Message msg = Message.obtain(null, flag);
				msg.replyTo = mMessenger;
				mServiceMessenger.send(msg);
			} catch (RemoteException e) {
				LogUtils.e(flag + " send msg to service error : e"
						+ e.toString());
			}
		}
	}

	/**
	 * Set when the network is lost and cleared when it returns. While set, a click on the error
	 * layout opens Wi-Fi settings.
	 */
	private boolean isNeedReConnectRefresh;
	private int cp = 0;
	private boolean isSend = false;

	/**
	 * When offline, it shows the error layout and sends no query. The receiver hides the layout
	 * later but does not call this method again.
	 */
	private void playWebDocs() {
		if (!NetWorkUtils.isNetworkConnected(this)) {
			networkIsDisable();
		} else {
			showWaitDialog();
			tv_content.setText(R.string.app_init_connecting);
			getVPNLoginState();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.i("this activity enter onstart");
		bindVPNService();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.i("this activity enter onstop");
		unBindVPNService();
	}

	@Override
	public void handleUIMessage(Message msg) {
		super.handleUIMessage(msg);
		switch (msg.what) {
		case 1: {
			dismissWaitDialog();
			break;
		}
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		WebSettings sets = webview.getSettings();
		sets.setJavaScriptCanOpenWindowsAutomatically(true);
		sets.setGeolocationEnabled(true);

		sets.setAllowFileAccess(true);
		sets.setLoadWithOverviewMode(true);// 适应屏幕，网页自适应
		sets.setSaveFormData(false);
		sets.setAppCacheEnabled(true);
		sets.setDatabaseEnabled(true);
		sets.setDomStorageEnabled(true);// localStorage
		sets.setSupportMultipleWindows(true);
		sets.setCacheMode(WebSettings.LOAD_NO_CACHE);

		sets.setDomStorageEnabled(true);
		sets.setJavaScriptEnabled(true);

		sets.setSupportZoom(true);

		sets.setBuiltInZoomControls(true);

		sets.setUseWideViewPort(false);

		webview.requestFocusFromTouch();
		sets.setPluginState(WebSettings.PluginState.ON); // 设置是否支持插件
		sets.setNeedInitialFocus(true);
		sets.setLightTouchEnabled(true);
		// A throwaway WebView supplies the default user agent and is destroyed at once. "Safari"
		// is then rewritten as "Mobile Safari" for the document view.
		WebView defaultWebView = new WebView(this);
		String userAgentString = defaultWebView.getSettings()
				.getUserAgentString();
		defaultWebView.destroy();
		userAgentString = userAgentString.replace("Safari", "Mobile Safari");
		sets.setUserAgentString(userAgentString);
		// Network images stay blocked until onPageFinished lifts the block, so the page text comes
		// first.
		sets.setBlockNetworkImage(true);
		LogUtils.e("orc userAgent-->" + userAgentString);
		LogUtils.e(sets.getUserAgentString());

		webview.setScrollbarFadingEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Exposed to page scripts as window.clientWebView. Only PushPageInfoToClient is callable.
		webview.addJavascriptInterface(new JsInterface(), "clientWebView");
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				LogTools.i("WebDocsPlayActivity", "newProgress:" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogTools.i("WebDocsPlayActivity", "[shouldOverrideUrlLoading]url:" + url);
				// Keeps every navigation inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true; // false 不处理打开 true 自己处理。
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				int progress = view.getProgress();
				LogTools.i("WebDocsPlayActivity", "[onPageFinished]url:" + url);
				LogTools.i("WebDocsPlayActivity", "[onPageFinished]progress:" + progress);
				view.getSettings().setBlockNetworkImage(false);
				// A finish event with partial progress does nothing here. Only at 100 does the
				// page get asked for info and the dialog get closed one second later.
				if (progress == 100) {
					sendInfoToJs();
					getUIHandler().sendEmptyMessageDelayed(1, 1000);
				}

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				LogTools.i("WebDocsPlayActivity", "[onReceivedHttpAuthRequest]url:" + host);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error stops the load, so the page never shows over a failed TLS
				// check.
				handler.cancel();
				LogTools.i("WebDocsPlayActivity", "[onReceivedSslError]url:" + error);
			}
		});
	}

	/**
	 * The url argument is only logged. The loaded address is rebuilt from intentUrl and equals
	 * docUrl.
	 */
	private void sdkWebView(String url) {
		tv_content.setText(R.string.app_course_loading);

		LogTools.i("WebDocsPlayActivity", "url:" + url);

		String playUrl = intentUrl + "&ViewMode=SinglePlay";
		LogTools.i("WebDocsPlayActivity", "playUrl url:" + playUrl);
		webview.loadUrl(playUrl);
		
	}

	private void printRequestParams(String flag) {
	}

	private final String K_courseId;
	private final String K_clazzId;
	private final String K_courseListId;
	private final String K_courseResId;

	private final String K_fdTarget;

	private final String K_fdTota;

	private final String K_fdUserId;

	private ConnectivityManager connectionManager;
	private boolean flag = false;
	/**
	 * Consumes every touch event. When flag is false, ACTION_DOWN is handled as a click on the
	 * touched view.
	 */
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (!flag && event.getAction() == MotionEvent.ACTION_DOWN) {
				onClick(v);
			}
			return true;
		}

	};

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.ivw_webdoc_send_uncertain) {
			isSend = true;
			ivw_webdoc_send_uncertain.setImageDrawable(getResources()
					.getDrawable(R.drawable.webdoc_ic_send_uncertain_success));
			sendInfoToJs();
			ivw_webdoc_send_uncertain.setClickable(false);
		} else {
			if (isNeedReConnectRefresh) {
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Calls the page's GetHAEDocsPageInfo function. Any answer returns only if the page calls
	 * clientWebView.PushPageInfoToClient.
	 */
	public void sendInfoToJs() {
		webview.loadUrl("javascript:GetHAEDocsPageInfo()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// docUrl is set only when the intent url was valid, so pages that never loaded are not
		// queried.
		if (!TextUtils.isEmpty(docUrl)) {
			sendInfoToJs();
		}
		dismissWaitDialog();
		unRegisterNetWorkReveiver();
	}

	/**
	 * Also stores tv_content, which the status texts in playWebDocs and IncomingHandler write to.
	 * Back dismisses the dialog, but a touch outside it does not.
	 */
	private Dialog initDialog(Context mContext) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.iclass_webdoc_waitdialog_with_text, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		AnimationDrawable animation = (AnimationDrawable) mContext
				.getResources().getDrawable(
						R.drawable.drawable_loading_view_red);
		ImageView imageloading = (ImageView) view
				.findViewById(R.id.custom_progress);
		imageloading.setImageDrawable(animation);
		animation.start();
		Dialog dialog = new Dialog(mContext, R.style.BaseNewWaitDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		return dialog;
	}

	private void networkIsDisable() {
		LogUtils.i("network is disconnect ");
		isNeedReConnectRefresh = true;
		llt_network_error.setVisibility(View.VISIBLE);
	}

	/**
	 * The layout is hidden only if a loss was recorded, so repeated connected broadcasts change
	 * nothing.
	 */
	private void networkIsEnable() {
		LogUtils.i("network is connect isNeedReConnectRefresh :"
				+ isNeedReConnectRefresh);
		if (isNeedReConnectRefresh) {
			llt_network_error.setVisibility(View.GONE);
			isNeedReConnectRefresh = false;
		}
	}

	private void registerNetWorkRecevier() {
		IntentFilter netWorkFilter = new IntentFilter();
		netWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netWorkReveiver, netWorkFilter);
	}

	private void unRegisterNetWorkReveiver() {
		unregisterReceiver(netWorkReveiver);
	}

	/**
	 * A null active network and a not-connected one both count as offline.
	 */
	private BroadcastReceiver netWorkReveiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				LogTools.e("this situation can't happen ,please check code ");
			} else {
				LogUtils.i("Network Change:" + intent.getAction());
				if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent
						.getAction()) && connectionManager != null) {

					NetworkInfo currentNetWork = connectionManager
							.getActiveNetworkInfo();
					if (currentNetWork == null || !currentNetWork.isConnected()) {
						networkIsDisable();
					} else {
						networkIsEnable();
					}
				}
			}
		}
	};

	/**
	 * Receives page info from page scripts and only logs it.
	 */
	class JsInterface {
		@JavascriptInterface
		public void PushPageInfoToClient(String pageInfo) {
			LogTools.p("WebDocsPlayActivity", "pageInfo:" + pageInfo);
		}
	}
}
