/*
 * Downloads one course resource over HTTP into a cache file, resuming from the bytes already on
 * disk, and reports progress and outcome to a listener through mHandler. run() works on the
 * calling thread: it sends a Range request that starts at offset, appends the body through
 * SaveItemFile, and posts message codes to mHandler. handleUIMessage turns each code into a State
 * change, a listener callback and a call on the parent DownloadList. The volatile state field is
 * shared between threads: pause, stop, delete and restart change it from outside, and the read
 * loop ends once it is no longer AVALIABLE. The task also writes and updates its database records
 * through DownloadInfoBiz.
 */
package com.huawei.it.ilearning.libray.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.R;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;
import com.huawei.it.ilearning.libray.os.IHandler;
import com.huawei.it.ilearning.libray.os.UIHandler;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.it.ilearning.libray.utils.Unit;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单个下载任务
 */
public class DownloadTask implements Runnable, IHandler {
	/** TAG */
	private static final String TAG = "V2DownloadTask";
	/** 下载链接状态 */
	protected static final int OnConnected = 22;
	/** 不支持断点续传 */
	private static final int UnSupportBk = 20;
	/** 单个下载失败 */
	private static final int BREAK = 2457;
	/** 暂停状态 */
	public static final int STOP = 23;
	/** 下载失败 */
	public static final int ERROR = 25;
	/** 重新下载 */
	public static final int RESTART = 24;
	/** 进度变更 状态 */
	public static final int PROGRESS = 18;
	/** 下载完成 */
	private static final int DONE = 19;
	/** 加密成功 */
	private static final int ENCRYPT = 32;
	/** 下载类型(课程) */
	public static final int TASK_TYPE_COURSE = 1;
	/** 下载类型(资源) */
	public static final int TASK_TYPE_RESOURCE = 2;
	/** 下载类型 */
	public int mTaskType = TASK_TYPE_RESOURCE;

	/** 是否支持断点续传 */
	public boolean support = true;
	/** 下载状态 */
	private volatile State state;
	/** 已下载的字节数 */
	private long offset;
	/** 进度条大小 */
	private long percent;
	/** 下载速度 */
	public String speed;
	/** 下载的URL */
	private String urlStr = "";
	/** 文件下载的句柄 */
	private SaveItemFile itemFile;
	/** 下载过程的回调监听 */
	private OnDownloadListener listener;
	/** 下载中的状态 */
	public boolean inDownloading = false;
	/** 任务下载成功广播 */
	public static final String ACTION_LOADLOAD_SUCCESS = "action.ilearning.download.success";
	/** 下载任务的唯一标示(MD5) */
	private String fileName;
	/** 课程名字 */
	public String courseName;
	/** 课程 */
	private V2CourseChaptersEntity course;
	/** 子任务句柄列表 */
	private DownloadList childrenList = null;
	/** 所有数据句柄列表 */
	private DownloadList parentList = null;

	/** 是否为文件 */
	private boolean isFile;

	/** UI句柄 */
	private UIHandler mHandler = new UIHandler(this);

	/** 状态列表 */
	public enum State {
		/**
		 * AVALIABLE is the only state in which run writes data. writeRecord stores DONE as "3",
		 * AVALIABLE as "1", STOP as "2" and any other state as "-1".
		 */
		AVALIABLE, STOP, ENCRYPT, DONE, FAILED, ERROR
	}

