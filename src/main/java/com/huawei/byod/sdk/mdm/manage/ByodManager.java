/*
 * Runs device reporting and status queries on background threads through one shared MDMReport, and
 * deletes local data when the server's status calls for it. ReprotData sends the device report
 * and, on message code 20002, deletes report.xml from the app files directory. queryByodState
 * fetches the status. On result code 3, 5 or 8 it deletes the folders listed by XMLController,
 * clears the directory named by ClientConfig.PACKAGEPREFIX plus the package name, and then sends a
 * state update.
 */
package com.huawei.byod.sdk.mdm.manage;

import android.content.Context;
import android.util.Log;

import com.huawei.byod.util.ClientConfig;

import java.io.File;
import java.util.ArrayList;

public class ByodManager {
	private static ByodManager manager;
	private Context context;
	private MDMReport mdmReport;
	
	private String packageName;

	/**
	 * Lazily creates one shared instance; only the first call's context is kept, and later
	 * arguments are ignored.
	 */
	public static ByodManager getInstance(Context context) {

		if (manager == null) {
			manager = new ByodManager(context);
		}
		return manager;
	}

	private ByodManager(Context context) {
		this.context = context;
		mdmReport = new MDMReport(context);
		initByodManager();
	}

	private void initByodManager() {
		
	}
	
	private void clearRemoteData(String path) {
		mdmReport.clearRemoteDatas(path);
	}
	
	/**
	 * The callback methods run on the thread that requestToServer starts inside appInforReport,
	 * not on the thread started here.
	 */
	public void ReprotData(final String userName, final boolean isRoot) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				IByodCallBack iByodCallBack = new IByodCallBack() {
					@Override
					public void onPrepare() {
					}
					@Override
					public void onSuccess(ReponseResult result) {
						Log.d("su0052", "getResultDesc:" + result.getResultDesc());
                        Log.d("su0052", "result:" + result.getMsgcode() + "|"
                                        + result.getAction());
                        String strCode = result.getMsgcode();
                        int msgcode;
                        if(strCode!=null){
                        	// A non-numeric code throws here. onSuccess runs inside
                        	// requestToServer's try block, so that catch takes the exception and
                        	// then calls onFailed.
                        	msgcode = Integer.parseInt(strCode);
                        	if(20002 == msgcode){
                        		File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/report.xml");
                        		if(file.exists()){
                        			file.delete();
                        		}
                        	}
                        }
                           
					}
					@Override
					public void onFailed(Exception e) {
						Log.d("TAG", "Exception:" + e.toString());
					}
				};
				mdmReport.appInforReport(userName, isRoot, iByodCallBack);
			}
		}).start();
		
	}

	public void queryByodState(final String userName, final boolean isRoot) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IByodCallBack iByodCallBack = new IByodCallBack() {
					@Override
					public void onSuccess(ReponseResult result) {
						packageName = ClientConfig.PACKAGEPREFIX + context.getPackageName();
						int code = result.getResultCode();
						Log.d("TAG", "code===" + code);
						// Any other code leaves files untouched and sends no update.
						if (code == 3 || code == 5 || code == 8 ) {//3:灰名单，5.黑名单,8:设备解绑
							ArrayList<FolderInfor> infors = null;
							try {
								// A read failure leaves infors null, which skips the folder loop,
								// but the package-directory wipe below still runs.
								infors = XMLController.getFolderInforList();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(infors!=null){
								for(FolderInfor infor:infors){
									String folderPath = infor.getFolderPath();
									if(folderPath != null && folderPath.length()>0){
										deleteFileAll(folderPath);
									}
								}
							}
							try {
								if(packageName != null){
									File dfile = new File(packageName);
									// listFiles gives null when the path is not a readable
									// directory; the wipe is then skipped, but the state update
									// below still runs.
									File[] flist = dfile.listFiles();
									if(flist!=null){
										for (int i = 0; i < flist.length; i++) {
											if (!flist[i].getName().equals("AnyOfficeSdk") && !flist[i].getName().equals("AnyOfficeSDK")) {
												if (flist[i].isDirectory()) {
													// Contents go first because File.delete cannot
													// remove a non-empty directory.
													deleteFilesByDirectory(flist[i]);
													flist[i].delete();
												}
												if (flist[i].isFile()) {
													flist[i].delete();
												}
												Log.d("TAG", "flist====" + flist[i].getName());
											}
										}
										// 列出删除后剩余的文件
										File dfile123 = new File(packageName);
										File[] flist123 = dfile123.listFiles();
										for (int i = 0; i < flist123.length; i++) {
											Log.d("TAG", "flist123====" + flist123[i].getName());
										}
									}
									// updateByodState sends nothing when userName is null or
									// empty.
									MDMReport mdmreport = new MDMReport(context);
									mdmreport.updateByodState(userName, 4);
								}
								
							} catch (Exception e) {
								Log.d("TAG", "flists" + e.getMessage());
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailed(Exception e) {
						Log.d("TAG", "Exception:" + e.toString());
					}

					@Override
					public void onPrepare() {
					}
				};
				// With a null or empty userName no request is made, and no callback method is ever
				// called.
				mdmReport.getAppInforList(userName, iByodCallBack);
			}
		}).start();
	}

	public String getfilePath() {
		String filePath = "";
		return filePath;
	}

	/**
	 * 递归删除文件夹
	 * @param filePath 文件或文件夹路径
	 * @return 是否全部删除成功
	 */
	public static boolean deleteFileAll(String filePath) {
		File file = null;
		boolean result = false;
		// A null or missing path returns false. Take a directory with children a and b where b
		// cannot be deleted: a is removed, the loop stops at b, the directory stays and false is
		// returned. An empty directory is deleted directly.
		if (filePath != null) {
			file = new File(filePath);
			if (file.exists()) {
				if (file.isFile()) {
					result = file.delete();
				} else if(file.isDirectory()) {
					File files[] = file.listFiles();
					if(files.length != 0){
						for (File f : files) {
							result = deleteFileAll(f.getAbsolutePath());
							if(!result){
								break;
							}
						}
						if(result){result = file.delete();}
					}else{
						result = file.delete();
					}
					
				}
			}
		}
		return result;
	}

	/**
	 * Empties the directory but keeps the directory itself; each delete result is ignored, and
	 * failures do not stop the walk.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isFile()) {
					item.delete();
				}
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
					item.delete();
				}
			}
		}
	}
}
