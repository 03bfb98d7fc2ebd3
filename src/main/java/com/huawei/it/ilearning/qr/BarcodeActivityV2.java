/*
 * Shows a camera preview with a square scan frame and a sweeping line, decodes each preview frame
 * with ZBar, and hands the first decoded text to QRResultProcess. When that yields no Intent, the
 * text goes to a web view screen instead. onCreate sizes the frame and builds the scanner, and
 * onResume opens the camera, attaches a CameraPreview wired to the frame and focus callbacks, and
 * starts the line animation. onPause releases the camera and detaches the preview, so each resume
 * starts from scratch. Focus is retriggered through a Handler loop, and isScanSuccessFlag stops a
 * result being handled twice in one resume.
 */
package com.huawei.it.ilearning.qr;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.widget.CameraPreview;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 扫描二维码
 *
 */
public class BarcodeActivityV2 extends V2BaseActivity  implements TopBarView.OnClickListener{
	static {
		System.loadLibrary("iconv");
	}
	private Camera mCamera;
	private CameraPreview mPreview;
	/**
	 * Created in initCamera and used by autoFocusCB to schedule the next focus run.
	 */
	private Handler autoFocusHandler;
	private RelativeLayout rl_center;
	ImageView iv_move;
	TranslateAnimation animation;
	private int width;
	private TopBarView titleView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_bar_code);
		initView();
		showTitile();
		initData();
	}
	private void initView() {
		 rl_center = (RelativeLayout)findViewById(R.id.rl_center);
		 iv_move = (ImageView)findViewById(R.id.iv_move);
		 titleView=(TopBarView)findViewById(R.id.titleView);
	}

	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getResources().getString(R.string.l_scan));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	public void initData(){
		 // The frame is a square three fifths of the screen width, e.g. 1080 px gives 1080*3/5 =
		 // 648 px per side; initAmimation reuses this for the sweep distance.
		 width =  getResources().getDisplayMetrics().widthPixels * 3 / 5;
		 rl_center.getLayoutParams().width = width;
		 rl_center.getLayoutParams().height = width;
		 iv_move = (ImageView)findViewById(R.id.iv_move);
		 scanner = new ImageScanner();
         // Density 3 makes ZBar scan every third pixel row and column, trading some accuracy for
         // speed on each frame.
         scanner.setConfig(0, Config.X_DENSITY, 3);
         scanner.setConfig(0, Config.Y_DENSITY, 3);
	}
	@Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume so a new code is handled again after returning from the result
        // screen.
        isScanSuccessFlag = false;
		 initCamera();
		 initAmimation();
		 iv_move.setVisibility(ImageView.VISIBLE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        // Detaching the old preview lets initCamera add a fresh one on the next resume instead of
        // stacking views.
        preview.removeView(mPreview);
        iv_move.clearAnimation();
		 iv_move.setVisibility(ImageView.GONE);
    }
	 private void initCamera() {
		try {
	        // releaseCamera nulls mCamera on pause, so each resume reopens the camera here.
	        if(mCamera==null){
	        	autoFocusHandler = new Handler();
		        mCamera=getCameraInstance();
		        
		        if(mCamera==null){
		        	finish();
		        }
		        
				getWindowManager().getDefaultDisplay().getRotation();
				mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
				FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
				preview.addView(mPreview);

	        }
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }
	}

	 private void initAmimation() {
		  final int padding=10;
		  final int mWidth = width-padding;
		  RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_move.getLayoutParams();
		  lp.leftMargin=padding;
		  lp.rightMargin=padding;
		  lp.topMargin=padding;
		  lp.bottomMargin=padding;
		  iv_move.setLayoutParams(lp);
		  // Moves the line down by mWidth - 20, i.e. width - 30, so with width 648 it travels 618
		  // px, taking 6 s each way and reversing endlessly.
		  animation = new TranslateAnimation(0f, 0, 0f, mWidth-20);
		  animation.setDuration(6000);
		  animation.setRepeatCount(-1);
		  animation.setRepeatMode(Animation.REVERSE);
		  iv_move.setAnimation(animation);
	 }

	//处理结果
	/**
	 * 根据二维码的类型来跳转。email,外网等用web.内网等用istore。
	 *
	 * @param result
	 */
	private void processResult(String result) {
		Intent it = QRResultProcess.processIStore(this, result, false);
		if (it != null) {
			startActivity(it);
		} else {
			it = new Intent(this, BarcodeWebViewActivityV2.class);
			it.putExtra("url", result);
			startActivity(it);
		}
	}

	/** 打开摄像头 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Camera.open() without an id opens the first back-facing camera; on failure a toast
			// asks for camera permission and null is returned.
			c = Camera.open();
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AppProxy.app().getAppApplication(), "初始化摄像头失败，请在“权限管理”中授权", Toast.LENGTH_SHORT).show();
		}
		return c;
	}

	/** 关闭摄像头 */
	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared before release so no frame reaches a released camera;
			// nulling mCamera also ends the focus loop in doAutoFocus.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
    
    
	private static final long VIBRATE_DURATION = 200L;
    private boolean isScanSuccessFlag;//是否已经扫描成功该标志
    private void playVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
	//扫描
    ImageScanner scanner ;
    //auto focus
    private Runnable doAutoFocus = new Runnable() {
            public void run() {
              if (mCamera != null)
                mCamera.autoFocus(autoFocusCB);
            }
    };

    //preview callback
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Y800 makes ZBar read width*height bytes as 8-bit grey, which is the luminance plane
            // at the start of the preview buffer.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = scanner.scanImage(barcode);
            if (result != 0) {
            	SymbolSet syms = scanner.getResults();
            	if(syms!=null&&syms.size()>0){
                    // Only the first symbol is looked at. Once the flag is set, later frames still
                    // decode, but nothing is handled until the next onResume.
                    for (Symbol sym : syms) {
                    	if(!isScanSuccessFlag){
	                   	 	 //扫描出结果震动提醒
	                   	 	playVibrate();
	                         processResult(sym.getData());
	                         isScanSuccessFlag = true;
                    	}
                         break;
                    }
            	}
            }
        }
    };
    private int language = Language.getLanguage();

	// Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
          // Whether or not focusing succeeded, the next autoFocus is posted one second later.
          autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
	@Override
	public void onRightBtnClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity");
		startActivity(intent);
		OperatingReportUtil.onEvent(BarcodeActivityV2.this,"iLearning_new_search_click");


	}
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the language captured when the activity was constructed.
		Language.changeLanguage(this, language);
	}

}