	/** 结果监听器 */
	private IDownloadListener downloadListener = new IDownloadListener() {
		// Holds the time of the previous downloadProgress callback. It stays zero until the first
		// call, so no speed is worked out for the first report.
		long lastProgresstime = 0;

		@Override
		public void downloadSuccess(String url) {
			// The ENCRYPT and DONE (or BREAK) messages are queued to mHandler and handled later on
			// its thread, while copyAndCutFile runs here between them.
			LogTools.i(TAG, "[download.success]");
			mHandler.sendEmptyMessage(ENCRYPT);
			// Posting ENCRYPT before the copy result means the listener gets onEncrypt before
			// onComplete or onBreak. A null from copyAndCutFile selects BREAK, which puts the task
			// on the parent list's break list instead of completing it.
			mHandler.sendEmptyMessage(DownloadManager.copyAndCutFile(itemFile.file) != null ? DONE : BREAK);
			// Lets the manager move on to its next task once this outcome has been queued.
			DownloadManager.getInstance().performTask();

		}

		@Override
		public void downloadProgress(String url, int progress, long total) {
			// 此处返回百分比进度
			LogTools.i(TAG, "[download.progress] progress:" + progress + " ,total:" + total);
			Message msg = mHandler.obtainMessage();
			msg.what = PROGRESS;
			// progress is a percentage, so per is one percent of total in bytes. For total
			// 2,000,000 and progress 30, per is 20,000 and the offset sent is 600,000.
			long per = (long) (total * 0.01f);
			double speed = 0;
			long now = System.currentTimeMillis();
			// Skips the first callback and any callback where the clock has not moved on, which
			// also avoids dividing by zero. Example: per 20,000 over 500 ms gives 40 bytes per
			// millisecond.
			if (0 != lastProgresstime && now > lastProgresstime) {
				speed = per / (now - lastProgresstime);
			}
			lastProgresstime = now;
			msg.obj = new DownLoadProgress(progress * per, speed);
			mHandler.sendMessage(msg);
		}

		@Override
		public void downloadFailure(String url, int progress, String msg) {
			LogTools.i(TAG, "[download.failure]url:" + url + " ,progress:" + progress + " ,msg:" + msg);
			// handleUIMessage answers ERROR by setting State.ERROR and putting the task on the
			// parent's break list.
			mHandler.sendEmptyMessage(ERROR);
			DownloadManager.getInstance().performTask();

		}

		@Override
		public void downloadCanceled(String url) {
			// 取消下载时将此任务保存到中断任务列表中
			LogTools.i(TAG, "[download.canceld]url:" + url);
			// BREAK marks the task FAILED and puts it on the break list, so it can be resumed
			// later with resumeBreak.
			mHandler.sendEmptyMessage(BREAK);
			DownloadManager.getInstance().performTask();
		}
	};

	/**
	 * @param context
	 * @param c
	 *            课程
	 */
	public DownloadTask(Context context, V2CourseChaptersEntity c) {
		super();
		this.course = c;
		// The md5 of resourceId, courseId and sectionId maps the same section to the same cache
		// file every time, so a new task for it reopens that file and resumes from its length.
		fileName = PublicUtil.md5(this.course.resourceId + "__" + this.course.courseId + "_"
				+ this.course.sectionId);
		this.courseName = course.sectionName;
		// When the finished file is already in storage, the state is DONE and no cache file is
		// opened. Otherwise setItemFile opens the file and sets offset and percent from it.
		if (DownloadManager.checkDownloadedInSd(this)) { // 完成
			state = State.DONE;
			LogTools.d(TAG, "[constructor] already download courseName:" + this.courseName);
		} else {
			state = State.AVALIABLE;
		}

		if (state == State.AVALIABLE) {
			LogTools.d(TAG, "[constructor] courseName:" + this.courseName);
			setItemFile();
		}
		// The URL is chosen by resourceType, ignoring case. An empty or unknown type leaves urlStr
		// as "", which run reports as ERROR. The zip URL is built from the environment's zip
		// endpoint and the resourceId, with fileSize left empty.
		if (EmptyHelper.isNotEmpty(c.resourceType)) {
			if ("video".equalsIgnoreCase(c.resourceType)) {
				urlStr = this.course.videoValue;
			} else if ("doc".equalsIgnoreCase(c.resourceType)) {
				urlStr = this.course.documentUrl;
			} else if ("multi-pic".equalsIgnoreCase(c.resourceType)) {
				urlStr = this.course.pictureValue;
			} else if ("zip".equalsIgnoreCase(c.resourceType)) {
				urlStr = AppProxy.enviroment().getZipDownloadUrl() + "type=2&imageId=" + c.resourceId + "&courseType=3&fileSize=";
			}
		}
		LogTools.d(TAG, "[constructor] download str : " + urlStr);
	}

