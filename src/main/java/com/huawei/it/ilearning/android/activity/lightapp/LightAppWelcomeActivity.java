/*
 * Splash screen shown before the HTML5 app opens. With no user session it forwards the app id and
 * file path to the login activity and finishes. Otherwise it unzips the package into the same
 * MD5-keyed folder LightAppWebView uses, shows a background image from it, and starts three
 * threads: a 2-second wait and two IStoreBizImpl fetches. Each thread sets its flag and posts to
 * handler, which opens LightAppWebView only once all three are set and back was not pressed.
 * Before handoff, the fetched JSON is rewritten so relative image paths start with
 * CSApplication.HEAD_URL, and an isEn field is appended.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.CustomerLoginActivity2;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.impl.IStoreBizImpl;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.Zipper;

import huawei.ilearning.apps.iapp.service.IAppService;

import java.io.File;

/**
 * html5应用的压缩包解压后的文件夹下，以"backgroud.jpg"或"background.jpg"文件作为应用的背景
 * 
 */
public class LightAppWelcomeActivity extends BaseActivity {
	/**
	 * These codes only name the sender; handleMessage ignores msg.what and checks the three flags
	 * instead.
	 */
	private static final int MSG_GET_LEARNING_CENTER_OK = 153;
	private static final int MSG_GET_LEARNING_INFO_OK = 170;
	private static final int MSG_WAIT_OK = 187;
	/**
	 * Written by worker threads and read by handler on the main thread once their messages arrive.
	 */
	private boolean getLearningInfoOK = false;
	private boolean getLearningCenterOK = false;
	private boolean waitOK = false;
	private String imgID;// 访问次数图片ID
	private String learningCenterJsonText;
	private String learningInfoJsonText;
	private int taskId;
	private int appID;
	private Bitmap bm;
	private String filePath;
	private boolean isSingle;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Resetting waitOK after the first pass stops any later message from launching the web
			// view a second time.
			if (getLearningCenterOK && getLearningInfoOK && waitOK && !backPressed) {
				waitOK = false;
				// An empty value also covers a fetch that returned null, so a failed request ends
				// with a toast and finish().
				if (TextUtils.isEmpty(learningCenterJsonText) || TextUtils.isEmpty(learningInfoJsonText)) {
					LightAppWelcomeActivity.this.showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
					LightAppWelcomeActivity.this.finish();
				} else {
					startToLightAppWebView();
				}
			}
		}
	};
	private boolean backPressed = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightapp_welcome);
		Intent intent = this.getIntent();
		initIntent(intent);

		ImageView iv = (ImageView) findViewById(R.id.iv);
		// The login activity receives the app id, file path and light-app markers so it has what
		// it needs to reopen this app after signing in.
		if(Session.userIsEmpty()){
			Intent LoginIntent = new Intent(this, CustomerLoginActivity2.class);
			LoginIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_lightapp", true);
			LoginIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appID);
			LoginIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath", filePath);
			LoginIntent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_type", "1");
			startActivity(LoginIntent);
			finish();
		}else{
			// 等待
			startWaitThread();

			// 解压应用包并加载背景图片
			String outDirPath = Common.getLightAppDir();
			// Uses the same folder key as LightAppWebView, so the web view finds the package
			// already unzipped.
			String outFilePath = outDirPath + PublicUtil.md5(filePath);
			File outFile = new File(outFilePath);
			if (!outFile.exists()) {
				File file = new File(filePath);
				if (!file.exists()) {
					showToast(getResources().getString(R.string.open_file_failure));
					finish();
					return;
				}
				Zipper.unfile(filePath, outFilePath, 1, true);
			}

			bm = BitmapFactory.decodeFile(outFilePath + File.separator + "backgroud.jpg");
			if (bm != null) {
				iv.setImageBitmap(bm);
			} else {
				bm = BitmapFactory.decodeFile(outFilePath + File.separator + "background.jpg");
				if (bm != null) {
					iv.setImageBitmap(bm);
				}
			}

			getLearningCenterData();
			getLearningInfoData();
			// The visit count is reported only when the intent carried an image id.
			if (imgID != null && !imgID.isEmpty()) {
				requestVisitCount();
			}
		}
	}

	/**
	 * Makes the splash show for at least 2 seconds; an interrupt still sets waitOK, so the handler
	 * is never left waiting on this flag.
	 */
	private void startWaitThread() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				waitOK = true;
				handler.sendEmptyMessage(MSG_WAIT_OK);
			}
		});
		t.start();
	}

	private void initIntent(Intent intent) {
		// Missing extras leave taskId and appID at -1.
		taskId = intent.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1);
		isSingle = intent.getBooleanExtra("com.huawei.it.ilearning.it.shortcut.intent_single", false);
		imgID = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid");
		appID = intent.getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1);
		filePath = intent.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath");
	}

	private void requestVisitCount() {
		LogUtil.d(LightAppWelcomeActivity.class.getSimpleName(), "访问html5轻应用:image id-->" + imgID);
		IAppService.requestAddVisitCount(getBaseContext(), 4660, LightAppMainActivity.callback, imgID, 1, 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		// Resets all three flags and reruns the wait and both fetches for the new intent. It does
		// not unzip the package or reload the background image.
		setContentView(R.layout.lightapp_welcome);
		initIntent(intent);
		getLearningCenterOK = false;
		getLearningInfoOK = false;
		waitOK = false;
		getLearningCenterData();
		getLearningInfoData();
		// 等待
		startWaitThread();
		LogUtil.d("LightAppWelcomeActivity : onNewIntent title = ");
		//请求访问统计
		if (imgID != null && !imgID.isEmpty()) {
			requestVisitCount();
		}
		
		super.onNewIntent(intent);
	}

	private void startToLightAppWebView() {
		Intent intent = new Intent(this, LightAppWebView.class);
		intent.putExtra("filePath", filePath);
		intent.putExtra("single", isSingle);
		intent.putExtra("learningCenterJsonText", learningCenterJsonText);
		intent.putExtra("learningInfoJsonText", learningInfoJsonText);
		startActivity(intent);
		finish();
	}

	private void getLearningCenterData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				IStoreBiz bizImpl = new IStoreBizImpl(LightAppWelcomeActivity.this);
				// Runs on a worker thread; the result is stored in the field that handler reads
				// after getLearningCenterOK is set.
				learningCenterJsonText = bizImpl.getLearingCenter(appID, taskId);
				LogUtil.d("learningCenterJsonText=" + learningCenterJsonText);
				if (learningCenterJsonText != null) {
					replaceLearningCenterJsonText();
				}
				getLearningCenterOK = true;
				handler.sendEmptyMessage(MSG_GET_LEARNING_CENTER_OK);
			}
		}).start();
	}

	/**
	 * Example: "subImage":"/img/a.png" becomes "subImage":" + HEAD_URL + img/a.png, because the
	 * leading slash is part of the matched text. replaceAll treats the replacement as a regex
	 * replacement, so a $ or backslash in HEAD_URL would be interpreted.
	 */
	private void replaceLearningCenterJsonText() {
		String replacePattern = "\"subImage\":\"/";
		learningCenterJsonText = learningCenterJsonText.replaceAll(replacePattern, "\"subImage\":\"" + CSApplication.HEAD_URL);
		// isEn is true exactly when LanguageInfo.CURRENT_LANGUAGE_INDEX is 0.
		learningCenterJsonText = replaceLanguage(learningCenterJsonText, (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0));
		LogUtil.d("iStore", "replaceLearningCenterJsonText after=>" + learningCenterJsonText);
	}

	/**
	 * Drops the last character, expected to be the closing brace, and appends the field. For
	 * example, {"a":1} with true gives {"a":1,"isEn":true}. The input must be non-empty and end
	 * with '}'.
	 */
	public static String replaceLanguage(String str, boolean isEn) {
		String isEnStr = ",\"isEn\":" + isEn + "}";
		str = str.substring(0, str.length() - 1) + isEnStr;
		return str;
	}

	private void replaceInfoJsonText() {
		String replacePattern = "\"image\":\"/";
		learningInfoJsonText = learningInfoJsonText.replaceAll(replacePattern, "\"image\":\"" + CSApplication.HEAD_URL);

		replacePattern = "\"url\":\"\"";
		learningInfoJsonText = learningInfoJsonText.replaceAll(replacePattern, "\"url\":\"istore://function:permission_denied\"");

		learningInfoJsonText = replaceLanguage(learningInfoJsonText, (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0));

		LogUtil.d("iStore", "replaceInfoJsonText after=>" + learningInfoJsonText);
	}

	private void getLearningInfoData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				IStoreBiz bizImpl = new IStoreBizImpl(LightAppWelcomeActivity.this);
				learningInfoJsonText = bizImpl.getLearningInfo(appID, taskId);
				if (learningInfoJsonText != null) {
					replaceInfoJsonText();
				}
				getLearningInfoOK = true;
				handler.sendEmptyMessage(MSG_GET_LEARNING_INFO_OK);
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// Set before leaving so that fetches finishing later cannot open the web view after the
		// user has gone back.
		backPressed = true;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the background bitmap's memory, since the image view's use of it ends with the
		// activity.
		if (bm != null) {
			bm.recycle();
		}
	}
}
