/*
 * Sorts DownloadTask objects into waiting, running, finished, paused and broken lists, with aTasks
 * holding every task ever added. begin() loops on nextTask(), which blocks on this object's
 * monitor until a task is waiting and DownloadManager is not full, or isRunning turns false. Each
 * task it gets is put in the running list and handed to DownloadManager's thread pool. The other
 * methods move tasks between lists under the same monitor and call notifyAll to wake that loop.
 * When the waiting and running lists are both empty, isNeedNotifyNextDowloadList ends the loop and
 * asks DownloadManager to perform the next list; reStart, resumeFromBreak and retryFinish register
 * the list with the manager again if the loop has already ended.
 */
package com.huawei.it.ilearning.libray.download;

import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadList implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "DownloadList";

    public static final int MAX_DOWNLOAD_COUNT = 3;

    // 每个下载列表的任务总数
    private LinkedList<DownloadTask> aTasks = new LinkedList<DownloadTask>();

    // 等待执行的任务
    private LinkedList<DownloadTask> waitTask = new LinkedList<DownloadTask>();

    /**
     * Tasks handed to the thread pool by begin; complete, pause, breakTask, breakAll and clear
     * take them out again.
     */
    private LinkedList<DownloadTask> runningTask = new LinkedList<DownloadTask>();

    private LinkedList<DownloadTask> finishTask = new LinkedList<DownloadTask>();

    /**
     * Tasks added or updated in STOP state, or moved here by pause; reStart puts them at the head
     * of the wait queue.
     */
    private LinkedList<DownloadTask> pauseTask = new LinkedList<DownloadTask>();

    /**
     * Tasks cut off by breakAll or breakTask; resumeBreak, resumeFromBreak and reStart append them
     * to the wait queue.
     */
    private LinkedList<DownloadTask> breakTask = new LinkedList<DownloadTask>();

    //是否正在执行
    private boolean isRunning = true;


    //广播用变量
    public static int ADD_SUCCESS = 1;
    public static int DOWNLOADED = 2;
    public static int IN_TASK = 3;
    public static int ERROR = -1;


    //存放此下载任务的父任务
    private DownloadTask parentTask;


    public DownloadList() {
    }

    /**
     * Files the task by its current state: DONE goes to finished, STOP to paused, and any other
     * state to waiting. It always appends to aTasks too, with no duplicate check, so adding an
     * equal task twice lists it twice.
     */
    public synchronized int addTask(DownloadTask t) {
        t.setParentManager(this);
        DownloadTask.State state = t.getState();
        if (DownloadTask.State.DONE == state) {
            finishTask.add(t);
            LogTools.i(TAG, "[download.add] done.size:" + finishTask.size());
        } else if (DownloadTask.State.STOP == state) {
            pauseTask.add(t);
            LogTools.i(TAG, "[download.add] pause.size:" + pauseTask.size());
        } else {
            waitTask.add(t);
            LogTools.i(TAG, "[download.add] wait.size:" + waitTask.size());
        }
        LogTools.i(TAG, "[download.add] all.size:" + waitTask.size());
        synchronized (this) {
            aTasks.add(t);
            // Wakes a nextTask blocked in wait() so a newly waiting task can be polled.
            this.notifyAll();
        }
        return DownloadList.ADD_SUCCESS;
    }

    /**
     * Indexes aTasks in insertion order; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public DownloadTask getTask(int position) {
        return aTasks.get(position);
    }

    public boolean isInRunningTask(DownloadTask down) {
        return runningTask.contains(down);
    }

    /**
     * Moves the first equal task found in running, then in waiting, into the paused list. Only
     * list membership changes; the task's state and its pool work are not touched here.
     */
    public synchronized void pause(DownloadTask task) {
        Iterator<DownloadTask> it = runningTask.iterator();
        while (it.hasNext()) {
            DownloadTask t = it.next();
            if (t.equals(task)) {
                synchronized (t) {
                    pauseTask.add(t);
                    // The break right after removing through the list, not the iterator, keeps
                    // next() from running on a modified list, which would throw
                    // ConcurrentModificationException.
                    runningTask.remove(t);
                }
                break;
            }
        }
        it = waitTask.iterator();
        while (it.hasNext()) {
            DownloadTask t = it.next();
            if (t.equals(task)) {
                synchronized (t) {
                    pauseTask.add(t);
                    LogTools.i(TAG, "[download.pause] task:" + waitTask.size());
                    waitTask.remove(t);
                }
                break;
            }
        }
        synchronized (this) {
            this.notifyAll();
        }
        isNeedNotifyNextDowloadList();
    }

    /**
     * 更新下载列表
     */
    public void updateDownList() {
        waitTask.clear();
        pauseTask.clear();
        breakTask.clear();
        finishTask.clear();

        // 所有任务循环一遍
        for (DownloadTask t : aTasks) {
            if (!runningTask.contains(t)) {
                this.update(t);
            }
        }


    }

    private void update(DownloadTask t) {
        DownloadTask.State state = t.getState();
        if (DownloadTask.State.DONE == state) {
            finishTask.add(t);
            LogTools.i(TAG, "[download.update] done.size:" + finishTask.size());
        } else if (DownloadTask.State.STOP == state) {
            pauseTask.add(t);
            LogTools.i(TAG, "[download.update] pause.size:" + pauseTask.size());
        } else {
            waitTask.add(t);
            LogTools.i(TAG, "[download.update] wait.size:" + waitTask.size());
        }
    }

    /**
     * A paused match is set AVALIABLE and put at the head of the wait queue, so nextTask polls it
     * first. A broken match is set AVALIABLE and appended at the tail.
     */
    public synchronized void reStart(DownloadTask task) {
        for (int i = (pauseTask.size() - 1); i >= 0; i--) {
            DownloadTask t = pauseTask.get(i);
            if (t.equals(task)) {
                task.setState(DownloadTask.State.AVALIABLE);
                waitTask.addFirst(t);
                pauseTask.remove(t);
                break;
            }
        }
        for (int i = (breakTask.size() - 1); i >= 0; i--) {
            DownloadTask t = breakTask.get(i);
            if (t.equals(task)) {
                task.setState(DownloadTask.State.AVALIABLE);
                waitTask.add(t);
                breakTask.remove(t);
                break;
            }
        }
        synchronized (this) {
            this.notifyAll();
        }
        // When isRunning is false, begin's loop has ended and nothing polls the wait queue, so the
        // list is handed back to the manager.
        if (!isRunning) {
            DownloadManager.getInstance().checkAndAddtoWaitLoadList(this); //重新添加此下载列表到等待下载列表中
        }
    }


    /**
     * Unlike reStart, leaves the task's state unchanged.
     */
    public synchronized void resumeFromBreak(DownloadTask task) {
        for (DownloadTask t : breakTask) {
            if (t.equals(task)) {
                waitTask.add(t);
                breakTask.remove(t);
                break;
            }
        }
        synchronized (this) {
            this.notifyAll();
        }
        if (!isRunning) {
            DownloadManager.getInstance().checkAndAddtoWaitLoadList(this);
        }
    }

    /**
     * Sets the flag without notifying, so a nextTask already blocked in wait() only sees false
     * after some other notifyAll.
     */
    public void setRunning(boolean _isRunning) {
        this.isRunning = _isRunning;
    }

    /**
     * Adds each task through addTask so it is parented and filed by state; existing tasks are
     * kept.
     */
    public void setATasks(LinkedList<DownloadTask> ATasks) {
        for (DownloadTask t : ATasks) {
            this.addTask(t);
        }
    }

    public int getCount() {
        return aTasks.size();
    }

    public void setParentTask(DownloadTask task) {
        this.parentTask = task;
    }

    public DownloadTask getParentTask() {
        return this.parentTask;
    }


    /**
     * Returns the internal aTasks list itself, so changes made by callers change this list.
     */
    public LinkedList<DownloadTask> getAllTask() {
        return aTasks;
    }

    public boolean existInATask(DownloadTask t) {
        for (DownloadTask task : aTasks) {
            if (task.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored instance equal to t, which may be a different object from t, or null if
     * there is none.
     */
    public DownloadTask getOrigExistTask(DownloadTask t) {
        for (DownloadTask task : aTasks) {
            if (task.equals(t)) {
                return task;
            }
        }
        return null;
    }

    /**
     * True only for running or waiting tasks; paused, broken and finished ones give false.
     */
    public synchronized boolean existInTask(DownloadTask t) {
        for (DownloadTask task : runningTask) {
            if (task.equals(t)) {
                return true;
            }
        }
        for (DownloadTask task : waitTask) {
            if (task.equals(t)) {
                return true;
            }
        }
        return false;
    }

    public boolean existInFinish(DownloadTask t) {
        for (DownloadTask task : finishTask) {
            if (task.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the last equal finished task AVALIABLE and appends it to the wait queue.
     */
    public void retryFinish(DownloadTask task) {
        for (int i = (finishTask.size() - 1); i >= 0; i--) {
            DownloadTask t = finishTask.get(i);
            if (t.equals(task)) {
                t.setState(DownloadTask.State.AVALIABLE);
                waitTask.add(t);
                finishTask.remove(t);
                break;
            }
        }
        synchronized (this) {
            this.notifyAll();
        }
        if (!isRunning) {
            DownloadManager.getInstance().checkAndAddtoWaitLoadList(this);
        }
    }


    /**
     * 开始
     */
    public void begin() {
        isRunning = true;
        isNeedNotifyNextDowloadList();
        while (isRunning) {
            final DownloadTask t = nextTask();
            LogTools.i(TAG, "[download.begin] one Task has Added." + t);
            // nextTask returns null when the loop is stopping; the while condition then ends the
            // loop.
            if (t != null) {
                synchronized (this) {
                    runningTask.add(t);
                }
                DownloadManager.getInstance().putThreadPool(t);
            }
        }
        LogTools.i(TAG, "[download.begin] break begin ");
    }


    /**
     * 获取下一个需要下载的文件
     */
    public DownloadTask nextTask() {
        DownloadTask task = null;
        try {
            LogTools.i(TAG, "[download.nextTask] get nextWaitTask: size" + waitTask.size());
            LogTools.i(TAG, "[download.nextTask] isFull() " + DownloadManager.getInstance().isFull());
            while (true) {
                synchronized (this) {
                    if (!DownloadManager.getInstance().isFull()) {
                        task = waitTask.poll();
                        if (task != null) {
                            return task;
                        }
                    }
                    if (!isRunning) {
                        LogTools.i(TAG, "[download.nextTask] break next task");
                        return task;
                    }
                    LogTools.i(TAG, "[download.nextTask.wait] next Task t:" + System.currentTimeMillis()
                            + " isFull() " + DownloadManager.getInstance().isFull());
                    // wait() releases the monitor, letting the synchronized mutators move tasks
                    // and notify.
                    this.wait(); //阻塞
                    LogTools.i(TAG, "[download.nextTask.wait] notify success t:" + System.currentTimeMillis()
                            + " isFull() " + DownloadManager.getInstance().isFull());
                }
            }
        } catch (InterruptedException e) {
            LogUtil.error(e.toString());
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        return task;
    }

    /**
     * 下载完成
     *
     * @param task
     */
    public synchronized void complete(DownloadTask task) {
        LogTools.i(TAG, "[download.complete]task:" + task.courseName);
        for (DownloadTask t : runningTask) {
            if (t.equals(task)) {
                finishTask.add(t);
                runningTask.remove(t);
                break;
            }
        }
        LogTools.i(TAG, "[download.complete] notify next " + System.currentTimeMillis());
        synchronized (this) {
            this.notifyAll();
        }
        isNeedNotifyNextDowloadList();
    }

    /**
     * 判断是不是需要启动下一域的下载列表
     */
    public void isNeedNotifyNextDowloadList() {
        if (waitTask.size() < 1 && runningTask.size() < 1) {
            isRunning = false;
            synchronized (this) {
                this.notifyAll();
            }
            DownloadManager.getInstance().performDownloadList();
        }
    }


    /**
     * 清理所有放入的任务
     * clearAllTask
     */
    public synchronized void clear() {
        LogTools.i(TAG, "[download.clearAll] " + waitTask.size());
        waitTask.clear();
        breakTask.clear();
        finishTask.clear();
        pauseTask.clear();
        runningTask.clear();
        aTasks.clear();
    }

    /**
     * clearTask
     */
    public synchronized void clear(DownloadTask tt) {
        LogTools.i(TAG, "[download.clearTask] task:" + tt.courseName);
        waitTask.remove(tt);
        breakTask.remove(tt);
        finishTask.remove(tt);
        pauseTask.remove(tt);
        runningTask.remove(tt);
        aTasks.remove(tt);
        isNeedNotifyNextDowloadList();
    }


    /**
     * Marks an AVALIABLE task STOP before dropping it; tasks in other states keep their state.
     */
    public void remove(DownloadTask tt) {
        if (tt.getState() == DownloadTask.State.AVALIABLE) {
            tt.setState(DownloadTask.State.STOP);
        }
        clear(tt);
    }

    /**
     * Stops each task before clear empties aTasks, which this loop needs. Setting isRunning false
     * and notifying then makes a blocked nextTask return null.
     */
    public void exit() {
        LogTools.i(TAG, "[download.exit] " + waitTask.size());
        for (DownloadTask task : aTasks) {
            task.stop();
        }
        clear();
        isRunning = false;
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * Appends all running and waiting tasks to the broken list. isRunning is not changed, so
     * nextTask keeps waiting.
     */
    public synchronized void breakAll() {
        if (runningTask.size() > 0) {
            breakTask.addAll(runningTask);
            runningTask.clear();
        }
        if (waitTask.size() > 0) {
            breakTask.addAll(waitTask);
            LogTools.i(TAG, "[download.breakAll]" + waitTask.size());
            waitTask.clear();
        }
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * Affects only running tasks; a waiting task equal to the argument stays queued.
     */
    public synchronized void breakTask(DownloadTask task) {
        for (int i = runningTask.size() - 1; i >= 0; i--) {
            DownloadTask t = runningTask.get(i);
            if (t.equals(task)) {
                breakTask.add(t);
                runningTask.remove(t);
                break;
            }
        }
        synchronized (this) {
            this.notifyAll();
        }
        isNeedNotifyNextDowloadList();
    }

    /**
     * Appends every broken task to the wait queue without changing states. Unlike resumeFromBreak,
     * it does not re-register with DownloadManager when isRunning is false.
     */
    public synchronized void resumeBreak() {
        LogTools.i(TAG, "resumeBreak...." + waitTask.size());
        waitTask.addAll(breakTask);
        breakTask.clear();
        synchronized (this) {
            this.notifyAll();
        }
    }

    public int getRunningCount() {
        return runningTask.size();
    }

    public int getWaitTaskCount() {
        return waitTask.size();
    }

    public int getFinishCount() {
        return finishTask.size();
    }
}