	/**
	 * 构造函数(类型)
	 * 
	 * @param context
	 * @param c
	 *            课程
	 * @param tasktype
	 *            类型
	 */
	public DownloadTask(Context context, V2CourseChaptersEntity c, int tasktype) {
		this.course = c;
		mTaskType = tasktype;
		// Keys the task on courseId and cover. It sets no state, opens no cache file and chooses
		// no URL, so run posts ERROR for it unless setUrlStr is called first.
		this.fileName = PublicUtil.md5(this.course.courseId + "__" + this.course.cover);
		this.courseName = course.resourceName;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param c
	 *            课程
	 * @param s
	 *            状态
	 */
	public DownloadTask(Context context, V2CourseChaptersEntity c, State s) {
		super();
		this.course = c;
		// The given state only holds until the checkDownloadedInSd result below replaces it with
		// DONE or AVALIABLE.
		this.state = s;
		LogTools.i(TAG, "[constructor.state] download str : " + urlStr);
		fileName = PublicUtil.md5(course.resourceId + "__" + this.course.courseId + "_"
				+ this.course.sectionId);
		courseName = course.sectionName;
		if (DownloadManager.checkDownloadedInSd(this)) // 完成
		{
			state = State.DONE;
			LogTools.d(TAG, "[constructor] already download courseName:" + this.courseName);
		} else {
			state = State.AVALIABLE;
		}
		if (state == State.AVALIABLE) {
			setItemFile();
		}

		if (EmptyHelper.isNotEmpty(c.resourceType)) {
			if ("video".equalsIgnoreCase(c.resourceType)) {
				urlStr = course.videoValue;
			} else if ("doc".equalsIgnoreCase(c.resourceType)) {
				urlStr = course.documentUrl;
			} else if ("multi-pic".equalsIgnoreCase(c.resourceType)) {
				urlStr = course.pictureValue;
			} else if ("zip".equalsIgnoreCase(c.resourceType)) {
				urlStr = AppProxy.enviroment().getZipDownloadUrl() + "type=2&imageId=" + course.resourceId
						+ "&courseType=3&fileSize=";
				LogTools.p(TAG, "[download.url]:" + urlStr);
			}
		}
	}

	@Override
	public void handleUIMessage(Message msg) {
		// Handles the codes posted by run and by downloadListener. setParentManager must have been
		// called before DONE, BREAK, ERROR or UnSupportBk arrives, because those cases call the
		// parent list without a null check.
		switch (msg.what) {
		case BREAK:
			// 下载失败
			LogTools.i(TAG, "[download.fail] courseName:" + courseName);
			// The listener gets the localized failure text. Clearing inDownloading marks the task
			// as idle.
			state = State.FAILED;
			if (listener != null) {
				listener.onBreak(AppProxy.app().getAppApplication().getString(R.string.l_download_fail));
			}
			// 添加到中断列表上面去
			LogTools.i(TAG, "[download.break] add break list courseName:" + courseName);
			getParenDownloadList().breakTask(this);
			inDownloading = false;
			break;
		case ENCRYPT:
			LogTools.i(TAG, "[download.encrypt] success courseName:" + courseName);
			state = State.ENCRYPT;
			if (listener != null) {
				listener.onEncrypt();
			}
			break;
		case PROGRESS:
			// 设置刷新进度
			try {
				DownLoadProgress downLoadProgress = (DownLoadProgress) msg.obj;
				if (downLoadProgress != null) {
					long off = downLoadProgress.sizeOffset;
					long size = getByteSize();
					// getByteSize never returns less than 1, so this division cannot be by zero.
					// Example: off 750,000 and size 3,000,000 give 25.
					percent = 100L * off / size;
					String sp = Unit.getSpeedWithSize(downLoadProgress.downloadSpeed);
					speed = sp;
					if (listener != null) {
						// The cap to 99 applies only when a listener is set, so percent can read
						// 100 without one.
						if (percent >= 100) {
							// 最后1%的进度交给DONE去处理,否则，出现文件没有加密，但通知任务已经完成的情况
							percent = 99;
						}
						LogTools.i(TAG, "[download.progress] courseName: " + courseName + " ,percent:" + percent
								+ ",speed:" + downLoadProgress.downloadSpeed);
						listener.onProgress(percent, getByteSize(), getOffset(),
								Unit.getSpeedWithSize(downLoadProgress.downloadSpeed));
					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			inDownloading = true;
			break;
		case DONE:
			LogTools.i(TAG, "[download.done] success courseName:" + courseName);
			// Finishes the task in this order: percent 100, complete in the parent list, mark
			// success in the database, broadcast, close the cache file, then report offset as the
			// byte count.
			state = State.DONE;
			percent = 100;
			getParenDownloadList().complete(this);
			File file = itemFile.file;
			updateSuccessRecord();
			sendDoneBroadCast();
			if (itemFile != null) {
				itemFile.close();
			}
			if (listener != null) {
				listener.onComplete(null, getByteSize(), offset);
			}
			inDownloading = false;
			break;

		case OnConnected:
			LogTools.i(TAG, "[download.begin] courseName:" + courseName);
			if (listener != null) {
				// offset is narrowed to int for onConnected.
				listener.onConnected((int) offset);
			}
			inDownloading = true;
			break;
		case STOP:
			// 暂停
			LogTools.i(TAG, "[download.stop] courseName:" + courseName);
			// Only notifies the listener; pause has already set state to STOP.
			if (listener != null) {
				listener.onStop();
			}
			break;
		case RESTART:
			// 重新下载
			LogTools.i(TAG, "[download.restart] courseName:" + courseName);
			state = State.AVALIABLE;
			if (listener != null) {
				listener.onRestart();
			}
			break;
		case ERROR:
			// 错误信息
			LogTools.i(TAG, "[download.error] courseName:" + courseName);
			// Unlike BREAK, this case leaves inDownloading as it was.
			state = State.ERROR;
			if (listener != null) {
				listener.onError();
			}
			// 添加到中断列表上面去
			getParenDownloadList().breakTask(this);
			break;
		case UnSupportBk:
			// break and continue transmission
			LogTools.i(TAG, "[download.UnSupportBk] courseName:" + courseName);
			// Marks FAILED and breaks the task like BREAK does, but calls onUnSupportBk instead of
			// onBreak.
			state = State.FAILED;
			if (listener != null) {
				listener.onUnSupportBk();
			}
			// 添加到中断列表上面去
			getParenDownloadList().breakTask(this);
			inDownloading = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 任务下载完成后,通知下载列表
	 */
	public void sendDoneBroadCast() {
		// The intent carries only the action and no extras, so receivers learn that a task
		// finished but not which one.
		Intent intent = new Intent(ACTION_LOADLOAD_SUCCESS);
		AppProxy.app().getAppApplication().sendBroadcast(intent);
	}

	public void updateDownloadTask(DownloadTask task) {
		// Copies only the state from the other task; offset, URL and file stay as they are.
		state = task.getState();
	}

	public void setItemFile() {
		mkCacheDir();
		// On IOException itemFile stays null. run then throws at its start while state is
		// AVALIABLE and posts BREAK.
		final String itemStr = DownloadManager.CACHE + fileName;
		try {
			itemFile = new SaveItemFile(itemStr);
		} catch (IOException e) {
			LogTools.e(TAG, "fileName: " + fileName);
			e.printStackTrace();
		}
	}

	private synchronized void mkCacheDir() {
		// When CACHE is still empty, the manager is initialised and no directory is created here.
		// Otherwise mkdirs also creates any missing parent directories.
		if (EmptyHelper.isEmpty(DownloadManager.CACHE)) {
			// 缓存目录未初始化时先初始化下载管理器,避免null异常
			DownloadManager.getInstance().init(AppProxy.app().getAppApplication());
			LogTools.e(TAG, "DownloadManage.Cache not init .");
		} else {
			File file = new File(DownloadManager.CACHE);
			if (!file.exists()) { // 创建缓存目录
				file.mkdirs();
			}
		}
	}

	@Override
	public void run() {
		// Both an empty URL and the literal text "null" are rejected with ERROR.
		if (TextUtils.isEmpty(urlStr) || urlStr.equals("null")) {
			DownloadManager.getInstance().performTask();
			mHandler.sendEmptyMessage(ERROR);
			Log.d(TAG, "[download.begin] url isEmpty or null : " + urlStr + ",taskType:" + mTaskType);
		} else {
			if ("zip".equals(course.getResourceType())) {
				LogTools.i(TAG, "[download.ing] download zip");
			}
			InputStream inputStream = null;
			HttpURLConnection conn = null;
			String cookieStr;
			try {
				LogTools.i(TAG, "[download.begin] link : " + urlStr);
				// The IOException thrown here is caught below and turns into BREAK.
				if (itemFile == null && state == State.AVALIABLE) {
					throw new IOException("item file not opened: " + fileName);
				}
				conn = (HttpURLConnection) new URL(urlStr).openConnection();
				conn.setConnectTimeout(60 * 1000);
				conn.setReadTimeout(60 * 1000);
				cookieStr = Commons.getSSOCookie(AppProxy.app().getAppApplication());
				conn.setRequestProperty("Cookie", cookieStr);
				// The Range header asks for everything from offset onwards. The server answers 206
				// for that part, 200 for the whole body, or 416 when offset is at or past the end.
				String bytes = "bytes=" + offset + "-";
				conn.setRequestProperty("Range", bytes);
				final int responseCode = conn.getResponseCode();
				int size = conn.getContentLength();
				LogTools.i(TAG, "[download.ing] content.size: " + size);
				LogTools.i(TAG, "[download.ing] responseCode: " + responseCode);
				LogTools.i(TAG, "[download.ing] offset:" + offset);
				if (EmptyHelper.isEmptyOrNull(course.resourceSize)) {
					// For a 206 reply, Content-Length covers only the rest, so offset is added:
					// offset 400,000 plus length 600,000 gives 1,000,000. An unknown length of -1
					// is stored as is, and getSize then treats it as 1.
					course.resourceSize = String.valueOf(getByteSizeInStream(responseCode == 206 && size >= 0 ? size + offset : size));
				}
				LogTools.i(TAG, "[download.ing] resourceSize:" + course.resourceSize);

				// HttpURLConnection follows same-protocol redirects by default, so a 302 reaches
				// here only when it is not followed. Nothing is posted in that case, and the state
				// stays AVALIABLE.
				if (responseCode == 302) {
					// 重定向时不做处理
				} else if (responseCode == 200 || responseCode == 206) // 判断是否支持断点续传
				{
					// A 200 carries the whole file, so the part already on disk is replaced.
					if (responseCode == 200 && offset > 0) {
						itemFile.item.setLength(0);
						itemFile.item.seek(0);
						offset = 0;
					}
					inputStream = conn.getInputStream();
					if (inputStream != null) {
						mHandler.sendEmptyMessage(OnConnected);
					}
					// The buffer grows with the expected size: 12 KB by default, 15, 20, 30 and 50
					// KB above 5, 10, 30 and 60 MB, and 80 KB above 120 MB. For example, a 40 MB
					// file gets 30 KB.
					int bufferSize = 1024 * 12;
					try {
						long size1 = getByteSize();
						if (size1 > 125829120) {
							bufferSize = 1024 * 80;
						} else if (size1 > 62914560) {
							bufferSize = 1024 * 50;
						} else if (size1 > 31457280) {
							bufferSize = 1024 * 30;
						} else if (size1 > 10485760) {
							bufferSize = 1024 * 20;
						} else if (size1 > 5242880) {
							bufferSize = 1024 * 15;
						}
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					byte[] buf = new byte[bufferSize]; // 按文件大小选择缓冲区
					int lenth;

					long time1, time2;
					time1 = System.currentTimeMillis();
					long offsetLast = offset;
					// The read happens before the state check, so a chunk read just after a pause
					// is dropped. offset then still equals the file length, which keeps the next
					// Range request correct.
					while ((lenth = inputStream.read(buf)) != -1 && state == State.AVALIABLE) {
						// 每次循环开始判断,如果当前状态不是可用就结束
						itemFile.write(buf, 0, lenth);
						offset += lenth;
						time2 = System.currentTimeMillis();
						// Progress is posted at most once a second, with the speed in bytes per
						// second. For example, 1,500,000 bytes over 1.2 s gives 1,250,000.
						if (time2 - time1 >= 1000) {
							LogTools.i(TAG, "[download.ing] courseName:" + courseName + " ,read from buffer refresh ui");
							// 每秒记录一下文件下载的offset
							double taskSeconds = (System.currentTimeMillis() - time1) / 1000d;
							long offsetSize = offset - offsetLast;
							double speed = offsetSize / taskSeconds;
							time1 = System.currentTimeMillis();
							offsetLast = offset;
							Message msg = mHandler.obtainMessage();
							msg.what = PROGRESS;
							msg.obj = new DownLoadProgress(offset, speed);
							mHandler.sendMessage(msg);
						}
					}
					// Only a natural end of stream while the state is AVALIABLE finishes the task.
					// A loop stopped by pause, stop or delete posts nothing and leaves the partial
					// file in place.
					if (state == State.AVALIABLE && lenth == -1) {
						if (itemFile.file != null) {
							mHandler.sendEmptyMessage(ENCRYPT);
							mHandler.sendEmptyMessage(DownloadManager.copyAndCutFile(itemFile.file) != null ? DONE : BREAK);
						} else {
							LogTools.e(TAG, " file ready delete itemFile.f == null" + itemFile.toString());
							mHandler.sendEmptyMessage(BREAK);
						}
					}
				} else if (responseCode == 416) {
					// Here 416 counts as finished only if offset reaches the parsed resourceSize
					// while the state is AVALIABLE. Any copy already at DIRECTORY plus the file
					// name is deleted through MDMHelper before copyAndCutFile runs.
					Log.i(TAG, "[download.ing] file download finish refresh status");
					try {
						// 已经下载完成
						double courseTotalSize = Double.parseDouble(course.resourceSize);
						if (offset >= courseTotalSize && state == State.AVALIABLE) {
							if (itemFile.file != null) {

								String localPath = DownloadManager.DIRECTORY + itemFile.file.getName();
								if (MDMHelper.getInstance().exist(localPath)) {
									boolean isDeleteSuccess = MDMHelper.getInstance().delete(localPath);
									LogTools.d(TAG, itemFile.file.getName() + " encrypt file delete flag " + isDeleteSuccess);
								} else {
									LogTools.e(TAG, itemFile.file.getName() + " encrypt file not found ");
								}

								mHandler.sendEmptyMessage(ENCRYPT);
								mHandler.sendEmptyMessage(DownloadManager.copyAndCutFile(itemFile.file) != null ? DONE : BREAK);
								// The return skips the BREAK below, and the finally block still
								// runs.
								return;
							} else {
								LogTools.e(TAG, "[download.ing] file ready delete itemFile.f == null" + itemFile.toString());
								mHandler.sendEmptyMessage(BREAK);
							}
						}
					} catch (NumberFormatException e) {
						// A resourceSize that cannot be parsed is logged, and the task falls
						// through to BREAK.
						LogTools.e(TAG, "[download.error] get course total size error e " + e.toString());
					}
					// 未能确认下载完成时按下载中断处理
					Message msg = mHandler.obtainMessage(BREAK);
					msg.arg1 = responseCode;
					mHandler.sendMessage(msg);
					LogTools.i(TAG, "[download.error] not support breakPointDownLoad responseCode:" + responseCode);
				} else if (responseCode == 404) {
					LogTools.i(TAG, "[download.error] resource not found :" + urlStr);
					// A missing resource gives ERROR rather than BREAK.
					mHandler.sendEmptyMessage(ERROR);
				} else {
					Message msg = mHandler.obtainMessage(BREAK);
					msg.arg1 = responseCode;
					mHandler.sendMessage(msg);
					LogTools.i(TAG, "[download.error] not support breakPointDownLoad responseCode:" + responseCode);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException from connecting, reading, writing or the item-file check ends
				// the task as BREAK.
				mHandler.sendEmptyMessage(BREAK);
			} finally {
				// Each call to run calls performTask exactly once, either here or in the empty-URL
				// branch, including after the early return.
				DownloadManager.getInstance().performTask();
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * @return the offset
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * @param offset
	 *            the offset to set
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * @return the state
	 */
	public State getState() {
		return state;
	}

	/**
	 * @param s
	 *            the state to set
	 */
	public void setState(State s) {
		this.state = s;
	}

	/**
	 * 返回资源的字节大小,无效时返回1
	 * 
	 * @return
	 */
	public long getSize() {
		try {
			// The size is parsed as a double, so "2048.9" becomes 2048. Empty, unparsable or
			// non-positive values give 1, which keeps percent calculations from dividing by zero.
			String byteSize = this.course.resourceSize;
			if (!EmptyHelper.isEmptyOrNull(byteSize)) {
				double dbyte = Double.valueOf(byteSize);
				long lbyte = (long) dbyte;
				return lbyte > 0 ? lbyte : 1;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 1;
	}

	public long getByteSize() {
		return getSize();
	}

	public long getByteSizeInStream(long size) {
		// Returns its argument unchanged. run passes the total through it before storing it as
		// resourceSize.
		return size;
	}

	/**
	 * 获取表示图所占百分比
	 */
	public long getPer() {
		return percent;
	}

	/**
	 * 设置表示图所占百分比
	 */
	public void setPer(long per) {
		this.percent = per;

	}

	/**
	 * 停止下载,保留下载任务。
	 * 
	 * 停止点：下载半途中直接关闭
	 */
	public void pause() {
		// Setting STOP first makes run's read loop end at its next check. The parent list is then
		// told, and STOP is posted for the listener.
		state = State.STOP;
		inDownloading = false;
		LogTools.p(TAG, "[download.pause] courseName:" + courseName);
		getParenDownloadList().pause(this);
		if (mHandler != null)
			mHandler.sendEmptyMessage(STOP);
	}

	/**
	 * 删除下载任务
	 */
	public void delete() {
		// Only ends the transfer; the cache file and the database records are left in place.
		state = State.STOP;
	}

	/**
	 * 重新下载
	 */
	public void restart() {
		LogTools.p(TAG, "[download.restart] courseName:" + courseName);
		// The state goes back to AVALIABLE before the parent list reschedules the task, so the
		// next run writes again from the current offset.
		state = State.AVALIABLE;
		getParenDownloadList().reStart(this);
		if (mHandler != null)
			mHandler.sendEmptyMessage(RESTART);

	}

	/**
	 * 继续断点续传
	 */
	public void resumeBreak() {
		// Unlike restart, this posts no message, so the listener gets no callback.
		state = State.AVALIABLE;
		getParenDownloadList().resumeFromBreak(this);
	}

	/**
	 * 开始下载
	 */
	public void start() {
		state = State.AVALIABLE;
	}

	public DownloadList getDownloadList() {
		return childrenList;
	}

	/**
	 * @param dlist
	 */
	public void setDownloadList(DownloadList dlist) {
		this.childrenList = dlist;
	}

	/**
	 * @param list
	 */
	public void setParentManager(DownloadList list) {
		this.parentList = list;

	}

	public DownloadList getParenDownloadList() {
		return parentList;
	}

	/**
	 * @return the course
	 */
	public V2CourseChaptersEntity getCourse() {
		return course;
	}

	/**
	 * @param course
	 *            the course to set
	 */
	public void setCourse(V2CourseChaptersEntity course) {
		this.course = course;
	}

	/**
	 * @return the urlStr
	 */
	public String getUrlStr() {
		return urlStr;
	}

	/**
	 * @param urlStr
	 */
	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;

	}

	public boolean hasChildTask() {
		// True only when a child list is set and holds at least one task.
		return childrenList == null ? false : !this.childrenList.getAllTask().isEmpty();
	}

	/**
	 * @param lsnr
	 */
	public void setOnDownloadListener(OnDownloadListener lsnr) {
		this.listener = lsnr;
	}

	/**
	 * @return
	 */
	public OnDownloadListener getOnDownloadListener() {
		return listener;
	}

	/**
	 * 下载文件的写入句柄,打开时根据已有文件长度确定下载进度
	 * 
	 */
	public final class SaveItemFile {
		/**
		 * 存储数据的文件
		 */
		private File file = null;
		/**
		 * Opened in "rw" mode and positioned at its end, so writes append. run empties it when a
		 * 200 reply carries the whole body.
		 */
		private RandomAccessFile item;

		public SaveItemFile(String name) throws IOException {
			super();
			LogTools.i(TAG, "[SaveItemFile] name: " + name);
			// Creating this also resets the task's offset and percent to match the file on disk.
			// Example: 300,000 bytes of 1,200,000 gives offset 300,000 and percent 25.
			this.file = new File(name);
			if (!file.exists())
				file.createNewFile();
			item = new RandomAccessFile(file, "rw");
			offset = item.length();
			if (offset < 0) {
				offset = 0;
			}
			percent = (100L * offset / (getByteSize()));
			item.seek(offset);
			LogTools.i(TAG, "[SaveItemFile] name: " + name + ",percent:" + percent + " ,offset:" + offset);
		}

		/**
		 * 写下载数据
		 * 
		 * @param buf
		 *            缓冲区
		 * @param start
		 *            开始位置
		 * @param length
		 *            长度
		 * @throws IOException
		 */
		public void write(byte[] buf, int start, int length) throws IOException {
			// Writes at the current position and moves it forward; the caller adds length to
			// offset.
			this.item.write(buf, start, length);
		}

		/**
		 * 关闭文件访问
		 */
		public void close() {
			if (this.item != null) {
				try {
					this.item.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void stop() {
		// Has the same effect as delete: run's loop ends at its next check.
		this.state = State.STOP;
	}

	/**
	 * @return the isFile
	 */
	public boolean isFile() {
		return isFile;
	}

	/**
	 * @param isFile
	 *            the isFile to set
	 */
	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}

	public boolean haschildtask() {
		// Gives the same result as hasChildTask, checked through EmptyHelper.
		return this.childrenList == null ? false : EmptyHelper.isNotEmpty(this.childrenList.getAllTask());
	}

	/**
	 * 记录入库
	 */
	public void writeRecord() {

		// offset is stored as the progress. fileName, the md5 key, is used for both the local path
		// and the local name, and relationId fills both rootid and courseId.
		DownloadResourceRecord record = new DownloadResourceRecord();
		String status = "-1";
		if (state == State.DONE) {
			status = "3";
		} else if (state == State.AVALIABLE) {
			status = "1";
		} else if (state == State.STOP) {
			status = "2";
		}
		LogTools.i(TAG, "[writeResourceRecord] resourceName:" + this.course.resourceName + " ,status:" + status);
		record.setResourceId(String.valueOf(this.course.resourceId));
		record.setSizemb(this.course.resourceSize);
		record.setBytesize(this.course.resourceSize);
		record.setTitle(this.course.sectionName);
		record.setDesc(this.course.sectionName);
		record.setRootid(this.course.relationId);
		record.setSecondid(this.course.sectionId);
		record.setResourceType(this.course.resourceType);
		record.setResourceName(this.course.resourceName);
		record.setCourseId(this.course.relationId);
		record.setDownloadUrl(urlStr);
		record.setDuration(this.course.resourceTime);
		record.setDown_state(status);
		record.setDown_progress(String.valueOf((this.offset)));
		record.setLocalPath(fileName);
		record.setLocalName(fileName);
		record.setIsEnableDownload(1);
		record.setRank(this.course.rank);
		record.setLanguage(this.course.language);
		LogTools.i(TAG, "[writeResourceRecord] write record=" + record);
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		biz.addRecord(record);
	}

	/**
	 * 记录入库
	 */
	public void writeCourseRecord() {
		DownloadCourseRecord record = new DownloadCourseRecord();
		// Stores only the course id, cover and resourceName as the course name.
		record.setCousrseid(course.courseId);
		record.setCoursecover(course.cover);
		record.setCousrsename(course.resourceName);

		LogTools.i(TAG, "[writeCourseRecord] write Course record=" + record);
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		biz.addCourseRecord(record);
	}

	/**
	 * 更新下载状态为成功
	 */
	public void updateSuccessRecord() {
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		// Called from the DONE case before the file is closed. offset is passed as the final byte
		// count for the resource.
		biz.updateStateSuccessedByCourseId(String.valueOf(this.course.courseId));
		biz.updateResourceCountSuccessedByCourseId(String.valueOf(this.course.courseId), this.course.resourceId,
				this.offset);
	}

	/**
	 * 更新资源状态为下载失败，因为资源文件不存在
	 */
	public void updateResourceFileError() {
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		// Selects the resource by courseId and sectionId.
		biz.updateResourceStatuIfFileError(this.course.courseId, this.course.sectionId);
	}

	/**
	 * 删除资源的下载记录
	 * 
	 * @param isFinish
	 */
	public void deleteResourceRecord(boolean isFinish) {
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		long start = System.currentTimeMillis();
		// isFinish is passed through to DownloadInfoBiz. The log includes the number of deleted
		// rows and how long the deletion took.
		int delete = biz.delete(course.courseId, String.valueOf(urlStr), course.resourceId, isFinish);
		long end = System.currentTimeMillis();
		LogTools.i(TAG, "[deleteResourceRecord] courseName:" + course.sectionName + " , " + delete + " delete Time="
				+ (end - start));
	}

	/**
	 * 判断此课程是否已有下载记录
	 * 
	 * @return
	 */
	public boolean queryCourseByAll() {
		Boolean line = false;
		DownloadInfoBiz biz = new DownloadInfoBiz(AppProxy.app().getAppApplication());
		// courseId must parse as a long and resourceType must not be null, or an exception is
		// thrown before the query. The lookup matches courseId and resourceName, and any count
		// above zero gives true.
		long courseId = Long.parseLong(course.courseId);
		String category = this.course.resourceType;
		if (category.equals("video")) {
		} else if (category.equals("doc")) {
		} else if (category.equals("multi-pic")) {
		} else if (category.equals("zip")) {

		}
		int count = biz.getEqualsCourse(String.valueOf(course.courseId), String.valueOf(course.resourceName),
				null);
		if (count > 0) {
			line = true;
		}
		return line;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on course, through the course's own hashCode.
		result = prime * result + ((course == null) ? 0 : course.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadTask other = (DownloadTask) obj;
		if (course == null) {
			return false;
		} else if (other.course == null) {
			return false;
		} else {
			// This task's mTaskType picks the key: courseId for TASK_TYPE_COURSE, otherwise
			// sectionId, compared ignoring case. A task with a null course equals only itself.
			if (mTaskType == TASK_TYPE_COURSE) {
				if (!course.courseId.equalsIgnoreCase(other.course.courseId)) {
					return false;
				}
			} else {
				if (!course.sectionId.equalsIgnoreCase(other.course.sectionId)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public String toString() {
		// Includes the course's own toString, so its output depends on that class.
		return "DownloadTask [offset=" + offset + " course=" + course + ", urlStr=" + urlStr + ", fileName=" + fileName + ", state="
				+ state + "]";
	}

	/**
	 * Carries a byte offset and a speed from the worker to handleUIMessage. From run the speed is
	 * bytes per second; from downloadProgress it is bytes per millisecond.
	 */
	public class DownLoadProgress {
		public long sizeOffset;
		public double downloadSpeed;

		public DownLoadProgress(long offset, double speed) {
			this.sizeOffset = offset;
			this.downloadSpeed = speed;
		}
	}
}
