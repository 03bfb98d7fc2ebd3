/*
 * A singleton that queues, runs and deletes course resource downloads. addTask registers a
 * top-level task by course id, spreads its nested DownloadLists into allDownlists and
 * courseDownListMap, and queues them on waitDownloadlist. begin() loops on nextDownloadList, which
 * blocks until a list is queued and the list counter is below its limit. It then hands that list
 * to a one-thread executor that runs list.begin(). DOWNLOAD_COUNT and DOWNLOAD_COUNT_LIST rise
 * when work is submitted and fall in performTask and performDownloadList, which wake the waiters.
 * Files sit under per-user DIRECTORY and CACHE paths set during init, and records move to and from
 * the database through DownloadInfoBiz.
 */
package com.huawei.it.ilearning.libray.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;
import com.huawei.it.ilearning.libray.utils.MDMHelper;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reached through getInstance(); exit() drops the held instance, so the next getInstance() call
 * builds a fresh one that needs init() again.
 */
public class DownloadManager {

    public static final String TAG = "V2DownloadManager";

    /**
     * Per-user download root, null until checkDirectory runs; static so the static SD-card checks
     * and copyAndCutFile can build paths without an instance.
     */
    public static String DIRECTORY = null;
    // 旧的目录
    public static String OLD_DIRECTORY = null;

    /**
     * Folder for files still being fetched; checkDownloadingInSd treats a file present here as in
     * progress.
     */
    public static String CACHE = null;

    /**
     * NONE, DOWNLOADED, DOWNLOADING and ADD_SUCCESS are the return codes of checkExistInSd,
     * checkExistInsd and addTask.
     */
    public static int NONE = 1;

    public static int DOWNLOADED = 2;

    public static int DOWNLOADING = 3;

    public static int ADD_SUCCESS = 4;

    // 并发下载数
    public static final int MAX_DOWNLOAD_COUNT = 1;

    // 允许周期添加到的下载线程
    public static final int MAX_DOWNLOAD_LIST_COUNT = 1;

    // 线程池最大开始数量
    public static final int MAX_THREADPOLL_SIZE = 1;

    /**
     * Thread count for threadPoolDownloadList, so list.begin() calls run one after another on a
     * single thread.
     */
    public static final int MAX_THREADPOLL_LIST_SIZE = 1;

    /**
     * Tasks submitted through putThreadPool and not yet reported back through performTask; isFull
     * compares it with MAX_DOWNLOAD_COUNT.
     */
    public AtomicInteger DOWNLOAD_COUNT = new AtomicInteger(0);

    /**
     * Lists submitted to threadPoolDownloadList and not yet reported back through
     * performDownloadList; while it is at least MAX_DOWNLOAD_LIST_COUNT (1), nextDownloadList will
     * not poll another list.
     */
    public AtomicInteger DOWNLOAD_COUNT_LIST = new AtomicInteger(0);

    /**
     * Queue of lists waiting to run; it is also the monitor that nextDownloadList waits on and
     * that the add, perform and exit paths notify.
     */
    public LinkedList<DownloadList> waitDownloadlist = new LinkedList<DownloadList>();

    /**
     * Lists already handed out by nextDownloadList; performTask, stopAll, restartAll and exit act
     * on these only.
     */
    public LinkedList<DownloadList> saveDownlists = new LinkedList<DownloadList>();

    /**
     * Every registered list, searched by checkTaskIsExist for tasks that are already known.
     */
    public LinkedList<DownloadList> allDownlists = new LinkedList<DownloadList>();

    /**
     * Maps a course id to the list registered for it; findNotExistChildTask and deleteCourse look
     * lists up here.
     */
    public HashMap<String, DownloadList> courseDownListMap = new HashMap<String, DownloadList>();

    /**
     * Top-level tasks keyed by course id; addTask uses it to tell a new course from a repeat one.
     */
    private HashMap<String, DownloadTask> mainDownloadList = new HashMap<String, DownloadTask>();

    /**
     * Set by init() and setRunning(), cleared by exit(); the loops in begin() and nextDownloadList
     * run only while it is true.
     */
    private boolean isRuning;

