/*
 * Shows the result of a practice paper. The right and wrong counts come from the launching Intent,
 * while the correct answers are fetched through V2CourseService into rightAnswer. Both buttons
 * hand the result back to the caller by publishing rightAnswer through SaveData and setting result
 * code 16 with a return_type extra. Redo does this at once, while see-answer waits 1.5 s through a
 * Handler. A chapter popup from RightPopUtils opens from the top bar's right button and closes on
 * any touch-down.
 */
package com.huawei.it.ilearning.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.course.entity.SaveData;
import com.huawei.it.ilearning.course.widget.RightPopUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;

public class PractiseAnswerAcitivity extends V2BaseActivity implements View.OnClickListener,TopBarView.OnClickListener {
	/**
	 * Stays null until askCorrestCallback parses the response, and prepareIntent passes whatever
	 * it holds at that moment to SaveData.
	 */
	V2CorrectOptionEntity[] rightAnswer;
	private int courseId;
	String paperId, paperTitle,  w3Account,examId;
	private TopBarView titleView;
	
	private TextView correct, wrong;
	private RelativeLayout redo, seeAnswer;
	/**
	 * Values written to the return_type extra in prepareIntent; REDO is 1 and CHECKANSWER is 2.
	 */
	private static final int REDO = 1, JIESU = 3, CHECKANSWER = 2;
	private int clickType = -1;
	private ImageView answer_correct;
	
	private PopupWindow mpopWindow;
	private View inflatView;
	int screenWidth;
	private ListView poplist;
	private ArrayList<V2CourseChaptersEntity> chapterList;
	private int selfPosition;
	
	private static final String RETURN_TYPE = "return_type";
	/**
	 * Read from the Intent extras "unknow", "right" and "error". The wrong-answer line shows error
	 * + unknow.
	 */
	int unknow,rights,error;
	/**
	 * Handles message 17, sent once the answers parse. It counts the entries whose studentAnswer
	 * equals rightAnswer.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int len = rightAnswer.length;
			int nubmer = 0;
			for(int i = 0 ; i < len ; i++){
				V2CorrectOptionEntity entity = rightAnswer[i];
				if(entity.rightAnswer.equals(entity.studentAnswer)){
					nubmer ++;
				}
			}
		};
	};
	
	 /**
	  * Receives the result of the request that loadData sends with request code 64.
	  */
	 EntityCallbackHandlerExtra askCorrestCallback = new EntityCallbackHandlerExtra(){
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			onLoadingComplete();
			String jsonString = re.data;
			// An empty response ends loading without calling showNoData, and rightAnswer stays as
			// it was.
			if(!TextUtils.isEmpty(jsonString)){
				try {
					rightAnswer = JSONUtils.parseArray(jsonString, V2CorrectOptionEntity.class);
					if(rightAnswer != null){
						mhandler.sendEmptyMessage(17);
					}else{
						showNoData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onFinish(int requestCode) {
			
		}
		@Override
		public void onFailure(int code, int errorCode) {
			super.onFailure(code, errorCode);
			LogTools.i("errorCode", "errorCode is :  " + errorCode);
			// These three error codes show the network-error view and any other code shows the
			// request-error view. Their retry hooks, onNetworkDisableTry and
			// onRequestExceptionTry, call loadData again.
			if (errorCode == 10009 || errorCode == 10011 || errorCode == 10013) {
				showNetWorkException();
			} else {
				showRequestException();
			}
		}
		
		public void onNoNetWork(int code) {
			super.onNoNetWork(code);
			showNetWorkException();
		};
		
		@Override
		public void onInterfaceDataError(int code, int interfaceCode,String errorMsg) {
			super.onInterfaceDataError(code, interfaceCode, errorMsg);
			showNoData();
			// Replaces the second empty view's text with the no-data message and hides the first
			// empty view.
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	 };
	 
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practise_answer);
		// initLayout must run first, because requestData passes mpopWindow and poplist to
		// RightPopUtils and the setText calls use correct and wrong. requestData must come before
		// showTitile and the texts, because paperTitle and the counts are read from the Intent
		// there.
		initLayout();
		requestData();
		showTitile();
		// E.g. right=7, error=2, unknow=1 shows 7 on the right-answer line and 3 on the
		// wrong-answer line.
		correct.setText(getResources().getString(
				R.string.v2_answer_right)
				+ rights + getResources().getString(R.string.v2_question));
		wrong.setText(getResources().getString(R.string.v2_answer_wrong)
				+ (error + unknow)
				+ getResources().getString(R.string.v2_question));
		
	}

	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(paperTitle);
		titleView.toggleRightView(R.drawable.nav_menu);
		titleView.setClickListener(this);
	}

	
	private void requestData() {
		Intent intent=getIntent();
		paperId=intent.getStringExtra("paperId");
		w3Account = intent.getStringExtra("w3Account");
		examId = intent.getStringExtra("examId");
		paperTitle = intent.getStringExtra("sectionName");
		// courseId is -1 when the extra is absent.
		courseId = intent.getIntExtra("courseId", -1);
		unknow = intent.getIntExtra("unknow", 0);
		rights =intent.getIntExtra("right", 0);
		error = intent.getIntExtra("error", 0);
		// If the "list" extra is missing or empty, the chapter popup is never initialised.
		chapterList=(ArrayList<V2CourseChaptersEntity>)intent.getSerializableExtra("list");
		selfPosition=intent.getIntExtra("selfPosition", 0);
		if(chapterList!=null && chapterList.size()>0){
			RightPopUtils.initPopwindow(this,mpopWindow,poplist,chapterList,selfPosition,courseId);
		}
		// The loading state lasts until the callback calls onLoadingComplete.
		beginLoading();
		loadData();
	}
	
	private void loadData() {
		V2CourseService.findCorrectAnswer(this,64, askCorrestCallback, paperId,
				w3Account, examId);
	}
	
	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		loadData();
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		loadData();
	}
	
