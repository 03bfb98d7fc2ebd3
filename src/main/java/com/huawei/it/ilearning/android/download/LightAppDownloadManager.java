/*
 * Keeps download tasks in a map keyed by URL and serializes that whole map to an info file under
 * the hidden save directory after most state changes. It also caps how many downloads run at once.
 * Each load, stop or finish calls doAction, which starts at most one waiting task, and only while
 * fewer than MAX_RUNNING_TASK_COUNT tasks are in STATE_START. Started tasks fetch on their own
 * thread, and finished tasks are dropped from the map and reported to the listener registered for
 * their URL. init must run before anything is persisted, because saveInfo does nothing while
 * mInfoFile is null. Static helpers encrypt, decrypt and locate downloaded files.
 */
package com.huawei.it.ilearning.android.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class LightAppDownloadManager {
    /**
     * Upper bound checked by doAction: with 4 tasks in STATE_START, a new task stays in
     * STATE_WAITE until a stop, finish or thread end calls doAction again.
     */
    public final static int MAX_RUNNING_TASK_COUNT = 4;

    public static final File SaveDirectory = new File(Environment.getExternalStorageDirectory(),
            ".ilearning/Download");
    public final static String DIRECTORY = Environment.getExternalStorageDirectory() + File.separator
            + "iLearning" + File.separator + "download" + File.separator;
    private static LightAppDownloadManager mManager;
    /**
     * Keyed by task URL; loading the same URL again replaces the earlier entry.
     */
    public HashMap<String, IAppTask> mIAppTask = new HashMap<String, IAppTask>();
    private File mInfoFile;
    private boolean hasIAppTaskChanged;

    /**
     * 完成回调
     */
    public interface CompleteListener {
        /**
         * 完成回调
         */
        void onCompleteListener(boolean isUpdate);
    }

    /**
     * Stop结束
     */
    public interface StopListener {
        void onStopListener();
    }

    /**
     * mkdirs creates every missing parent of SaveDirectory, so the single-level mkdir in init can
     * succeed.
     */
    private LightAppDownloadManager() {
        SaveDirectory.mkdirs();
    }

    /**
     * 从之前保存过的信息文件中恢复下载列表
     */
    public void init(Context context) {
        // Must run before any save, since saveInfo returns early while this file is still null.
        mInfoFile = new File(SaveDirectory, ".info/iapp_info");
        mInfoFile.getParentFile().mkdir();
        // Restoring before the network layer is initialized means previously saved tasks are back
        // in the map as paused entries.
        readInfo();
        NetWorkFunc.initialize(context);
    }

    /**
     * Lazily creates the single instance on first call; every caller shares the same task map and
     * listeners.
     */
    public static LightAppDownloadManager getInstance() {
        if (mManager == null)
            mManager = new LightAppDownloadManager();
        return mManager;
    }

    /**
     * 得到正在运行中的下载任务数
     */
    public int getRunningIAppTaskCount() {
        int count = 0;
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            if (task.mState == IAppTask.STATE_START) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches by reference or by equals, so a null url finds a task whose URL is null. It restarts
     * that task's loader, removes only the first match, and neither saves the info file nor calls
     * doAction.
     */
    public void delectIAppTask(String url) {
        IAppTask task;
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            task = it.next();
            if (task.mUrl == url || (task.mUrl != null && task.mUrl.equals(url))) {
                task.mLoader.reLoad();
                mIAppTask.remove(task.mUrl);
                break;
            }
        }
    }

    /**
     * Registers a new waiting task for the URL and lets doAction start it right away if a running
     * slot is free.
     */
    public void load(String url) {
        IAppTask task = new IAppTask();
        task.mUrl = url;
        task.mState = IAppTask.STATE_WAITE;
        task.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, task, task, task.needEncrypt);
        task.mLoader.reLoad();
        mIAppTask.put(url, task);
        doAction();
    }

    /**
     * Same as load(String), but the task is built with the isUpdate flag.
     */
    public void load(String url, boolean isUpdate) {
        IAppTask task = new IAppTask(isUpdate);
        task.mUrl = url;
        task.mState = IAppTask.STATE_WAITE;
        task.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, task, task, task.needEncrypt);
        task.mLoader.reLoad();
        mIAppTask.put(url, task);
        doAction();
    }

    /**
     * 下载完成后的文件会被加密<br>
     * 
     * @param url 文件地址
     * @return IAppTask 下载任务
     */
    public IAppTask loadWithEncrypt(String url) {
        IAppTask task = new IAppTask();
        task.needEncrypt = true;
        task.mUrl = url;
        task.mState = IAppTask.STATE_WAITE;
        task.mLoader = NetWorkFunc.useGetRequest(url, SaveDirectory, null, task, task, task.needEncrypt);
        task.mLoader.reLoad();
        mIAppTask.put(url, task);
        doAction();
        return task;
    }

    /**
     * Read-and-clear: returns true once after the flag is raised, then false until it is raised
     * again.
     */
    public boolean hasIAppTaskChange() {
        boolean change = false;
        if (hasIAppTaskChanged) {
            change = true;
            hasIAppTaskChanged = false;
        }
        return change;
    }

    /**
     * 将View与下载任务绑定
     */
    public void boundUpdate(String url, IViewHolder holder) {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            if (task.mUrl.equals(url)) {
                task.boundView(holder);
                break;
            }
        }
    }

    /**
     * Compares holders by reference and frees only the first task holding this one.
     */
    public void unBoundUpdate(IViewHolder holder) {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            if (task.mHolder == holder) {
                task.freeView();
                break;
            }
        }
    }

    /**
     * 停止所有下载任务
     */
    public void stopAll() {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            task.mState = IAppTask.STATE_WAITE;
            task.mLoader.stop();
            task.freeView();
        }
        saveInfo();
    }

    /**
     * 停止所有下载任务(对应按钮控制列表页,结束并不清除holder)
     */
    public void stopAllDonotFreeView() {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            requestStop(task);
        }

    }

    /**
     * Starts at most one task per call. The waiting task chosen is the first in HashMap iteration
     * order, which is not insertion order.
     */
    private void doAction() {
        int runCount = getRunningIAppTaskCount();
        if (runCount < MAX_RUNNING_TASK_COUNT) {
            IAppTask waite = findWaiteIAppTask();
            if (waite != null) {
                requestStart(waite);
            }
        }
    }

    private IAppTask findWaiteIAppTask() {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask next = it.next();
            if (next.mState == IAppTask.STATE_WAITE) {
                return next;
            }
        }
        return null;
    }

    /**
     * 请求开始下载
     * 
     * @param task
     */
    public void requestStart(IAppTask task) {
        task.mState = IAppTask.STATE_START;
        task.onStateChange();
        IAppTaskThread thread = new IAppTaskThread(task);
        thread.start();
    }

    /**
     * resume,对应下载列表页,点击item下载
     * 
     * @param task
     */
    public boolean requestResume(IAppTask task) {
        // Only a stopped task whose loader reports isStopOk is restarted. Running, waiting or
        // finished tasks return false.
        boolean isStart = false;
        if (task.mState == IAppTask.STATE_START) {
            return isStart;
        }
        else if (task.mState == IAppTask.STATE_STOP && task.mLoader.isStopOk) {
            requestStart(task);
            isStart = true;
        }
        return isStart;
    }

    /**
     * 请求暂停下载
     * 
     * @param task
     */
    protected void requestStop(IAppTask task) {
        // The state is set before the loader stops so that the view refresh in onStateChange shows
        // the paused look. doAction then fills the freed slot.
        task.mState = IAppTask.STATE_STOP;
        task.mLoader.stop();
        task.onStateChange();
        saveInfo();
        doAction();
        if (stopListener != null) {
            stopListener.onStopListener();
        }
    }

    /**
     * 请求下载成功
     * 
     * @param task
     */
    protected void requestOk(IAppTask task) {
        // The task is removed before saveInfo, so finished downloads never appear in the persisted
        // list.
        task.mState = IAppTask.STATE_OK;
        // 下载成功的从列表中删除
        mIAppTask.remove(task.mUrl);
        saveInfo();
        doAction();
        // remove rather than get, so each URL's listener fires at most once and must be registered
        // again for a later download.
        CompleteListener listener = listeners.remove(task.mUrl);
        if (listener != null) {
            listener.onCompleteListener(false);
        }
    }

    /**
     * 请求下载成功带更新参数
     * 
     * @param task
     * @param isUpdate
     */
    protected void requestOk(IAppTask task, boolean isUpdate) {
        // Same as requestOk(IAppTask), except isUpdate is passed through to the listener.
        task.mState = IAppTask.STATE_OK;
        // 下载成功的从列表中删除
        mIAppTask.remove(task.mUrl);
        saveInfo();
        doAction();
        CompleteListener listener = listeners.remove(task.mUrl);
        if (listener != null) {
            listener.onCompleteListener(isUpdate);
        }
    }

    private StopListener stopListener;
    private HashMap<String, CompleteListener> listeners = new HashMap<String, CompleteListener>();

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * The listener of the download from this url; a download's end calls only its own listener.
     */
    public void setListener(String url, CompleteListener listener) {
        listeners.put(url, listener);
    }

    /**
     * Lets a task whose thread has ended free its slot for the next waiting task.
     */
    protected void requstThreadStop() {
        doAction();
    }

    /**
     * Changes state and saves, but neither refreshes the bound view nor calls doAction.
     */
    protected void requeseWaite(IAppTask task) {
        task.mState = IAppTask.STATE_WAITE;
        saveInfo();
    }

    private class IAppTaskThread extends Thread {
        IAppTask mIAppTask;

        public IAppTaskThread(IAppTask task) {
            mIAppTask = task;
        }

        @Override
        public void run() {
            // Re-binds the current holder so the view shows STATE_START before the loader's
            // getFile call runs on this thread.
            mIAppTask.boundView(mIAppTask.mHolder);
            mIAppTask.mLoader.getFile();
        }
    }

    /**
     * 加密文件
     * 
     * @param f 要被加密的文件
     */
    public static void encryptFile(File f) {
        // The encrypted copy goes to the util DownloadManager directory under the same file name.
        // The plain file is deleted in finally, so it is removed even when encryption throws.
        try {
            MDMHelper
                    .getInstance()
                    .encrypt(f.getAbsolutePath(),
                            com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY + f.getName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            f.delete();
        }
    }

    /**
     * 获取解密路径
     * 
     * @param ctx 上下文
     * @param encryptedFilePath 加密文件的地址
     * @param cacheDir 缓存目录
     * @param orginFilename 文件名
     * @return 解密后文件的完整路径
     */
    public static String getDeciphedPath(final Context ctx, final String encryptedFilePath, String cacheDir,
            String orginFilename) {
        // cacheDir is joined to the hash without a separator, so it must already end with one.
        String dstFile = cacheDir + PublicUtil.md5(orginFilename);
        try {
            MDMHelper.getInstance().deciphering(encryptedFilePath, dstFile);
        }
        catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that deciphering failed.
            dstFile = null;
        }
        return dstFile;
    }

    /**
     * 调用公共类的DIRECTORY
     * 
     * @param url
     */
    public static File getEncryptedFile(String url) {
        if (url == null) {
            return null;
        }
        // The name is built with Loader.makeMd5FileName, so the same URL always maps to the same
        // encrypted file.
        return new File(com.huawei.it.ilearning.android.util.DownloadManager.DIRECTORY + Loader.makeMd5FileName(url));
    }

    public void clearView() {
        Iterator<IAppTask> it = mIAppTask.values().iterator();
        while (it.hasNext()) {
            IAppTask task = it.next();
            task.freeView();
        }
    }

    /**
     * 从info文件中读取缓存的下载任务信息
     */
    private void readInfo() {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            // The map is cleared first, so a missing or unreadable info file, as on first run,
            // leaves an empty task list instead of a partial one.
            mIAppTask.clear();
            fis = new FileInputStream(mInfoFile);
            in = new TaskInfoInputStream(fis, HashMap.class, IAppTask.class, Loader.class, File.class, byte[].class);
            HashMap<String, IAppTask> map = (HashMap<String, IAppTask>) in.readObject();
            Log.i("LY", "TASK SIZE====》" + map.size());
            Iterator<IAppTask> it = map.values().iterator();
            while (it.hasNext()) {
                IAppTask task = it.next();
                // Saved tasks that were running or waiting come back paused, since no download
                // thread exists yet; finished ones keep STATE_OK.
                if (task.mState != IAppTask.STATE_OK) {
                    task.mState = IAppTask.STATE_STOP;
                }

                // isStopOk is set so requestResume accepts these restored tasks, and the task is
                // re-registered as its loader's progress and stop listener.
                task.mLoader.isStopOk = true;
                task.mLoader.registerProgressListener(task);
                task.mLoader.registerStopListener(task);
            }
            mIAppTask.putAll(map);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.i("LY", "readInfo-->" + e.toString());
        }
        finally {
            if (in != null)
                try {
                    in.close();
                }
                catch (IOException e) {
                }
            if (fis != null)
                try {
                    fis.close();
                }
                catch (IOException e) {
                }
        }
    }

    /**
     * 保存信息到info文件中
     */
    private void saveInfo() {
        // Skipped until init has created the info file path.
        if (mInfoFile == null)
            return;
        ObjectOutputStream out = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mInfoFile);
            out = new ObjectOutputStream(fos);
            // Writes the whole map each time, so the file always holds a full snapshot of the
            // current tasks.
            out.writeObject(mIAppTask);
            out.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (out != null)
                try {
                    out.close();
                }
                catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                }
                catch (IOException e) {
                }
        }
    }
}
