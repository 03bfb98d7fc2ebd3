/*
 * Checks a server for a newer app build, asks the user whether to update, downloads the package to
 * external storage behind a progress dialog, and opens the system installer. checkVersion either
 * reopens the dialog of a download already running or starts a thread that queries the server and
 * posts the outcome to handler. handler drives the dialogs and the percentage text, while
 * downLoadApk and getFileFromServer stream the file on another thread and post init, progress and
 * finish messages back. Download state (isUpdating, isOnSetting, mTotal, max) is static, so it is
 * shared by every instance and outlives the Activity that started the download.
 */
package com.huawei.it.university.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.IOUtils;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.http.HttpUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.DataHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 检测版本更新工具类<br>
 * 作用：APP版本更新
 */
public class CheckVersionManager
{
	/**最新版本客户端*/
	public static boolean hasNewVersion;
	/**
	 * Activity used for dialogs, strings, preferences and starting the installer; it is finished
	 * when a forced update is declined.
	 */
	private Activity mContext;
	/**
	 * Message codes handled by handler; the INIT and ING codes are posted only while a download is
	 * running.
	 */
	private static final int MSG_NO_NEW_VERSION = 0x1000;
	private static final int MSG_HAS_NEW_VERSION = 0x1001;
	private static final int MSG_UPDATING_FINISH = 0x1002;
	private static final int MSG_NO_NETWORK = 0x1003;
	private static final int MSG_UPDATING_START = 0x1004;
	private static final int MSG_UPDATING_INIT = 0x10000;
	private static final int MSG_UPDATING_ING = 0x10001;
	/**用户是否选择了当前版本*/
	public static final String KEY_SP_LAST_VERSION="lastVersion";
	/**请求地址头*/
	public static final String SERVER_APP_UPDATE_HEAD_URL=Url.SERVER_URL_WITH_HEADER+"services/imobile/commonService/commonService/checkUpdateClient?";
	/** 返回的安装包的大小*/
	private static int max;
	/** 正在下载应用升级包*/
	public static  boolean isUpdating;
	/** 正在安装应用升级包*/
	public static  boolean isOnSetting;
	/** 现在下载的大小*/
	static int mTotal;
	/**平台类型*/
	public static final int TYPE_CLIENT=4;//移动客户端
	/** 将下载的文件大小 存入 文件中*/
	public static final String SIZE_APK_DOWLOADED="sizeApkDowloaded";
	/**
	 * Version number from the server response; it is also hashed into the file name, so each
	 * server version gets its own file, and it is stored when the user declines.
	 */
	private int serverMaxVersion;
	/**
	 * Download id sent as the imageId parameter of the download URL.
	 */
	private String attachId;
	private OnCancelUpdateListener onCancelUpdateListener;//取消更新监听
	public interface OnCancelUpdateListener
	{
		void onCancelUpdate();
	}
	/**
	 * True when the response field isForceUpdate is "1"; declining then finishes mContext.
	 */
	private boolean isForceUpdate;
	/**
	 * When true, a version the user already declined is not offered again.
	 */
	private boolean isFromMainActivity;//是否是由主界面跳转而来的
	public Dialog dialog4update;//需要更新的提示
	public Dialog dialog4install;//需要安装的提示
	/**
	 * 没有新版本的监听事件
	 */
	public interface OnNoNewVersionListener
	{
		void onNoNewVersion();
	}
	private OnNoNewVersionListener onNoNewVersionListener;
	/**
	 * 有新版本的监听时间
	 */
	public interface OnHasNewVersionListener
	{
		void onHasNewVersion();
	}
	private OnHasNewVersionListener onHasNewVersionListener;
	/**
	 * 线程池
	 */
	private static ExecutorService threadPool = Executors.newSingleThreadExecutor();
	private Dialog dialog_downloading;
	/**
	 * Read by the download loop on a background thread; true stops copying bytes, and
	 * MSG_UPDATING_START resets it to false.
	 */
	private boolean cancel;
	private TextView tvTitle_downloading;
	public ProgressBar pb_downloading;
	private TextView tvPg_downloading;
	private Button btnCancle_downloading;
	public CheckVersionManager(Activity context)
	{
		this(context, false);
	}
	/**
	 * 构造器
	 * @param context 上下文
	 * @param isFromMainFragment 是否是主界面Fragment
	 */
	public CheckVersionManager(Activity context, boolean isFromMainFragment)
	{
		this.mContext = context;
		this.isFromMainActivity = isFromMainFragment;
		// 初始化下载进度框
		initDownloadDialog();
	}
	/**
	 * 设置没有新版本监听事件
	 * @param onNoNewVersionListener 没有新版本监听者
	 */
	public void setOnNoNewVersionListener(OnNoNewVersionListener onNoNewVersionListener)
	{
		this.onNoNewVersionListener = onNoNewVersionListener;
	}