	private void initLayout() {
		titleView = (TopBarView) this.findViewById(R.id.titleView);
		correct = (TextView) this.findViewById(R.id.total_answer);
		wrong = (TextView) this.findViewById(R.id.total_wrong);
		redo = (RelativeLayout) this.findViewById(R.id.redo);
		
		
		seeAnswer = (RelativeLayout) this.findViewById(R.id.see_answer);
		answer_correct = (ImageView) this.findViewById(R.id.iv_answer_correct);
		
		// Grows the tick image from half to full size around its centre over 2 seconds.
		ScaleAnimation myAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		myAnimation.setDuration(2000);
		answer_correct.startAnimation(myAnimation);
		
		
		redo.setOnClickListener(this);
		seeAnswer.setOnClickListener(this);
		inflatView=RightPopUtils.getInflaterView(this);
		mpopWindow=RightPopUtils.getPopWindow(inflatView);
		poplist=RightPopUtils.getPopListView(inflatView);
		DisplayMetrics di=getResources().getDisplayMetrics();
		screenWidth=di.widthPixels;
	}
	
	
	

	/**
	 * Divides by the screen density and rounds half up, e.g. 301 px at density 2.0 gives 150.5 +
	 * 0.5 = 151 dp.
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	/**
	 * While the popup is showing, a touch-down only dismisses it and is consumed, so the tap does
	 * not reach the views below.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN
				&& mpopWindow!=null
				&&mpopWindow.isShowing()){
			mpopWindow.dismiss();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	


	/**
	 * Receives message 101 that onClick posts 1500 ms after see-answer is tapped. It re-enables
	 * the button, then returns CHECKANSWER and closes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				seeAnswer.setClickable(true);
				clickType = CHECKANSWER;
				prepareIntent(clickType);
				finish();
				break;

			}
		};
	};

	

	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.redo) {
			clickType = REDO;
			prepareIntent(clickType);
			finish();

		} else if (id == R.id.see_answer) {
			// Disabling the button stops a second tap from queuing another message 101 during the
			// wait.
			seeAnswer.setClickable(false);
			handler.sendEmptyMessageDelayed(101, 1500);
		}
	}

	
	/**
	 * The answers travel through the static SaveData field, while the Intent carries only
	 * return_type under result code 16.
	 */
	private void prepareIntent(int type) {
		SaveData.rightAnswer = rightAnswer;
		Intent intent = new Intent(this,PractiseAnswerAcitivity.class);
		intent.putExtra(RETURN_TYPE, type);
		setResult(16, intent);
	}

	@Override
	public void onRightBtnClick(View v) {
		RightPopUtils.showPop(mpopWindow, v);
		
	}

	@Override
	public void onLeftBtnClick(View v) {
		// Result code 0 with no data, unlike the 16 set by the two buttons.
		setResult(0);
		finish();
	}

	
}