    public ExecutorService threadPool = null;

    public ExecutorService threadPoolDownloadList = null;

    private String currentUser;

    /**
     * Same as addTask(t, true), so records are always written to the database.
     */
    public int addTask(DownloadTask t) {
        return addTask(t, true);
    }

    /**
     * @param t
     * @param isWrite 是否将相关的下载记录写入数据库 , 默认都是写入数据库；
     *            特殊情况是待下载列表变化期间，将不写入数据库；
     */

    public int addTask(final DownloadTask t, boolean isWrite) {
        // Stays NONE when the task is already known; only a new top-level task returns
        // ADD_SUCCESS.
        int f = NONE;
        // containsValue scans the map values using DownloadTask equality, not the course-id key.
        if (!checkExistInMainDownloadList(t)) {
            // Called for its side effect: where a known task matches, that task's child list is
            // replaced by a merged list. The returned task is not used here.
            checkTaskIsExist(t);
            mainDownloadList.put(t.getCourse().courseId, t);
            getChildDownList(t);
            f = ADD_SUCCESS;
        } else {
            // 一级目录有这个
            // 二级目录你查看一下
            // 是否有没有下载的
            findNotExistChildTask(t, isWrite);
        }

        // The record write runs on its own thread, so the database work does not block the caller.
        if (isWrite) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    writeRecord(t);
                }
            }).start();
        }

        // Wakes nextDownloadList, which may be waiting for the lists queued above.
        synchronized (waitDownloadlist) {
            waitDownloadlist.notifyAll();
        }
        return f;
    }

    /**
     * 检测此任务是否存在相同任务
     * 
     * @param newTask
     * @return
     */
    public DownloadTask checkTaskIsExist(DownloadTask newTask) {
        // Each pass feeds its result into the next. Once a list holds a matching task, newTask
        // becomes that old task, and later lists are searched with it.
        DownloadTask oldTask = null;
        for (DownloadList list : allDownlists) {
            oldTask = list.getOrigExistTask(newTask);
            // With no match, oldTask is null and checkChildTaskExist hands newTask back unchanged.
            newTask = checkChildTaskExist(newTask, oldTask);
        }
        return newTask;
    }

    /**
     * 检测子任务是否存在
     * 
     * @param newTask
     * @param oldTask
     * @return
     */
    private DownloadTask checkChildTaskExist(DownloadTask newTask, DownloadTask oldTask) {
        // Merges recursively. When both tasks have children, each new child is matched against the
        // old list and the result goes into a fresh list that replaces the old one. Example: old
        // children [a, b], new children [b', c], with b' matching b, gives [b (merged), c]. So a
        // leaves oldTask's list.
        DownloadTask checkTask = newTask;

        if (null != oldTask) {
            Log.d("test", "oldTask=" + oldTask);
            if (oldTask.hasChildTask() && newTask.hasChildTask()) {
                DownloadList oldTasklist = oldTask.getDownloadList();
                DownloadList newTasklist = newTask.getDownloadList();

                DownloadList reList = new DownloadList();
                for (DownloadTask tt : newTasklist.getAllTask()) {
                    DownloadTask old = oldTasklist.getOrigExistTask(tt);
                    DownloadTask childTask = checkChildTaskExist(tt, old);
                    reList.addTask(childTask);
                }
                oldTask.setDownloadList(reList);
                checkTask = oldTask;
            } else {
                checkTask = oldTask;
            }
        }
        return checkTask;
    }

    /**
     * Creates the pool lazily. A null task returns after that without counting.
     */
    public synchronized void putThreadPool(final DownloadTask task) {

        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(MAX_THREADPOLL_SIZE);
        }
        if (task == null) {
            return;
        }
        // Counted before execute so isFull already sees this task; performTask lowers the count
        // again.
        DOWNLOAD_COUNT.incrementAndGet();
        LogTools.i(TAG, "[download.manager.run]add task to pool");
        threadPool.execute(task);
        this.notifyAll();
    }

    /**
     * begin() passes whatever nextDownloadList returned, which is null once running stops, so the
     * null check returns without raising the list counter.
     */
    public synchronized void putDownList2ThreadPool(final DownloadList downloadList) {

        if (threadPoolDownloadList == null) {
            threadPoolDownloadList = Executors.newFixedThreadPool(MAX_THREADPOLL_LIST_SIZE);
        }
        LogTools.i(TAG, "[download.manager.list.begin]");
        if (downloadList == null) {
            return;
        }
        // Raised here and lowered in performDownloadList; until then nextDownloadList will not
        // hand out another list.
        int count = DOWNLOAD_COUNT_LIST.incrementAndGet();
        LogTools.i(TAG, "[download.manager.list.begin] add downlist to thread count:" + count);
        threadPoolDownloadList.execute(new Runnable() {

            @Override
            public void run() {
                LogTools.i(TAG, "[download.manager.list.begin] RUN list.begin()");
                downloadList.begin();
                LogTools.i(TAG, "[download.manager.list.begin] RUN list.end()");
            }
        });
    }

    /**
     * Static and only ever increased, so the value returned by findNotExistChildTask counts every
     * child added since the class loaded, not just in one call.
     */
    private static int Flag_findNotExistChildTask = 0;

    /**
     * 获取所有的孩子的下载列表 t 下载任务 源任务
     * 
     * @param isWrite 是否将未下载的孩子任务写入数据库
     * @param t
     */
    private int findNotExistChildTask(DownloadTask t, boolean isWrite) {

        // Only tasks whose mTaskType is 1 (course) are handled; any other task returns the counter
        // untouched.
        if (t.mTaskType == 1) {// 课程
            // 1。将未下载的加入到下载列表中
            DownloadList list = t.getDownloadList();
            DownloadList oldList = courseDownListMap.get(t.getCourse().courseId);
            // First time this course's list is seen: the whole list is queued and registered.
            if (oldList == null) {
                synchronized (waitDownloadlist) {
                    waitDownloadlist.add(list);
                }
                allDownlists.add(list);
                courseDownListMap.put(t.getCourse().courseId, list);
            } else {
                // 处理新的
                for (int j = 0; j < list.getCount(); j++) {
                    DownloadTask tt = list.getTask(j);
                    if (!oldList.existInATask(tt)) {
                        oldList.addTask(tt);
                        Flag_findNotExistChildTask++;

                        getChildDownList(tt);

                        t.getCourse();
                        // 写入数据库
                        if (isWrite) {
                            writeRecord(tt);
                        }
                    } else {
                        DownloadTask tttt = oldList.getOrigExistTask(tt);
                        // 将之前停止的任务开始执行
                        if (tttt != null) {

                            // The STOP and FAILED states both lead to restart(); other states are
                            // left running or finished.
                            if (tttt.getState() == DownloadTask.State.STOP) {
                                tttt.restart();
                            }

                            if (tttt.getState() == DownloadTask.State.FAILED) {
                                tttt.restart();
                            }
                        }
                        findNotExistChildTask(tt, isWrite);
                    }
                }
                // After merging, the list is queued again unless it is already waiting; contains()
                // keeps it from being queued twice.
                oldList.updateDownList();
                synchronized (waitDownloadlist) {
                    if (waitDownloadlist.contains(oldList)) {
                        LogTools.i(TAG, "[download.manager.waitlist] already in wait list not put agin");
                    } else {
                        waitDownloadlist.add(oldList);
                    }
                }
            }
        }
        return Flag_findNotExistChildTask;
    }

    /**
     * Adds the list at most once, but always notifies so that a waiting nextDownloadList checks
     * again.
     */
    public void checkAndAddtoWaitLoadList(DownloadList downloadList) {
        if (downloadList != null) {
            synchronized (waitDownloadlist) {
                if (waitDownloadlist.contains(downloadList)) {
                    LogTools.i(TAG, "[download.manager.checkwiatList] already in wait list not put agin");
                } else {
                    waitDownloadlist.add(downloadList);
                }
                waitDownloadlist.notifyAll();
            }
        }
    }

    // 获取所有的实际文件的下载列表
    public void getChildDownList(final DownloadTask t) {
        // Depth-first. Each task with children adds its list to waitDownloadlist, allDownlists and
        // courseDownListMap under that task's course id. A nested task with the same course id
        // replaces the map entry, since put overwrites.
        if (t.hasChildTask()) {
            DownloadList list = t.getDownloadList();
            synchronized (waitDownloadlist) {
                // No notify here; addTask notifies once all lists are queued.
                waitDownloadlist.add(list);
            }
            allDownlists.add(list);
            courseDownListMap.put(t.getCourse().courseId, list);
            for (int i = 0; i < list.getCount(); i++) {
                DownloadTask tt = list.getTask(i);
                getChildDownList(tt);
            }
        }
    }

    private boolean checkExistInMainDownloadList(DownloadTask t) {
        return mainDownloadList.containsValue(t);
    }

    /**
     * A finished file takes priority: a name present in both DIRECTORY and CACHE yields
     * DOWNLOADED.
     */
    public int checkExistInSd(DownloadTask t) {
        return checkDownloadedInSd(t) ? DOWNLOADED : checkDownloadingInSd(t) ? DOWNLOADING : NONE;

    }

    /**
     * Same three-way check by file name, usable without an instance.
     */
    public static int checkExistInsd(String filename) {
        return checkDownloadedInsd(filename) ? DOWNLOADED : checkDownloadingInSd(filename) ? DOWNLOADING : NONE;
    }

    public static boolean checkDownloadedInSd(DownloadTask t) {
        return t == null ? false : checkDownloadedInsd(t.getFileName());
    }

    /**
     * A null or empty name counts as not downloading.
     */
    public static boolean checkDownloadingInSd(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(CACHE, filename);
            if (f.exists()) {
                return true;
            }

        }
        return false;
    }

    public static boolean checkDownloadingInSd(DownloadTask t) {
        return t == null ? false : checkDownloadingInSd(t.getFileName());
    }

    /**
     * Counts as downloaded if the plain file exists or if MDMHelper reports the path as existing.
     */
    public static boolean checkDownloadedInsd(String filename) {

        if (!TextUtils.isEmpty(filename)) {
            File f = new File(DIRECTORY, filename);
            if (f.exists() || MDMHelper.getInstance().exist(f.getAbsolutePath())) {
                return true;
            }

        }

        return false;
    }

    /**
     * Blocks the calling thread until isRuning turns false. The queue is emptied first, so lists
     * added before this call are dropped.
     */
    public void begin() {
        synchronized (waitDownloadlist) {
            waitDownloadlist.clear();
        }
        while (isRuning) {
            DownloadList list = nextDownloadList();
            putDownList2ThreadPool(list);
        }
    }

    /**
     * Clearing the flag stops begin() only after the next notify on waitDownloadlist wakes
     * nextDownloadList.
     */
    public void setRunning(boolean b) {
        isRuning = b;
    }

    /**
     * Returns null only when isRuning is false or a NoSuchElementException is caught. A returned
     * list is moved to the tail of saveDownlists, so each list appears there once.
     */
    public DownloadList nextDownloadList() {
        DownloadList list = null;
        try {
            synchronized (waitDownloadlist) {
                while (isRuning) {
                    // A list is polled only while a list slot is free. Otherwise the loop waits for
                    // addTask(), checkAndAddtoWaitLoadList(), performDownloadList() or exit() to
                    // notify.
                    if (!isDownListFull() && null != (list = waitDownloadlist.poll())) {
                        break;
                    }
                    try {
                        LogTools.i(TAG, "[download.manager.nextList] before size:" + waitDownloadlist.size());
                        // wait() releases the monitor so that producers can add lists and notify.
                        waitDownloadlist.wait();
                        LogTools.i(TAG, "[download.manager.nextList] after size:" + waitDownloadlist.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NoSuchElementException e) {
            LogTools.e(TAG, "下载多线程异常，");
        }
        if (list != null) {
            // Removing before adding keeps a single entry and places the list last.
            synchronized (saveDownlists) {
                if (saveDownlists.contains(list)) {
                    saveDownlists.remove(list);
                }
                saveDownlists.add(list);
            }
        }

        LogTools.i(TAG, "[download.manager.nextList] return downlist ");

        return list;
    }

    /**
     * 删除
     * 
     * @param task
     * @return
     */
    public int delete(final DownloadTask task) {
        /**
         * 递归删除下载列表中的资源文件
         */
        deleteDigui(task);
        // Always returns 0, whatever deleteDigui did.
        return 0;
    }

    /**
     * 删除单个资源任务及其文件
     * @param task
     */
    public void deleteResource(DownloadTask task) {
        LogTools.i(TAG, "[download.delete.task]task:" + task.courseName);
        // Completion is read before task.delete() runs and is passed to deleteResourceRecord, so
        // the record removal knows whether the file had finished.
        boolean isFinishTask = false;
        if (task != null) {
            if (task.getState() == DownloadTask.State.DONE) {
                isFinishTask = true;
            } else {
                isFinishTask = false;
            }
            task.delete();

        }
        // Detaching from the parent list happens after task.delete(), then the record and the
        // files in all three locations are removed.
        DownloadList l = task.getParenDownloadList();
        if (l != null) {
            l.clear(task);
        }
        task.deleteResourceRecord(isFinishTask);
        deleteFromSd(task);
    }

    /**
     * Clears the course's list and drops it from the wait queue, saveDownlists, allDownlists and
     * the map. The course is also removed from mainDownloadList, even when no list was registered.
     */
    public void deleteCourse(String courseId) {
        LogTools.i(TAG, "[download.delete.course]courseId:" + courseId);
        if (courseId != null) {
            if (courseDownListMap.containsKey(courseId)) {
                DownloadList oldList = courseDownListMap.get(courseId);
                if (oldList != null) {
                    oldList.clear();
                    oldList.isNeedNotifyNextDowloadList();
                    synchronized (waitDownloadlist) {
                        waitDownloadlist.remove(oldList);
                    }
                    saveDownlists.remove(oldList);
                    allDownlists.remove(oldList);
                }
                courseDownListMap.remove(courseId);
            }
            // Lets a later addTask for this course take the new-task path again.
            mainDownloadList.remove(courseId);
        }
    }

    /**
     * Calls delete() on each child from last to first, then prunes emptied lists. The task's own
     * record is removed only when it has a parent list, and its files only when queryCourseByAll()
     * returns false.
     */
    public void deleteDigui(final DownloadTask task) {
        boolean isFinishTask = false;
        if (task.getState() == DownloadTask.State.DONE) {
            isFinishTask = true;
        } else {
            isFinishTask = false;
        }
        DownloadList list = task.getDownloadList();
        // Walks backwards over the children by index.
        for (int i = list.getCount() - 1; i >= 0; i--) {
            DownloadTask task1 = list.getAllTask().get(i);
            task1.delete();
        }
        // Drops only lists that now hold 0 tasks from saveDownlists; allDownlists and the map keep
        // them.
        deleteEmptyDownlist();
        DownloadList l = task.getParenDownloadList();
        if (l != null) {
            l.clear(task);
            task.deleteResourceRecord(isFinishTask);
            if (!task.queryCourseByAll()) {
                deleteFromSd(task);
            }
        }
    }

    private void deleteEmptyDownlist() {
        // Walks from the tail so removals do not shift unvisited indices.
        for (int i = saveDownlists.size() - 1; i >= 0; i--) {
            DownloadList downloadList = saveDownlists.get(i);
            if (downloadList.getCount() == 0) {
                saveDownlists.remove(i);
            }
        }
    }

    /**
     * Removes the cache copy, then the MDM-managed copies, then plain files, in both the current
     * and the old directory.
     */
    public void deleteFromSd(final DownloadTask task) {
        deleteFromCache(task);
        deleteFromDirectory(task);
        deleteFormDownload(task);
    }

    /**
     * A missing file makes File.delete() return false, which is ignored.
     */
    private void deleteFromCache(final DownloadTask task) {

        if (task.getFileName() != null) {
            LogTools.i(TAG, "[delete.cache] task:" + task.courseName);
            File f = new File(CACHE, task.getFileName());
            f.delete();
        }
    }

    /**
     * Both results are only logged, so a failed delete does not stop deleteFormDownload from
     * running next.
     */
    private void deleteFromDirectory(final DownloadTask task) {

        if (task.getFileName() != null) {
            LogTools.i(TAG, "[delete.mdm] task:" + task.courseName);
            boolean deleteFlag = MDMHelper.getInstance().delete(DIRECTORY, task.getFileName());
            boolean deleteFlagOld = MDMHelper.getInstance().delete(OLD_DIRECTORY, task.getFileName());
            LogTools.i(TAG, "[delete.mdm] end task:" + task.courseName + ",deleteFlag:" + deleteFlag + ",deleteFlagOld:"
                    + deleteFlagOld);
        }
    }

    /**
     * Plain File deletes in both the per-user and the shared old directory; a null file name skips
     * all of it.
     */
    public void deleteFormDownload(final DownloadTask task) {

        if (task.getFileName() != null) {
            LogTools.i(TAG, "[delete.download] task:" + task.courseName);
            File f = new File(DIRECTORY, task.getFileName());
            f.delete();
            File fold = new File(OLD_DIRECTORY, task.getFileName());
            fold.delete();
        }
    }

    public List<DownloadTask> getTaskList(DownloadTask task) {
        // Returns the task's child list as DownloadList gives it.
        DownloadList list = task.getDownloadList();
        return list.getAllTask();
    }

    /**
     * 检索数据库的保存记录
     * 
     * @param ctx
     * @return
     */
    public List<DownloadResourceRecord> loadingResouceRecoed(Context ctx) {
        Log.d(TAG, "loading database...");

        // A new DownloadInfoBiz is built for each call, on the given context.
        DownloadInfoBiz biz = new DownloadInfoBiz(ctx);

        List<DownloadResourceRecord> mainRecords = biz.getResourceALLRecordFromDB();

        return mainRecords;
    }

    /**
     * 检索数据库的保存记录
     * 
     * @param ctx
     * @return
     */
    public List<DownloadCourseRecord> loadingCourseRecoed(Context ctx) {
        Log.d(TAG, "loading database...");

        // Same pattern as the resource loader, reading course rows instead.
        DownloadInfoBiz biz = new DownloadInfoBiz(ctx);

        List<DownloadCourseRecord> mainRecords = biz.getCourseALLRecordFromDB();

        return mainRecords;
    }

    /**
     * 写入数据库
     * 
     * @param task
     */
    public void writeRecord(final DownloadTask task) {
        // Course tasks (type 1) write a course record, all others a resource record; the recursion
        // below gives every descendant its own record.
        if (task.mTaskType == 1) {
            task.writeCourseRecord();
        } else {
            task.writeRecord();
        }
        if (task.haschildtask()) {
            DownloadList childList = task.getDownloadList();
            List<DownloadTask> list = childList.getAllTask();
            for (DownloadTask t : list) {
                writeRecord(t);
            }
        }

    }

    /**
     * Counters are replaced with new AtomicInteger objects rather than set to 0. Thread pools and
     * isRuning are left as they are.
     */
    public void clear() {
        LogTools.i(TAG, "[download.manager.clear] ");
        synchronized (waitDownloadlist) {
            waitDownloadlist.clear();
        }
        saveDownlists.clear();
        allDownlists.clear();
        mainDownloadList.clear();
        courseDownListMap.clear();
        DOWNLOAD_COUNT = new AtomicInteger(0);
        DOWNLOAD_COUNT_LIST = new AtomicInteger(0);

    }

    public void exit(Context ctx) {
        LogTools.i(TAG, "[download.manager.exit] ");
        // Lists must be told to exit before clear() empties saveDownlists.
        for (DownloadList list : saveDownlists) {
            list.exit();
        }
        clear();
        // Cleared before the notify below, so a waiting nextDownloadList leaves its loop and
        // returns null, which ends begin().
        isRuning = false;
        threadPool.shutdown();

        if (threadPoolDownloadList != null) {
            threadPoolDownloadList.shutdown();
        }

        synchronized (waitDownloadlist) {
            waitDownloadlist.notifyAll();
        }
        // The next getInstance() builds a new manager.
        instance = null;

    }

    public boolean isFull() {
        int i = DOWNLOAD_COUNT.get();
        // With MAX_DOWNLOAD_COUNT 1, a single running task makes this true.
        return i >= MAX_DOWNLOAD_COUNT ? true : false;
    }

    public boolean isDownListFull() {

        // With MAX_DOWNLOAD_LIST_COUNT 1, a single running list makes this true.
        int listCount = DOWNLOAD_COUNT_LIST.get();
        LogTools.i(TAG, "[download.manager.isDownListFull] list Count:" + listCount);
        return listCount >= MAX_DOWNLOAD_LIST_COUNT ? true : false;
    }

    public void performTask() {
        LogTools.i(TAG, "download.manager.performTask");
        // Frees a task slot, then wakes each handed-out list that waits on its own monitor, so it
        // can start its next task.
        DOWNLOAD_COUNT.decrementAndGet();
        synchronized (saveDownlists) {
            for (int i = 0; i < saveDownlists.size(); i++) {
                DownloadList list = saveDownlists.get(i);
                synchronized (list) {
                    list.notifyAll();
                }
            }
        }
    }

    public synchronized void performDownloadList() {
        // Frees a list slot. Example of the guard: a count of 0 becomes -1, then addAndGet(1)
        // brings it back to 0.
        int count = DOWNLOAD_COUNT_LIST.decrementAndGet();
        if (count < 0) {
            LogTools.i(TAG, "[download.manager.list.performdownload] count <0 :" + count);
            count = DOWNLOAD_COUNT_LIST.addAndGet(Math.abs(count));
        }

        LogTools.i(TAG, "[download.manager.list.performdownload] count:" + count);

        // Wakes nextDownloadList so it can poll the next list now that a slot is free.
        synchronized (waitDownloadlist) {
            waitDownloadlist.notifyAll();
        }
    }

    public LinkedList<DownloadTask> toDownloadTasks(Context mContext, List<DownloadResourceRecord> mainRecords) {

        LinkedList<DownloadTask> tasks = null;

        // Returns null, not an empty list, when there are no records.
        if (mainRecords == null || mainRecords.isEmpty()) {
            return null;
        }

        tasks = new LinkedList<DownloadTask>();

        for (int i = 0; i < mainRecords.size(); i++) {

            DownloadResourceRecord record = mainRecords.get(i);

            DownloadTask task = toDownloadTask(mContext, record);

            // Every task rebuilt from a resource record is marked with setFile(true).
            task.setFile(true);

            tasks.add(task);
        }

        return tasks;
    }

    public DownloadTask toDownloadTask(Context contx, DownloadResourceRecord record) {

        // Builds a chapter entity from the stored row. Every URL field (video, document, picture,
        // zip) ends up holding the same download URL, whatever the resource type.
        V2CourseChaptersEntity course = new V2CourseChaptersEntity();
        course.setCourseId(record.getCourseId());
        course.setResourceId(record.getResourceId());
        if (ResourceType.VIDOE.equalsIgnoreCase(record.getResourceType())) {
            course.setVideoValue(record.getDownloadUrl());
        } else {
            course.setZipValue(record.getDownloadUrl());
        }
        course.setResourceSize(record.getBytesize());
        course.setResourceTime(record.getDuration());
        course.setResourceType(record.getResourceType());
        course.setSectionName(record.getTitle());
        course.setSectionId(record.getSecondid());
        course.setResourceName(record.getTitle());
        course.setRelationId(record.getCourseId());
        course.setVideoValue(record.getDownloadUrl());
        course.setDocumentUrl(record.getDownloadUrl());
        course.setPictureValue(record.getDownloadUrl());
        course.setZipValue(record.getDownloadUrl());
        course.setRank(record.getRank());
        course.setResourceTime(record.getDuration());

        /*
         * 下载状态 -1.非下载
         * 1.准备好（如果文件已存在：为已下载）
         * 2.已暂停
         * 3.已完成
         */
        String state = record.getDown_state();
        // The stored local file name is set on the task after construction.
        String filename = record.getLocalName();

        // Null, "-1", "1" and any unknown value stay AVALIABLE; "2" gives STOP and "3" gives DONE.
        // Example: a stored "2" rebuilds the task as STOP.
        DownloadTask.State s = DownloadTask.State.AVALIABLE;
        if (state == null || state.equals("-1")) {

        } else if (state.equals("1")) {
            s = DownloadTask.State.AVALIABLE;
        } else if (state.equals("3")) {
            s = DownloadTask.State.DONE;
        } else if (state.equals("2")) {
            s = DownloadTask.State.STOP;
        }

        DownloadTask task = new DownloadTask(contx, course, s);
        task.setFileName(filename);
        Log.d(TAG, "read DownloadTask=" + task);
        return task;
    }

    /**
     * 课程
     * 
     * @param context
     * @param record
     * @return
     */
    public DownloadTask toDownloadTask(Context context, DownloadCourseRecord record) {
        // Only the course id, name, cover and download count are restored from a course row.
        V2CourseChaptersEntity course = new V2CourseChaptersEntity();
        course.setCourseId(record.getCousrseid());
        course.setResourceName(record.getCousrsename());
        course.setCover(record.getCoursecover());
        course.downlaodcoursecount = record.getDownlaodcoursecount();

        DownloadTask task = new DownloadTask(context, course, 1);
        Log.d(TAG, "read toDownloadTask=" + task);
        return task;
    }

    public void stopAll() {
        // Acts only on lists already handed out; lists still in waitDownloadlist are untouched.
        for (DownloadList list : saveDownlists) {
            list.breakAll();
        }
    }

    public void restartAll() {
        // Same scope as stopAll: only lists in saveDownlists are resumed.
        for (DownloadList list : saveDownlists) {
            list.resumeBreak();
        }
    }

    private static DownloadManager instance = null;

    /**
     * Synchronized, so concurrent first calls cannot create two managers.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public void init(Context ctx) {
        // Resets all collections, then creates fresh pools and sets the running flag before
        // directory setup.
        clear();
        threadPool = Executors.newFixedThreadPool(MAX_THREADPOLL_SIZE);

        threadPoolDownloadList = Executors.newFixedThreadPool(MAX_THREADPOLL_LIST_SIZE);

        isRuning = true;

        MPInternetLoginManager manager = new MPInternetLoginManager(ctx, null);

        currentUser = manager.getSavedLoginName();
        Log.d("test", "currentUser=" + currentUser);

        // Must precede MDMHelper init, which is given the DIRECTORY value set here.
        checkDirectory(ctx);

        MDMHelper.getInstance().init(ctx, DIRECTORY);
    }

    public void checkDirectory(Context ctx) {
        // Layout example: <external storage>/iLearning/download/<md5(user)>/cache/<md5(user)>/.
        // OLD_DIRECTORY is the shared parent of every user's folder.
        OLD_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "iLearning" + File.separator
                + "download" + File.separator;
        DIRECTORY = OLD_DIRECTORY + PublicUtil.md5(Common.getCurrentUserName(ctx)) + File.separator;
        CACHE = DIRECTORY + "cache" + File.separator + PublicUtil.md5(Common.getCurrentUserName(ctx)) + File.separator;

        File file = new File(CACHE);
        // mkdirs also creates DIRECTORY, because it is a parent of CACHE.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Static and depends on DIRECTORY, so checkDirectory must already have run.
     */
    public static File copyAndCutFile(File f) {
        String newPath = "";
        try {
            // The file is encrypted into DIRECTORY under the same name, then the source is
            // deleted. If encryption throws, the source stays and null is returned.
            newPath = MDMHelper.getInstance().encrypt(f.getAbsolutePath(), DIRECTORY + f.getName());
            // The result of the source delete is only logged; a failed delete still returns the
            // new file.
            boolean isDeleteFile = f.delete();
            Log.e(TAG, "encrty file :" + newPath + ",old download = " + f.getAbsolutePath() + "isDeleteFile:"
                    + isDeleteFile);
        } catch (Exception e) {
            LogTools.e(TAG, "[copyAndCutFile.error]");
            return null;
        }
        return new File(newPath);
    }

}
