/*
 * Keeps a list of download tasks, each driven by a loader from NetWorkFunc, and starts them one at
 * a time. New tasks enter in state 2. doAction runs after adds, stops, removals and completions:
 * while fewer than MAX_RUNNING_TASK_COUNT tasks are in state 1, it hands the first state-2 task to
 * requestStart, which sets state 1 and calls the loader's getFile on a new TaskThread. The list is
 * written to an info file by saveInfo and read back by readInfo, and init must run first because
 * mInfoFile stays null until then. Static helpers encrypt and decrypt downloaded files through
 * MDMHelper.
 */
package com.huawei.it.ilearning.android.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.book.service.entity.BookEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 类说明：下载管理
 */
public class DownloadManager {

	/**
	 * Set by the scheduling and stop paths and cleared by hasTaskChange, so a poller sees each
	 * batch of changes once.
	 */
	private boolean hasTaskChanged;
	private CompleteListener listener;
	private StopListener stopListener;

	/**
	 * 列表
	 */
	public LinkedList<Task> mTask = new LinkedList<Task>();
	/**
	 * sd卡下载文件夹目录
	 */
	public static final File SaveDirectory = new File(Environment
			.getExternalStorageDirectory(), ".ilearning/Download");
	/**
	 * 加密后的路径
	 */
	public static final String DIRECTORY = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "iLearning"
			+ File.separator
			+ "download" + File.separator;

	/**
	 * 每时每刻只有一个任务 在执行
	 */
	public static final int MAX_RUNNING_TASK_COUNT = 1;
	/**
	 * Created on the first getInstance call; the constructor creates SaveDirectory.
	 */
	private static DownloadManager mManager;
	/**
	 * Null until init runs, and while it is null readInfo and saveInfo return at once.
	 */
	private File mInfoFile;

	private DownloadManager() {
		SaveDirectory.mkdirs();
	}

	/**
	 * 类说明：下载完成监听
	 */
	public interface CompleteListener {
		public void onCompleteListener(boolean isComplete);
	}

	/**
	 * 初始化
	 * 
	 * @category 必须先执行
	 * @param c
	 */
	public void init(Context c) {
		// readInfo clears mTask before loading, so calling init again drops any tasks that were
		// not saved. Only the .info folder is made here because the constructor already created
		// SaveDirectory.
		mInfoFile = new File(SaveDirectory, ".info/info");
		mInfoFile.getParentFile().mkdir();
		readInfo();
		NetWorkFunc.initialize(c);
	}

	/**
	 * 获取单例
	 * 
	 * @return DownloadManager
	 */
	public static DownloadManager getInstance() {
		if (mManager == null) {
			mManager = new DownloadManager();
		}
		return mManager;
	}

	/**
	 * 获取正在下载任务个数
	 * 
	 * @return int
	 */
	public int getRunningTaskCount() {

		// Counts only state 1; for example, tasks in states [1, 2, 0] give 1.
		int c = 0;
		for (Task task : mTask) {

			if (task.mState == 1) {
				c++;
			}
		}
		return c;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 */
	public void load(String url) {
		Task t = new Task();
		t.mUrl = url;
		// Queued in state 2; the doAction call below starts it at once if no task is in state 1.
		t.mState = 2;
		t.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, t, t,
				t.needEncrypt);
		t.mLoader.reLoad();
		mTask.addLast(t);
		doAction();
	}

