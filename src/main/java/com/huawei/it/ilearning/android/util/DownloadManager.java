package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.DownloadRecord;
import com.huawei.it.ilearning.android.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例设计，下载管理器
 */
public class DownloadManager {
    // 日志TAG
    public static final String TAG = "DownloadManager";

    // 为了下载txt类型的视频字幕文件而设计的URL头
    public static String URL_HEAD = CSApplication.HEAD_URL + "servlet/CourseDownloadToServlert?dlType=importMobileDown&type=2&imageId=";

    // 下载存放路径
    public static String DIRECTORY = null;
    /**
     * Shared download root that holds the per-user DIRECTORY; deletions remove the file name from
     * both folders.
     */
    public static String OLD_DIRECTORY = null;
    /**
     * Folder for files still in transfer: a name found here but not in DIRECTORY reports
     * DOWNLOADING.
     */
    public static String CACHE = null;

    // 同一时间可下载的最大数量
    public static final int MAX_DOWNLOAD_COUNT = 3;

    // 该任务在这个手机的本地下载情况
    public static int NONE = 1;// 无下载
    public static int DOWNLOADED = 2;// 已下载
    public static int DOWNLOADING = 3;// 下载中
    public static int ADD_SUCCESS = 4;// 添加成功

    /**
     * Counts every child task findNotExistChildTask appends; being static, the count outlives
     * exit() and the next getInstance().
     */
    private static int Flag_findNotExistChildTask = 0;

    private static DownloadManager instance = null;

    /**
     * Saved login name, read in init.
     */
    private String currentUser;

    // 总下载的线程数
    public AtomicInteger DOWNLOAD_COUNT = new AtomicInteger(0);

    // 等待下载的列表
    public LinkedList<DownloadList> waitDownloadlist = new LinkedList<DownloadList>();

    // 保存下载列表
    public LinkedList<DownloadList> saveDownlists = new LinkedList<DownloadList>();

    // 所有下载列表，包括当前列表，原列表及子列表
    public LinkedList<DownloadList> allDownlists = new LinkedList<DownloadList>();

    // 存在列表 key:DownloadTask,value:DownloadList
    public HashMap<DownloadTask, DownloadList> downMap = new HashMap<DownloadTask, DownloadList>();

    // 本地我的下载
    public HashMap<Course, DownloadList> courseDownListMap = new HashMap<Course, DownloadList>();

    /**
     * Top-level tasks; begin queues this list first.
     */
    private DownloadList mainDownloadList = new DownloadList();

    /**
     * Loop condition for begin and for the wait in nextDownloadList; exit sets it false.
     */
    private boolean isRuning = true;

    /**
     * Null until init creates it, so putThreadPool must not be called before init.
     */
    public ExecutorService threadPool = null;

    /**
     * 任务添加
     * 
     * @param task
     *            下载任务
     * @return 下载状态
     */
    public int addTask(DownloadTask task) {
        return addTask(task, true);
    }

    /**
     * 任务添加
     * 
     * @param task
     *            下载任务
     * @param isWrite
     *            写数据库开关
     * @return 下载状态
     */
    public int addTask(final DownloadTask task, boolean isWrite) {

        Log.d("task", task.toString());

        // Stays NONE when the task is already in the main list, even if new children get merged.
        int f = NONE;

        if (!checkExistInMainDownloadList(task)) {
            mainDownloadList.addTask(task);
            // 添加下载子列表
            getChildDownList(task);
            f = ADD_SUCCESS;
            if (isWrite) {
                final DownloadTask t = task;
                new Thread(new Runnable() {
                    public void run() {
                        writeRecord(t, String.valueOf(-1), "NONE");
                    }
                }).start();
            }
        } else {
            // Known task: only merge children that are not registered yet.
            findNotExistChildTask(task, isWrite);
        }

        LogTools.i(TAG, "waitDownloadlist:" + waitDownloadlist.size());

        // Wakes a nextDownloadList that is blocked on an empty queue so newly queued child lists
        // get started.
        synchronized (waitDownloadlist) {
            waitDownloadlist.notifyAll();
        }

        return f;

    }

    /**
     * 
     * 验证该任务文件是否存在，存在则验证子任务的文件是否存在，同时移除不一致的子任务
     * 
     * @param aTask
     * @return
     */
    public DownloadTask checkTaskIsExist(DownloadTask aTask) {
        // Each list in allDownlists is asked for its stored equal of t, and the merged result is
        // carried into the next iteration. If no list holds a match, aTask comes back unchanged.
        DownloadTask t = aTask;
        for (DownloadList dlist : allDownlists) {
            DownloadTask oldTask = dlist.getOrigExistTask(t);
            t = checkChildTaskExist(t, oldTask);
        }
        return t;
    }

