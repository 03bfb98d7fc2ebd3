/*
 * Callbacks a download reports through: progress, connection status, completion with size and
 * time, break, stop, restart, encryption and errors.
 */
package com.huawei.it.ilearning.libray.download;

import java.io.File;

public interface OnDownloadListener {

	public void onProgress(long total, long current, long speed, String formated);

	public void onComplete(File downloadfile, long bytesize, long time);

	public void onBreak(String msg);

	public void onUnSupportBk();
	
	public void onConnected(int statusCode);
	
	public void onStop();
	
	public void onEncrypt();
	
	public void onRestart();
	
	public void onError();

	/**
	 * Implements every callback as a no-op, so a listener overrides only the events it needs.
	 */
	public static class OnDownLoadAdapter implements OnDownloadListener {

		@Override
		public void onComplete(File downloadfile, long bytesize, long time) {
		}

		@Override
		public void onBreak(String msg) {
		}

		@Override
		public void onProgress(long total, long current, long speed, String formated) {
		}

		@Override
		public void onUnSupportBk() {
		}

		@Override
		public void onConnected(int statusCode) {
		}
		
		@Override
		public void onStop() {
		}

		@Override
		public void onRestart() {
		}

		@Override
		public void onError() {
		}
		
		@Override
		public void onEncrypt() {
		}

	}

}