	/**
	 * 加密下载
	 * 
	 * @param url
	 */
	public Task loadWithEncrypt(String url) {
		Task t = new Task();
		// needEncrypt is set before useGetRequest so the loader receives it.
		t.needEncrypt = true;
		t.mUrl = url;
		t.mState = 2;

		t.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, t, t,
				t.needEncrypt);
		t.mLoader.reLoad();
		mTask.addLast(t);
		doAction();
		return t;
	}

	/**
	 * 立即下载
	 * 
	 * @param url
	 */
	public void loadImmediate(String url) {
		Task t = new Task();
		t.mUrl = url;
		t.mState = 2;
		t.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, t, t,
				t.needEncrypt);
		t.mLoader.reLoad();
		// The task is never added to mTask, so it skips the one-running limit, cannot be found by
		// url and is not saved.
		new TaskThread(t).start();
	}

	/**
	 * 任务状态是否改变
	 * 
	 * @return
	 */
	public boolean hasTaskChange() {
		boolean temp = false;
		if (hasTaskChanged) {
			temp = true;
			hasTaskChanged = false;
		}
		return temp;
	}

	/**
	 * 绑定view
	 * 
	 * @param url
	 * @param h
	 */
	public void boundUpdate(String url, IViewHolder h) {

		for (Task t : mTask) {
			// Only the first task with an equal url is bound.
			if (t.mUrl.equals(url)) {
				t.boundView(h);
				break;
			}
		}
	}

	/**
	 * 取消view绑定
	 * 
	 * @param h
	 */
	public void unBoundUpdate(IViewHolder h) {
		for (Task t : mTask) {
			// Compares holders by reference, so only the exact holder passed to boundUpdate is
			// released.
			if (t.mHolder == h) {
				t.freeView();
				break;
			}
		}
	}

	/**
	 * 暂停所有任务
	 */
	public void stopAll() {
		// Stops every state-1 task, frees every task's view, then saves the list so the stopped
		// states are kept for the next readInfo.
		hasTaskChanged = true;
		for (Task t : mTask) {
			if (t.mState == 1) {
				t.mState = 0;
				t.mLoader.stop();
				t.onStateChange();
			}
			t.freeView();
		}
		saveInfo();
	}

	/**
	 * 暂停所有任务，不释放view
	 */
	public void stopAllDonotFreeView() {
		// Same as stopAll but keeps the view bindings.
		hasTaskChanged = true;
		for (Task t : mTask) {
			if (t.mState == 1) {
				t.mState = 0;
				t.mLoader.stop();
				t.onStateChange();
			}
		}
		saveInfo();
	}

	/**
	 * 未达到最大任务数时启动下一个等待中的任务
	 */
	private void doAction() {
		hasTaskChanged = true;
		// With a limit of 1: if one task is in state 1 nothing starts; otherwise the first state-2
		// task in list order starts.
		if (getRunningTaskCount() < MAX_RUNNING_TASK_COUNT) {
			Task t = findWaiteTask();
			if (t != null) {
				requestStart(t);
			}
		}
	}

	private Task findWaiteTask() {
		// New tasks are appended, so list order makes this first-in, first-out.
		for (Task t : mTask) {
			if (t.mState == 2) {
				return t;
			}
		}
		return null;
	}

	/**
	 * 请求开启
	 * 
	 * @param t
	 */
	public void requestStart(Task t) {
		LogUtil.d("info", "DownloadManager requestStart");
		hasTaskChanged = true;
		// State 1 is set before the thread starts, so getRunningTaskCount already counts this task
		// and later doAction calls won't start another one.
		t.mState = 1;
		t.onStateChange();
		new TaskThread(t).start();
	}

	/**
	 * 恢复
	 * 
	 * @param t
	 * @return boolean
	 */
	public boolean requestResume(Task t) {
		boolean result = false;
		// Only a state-0 task whose loader reports isStopOk restarts; running, waiting or
		// still-stopping tasks return false.
		if (t.mState != 1) {
			if (t.mState == 0 && t.mLoader.isStopOk) {
				requestStart(t);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 请求暂停
	 * 
	 * @param t
	 */
	public void requestStop(Task t) {
		LogUtil.d("info", "DownlaodManager  requestStop");
		// After the stop, this task no longer counts as running, so doAction may start the next
		// waiting task.
		t.mState = 0;
		t.mLoader.stop();
		t.onStateChange();
		doAction();
		if (stopListener != null) {
			stopListener.onStopListener();
		}
	}

	/**
	 * 请求暂停并移除
	 * 
	 * @param url
	 */
	public void requestStopAndRemove(String url) {
		LogUtil.d("info", "DownlaodManager  requestStopAndRemove");
		Task t = getCurrentTask(url);
		if (t != null) {
			t.mLoader.stop();
			// State 4 is set and announced before removal so a bound view sees the final state; an
			// unknown url does nothing.
			t.mState = 4;
			t.onStateChange();
			mTask.remove(t);
			doAction();
			if (stopListener != null) {
				stopListener.onStopListener();
			}
		}
	}

	/**
	 * 请求完成
	 * 
	 * @param t
	 */
	protected void requestOk(Task t) {
		// Marks the task state 3 and frees the slot for the next task; the listener receives false
		// here.
		t.mState = 3;
		doAction();
		if (listener != null) {
			listener.onCompleteListener(false);
		}
	}

	/**
	 * 设置停止监听
	 * 
	 * @param stopListener
	 */
	public void setStopListener(StopListener stopListener) {
		this.stopListener = stopListener;
	}

	/**
	 * 类说明：停止监听
	 * 
	 */
	public interface StopListener {
		public void onStopListener();
	}

	/**
	 * 设置下载完成监听
	 * 
	 * @param listener
	 */
	public void setListener(CompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 任务线程停止后调度下一个任务
	 */
	protected void requstThreadStop() {
		// The finished thread no longer holds the slot, so the next waiting task can start.
		doAction();
	}

	/**
	 * 等待任务
	 * 
	 * @param t
	 */
	protected void requeseWaite(Task t) {
		// Returns the task to state 2 and saves, but does not call doAction itself.
		hasTaskChanged = true;
		t.mState = 2;
		saveInfo();
	}

	/**
	 * 设计说明：下载任务线程
	 */
	private class TaskThread extends Thread {
		/**
		 * The task this thread runs; it hides the outer mTask list inside this class.
		 */
		Task mTask;

		public TaskThread(Task t) {
			super();
			LogUtil.d("info", "DownloadManager TaskThread");
			mTask = t;

		}

		@Override
		public void run() {
			LogUtil.d("info", "DownloadManager TaskThread run");
			// getFile runs on this thread and blocks it until the loader returns.
			if (mTask.mLoader != null) {
                mTask.mLoader.getFile();
            }
		}
	}

	/**
	 * 加密文件
	 * 
	 * @param f
	 *            待加密的文件
	 * 
	 */
	public static void encryptFile(File f) {

		try {
			// The copy is written under the same name into the DIRECTORY of the util-package
			// DownloadManager. The finally block deletes the source even when encryption throws.
			MDMHelper.getInstance().encrypt(f.getAbsolutePath(),
					com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY + f.getName());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			f.delete();
		}

	}

	/**
	 * 组装解码完毕后的文件存储地址
	 * 
	 * @param context
	 * @param encryptedFilePath
	 *            加密文件的路径
	 * @param cacheDir
	 *            解密后文件存放的缓存目录
	 * @param fileName
	 *            文件名
	 * @return 解密后的文件地址，失败时为null
	 */
	public static String getDeciphedPath(Context context,
			String encryptedFilePath, String cacheDir, String fileName) {
		LogTools.p("MDMHelper", "encryptedFilePath:" + encryptedFilePath
				+ ",cacheDir:" + cacheDir + " ,fileName:" + fileName);
		// cacheDir is joined without a separator, so it must end with one. The result becomes null
		// only on IOException.
		String tempFileName = cacheDir + PublicUtil.md5(fileName);
		try {
			MDMHelper.getInstance().deciphering(encryptedFilePath, tempFileName);
		} catch (IOException e) {
			e.printStackTrace();
			tempFileName = null;
		}
		return tempFileName;
	}

	/**
	 * 获取加密文件
	 * 
	 * @param url
	 * @return
	 */
	public static File getEncryptedFile(String url) {
		if (url == null) {
			return null;
		}
		// Only builds the path from Loader.makeMd5FileName(url); the file may not exist.
		File encryptedFile = new File(com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY
				+ Loader.makeMd5FileName(url));
		return encryptedFile;
	}

	/**
	 * 清除view引用
	 */
	public void clearView() {
		for (Task t : mTask) {
			t.freeView();
		}
	}

	@SuppressWarnings("unchecked")
	private void readInfo() {
		if (mInfoFile == null) {
			return;
		}
		mTask.clear();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(mInfoFile);
			// The stream is given the classes expected in the saved list.
			ois = new TaskInfoInputStream(fis, LinkedList.class, Task.class, Loader.class, File.class, byte[].class);
			LinkedList<Task> cache = (LinkedList<Task>) ois.readObject();
			Log.i("LY", "TASK SIZE====》" + cache.size());
			for (Task t : cache) {
				// Tasks in state 3 are dropped. The rest get isStopOk set so requestResume accepts
				// them, and the task is registered again as the loader's progress and stop
				// listener. A missing or unreadable file leaves mTask empty because it was cleared
				// first.
				if (t.mState != 3) {
					t.mLoader.isStopOk = true;
					t.mLoader.registerProgressListener(t);
					t.mLoader.registerStopListener(t);
					mTask.add(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("LY", "readInfo-->" + e.toString());
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void saveInfo() {
		if (mInfoFile == null) {
			return;
		}
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try {
			fos = new FileOutputStream(mInfoFile);
			os = new ObjectOutputStream(fos);
			// Writes the whole list, state-3 tasks included; readInfo filters those out.
			os.writeObject(mTask);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 判断任务是否已经添加
	 * 
	 * @param url
	 * @return boolean
	 */
	public boolean hasAddedTask(String url) {
		for (Task t : mTask) {
			// Skips tasks with a null url and returns on the first match.
			if (t.mUrl != null && t.mUrl.equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取任务
	 * 
	 * @param url
	 * @return
	 */
	public Task getCurrentTask(String url) {
		for (Task t : mTask) {
			if (t.mUrl != null && t.mUrl.equals(url)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * 恢复初始化的任务
	 * 
	 * @param currTask
	 */
	public void resumeInitTask(Task currTask) {
		// Gives the task a new loader, sets state 2 and moves it to the end of the queue, so it
		// starts only after earlier waiting tasks.
		currTask.mState = 2;
		currTask.mLoader = NetWorkFunc.useGetRequest(currTask.mUrl,
				SaveDirectory, null, currTask, currTask, currTask.needEncrypt);
		currTask.mLoader.reLoad();
		mTask.remove(currTask);
		mTask.addLast(currTask);

		doAction();
	}

	/**
	 * 重新加载任务
	 * 
	 * @param task
	 *            void
	 */
	public void reLordTask(Task task) {
		// Only a listed task is replaced. A new Task with the same url and encryption choice is
		// queued at the end, and the old object is discarded.
		if (mTask.contains(task)) {
			task.mLoader.stop();
			mTask.remove(task);
			if (task.needEncrypt) {
				loadWithEncrypt(task.mUrl);
			} else {
				load(task.mUrl);
			}
		}
	}

	/**
	 * 添加未加入的书籍下载任务（不自动开始）
	 * 
	 * @param datas
	 *            void
	 */
	public void addTasks(List<BookEntity> datas) {
		for (BookEntity bookEntity : datas) {
			String attachmentUrl = Url.getIAppDownLoadUrl(bookEntity.attachmentId);
			if (!hasAddedTask(attachmentUrl)) {
				Task t = new Task();
				t.needEncrypt = true;
				t.mUrl = attachmentUrl;
				// findWaiteTask and requestResume ignore state -1, so these tasks wait until
				// resumeInitTask queues them. Duplicate urls are skipped, even within the same
				// list, because each new task is added before the next check.
				t.mState = -1;
				t.mLoader = NetWorkFunc.useGetRequest(attachmentUrl, SaveDirectory, null, t, t, t.needEncrypt);
				t.mLoader.reLoad();
				mTask.add(t);
			}
		}
	}
}
