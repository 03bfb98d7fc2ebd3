/*
 * Decodes barcodes from live camera preview frames with ZBar and opens what they contain. initData
 * sizes a square scan window to three fifths of the screen width and configures the scanner.
 * onResume opens the camera, attaches the preview and starts a looping scan-line animation, and
 * onPause undoes all of this. Each frame is scanned as a greyscale image. The first decoded symbol
 * vibrates the device and is handed to processResult, and isScanSuccessFlag blocks further results
 * until the next onResume. After each focus attempt the autofocus callback schedules another one a
 * second later.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.CameraPreview;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.App;
import huawei.ilearning.apps.BaseFragmentActivity;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class BarcodeActivity extends BaseFragmentActivity {

	static {
		// Runs once, when the class is first initialised, before any scanner exists.
		System.loadLibrary("iconv");
	}
	
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;
	private int width;
	
	/**扫描成功标志*/
	private boolean isScanSuccessFlag;
	/**
	 * Returns early once onPause has released the camera and set mCamera to null, so a delayed
	 * post does not touch a released camera.
	 */
	private Runnable doAutoFocus = new Runnable() {
		@Override
		public void run() {
			if (null == mCamera)
				return;
			mCamera.autoFocus(autoFocusCB);
		}
	};

	@ViewInject(R.id.iv_move)
	ImageView iv_move;
	
	@ViewInject(R.id.rl_center)
	private RelativeLayout rl_center;
	
	
	ImageScanner scanner;

	private static final long VIBRATE_DURATION = 200L;

	TranslateAnimation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar_code);
	}

	@Override
	public void initData() {
		openHeaderLeftBtn();
		setTitle(LanguageInfo.l_scan[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		//宽度3/5
		width = getResources().getDisplayMetrics().widthPixels * 3/5;
		
		rl_center.getLayoutParams().width = width;
		rl_center.getLayoutParams().height = width;
		
		iv_move = (ImageView) findViewById(R.id.iv_move);

		scanner = new ImageScanner();
		// Density 3 on both axes means fewer scan lines per frame than density 1, which is faster
		// but less thorough.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume so a scan can succeed again after returning from the result
		// screen.
		isScanSuccessFlag = false;
		initCamera();
		initAmimation();
		iv_move.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the camera so other apps can use it while paused. Because mCamera becomes null,
		// initCamera opens it again on resume.
		releaseCamera();
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
		iv_move.clearAnimation();
		iv_move.setVisibility(View.GONE);
	}

	private void initCamera() {
		try {
			// Opens the camera and builds a preview only when none is held, so repeated resumes do
			// not open it twice.
			if (mCamera == null) {
				autoFocusHandler = new Handler();
				mCamera = getCameraInstance();
				//此处考虑到mCamera初始化失败的情况
				if(mCamera == null) {
					finish();
				}
				getWindowManager().getDefaultDisplay().getRotation();
				mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
				FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
				preview.addView(mPreview);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initAmimation() {
		int padding = 10;
		// With width 648, mWidth is 638 and the line travels 618 px down the window.
		int mWidth = width - padding;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_move
				.getLayoutParams();
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		lp.topMargin = padding;
		lp.bottomMargin = padding;
		iv_move.setLayoutParams(lp);

		animation = new TranslateAnimation(0, 0, 0, mWidth-20);
		animation.setDuration(6000);
		// -1 repeats forever, and mode 2 reverses direction on each pass, so the line sweeps down
		// and back up every six seconds.
		animation.setRepeatCount(-1);
		animation.setRepeatMode(2);
		iv_move.setAnimation(animation);
	}

	private void playVibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}

	// 获取摄像头实例
	/**
	 * A safe way to get an instance of the Camera object.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Opens the first back-facing camera. Failures such as a camera in use or a denied
			// permission are caught, show a toast and leave the result null.
			c = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(App.getContext(), "初始化摄像头失败，请在“权限管理”中授权",
					Toast.LENGTH_SHORT).show();
		}
		return c;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The frame callback is cleared before release so no frame arrives for a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// "Y800" is 8-bit greyscale. The leading luminance plane of the preview bytes supplies
			// it.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			// Returns the number of symbols found, or 0 when the frame holds none.
			int result = scanner.scanImage(barcode);

			if (result != 0) {
				SymbolSet syms = scanner.getResults();
				if (syms != null) {
					for (Symbol sym : syms) {
						if (!isScanSuccessFlag) {
							
							/**扫描成功  震动*/
							playVibrate();
							processResult(sym.getData());
							isScanSuccessFlag = true;
						}
						// Breaks after the first symbol either way, so at most one result per
						// frame is used.
						break;
					}
				}

			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Runs whether focusing succeeded or not, so the camera refocuses every 1000 ms for as
			// long as it is open.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	private void processResult(String result) {
		// An intent from PublicUtil.processIStore is started directly. Otherwise the raw text
		// opens in BarcodeWebViewActivity as its "url" extra.
		Intent intent = PublicUtil.processIStore(this, result, false);
		if (intent != null) {
			startActivity(intent);
		} else {
			Intent webIntent = new Intent(this, BarcodeWebViewActivity.class);
			webIntent.putExtra("url", result);
			startActivity(webIntent);
		}

	}

}