    /**
     * 检查子任务
     * 
     * @param newTask
     * @param oldTask
     * @return
     */
    private DownloadTask checkChildTaskExist(DownloadTask newTask, DownloadTask oldTask) {
        // Recursive merge: when both tasks have children, the old task's list is rebuilt from the
        // new task's children, each replaced by its stored counterpart where one exists. Old
        // children missing from the new task are dropped, and the old task object with its state
        // is returned.
        DownloadTask checkTask = null;
        if (oldTask != null) {
            Log.d("test", "oldTask=" + oldTask);
            if (oldTask.hasChildTask() && newTask.hasChildTask()) {
                DownloadList oldTasklist = oldTask.getDownloadList();
                DownloadList newTasklist = newTask.getDownloadList();
                DownloadList reList = new DownloadList();
                for (DownloadTask tt : newTasklist.getAllTask()) {
                    DownloadTask old = oldTasklist.getOrigExistTask(tt);
                    final DownloadTask childTask = checkChildTaskExist(tt, old);
                    reList.addTask(childTask);
                }
                oldTask.setDownloadList(reList);
                checkTask = oldTask;
            } else {
                checkTask = oldTask;
            }

        } else {
            checkTask = newTask;
        }
        return checkTask;
    }

    /**
     * The count is raised before submitting, so isFull already sees the slot as taken; null tasks
     * are ignored.
     */
    public synchronized void putThreadPool(DownloadTask task) {
        if (task != null) {
            DOWNLOAD_COUNT.incrementAndGet();
            threadPool.submit(task);
        }
    }

    /**
     * 添加新的子节点，若该节点不存在，则将其父节点添加到等待列表 ， 若存在，则只有该子节点添加到子列表
     * 
     * @param task
     */
    private int findNotExistChildTask(DownloadTask task, boolean isWrite) {
        // Tasks without children return at once with the current counter value.
        if (task.hasChildTask()) {
            final DownloadList list = task.getDownloadList();
            final DownloadList oldList = downMap.get(task);
            // No list registered for this parent yet: register and queue the new child list as a
            // whole.
            if (oldList == null) {
                synchronized (waitDownloadlist) {
                    waitDownloadlist.add(list);
                }
                allDownlists.add(list);
                downMap.put(task, list);
                courseDownListMap.put(task.getCourse(), list);
            } else {
                // Otherwise each new child is compared with the stored list; missing ones are
                // appended, registered recursively and saved, while present ones are restarted if
                // stopped and then merged one level deeper.
                for (int j = 0; j < list.getCount(); j++) {
                    DownloadTask tt = list.getTask(j);
                    // 子节点是否相同
                    if (!oldList.existInATask(tt)) {
                        oldList.addTask(tt);
                        Flag_findNotExistChildTask++;
                        getChildDownList(tt);
                        final Course course = task.getCourse();
                        final long id = course.getId();
                        // Course category 3 gives "VIDEO", 4 gives "VIDEOCHILD", and anything else
                        // "TOPIC"; diedaiRecords uses the same strings when it reads children
                        // back.
                        String category = "TOPIC";
                        if (course.getCategory() == 3) {
                            category = "VIDEO";
                        } else if (course.getCategory() == 4) {
                            category = "VIDEOCHILD";
                        }
                        if (isWrite) {
                            // Unlike the new-task path in addTask, this write runs on the calling
                            // thread.
                            writeRecord(tt, String.valueOf(id), category);
                        }
                    } else {
                        DownloadTask tttt = oldList.getOrigExistTask(tt);
                        if (null != tttt && tttt.getState() == DownloadTask.State.STOP) {
                            tttt.restart();
                        }
                        findNotExistChildTask(tt, isWrite);
                    }
                }
            }
        }
        return Flag_findNotExistChildTask;
    }

    /**
     * 子列表任务添加
     * 
     * @param task
     */
    public void getChildDownList(DownloadTask task) {
        // Depth first: every descendant list is queued separately, so begin starts each level as
        // its own list.
        if (task.hasChildTask()) {
            final DownloadList list = task.getDownloadList();
            synchronized (waitDownloadlist) {
                waitDownloadlist.add(list);
            }
            allDownlists.add(list);
            downMap.put(task, list);
            courseDownListMap.put(task.getCourse(), list);
            for (int i = 0; i < list.getCount(); i++) {
                DownloadTask t = list.getTask(i);
                getChildDownList(t);
            }
        }
    }

