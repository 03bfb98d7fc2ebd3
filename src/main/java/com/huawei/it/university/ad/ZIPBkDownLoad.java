/*
 * Wraps one download manager for ad files. init configures it once with an error handler, thread
 * counts, runnable factories and a save directory, and getInstance then returns the single
 * instance. Callers start resumable downloads under a file name of their choosing, or plain
 * downloads saved under the MD5.ToMD5 value of the URL. unzip then extracts an archive into the
 * same directory. getInstance throws until init has run, so init must come first, as
 * ADActivity.onCreate does.
 */
package com.huawei.it.university.ad;

import android.content.Context;
import android.graphics.Color;

import com.huawei.base.utils.LogUtils;
import com.huawei.mjet.request.MPNotification;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.MPDownloadWithNoticeManager;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.IRunnableFactory;
import com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.zip.MPZip;

import java.io.File;
import java.io.IOException;

import md5.MD5;

public final class ZIPBkDownLoad {
	private ZIPBkDownLoad() {
	}

	private static final byte[] LOCK = new byte[0];

	private static ZIPBkDownLoad instance = new ZIPBkDownLoad();

	/**
	 * Volatile so that the flag set by init on one thread is visible to getInstance on other
	 * threads.
	 */
	private static volatile boolean isInit = false;

	/**
	 * Empty until initBkDownloader sets it to the app's external "ad_files" directory; the
	 * two-argument init then overrides that.
	 */
	private String downloadFileSavePath = "";

	/**
	 * Makes the manager build resumable downloads as BPDownloadRunImpl, whose overrides only
	 * delegate to the base class.
	 */
	IBPRunnableFactory bpRunanbleFactory = new IBPRunnableFactory() {

		@Override
		public AbsDownloadRunnable createBPDownloadRunnable(
				Context mContext, DownloadInfo info, LoadInfo loadInfo,
				IDownloadListener mDownloadListener,
				IHttpErrorHandler errorInterface) {
			return new BPDownloadRunImpl(mContext, info, loadInfo, mDownloadListener,
					errorInterface);
		}
	};

	/**
	 * Makes the manager build plain downloads as NormalDownloadRunnable, which adds nothing to
	 * MPDownloadRunnable.
	 */
	IRunnableFactory nomarlRunanbleFactdory = new IRunnableFactory() {

		@Override
		public AbsDownloadRunnable createDownloadRunnable(
				Context mContext, LoadInfo loadInfo,
				IDownloadListener mDownloadListener,
				IHttpErrorHandler errorInterface) {
			return new NormalDownloadRunnable(mContext, loadInfo, mDownloadListener,
					errorInterface);
		}
	};

	private MPDownloadWithNoticeManager notiDownloadManager;

	public static ZIPBkDownLoad getInstance() {
		// Throws NullPointerException until init has run. The instance itself is created eagerly
		// when the class loads.
		if (!isInit) {
			throw new NullPointerException(
					"need call init method before this ,you can call in application.oncreatea");
		}
		synchronized (LOCK) {
			if (null == instance) {
				instance = new ZIPBkDownLoad();
			}
		}
		return instance;
	}

	public static void init(Context context) {
		if (!isInit) {
			// The flag must be set before getInstance is called, because getInstance throws while
			// it is false. A second init call only logs and leaves the manager and path unchanged.
			isInit = true;
			getInstance().initBkDownloader(context);
		} else {
			LogUtils.d("aleary call this method ,don't call again ");
		}
	}

	public static void init(Context context, String downLoadSavePath) {
		init(context);
		// Runs even when the instance was already initialized, so this overload can change the
		// save path at any time. It replaces the default directory set by initBkDownloader.
		getInstance().downloadFileSavePath = downLoadSavePath;
	}

	// 初始化下载器
	private void initBkDownloader(Context context) {
		notiDownloadManager = MPDownloadWithNoticeManager.getInstance_3();
		notiDownloadManager.setContext(context);
		// 设置HttpErrorHandler，对下载失败信息进行解析
		notiDownloadManager
				.setHttpErrorHandler(new MPHttpErrorHandler(context));
		// 设置线程池线程数量
		notiDownloadManager.setThreadWorkerCount(4);
		// 设置下载线程数量
		notiDownloadManager.setThreadCount(2);

		notiDownloadManager.setBPEDMRunnableFactory(bpRunanbleFactory);
		notiDownloadManager.setRunnableFactory(nomarlRunanbleFactdory);
		downloadFileSavePath = context.getExternalFilesDir("ad_files").getAbsolutePath();
	}

	// 开始后台断点下载
	public void beginBPDownLoad(Context context, String url, String fileName,
			IDownloadListener downloadListener) {
		MPNotification noti = new MPNotification(context);
		noti.setTextColor(Color.TRANSPARENT);
		notiDownloadManager.setNotification(noti);
		// The archive is saved under the caller's fileName in the save directory, and unzip later
		// looks for that same name.
		notiDownloadManager.startBPDownload(url, null, "GET", 0,
				downloadFileSavePath, true, fileName, "下载成功", 10,
				downloadListener);
	}


	// 暂停断点下载
	public void pauseBPDownLoad(String url) {
		notiDownloadManager.pauseBPDownload(url, null);
	}


	// 删除断点下载
	public void deleteBPDownLoad(String url) {
		notiDownloadManager.deleteDownload(url, null);
	}

	// 非断点下载
	public void beginDownLoad(Context context, String url,
			IDownloadListener downloadListener) {
		MPNotification noti = new MPNotification(context);
		noti.setTextColor(Color.WHITE);
		notiDownloadManager.setNotification(noti);
		// The target is the save directory plus the MD5.ToMD5 value of the URL; ADActivity later
		// passes that same value to unzip.
		notiDownloadManager.startDownload(
				url,
				"GET",
				downloadFileSavePath + File.separator
						+ MD5.ToMD5(url), downloadListener);
	}

	class NormalDownloadRunnable extends MPDownloadRunnable {
		public NormalDownloadRunnable(Context mContext, LoadInfo loadInfo,
				IDownloadListener mDownloadListener,
				IHttpErrorHandler errorInterface) {
			super(mContext, loadInfo, mDownloadListener, errorInterface);
		}
	}

	class BPDownloadRunImpl extends BPDownloadRunnable {

		public BPDownloadRunImpl(Context mContext, DownloadInfo info,
				LoadInfo loadInfo, IDownloadListener mDownloadListener, IHttpErrorHandler errorInterface) {
			super(mContext, info, loadInfo, mDownloadListener, errorInterface);
		}

		@Override
		protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo,
				DownloadInfo info, IHttpErrorHandler errorInterface) {
			return super.getBPDownloadReceiver(loadInfo, info, errorInterface);
		}

		@Override
		protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo, DownloadInfo info) {
			return super.getBPHttpMethod(loadInfo, info);
		}

 

	}

	public String getDownLoadSavePath() {
		return downloadFileSavePath;
	}

	public boolean unzip(String fileName) {
		// Looks for fileName in the save directory and extracts it into that same directory.
		// Returns false when the file is missing or extraction throws IOException, and true
		// otherwise.
		File file = new File(downloadFileSavePath, fileName);
		if (file.exists()) {
			try {
				MPZip.unZipFile(file.getAbsolutePath(), downloadFileSavePath);
				return true;
			} catch (IOException e) {
				LogUtils.e("unZip Error please checked it");
			}
		}
		return false;
	}

}
