/*
 * Keeps download tasks in one master list plus one list per state (waiting, running, finished,
 * paused, broken) and feeds waiting tasks to DownloadManager's thread pool. A worker thread runs
 * begin, which blocks in nextTask until the pool has room and a task is waiting, then marks it
 * running and submits it. The state-changing methods move tasks between lists under this object's
 * lock and call notifyAll so the blocked loop checks again. exit stops every task, empties all
 * lists and clears isRunning so the loop returns.
 */
package com.huawei.it.ilearning.android.util;

import android.util.Log;

import com.huawei.it.hwa.android.util.LogUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadList implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "DOWNLOAD";
	// 最大下载数量
	public static final int MAX_DOWNLOAD_COUNT = 3;
	public static int ADD_SUCCESS = 1;
	public static int DOWNLOADED = 2;
	public static int IN_TASK = 3;
	public static int ERROR = -1;
	/**
	 * Holds every added task in order, including non-file tasks that enter no state list; getTask
	 * and getCount index this list.
	 */
	private LinkedList<DownloadTask> aTasks;
	private LinkedList<DownloadTask> waitTask;
	private LinkedList<DownloadTask> runningTask;
	private LinkedList<DownloadTask> finishTask;
	private LinkedList<DownloadTask> pauseTask;
	/**
	 * Filled by breakAll and emptied back into waitTask by reStart, resumeFromBreak or
	 * resumeBreak.
	 */
	private LinkedList<DownloadTask> breakTask;
	private DownloadTask parentTask;
	/**
	 * Gates the loops in both begin and nextTask; exit and setRunning change it.
	 */
	private boolean isRunning;

	public DownloadList() {
		aTasks = new LinkedList<DownloadTask>();
		waitTask = new LinkedList<DownloadTask>();
		runningTask = new LinkedList<DownloadTask>();
		finishTask = new LinkedList<DownloadTask>();
		pauseTask = new LinkedList<DownloadTask>();
		breakTask = new LinkedList<DownloadTask>();
		isRunning = true;
	}
	
	//按状态将DownloadTask加入下载列表
	public synchronized int addTask(DownloadTask task) {
		task.setParentManager(this);
		// A non-file task is marked DONE and kept only in aTasks, so begin never schedules it.
		if (!task.isFile()) {
			task.setState(DownloadTask.State.DONE);
		} else {
			DownloadTask.State state = task.getState();
			if (state == DownloadTask.State.DONE) {
				finishTask.add(task);
			} else if (state == DownloadTask.State.STOP) {
				pauseTask.add(task);
			} else {
				waitTask.add(task);
			}			
		}
		Log.d(TAG, "添加至下载列表=" + task);
		synchronized (this) {
			aTasks.add(task);
			// Wakes nextTask so a newly queued task can be picked up.
			notifyAll();
		}
		// Every call returns ADD_SUCCESS.
		return ADD_SUCCESS;
	}

	public DownloadTask getTask(int position) {
		return aTasks.get(position);
	}

	//暂停下载
	public synchronized void pause(DownloadTask task) {
		for (DownloadTask t : runningTask) {
			if (t.equals(task)) {
				synchronized (t) {
					pauseTask.add(t);
					runningTask.remove(t);
				}
				// Leaving the loop right after the removal means the for-each iterator is not
				// advanced over the changed list.
				break;
			}
		}

		for (DownloadTask t : waitTask) {
			if (t.equals(task)) {
				synchronized (t) {
					pauseTask.add(t);
					waitTask.remove(t);
				}
				break;
			}
		}
		synchronized (this) {
			notifyAll();
		}
	}

	//重新开始下载
	public synchronized void reStart(DownloadTask task) {
		int size = pauseTask.size();

		// Moves at most one matching task from pauseTask and at most one from breakTask into
		// waitTask.
		for (int i = size - 1; i >= 0; i--) {
			DownloadTask t = pauseTask.get(i);
			if (t.equals(task)) {
				waitTask.add(t);
				pauseTask.remove(t);
				break;
			}
		}

		size = breakTask.size();

		for (int i = size - 1; i >= 0; i--) {
			DownloadTask t = breakTask.get(i);
			if (t.equals(task)) {
				waitTask.add(t);
				breakTask.remove(t);
				break;
			}
		}

		synchronized (this) {
			notifyAll();
		}
	}

	//恢复下载
	public synchronized void resumeFromBreak(DownloadTask task) {
		for (DownloadTask t : breakTask) {
			if (t.equals(task)) {
				waitTask.add(t);
				breakTask.remove(t);
				break;
			}
		}
		synchronized (this) {
			notifyAll();
		}
	}
	
	public void setRunning(boolean isrunning){
		isRunning = isrunning;
	}	
	
	public void setATasks(LinkedList<DownloadTask> tasks){
		// Each task goes through addTask, so it is sorted into a state list by its current state.
		for(DownloadTask task: tasks){
			addTask(task);
		}
	}
	
	public int getCount(){
		return aTasks.size();
	}
	
	public void setParentTask(DownloadTask task){
		parentTask = task;
	}
	public DownloadTask getParentTask(){
		return parentTask;
	}
	public LinkedList<DownloadTask> getAllTask(){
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
	 * Returns the stored instance equal to t, letting callers reuse it; null when no stored task
	 * is equal.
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
	 * True only while a task is queued or running; paused, broken and finished tasks give false.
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
	

	public void begin() {
		while (isRunning) {
			DownloadTask task = nextTask();
			Log.d(TAG, "one Task has Added." + task);
			// A null task comes back after exit or an exception; the loop then rechecks isRunning.
			if (task != null && task.isFile()) {
				synchronized (this) {
					// Added to runningTask before submission so that complete and pause can find
					// it.
					runningTask.add(task);
				}
				DownloadManager.getInstance().putThreadPool(task);
			}			
		}
	}
	
	/**
	 * Waits while the pool is full or nothing is waiting. Returns null once exit has run, or when
	 * interrupted or on another exception.
	 */
	public DownloadTask nextTask() {
		DownloadTask task=null;
		try {
			while (isRunning) {
				synchronized (this) {
					// A task is polled only while the pool reports room, so it stays queued until
					// a notifyAll wakes this loop to check again.
					if (!DownloadManager.getInstance().isFull()) {
						task = waitTask.poll();
						if (task != null) {
							break;
						}
					}
					Log.d(TAG, "Before Downlist wait() waitTask:"+waitTask.size());
					// wait releases this lock, letting the other methods change the lists
					// meanwhile.
					wait();
					Log.d(TAG, "After Downlist wait()  waitTask:"+waitTask.size());
				}
			}
		} catch (InterruptedException e) {
			LogUtil.error(e.toString());
		} catch (Exception ex) {
			LogUtil.error(ex.toString());
		}
		return task;
	}	

	public synchronized void complete(DownloadTask task) {
		for (DownloadTask t : runningTask) {
			if (t.equals(task)) {
				finishTask.add(t);
				runningTask.remove(t);
				break;
			}
		}
		synchronized (this) {
			notifyAll();
		}		
	}

	public synchronized void clear() {
		waitTask.clear();
		breakTask.clear();
		finishTask.clear();
		pauseTask.clear();
		runningTask.clear();
		aTasks.clear();
	}

	public synchronized void clear(DownloadTask tt) {
		waitTask.remove(tt);
		breakTask.remove(tt);
		finishTask.remove(tt);
		pauseTask.remove(tt);
		runningTask.remove(tt);
		aTasks.remove(tt);
	}

	public void remove(DownloadTask tt) {
		// A task still AVALIABLE is set to STOP before its removal.
		if (tt.getState() == DownloadTask.State.AVALIABLE){
			tt.setState(DownloadTask.State.STOP);
		}
		clear(tt);
	}

	
	public void exit() {
		// 让所有任务终止执行
		for (DownloadTask task : aTasks) {
			// Tasks are stopped before clear, which drops every reference to them.
			task.stop();
		}
		clear();
		isRunning = false;
		synchronized (this) {
			// Wakes nextTask, which now sees isRunning false and returns, ending begin.
			notifyAll();
		}
	}	

	public synchronized void breakAll() {
		if (runningTask.size() > 0) {
			// Running tasks go in first, then waiting ones: running [A] and waiting [B, C] give
			// breakTask [A, B, C], and resumeBreak requeues them in that order.
			breakTask.addAll(runningTask);
			runningTask.clear();
		}

		if (waitTask.size() > 0) {
			breakTask.addAll(waitTask);
			waitTask.clear();
		}

		synchronized (this) {
			notifyAll();
		}
	}
 
	public synchronized void resumeBreak() {
		waitTask.addAll(breakTask);
		breakTask.clear();
		synchronized (this) {
			notifyAll();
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
