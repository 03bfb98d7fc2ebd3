/*
 * Opens a LightApp record from an Activity. openLightApp builds a download URL and an image URL
 * from CSApplication.HEAD_URL, then branches on appType. For type 1 it asks the database whether
 * an update is needed, then either starts a background download or launches the stored file
 * through LightAppWelcomeActivity. For type 2 it calls PublicUtil.addShortCut once, marked by an
 * empty file, and then starts a native activity. The wait dialog in show is opened before a
 * download and dismissed by the completion listener.
 */
package com.huawei.it.ilearning.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bm.api.network.Loader;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWelcomeActivity;
import com.huawei.it.ilearning.android.download.LightAppDownloadManager;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.iapp.IAppHomeActivity;
import huawei.ilearning.apps.iapp.hrfuneng.HRenableMainActivity;

import java.io.File;
import java.io.IOException;

public class LightAppUtil {  
	  
	private  LightAppDownloadManager mManager;

	private Activity mContext;
    Dialog show;
  
	public LightAppUtil(Activity context) {
		this.mContext = context;
		mManager = LightAppDownloadManager.getInstance();
	}

	public void openLightApp(final LightApp lapp) {
		String HEAD_URL = CSApplication.HEAD_URL;
		// Drops the final character of HEAD_URL before paths that start with "/" are appended. An
		// empty HEAD_URL makes substring throw here.
		HEAD_URL = HEAD_URL.substring(0, HEAD_URL.length() - 1);
		String downloadUrl = "";
		// An existing downloadurl containing "id" takes precedence over attachementid. If neither
		// applies, downloadUrl stays empty.
		if(!StringUtils.isEmptyOrNull(lapp.downloadurl)&&lapp.downloadurl.contains("id")){
			downloadUrl = HEAD_URL + lapp.downloadurl+"&opreType=2&appType=1";
		}else if(!StringUtils.isEmptyOrNull(lapp.attachementid)){
			downloadUrl = HEAD_URL +"/servlet/attachementBreakPointDownloadServlet?hookType=LAPPDOWNLOAD&id="+lapp.attachementid+"&opreType=2&appType=1";
		}
		String iappImageUrl="/servlet/attachementDownloadServlet?id="+lapp.image;
		String imageUrl = HEAD_URL + iappImageUrl;
		if(1 == PublicUtil.parseInt(lapp.appType)){
			// The download is saved under a name derived from the URL and renamed on completion to
			// appFile, whose name is derived from the id.
			final File tempFile = new File(LightAppDownloadManager.SaveDirectory,
					Loader.makeMd5FileName(downloadUrl));
			final File appFile = new File(LightAppDownloadManager.SaveDirectory,
					Loader.makeMd5FileName("" + lapp.id));
			// These overwrites happen before checkUpdate and the later database write, so both see
			// the resolved URL and the relative image path.
			lapp.downloadurl = downloadUrl;
			lapp.image = iappImageUrl;
			boolean needUpdate = false;
			DBUtil dbUtil = null;
			// A database failure is only logged; needUpdate then stays false, and the connection
			// is still closed in finally.
			try {
				dbUtil = new DBUtil(mContext, LightApp.class);
				dbUtil.open(true);
				needUpdate = PublicUtil.checkUpdate(mContext, dbUtil, lapp, appFile);
			} catch (Exception e) {
				LogUtil.e(e.toString());
			}finally{
				if (dbUtil != null){
					dbUtil.close();
				}
			}
			// Only the existence of appFile decides between downloading and launching; needUpdate
			// matters only on the download path.
			if (!appFile.exists()) {		
				show = PublicUtil.showWaitDialog(mContext);
				show.show();
				downloadLightApp(downloadUrl, needUpdate, lapp, tempFile, appFile,imageUrl);
			} else {
				excuteLightApp(appFile.getAbsolutePath(), lapp.id,
						lapp.title, lapp.image);
			}
		}else if (2 == PublicUtil.parseInt(lapp.appType)) {
			final File appFile = new File(LightAppDownloadManager.SaveDirectory,
					Loader.makeMd5FileName("" + lapp.id));
			lapp.image = iappImageUrl;
			if (!appFile.exists()) {
				// Id 701 maps to HRenableMainActivity and every other id maps to IAppHomeActivity,
				// the same split that openRawApp uses.
				if(lapp.id==701){
					PublicUtil.addShortCut(mContext, lapp, null,imageUrl,HRenableMainActivity.class);
				}else {
					PublicUtil.addShortCut(mContext, lapp, null,imageUrl,IAppHomeActivity.class);
				}
				try {
					// The empty file marks the shortcut as created, so later calls skip
					// addShortCut. A creation failure is only printed.
					appFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			openRawApp(lapp);
		}
	}
	  
	/**
	 * Passes the file path, the id and the image id from PublicUtil.getImgId to
	 * LightAppWelcomeActivity as extras.
	 */
	private void excuteLightApp(String filePath, int id, String title, String imgId) {
		Intent intent = new Intent();
		// 往意图中添加附加数据
		intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath",
				filePath);
		intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", id);
		intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid",
				PublicUtil.getImgId(imgId));
		intent.setClass(mContext, LightAppWelcomeActivity.class);
		mContext.startActivity(intent);

	}
	
	private void openRawApp(LightApp app) {
		Intent intent = new Intent();
		// 往意图中添加附加数据
		
		if (app.id == 701) {
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid",
					app.id);
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title",
					app.title);
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid",
					PublicUtil.getImgId(app.image));
			intent.setClass(mContext, HRenableMainActivity.class);
		}else {
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid",
					app.id);
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title",
					app.title);
			intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid",
					PublicUtil.getImgId(app.image));
			intent.setClass(mContext, IAppHomeActivity.class);
		}
		mContext.startActivity(intent);

	}
	
	private void downloadLightApp(final String downloadUrl,final boolean needUpdate,
			final LightApp lapp,final File tempFile,
			final File appFile,final String imageUrl){
		// mManager.load runs on a new thread, and the completion listener is registered for the
		// same downloadUrl afterwards.
		new Thread(new Runnable() {
			
			public void run() {
				mManager.load(downloadUrl ,needUpdate);
				
			}
		}).start();
		
		mManager.setListener(downloadUrl, new LightAppDownloadManager.CompleteListener() {
			
			// For a fresh install (isUpdate false) it adds a shortcut to appFile. It then renames
			// the temp file, stores the record and launches the app. Any exception is logged, and
			// finally always closes the database and dismisses the dialog if it is showing.
			public void onCompleteListener(boolean isUpdate) {
				DBUtil dbUtil = null;
				try {
					if (!isUpdate) {
						PublicUtil.addShortCut(mContext, lapp, appFile
								.getAbsolutePath(),imageUrl, LightAppWelcomeActivity.class);
						LogUtil.d("onCompleteListener ");
					}
					tempFile.renameTo(appFile);
					dbUtil = new DBUtil(mContext,
							LightApp.class);
					dbUtil.open(true);
					PublicUtil.updateDataToDB(dbUtil, lapp);
					excuteLightApp(appFile.getAbsolutePath(), lapp.id,
							lapp.title, imageUrl);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}finally{
					if (dbUtil != null) {
						dbUtil.close();
					}
					if(show!=null&&show.isShowing()){
	      				show.dismiss();
	      				
	      			}
				}
			}
		});
	}
	
}
