/*
 * Keeps one running countdown per exam id in a static map guarded by LOCK. init creates and
 * immediately starts a timer for an id only if none exists, and getInstance fetches it so a caller
 * can attach a listener that receives each tick and the finish. clear cancels the timer and drops
 * it from the map. A finished timer stays in the map until cleared, so checkisCountDown still
 * reports true for it.
 */
package com.huawei.it.ilearning.exam;

import android.os.CountDownTimer;

import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 多实例计时：按考试 id 保存一组实例，每个实例都是单独完整的计时 task
 */
public class CountDownloadExta extends CountDownTimer {

	private static final String TAG = "CountDownloadExta";
	private OnProgressListerner onProgressListerner;
	public String mExamId;
	private long millisInFuture;
	private static Map<String, CountDownloadExta> instances = new HashMap<String, CountDownloadExta>();
	private static final byte[] LOCK = new byte[1];

	public interface OnProgressListerner {
		public void onTick(long remainider);

		public void onFinish();
	}

	/**
	 * A second init for an id already present is ignored, keeping the first timer and its
	 * duration; seconds is handed to CountDownTimer as the total in milliseconds.
	 */
	public static void init(String examResultId, long seconds, long interval) {
		LogTools.p(TAG, "[init]examId:" + examResultId + ",");
		  synchronized (LOCK) {
		if (instances.get(examResultId) == null) {
			instances.put(examResultId, new CountDownloadExta(seconds, interval, examResultId));
		}
		  }
	}

	/**
	 * Throws IllegalArgumentException for an id never passed to init or already cleared.
	 */
	public static CountDownloadExta getInstance(String examid) {
		LogTools.p(TAG, "[getInstance]examId:" + examid + ",");
		 synchronized (LOCK) {
		if (instances.get(examid) == null) {
			throw new IllegalArgumentException("please call init first!");
		}
	
			return instances.get(examid);
		 }
	}

	
	public static boolean checkisCountDown(String strExamId) {
		LogTools.p(TAG, "[checkisCountDown]examId:" + strExamId + ",");
		boolean bRet = true;
		 synchronized (LOCK) {
		 if (instances.get(strExamId) == null) {
					LogTools.p(TAG, "[checkisCountDown]examId:" + strExamId + ",false");
					bRet = false;
				} else {
					LogTools.p(TAG, "[checkisCountDown]examId:" + strExamId + ",true");
					LogTools.p(TAG, "[checkisCountDown].get(examId): "+instances.get(strExamId));
					bRet = true;
				}
		     }
		return bRet;
	}

	/**
	 * 本次考试计时清空
	 */
	public static void clear(String strExamId) {
		LogTools.p(TAG, "[clear]examId:" + strExamId + ",");
		synchronized (LOCK) {
		// Unknown ids are ignored; cancel stops any further onTick and onFinish calls.
		if(instances.containsKey(strExamId)){
			CountDownloadExta instance  = instances.get(strExamId);
		instance.cancel();
		instances.remove(strExamId);
		LogTools.p(TAG, "[clear]remove:" + strExamId + ",");
		}
		}
	}

	private CountDownloadExta(long millisInFuture, long countDownInterval, String examResultId) {
		super(millisInFuture, countDownInterval);
		LogTools.p(TAG, "[CountDownloadExta]examResultId:" + examResultId + ",");
		this.mExamId = examResultId;
		start();
	}

	@Override
	public void onFinish() {
		// Ticks and the finish that arrive before a listener is set are dropped.
		if (onProgressListerner != null) {
			onProgressListerner.onFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (onProgressListerner != null) {
			onProgressListerner.onTick(millisUntilFinished);
		}
	}

	public OnProgressListerner getOnProgressListerner() {
		return onProgressListerner;
	}

	public void setOnProgressListerner(OnProgressListerner onProgressListerner) {
		this.onProgressListerner = onProgressListerner;
	}

	

}