    /**
     * 检查是否存在当前列表中
     * 
     * @param t
     *            下载任务
     * @return 是否存在
     */
    private boolean checkExistInMainDownloadList(DownloadTask t) {
        return mainDownloadList.existInATask(t);
    }

    /**
     * 判断是否在本地的MyDownload文件夹内存在
     * 
     * @param t
     *            下载任务
     * @return 下载状态
     */
    public int checkExistInSd(DownloadTask t) {
        // Checks DIRECTORY before CACHE, so a name present in both reports DOWNLOADED.
        return checkDownloadedInSd(t) ? DOWNLOADED : (checkDownloadingInSd(t) ? DOWNLOADING : NONE);
    }

    /**
     * 判断是否在本地的MyDownload文件夹内存在
     * 
     * @param filename
     *            文件名
     * @return 下载状态
     */
    public static int checkExistInsd(String filename) {
        return checkDownloadedInsd(filename) ? DOWNLOADED : (checkDownloadingInSd(filename) ? DOWNLOADING : NONE);
    }

    // 检查是否下载过
    /**
     * 检查是否存在下载文件
     * 
     * @param t
     * @return
     */
    public static boolean checkDownloadedInSd(DownloadTask t) {
        return t == null ? false : checkDownloadedInsd(t.getFileName());
    }