	/**
	 * 设置有新版本监听事件
	 * @param onHasNewVersionListener 有新版本监听者
	 */
	public void setOnHasNewVersionListener(OnHasNewVersionListener onHasNewVersionListener)
	{
		this.onHasNewVersionListener = onHasNewVersionListener;
	}
	/**
	 * 设置取消更新监听者
	 * @param onCancelUpdateListener 更新监听者
	 */
	public void setOnCancelUpdateListener(OnCancelUpdateListener onCancelUpdateListener)
	{
		this.onCancelUpdateListener = onCancelUpdateListener;
	}
	/**
	 * 检查最新版本
	 */
	public void checkVersion()
	{
		// isUpdating is static, so this branch is taken even when another instance started the
		// download; the progress runnable is restarted only if isOnSetting was cleared.
		if (isUpdating)
		{
			if (!isOnSetting)
			{
				isOnSetting = true;
				pb_downloading.setMax(max);
				threadPool.execute(progress);
			}
			dialog_downloading.show();
		}
		else if (mTotal <= 0)
		{
			// Reached only when no bytes of an earlier download are counted; with mTotal above
			// zero and no download running, nothing happens.
			dialog4update = DialogUtil.create(mContext, mContext.getString(R.string.tips),
					mContext.getString(R.string.new_version), mContext.getString(R.string.cancel),
					mContext.getString(R.string.ok), new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog4update.cancel();
							if (isForceUpdate && mContext != null)
							{
								mContext.finish();
							}

							if (onCancelUpdateListener != null)
							{
								onCancelUpdateListener.onCancelUpdate();
							}
							// The stored version lets handler skip the prompt for this same
							// version when isFromMainActivity is set.
							SharedPreferencesUtil.putInt(mContext, KEY_SP_LAST_VERSION,
									serverMaxVersion);
						}
					}, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The same URL plus serverMaxVersion is md5-hashed to name the file,
							// matching getFileFromServer, so an earlier complete download can be
							// found here.
							final String downloadServerLastAppUrl = Url.SERVER_URL_WITH_HEADER
									+ "servlet/CourseDownloadToServlert?dlType=importMobileDown&type=2&imageId="
									+ attachId;
							// 与下载时保存的位置一致
							final File file = new File(Environment.getExternalStorageDirectory() + File.separator
									+ "HUApp" + File.separator
									+ DataHelper.md5(downloadServerLastAppUrl + serverMaxVersion) + ".apk");
							int len = (int) file.length();
							int sizeApkDowloaded = SharedPreferencesUtil.getInt(mContext, SIZE_APK_DOWLOADED);
							// The file is reused only if its length equals the size saved at
							// MSG_UPDATING_INIT and its signature matches; e.g. saved 10485760 and
							// file 10485760 gives the install prompt, while any mismatch deletes
							// the file and downloads again.
							if (file.exists() && len == sizeApkDowloaded && isSignedAsThisApp(file))
							{//当前版本已经下载完成，直接安装
								dialog4update.cancel();
								dialog4install = DialogUtil.create(mContext, mContext.getString(R.string.tips),
										mContext.getString(R.string.install_info), mContext.getString(R.string.cancel),
										mContext.getString(R.string.ok), new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												dialog4install.cancel();
											}
										}, new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												installApk(file);
												dialog4install.cancel();
											}
										});
								dialog4install.show();
							}
							else
							{
								file.delete();
								downLoadApk(downloadServerLastAppUrl);
								dialog4update.cancel();
								// 显示进度框
								handler.sendEmptyMessage(MSG_UPDATING_START);

							}
						}
					});
			
			dialog4update.setCanceledOnTouchOutside(false);
			//获取服务器版本号
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Any null response, exception or JSON error ends as MSG_NO_NEW_VERSION,
						// so a failed check looks the same as being up to date.
						String checkServerVersionUrl = SERVER_APP_UPDATE_HEAD_URL+"clientType="+TYPE_CLIENT+"&versionNum=1&w3HuaweiAccount=user000001&requestTime=1441087558239&sign=SIGN_PLACEHOLDER";
						String result = HttpUtil.queryStringForGet(checkServerVersionUrl);
						if (result == null)
						{//没有服务器版本号
							handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
						}
						else
						{
							JSONObject obj = new JSONObject(result);
							serverMaxVersion = obj.optInt("versionNum");
							attachId = obj.optString("clientDownId");
							LogUtils.d("serverMaxVersion="+serverMaxVersion);
							// Any difference counts as new, lower or higher: installed 12 against
							// server 11 still posts MSG_HAS_NEW_VERSION, and a missing versionNum
							// reads as 0, which also differs from 12.
							if (getVersionCode() == serverMaxVersion)
								handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
							else
							{
								isForceUpdate = "1".equals(obj.optString("isForceUpdate"));
								handler.sendEmptyMessage(MSG_HAS_NEW_VERSION);
							}
						}
					}
					catch (Exception e)
					{
						LogUtils.e(String.valueOf(e.getMessage()));
						handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 处理信息
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is built with the no-argument constructor, so it uses the looper of the
			// thread that created the manager, and dialog and view updates run there.
			switch (msg.what)
			{
			case MSG_HAS_NEW_VERSION:
				if(onHasNewVersionListener != null)
					onHasNewVersionListener.onHasNewVersion();
				hasNewVersion = true;
				// Acts as an if: from the main screen, a server version equal to the declined one
				// is not shown, but the listener and hasNewVersion are updated first.
				while (isFromMainActivity&&(SharedPreferencesUtil.getInt(mContext, KEY_SP_LAST_VERSION) == serverMaxVersion))
				{
					return;
				}
				// show can fail if the Activity window is already gone; the exception is only
				// printed.
				try
				{
					//显示更新的对话框
					dialog4update.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case MSG_NO_NEW_VERSION:
				if(onNoNewVersionListener != null)
					onNoNewVersionListener.onNoNewVersion();
				hasNewVersion = false;
				break;
			case MSG_NO_NETWORK:
				Toast.makeText(mContext,
						mContext.getString(R.string.network_unconnected), Toast.LENGTH_LONG).show();
				break;
			case MSG_UPDATING_START:
				// Clears cancel so the download loop keeps copying, and sets both flags that the
				// progress runnable loops on.
				cancel = false;
				isOnSetting = true;
				isUpdating = true;
				threadPool.execute(progress);
				dialog_downloading.show();
				break;
			case MSG_UPDATING_FINISH:
				// Posted by the cancel button and by getFileFromServer's finally, so it runs on
				// success, failure and cancel; zeroing mTotal lets the next checkVersion start a
				// fresh check.
				cancel = true;
				if (dialog_downloading != null && dialog_downloading.isShowing())
				{
					dialog_downloading.dismiss();
				}
				isUpdating = false;
				isOnSetting = false;
				mTotal = 0;
				break;
			case MSG_UPDATING_ING:
				// Percentage uses a long product: mTotal 5242880 and max 10485760 give
				// 524288000/10485760 = 50%, and an int product would overflow past about 21 MB.
				// The message reposts itself every 100 ms until the dismiss listener removes it.
				if (max > 0)
				{
				    long tp = mTotal*100L;
					tvPg_downloading.setText(tp/max + "%");
				}
				handler.sendEmptyMessageDelayed(MSG_UPDATING_ING, 100);
			break;
			case MSG_UPDATING_INIT:
				// Size is shown as a raw double, e.g. 10485760 gives 10.0M; if the server sends no
				// length, max is -1, the title shows a negative size and nothing is saved.
				double m = (double)max/(1024*1024);
				tvTitle_downloading.setText(mContext.getResources().getString(R.string.downloading_app_update)
						+ "("+m+"M)");
				pb_downloading.setMax(max);
				if (max > 0)
					SharedPreferencesUtil.putInt(mContext, SIZE_APK_DOWLOADED, max);
				handler.sendEmptyMessage(MSG_UPDATING_ING);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Runs on the single threadPool thread, copying mTotal into the progress bar until
	 * MSG_UPDATING_FINISH clears either flag.
	 */
	Runnable progress = new Runnable()
	{
		@Override
		public void run()
		{
			while (isUpdating && isOnSetting)
			{
				pb_downloading.setProgress(mTotal);
			}
		}
	};
	/**
	 * 返回当前程序版本号
	 */
	private int getVersionCode()
	{
		// Stays 0 if the app's own package is not found.
		int versionCode = 0;
		PackageManager packageManager = mContext.getPackageManager();

		try
		{
			versionCode = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 安装包是否与本应用由同一证书签名
	 * @param file 安装文件
	 */
	private boolean isSignedAsThisApp(File file)
	{
		PackageManager packageManager = mContext.getPackageManager();
		// A file that cannot be parsed gives null and so false; signature arrays must match in
		// length, order and content.
		PackageInfo archive = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		try
		{
			return archive != null && Arrays.equals(archive.signatures,
					packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	/**
	 * 从服务器下载新版本
	 * @param path 下载地址
	 */
	private void downLoadApk(final String path)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					File file = getFileFromServer(path);
					if (file != null && file.exists())
					{
						// A short file, such as one left by cancel, is deleted instead of
						// installed; when max is -1 no length is short, so only the signature
						// check applies.
						if(file.length() < max || !isSignedAsThisApp(file))
						{
							file.delete();
						}
						else
							installApk(file);
					}
				}
				catch (Exception e)
				{
					// Catches failures not already handled inside getFileFromServer and reports
					// them as no network.
					Message msg = new Message();
					msg.what = MSG_NO_NETWORK;
					handler.sendMessage(msg);
					e.printStackTrace();

				}
			}
		}.start();
	}

	/**
	 * 安装apk
	 * @param file 安装文件
	 */
	private void installApk(final File file)
	{
		// 安装软件代码
		Intent intent = new Intent();
		// A VIEW intent with the package-archive type on a file URI opens the system installer;
		// NEW_TASK is added as the launch flag.
		intent.setAction("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	/**
	 * 从服务器下载文件到外部存储
	 * @param path 下载地址
	 * @return File 下载的文件,外部存储不可用时为null
	 */
	private File getFileFromServer(String path)
	{
		File file = null;
		// With storage not mounted, null is returned and no message is posted, not even
		// MSG_UPDATING_FINISH.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			URL url = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try
			{
				url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// 获取文件大小
				max = conn.getContentLength();
				// 通知父线程更新进度条，和长度
				handler.sendEmptyMessage(MSG_UPDATING_INIT);
				// 获取输入流
				is = conn.getInputStream();
				String tempDir = Environment.getExternalStorageDirectory() + File.separator + "HUApp";
				File fileDir = new File(tempDir);
				if (!fileDir.exists())
					fileDir.mkdirs();
				file = new File(fileDir + File.separator + DataHelper.md5(path + serverMaxVersion) + ".apk");
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1)
				{
					// cancel is checked once per 1 KB chunk, and mTotal is published after each
					// write for the UI.
					if (cancel)
						break;
					fos.write(buffer, 0, len);
					total += len;
					mTotal = total;
					fos.flush();
				}
			}
			catch (MalformedURLException e)
			{
				// Each error branch deletes the partial file and shows the no-network toast.
				if (file != null && file.exists())
					file.delete();
				handler.sendEmptyMessage(MSG_NO_NETWORK);
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				if (file != null && file.exists())
				{
					file.delete();
				}
				handler.sendEmptyMessage(MSG_NO_NETWORK);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				if (file != null && file.exists())
				{
					file.delete();
				}
				handler.sendEmptyMessage(MSG_NO_NETWORK);
				e.printStackTrace();
			}
			finally
			{
				Log.i("finally", "getFileFromServer");
				// Always posted, so after an error the UI gets both MSG_NO_NETWORK and
				// MSG_UPDATING_FINISH.
				handler.sendEmptyMessage(MSG_UPDATING_FINISH);
				IOUtils.closeQuietly(fos);
				IOUtils.closeQuietly(bis);
				IOUtils.closeQuietly(is);
			}
		}
		return file;
	}

	// 初始化下载进度框
	private void initDownloadDialog()
	{
		// Not cancelable by back or touch; its dismiss listener removes pending MSG_UPDATING_ING
		// so the percentage loop stops.
		dialog_downloading = new Dialog(mContext, R.style.dialog);
		dialog_downloading.setCancelable(false);
		View view = View.inflate(mContext,R.layout.hu_dialog_app_download, null);
		tvTitle_downloading = (TextView)view.findViewById(R.id.tv_title_app_download);
		tvPg_downloading = (TextView)view.findViewById(R.id.tv_progress_app_download);
		btnCancle_downloading = (Button)view.findViewById(R.id.btn_cancle_app_download);
		pb_downloading = (ProgressBar)view.findViewById(R.id.pb_app_download);
		
		dialog_downloading.setContentView(view);
		dialog_downloading.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (handler != null && handler.hasMessages(MSG_UPDATING_ING))
				{
					handler.removeMessages(MSG_UPDATING_ING);
				}
			}
		});

		btnCancle_downloading.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancelling goes through MSG_UPDATING_FINISH, which sets cancel for the download
				// loop and dismisses the dialog.
				handler.sendEmptyMessage(MSG_UPDATING_FINISH);
			}
		});
	}

}