    // 检查是否正在下载
    /**
     * 检查是否存在下载文件
     * 
     * @param filename
     * @return
     */
    public static boolean checkDownloadingInSd(String filename) {
        boolean z = false;
        // A null or empty name always counts as absent.
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(CACHE, filename);
            if (f.exists()) {
                z = true;
            }
        }
        return z;
    }

    // 检查是否正在下载
    /**
     * 检查是否存在下载文件
     * 
     * @param t
     * @return
     */
    public static boolean checkDownloadingInSd(DownloadTask t) {
        return t == null ? false : checkDownloadingInSd(t.getFileName());
    }

    /**
     * 检查下载目录中是否存在该文件（包括加密存储的文件）
     * 
     * @param filename
     * @return
     */
    public static boolean checkDownloadedInsd(String filename) {
        boolean z = false;
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(DIRECTORY, filename);
            // Also counts a file that MDMHelper reports under the same absolute path, which covers
            // encrypted copies.
            if (f.exists() || MDMHelper.getInstance().exist(f.getAbsolutePath())) {
                z = true;
            }
        }
        return z;
    }

    /**
     * 得到下载个数
     * 
     * @return 下载个数
     */
    public int getMainTaskCount() {
        return mainDownloadList.getCount();
    }

    /**
     * 得到当前正在下载列表
     * 
     * @return
     */
    public DownloadList getMainTaskList() {
        return mainDownloadList;
    }

    /**
     * 开始下载
     */
    public void begin() {

        // Resets the queue so the main list is the first one taken; the loop below occupies the
        // calling thread until isRuning turns false.
        synchronized (waitDownloadlist) {
            waitDownloadlist.clear();

            waitDownloadlist.add(mainDownloadList);
        }
        allDownlists.add(mainDownloadList);
        while (isRuning) {
            final DownloadList list = nextDownloadList();
            // nextDownloadList returns null only after isRuning has been set false.
            if (list == null) {
                break;
            }
            // Each list runs on its own thread, so a list that blocks does not stall the dispatch
            // loop.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    list.begin();
                }
            }).start();
        }

    }

    /**
     * 设置正在运行标志
     * 
     * @param b
     *            是否正在运行
     */
    public void setRunning(boolean b) {
        this.isRuning = b;
    }

    /**
     * 下个对象的获取
     * 
     * @return 下载列表
     */
    public DownloadList nextDownloadList() {
        DownloadList list = null;
        try {
            synchronized (waitDownloadlist) {
                // isRuning is checked again after every wake, so the notifyAll in exit ends the
                // wait with list still null.
                while (isRuning) {
                    list = waitDownloadlist.poll();
                    if (list != null) {
                        break;
                    }
                    // poll is done under the lock. addTask and exit call notifyAll on this same
                    // list to end the wait.
                    try {
                        Log.d(TAG, "Manage downlists wait()");
                        waitDownloadlist.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (NoSuchElementException e) {
            LogTools.e(TAG, "下载多线程异常，");
        }
        if (list != null) {
            // Only lists actually handed out are tracked for stopAll, restartAll and exit.
            saveDownlists.add(list);
        }
        return list;
    }

    /**
     * 删除任务
     * 
     * @param task
     *            下载任务
     */
    public int delete(DownloadTask task) {
        deleteDigui(task);
        return 0;
    }

    /**
     * 递归删除
     * 
     * @param task
     *            下载任务
     */
    public void deleteDigui(DownloadTask task) {
        // The task is deleted before its children, and children are visited from the last index
        // down, so clear() removing a child from the list does not shift entries that have not
        // been visited yet.
        task.delete();
        if (task.hasChildTask()) {
            DownloadList l = task.getDownloadList();
            for (int i = l.getCount() - 1; i >= 0; i--) {
                DownloadTask t = l.getAllTask().get(i);
                // 回调到子节点
                deleteDigui(t);
            }

            // 最后清除下载列表
            deleteEmptyDownlist();
        }

        // 否则认为已到文件
        DownloadList l = task.getParenDownloadList();
        // Only tasks that have a parent list are removed from it and lose their record; files go
        // only when queryCourseByAll returns false.
        if (l != null) {
            l.clear(task);
            task.deleteRecord();

            if (!task.queryCourseByAll()) {
                deleteFromSd(task);
            }
        }

    }

    /**
     * 删除空列表
     */
    private void deleteEmptyDownlist() {
        // Stops at index 1, so the first handed-out list, normally mainDownloadList, is kept even
        // when it is empty.
        for (int i = saveDownlists.size() - 1; i >= 1; i--) {
            final DownloadList downloadList = saveDownlists.get(i);
            if (downloadList.getCount() == 0) {
                saveDownlists.remove(i);
            }
        }

    }

    /**
     * 删除sd卡上文件
     * 
     * @param task
     *            下载任务
     */
    public void deleteFromSd(DownloadTask task) {
        // Removes the cache copy, then the name in both DIRECTORY and OLD_DIRECTORY, first through
        // MDMHelper and then as plain files.
        deleteFromCache(task);
        deleteFromDirectory(task);
        deleteFormDownload(task);
    }

    /**
     * 删除缓存文件
     * 
     * @param task
     *            下载任务
     */
    private void deleteFromCache(DownloadTask task) {
        if (task.getFileName() != null) {
            File f = new File(CACHE, task.getFileName());
            f.delete();
        }
    }

    private void deleteFromDirectory(DownloadTask task) {
        if (task.getFileName() != null) {
            MDMHelper.getInstance().delete(DIRECTORY, task.getFileName());
            MDMHelper.getInstance().delete(OLD_DIRECTORY, task.getFileName());
        }
    }

    /**
     * @param task
     */
    public void deleteFormDownload(DownloadTask task) {
        if (null != task.getFileName()) {
            new File(DIRECTORY, task.getFileName()).delete();
            new File(OLD_DIRECTORY, task.getFileName()).delete();
        }
    }

    public List<DownloadTask> getTaskList(DownloadTask task) {
        DownloadList list = task.getDownloadList();
        return list.getAllTask();
    }

    /**
     * 获取数据库信息
     * 
     * @param ctx
     *            上下文对象
     */
    public List<DownloadRecord> loading(Context ctx) {
        Log.d(TAG, "loading database...");

        // Reads the top-level records, then diedaiRecords fills in each one's child tree from the
        // same database.
        DownloadInfoBiz biz = new DownloadInfoBiz(ctx);
        List<DownloadRecord> mainRecords = biz.getMainListInfo();

        diedaiRecords(ctx, mainRecords, biz);

        return mainRecords;
    }

    private void diedaiRecords(Context ctx, List<DownloadRecord> records, DownloadInfoBiz biz) {
        if (records != null) {
            for (DownloadRecord record : records) {
                final String courseid = record.getCourseid();

                // The category is stored as text; a non-numeric value throws NumberFormatException
                // here.
                int category = Integer.valueOf(record.getCategory());

                List<DownloadRecord> childRecord = null;
                // Categories 2, 3 and 4 load children of types TOPIC, VIDEO and VIDEOCHILD by
                // course id; any other category gets no children.
                if (category == 2) { // TOPIC

                    childRecord = biz.getAttachListInfoByCourseId(courseid, "TOPIC");

                } else if (category == 3) { // video

                    childRecord = biz.getAttachListInfoByCourseId(courseid, "VIDEO");
                }

                if (category == 4) { // video child

                    childRecord = biz.getAttachListInfoByCourseId(courseid, "VIDEOCHILD");
                }

                // Recursion goes as deep as the stored parent-child chains go.
                if (childRecord != null && !childRecord.isEmpty()) {
                    diedaiRecords(ctx, childRecord, biz);
                    record.setChild(childRecord);
                }

            }
        }
    }

    /**
     * 保存到数据库信息
     */
    public void writeRecord(DownloadTask task, String attachid, String attathType) {
        // Saves this task, then each child with the parent course id and a category string,
        // recursing so the whole subtree is written.
        task.writeRecord(attachid, attathType);

        if (task.hasChildTask()) {
            final Course course = task.getCourse();
            final DownloadList childList = task.getDownloadList();
            for (DownloadTask t : childList.getAllTask()) {
                String category = "TOPIC";
                if (course.getCategory() == 3) {
                    category = "VIDEO";
                } else if (course.getCategory() == 4) {
                    category = "VIDEOCHILD";
                }
                writeRecord(t, String.valueOf(course.getId()), category);

            }
        }

    }

    /**
     * 清空数据
     */
    public void clear() {

        // Empties every queue and map but leaves the pool and isRuning untouched.
        synchronized (waitDownloadlist) {
            waitDownloadlist.clear();
        }
        saveDownlists.clear();
        allDownlists.clear();
        downMap.clear();
        mainDownloadList.clear();
        courseDownListMap.clear();

        DOWNLOAD_COUNT = new AtomicInteger(0);

    }

    /**
     * 退出清楚临时缓存
     * 
     * @param ctx
     *            上下文对象
     */
    public void exit(Context ctx) {
        // Lists are exited before clear() empties saveDownlists; isRuning is cleared before
        // notifyAll so a waiting begin loop wakes and returns.
        for (DownloadList list : saveDownlists) {
            list.exit();
        }

        clear();

        isRuning = false;
        threadPool.shutdown();

        synchronized (waitDownloadlist) {
            waitDownloadlist.notifyAll();
        }

        // The next getInstance builds a new manager, which needs init again.
        instance = null;
    }

    public boolean isFull() {
        // With MAX_DOWNLOAD_COUNT 3, three or more submitted tasks that performTask has not yet
        // released make this true.
        if (DOWNLOAD_COUNT.get() >= MAX_DOWNLOAD_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    public void performTask() {
        // Frees one slot and wakes any started list that waits on its own monitor, so the next
        // task can be submitted.
        DOWNLOAD_COUNT.decrementAndGet();
        for (int i = 0; i < saveDownlists.size(); i++) {
            final DownloadList list = saveDownlists.get(i);
            synchronized (list) {
                list.notifyAll();
            }
        }
    }

    public LinkedList<DownloadTask> toDownloadTasks(Context mContext, List<DownloadRecord> mainRecords) {
        // Null or empty input gives null, not an empty list.
        LinkedList<DownloadTask> tasks = null;
        if (mainRecords != null && !mainRecords.isEmpty()) {
            tasks = new LinkedList<DownloadTask>();

            for (int i = 0; i < mainRecords.size(); i++) {
                final DownloadRecord record = mainRecords.get(i);
                final DownloadTask task = this.toDownloadTask(mContext, record);

                if (record.hasChild()) {
                    List<DownloadRecord> child = record.getChild();
                    final LinkedList<DownloadTask> childTasks = toDownloadTasks(mContext, child);
                    // A record counts as a folder only if its children produced tasks; otherwise
                    // it is treated as a file.
                    if (childTasks != null && !childTasks.isEmpty()) {
                        task.setFile(false);
                        DownloadList dlist = new DownloadList();
                        dlist.setATasks(childTasks);
                        task.setDownloadList(dlist);
                    } else {
                        task.setFile(true);
                    }
                } else {
                    task.setFile(true);
                }
                tasks.add(task);

            }
        }
        return tasks;
    }

    public DownloadTask toDownloadTask(Context contx, DownloadRecord record) {
        // Numeric fields are parsed from text; a null or non-numeric value throws.
        Course course = new Course(Integer.valueOf(record.getCategory()));
        course.setId(Long.valueOf(record.getCourseid()));
        course.setVideoId(record.getSysVideoId());
        course.setDownloadUrl(record.getAttachementurl());
        course.setByteSize(record.getBytesize());
        course.setContentSize(record.getSizemb());
        course.setDescription(record.getDesc());
        course.setImageUrl(record.getIcon());
        course.setDuration(record.getDuration());
        course.setType(Integer.valueOf(record.getTypeindex()));
        course.setN_section(Integer.valueOf(record.getRootid()));
        course.setSecondId(Integer.valueOf(record.getSecondid()));

        course.setTitle(record.getTitle());

        final String state = record.getDown_state();
        final String filename = record.getLocalName();
        final String isattach = record.getIsattach();
        final String attachid = record.getAttachid();

        int category = -1;
        // Inverse of the strings writeRecord stores: "NONE" or an unknown value gives -1, "TOPIC"
        // 2, "VIDEO" 3 and "VIDEOCHILD" 4.
        if ("NONE".equalsIgnoreCase(isattach)) {
            category = -1;
        } else if ("TOPIC".equalsIgnoreCase(isattach)) {
            category = 2;
        } else if ("VIDEO".equalsIgnoreCase(isattach)) {
            category = 3;
        } else if ("VIDEOCHILD".equalsIgnoreCase(isattach)) {
            category = 4;
        }

        course.setParentCategory(category);

        // A blank or whitespace-only attach id gives parent id -1, the same value a top-level
        // record stores as "-1".
        if (!TextUtils.isEmpty(attachid) && !"".equals(attachid.trim())) {
            course.setParentId(Long.valueOf(attachid));
        } else {
            course.setParentId(-1L);
        }

        // State "3" gives DONE and "2" gives STOP; null, "-1", "1" or any other value gives
        // AVALIABLE.
        DownloadTask.State s = DownloadTask.State.AVALIABLE;
        if (state != null && !state.equals("-1")) {
            if (state.equals("1")) {
                s = DownloadTask.State.AVALIABLE;
            } else if (state.equals("3")) {
                s = DownloadTask.State.DONE;
            } else if (state.equals("2")) {
                s = DownloadTask.State.STOP;
            }
        }

        final DownloadTask task = new DownloadTask(contx, course, s);
        task.setFileName(filename);

        Log.d(TAG, "read DownloadTask=" + task);

        return task;
    }

    public void stopAll() {
        for (DownloadList list : saveDownlists) {
            list.breakAll();
        }
    }

    public void restartAll() {
        for (DownloadList list : saveDownlists) {
            list.resumeBreak();
        }
    }

    /**
     * 获取管理器实例
     * 
     * @return 管理器实例
     */
    public synchronized static DownloadManager getInstance() {
        // Lazily created under the class lock; exit sets the field back to null.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 初始化
     * 
     * @param ctx
     *            上下文对象
     */
    public void init(Context ctx) {
        // Order matters: clear the old state, create the pool, set the running flag, then set the
        // paths before MDMHelper is initialised with DIRECTORY.
        clear();
        threadPool = Executors.newFixedThreadPool(MAX_DOWNLOAD_COUNT);
        isRuning = true;

        MPInternetLoginManager loginMag = new MPInternetLoginManager(ctx, null);
        currentUser = loginMag.getSavedLoginName();
        Log.d("test", "currentUser=" + currentUser);
        checkDirectory(ctx);
        MDMHelper.getInstance().init(ctx, DIRECTORY);
    }

    public void checkDirectory(Context ctx) {

        // Gives "<external storage>/iLearning/download/" as the shared root, DIRECTORY as the root
        // plus the PublicUtil.md5 value of the current user name, and CACHE as DIRECTORY plus
        // "cache/" and that same value; mkdirs creates all missing levels.
        OLD_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "iLearning" + File.separator + "download" + File.separator;
        DIRECTORY = OLD_DIRECTORY + PublicUtil.md5(Common.getCurrentUserName(ctx)) + File.separator;
        CACHE = DIRECTORY + "cache" + File.separator + PublicUtil.md5(Common.getCurrentUserName(ctx)) + File.separator;

        File file = new File(CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    public String getCurrentUser() {
        return currentUser;
    }

    public static File copyAndCutFile(File f) {
        String newPath = "";
        try {
            // The destination is DIRECTORY plus the source's own file name.
            newPath = MDMHelper.getInstance().encrypt(f.getAbsolutePath(),
                    DIRECTORY + f.getName());
            // The source is deleted only after encrypt returns without throwing. The returned File
            // points at the encrypted copy in DIRECTORY; null, with the source kept, if it throws.
            boolean isDeleteFile = f.delete();
            Log.e(TAG, "encrty file :" + newPath + ",old download = "
                    + f.getAbsolutePath() + "isDeleteFile:" + isDeleteFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        f = new File(newPath);
        return f;
    }
}
