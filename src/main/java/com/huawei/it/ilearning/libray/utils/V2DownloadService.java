package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * DownloadService 下载服务类
 *
 */
public class V2DownloadService
{
    /**
     * 处理任务
     */
    protected static final int TODOWNLOADTASK = 0;
    /**
     * 下载管理器
     */
    private DownloadManager downMgr;
    private Context mContext;
    
    private OnDownloadInitFinishListener onDownloadInitFinishListener;
    public void setOnDownloadInitFinishListener(OnDownloadInitFinishListener l)
    {
        this.onDownloadInitFinishListener = l;
    }
    
    public V2DownloadService(Context ctx) {
    	mContext = ctx;
    }
    
    public void onCreate()
    {
        downMgr = DownloadManager.getInstance();
        downMgr.clear();
        downMgr.init(mContext);
        
        Log.d("V2DownloadManager","DownloadService onCreate");
        new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				downMgr.begin();
			}
		}, "DownLoadServiceThread")
		.start();

    }
    
    /**
     * 销毁下载服务
     * 
     */
    public void onDestroy()
    {
        Log.d("V2DownloadManager","DownloadService onDestroy");
        if(downMgr != null)
        {
            downMgr.exit(mContext);
        }
    }
    
    /**
     * 登出后销毁下载服务，登出时使用
     * 
     */
    public void onLogout() {
        Log.d("V2DownloadManager","DownloadService onLogout");
        if(downMgr != null) {
            downMgr.exit(mContext);
        }
    }
    
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this service, and messages are handled on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
	            case TODOWNLOADTASK:
	                //将下载记录转换为下载任务并加入下载管理器
	            	List<DownloadResourceRecord> mainRecords = (List<DownloadResourceRecord>) msg.obj;
	                // msg.obj must hold a List of DownloadResourceRecord. The cast is unchecked,
	                // so a wrong element type is not caught at this point.
	                LinkedList<DownloadTask> mainTasks = downMgr.toDownloadTasks(mContext, mainRecords);
	
	                if (mainTasks != null && !mainTasks.isEmpty())
	                {
	                    for (int i = 0; i < mainTasks.size(); i++)
	                    {
	                        DownloadTask task = mainTasks.get(i);
	                        Log.d("db", "checkout Data=" + task.toString());
	                        // Every restored task is added with false as addTask's second
	                        // argument.
	                        downMgr.addTask(task, false);
	                    }                                            
	                }
	                //任务恢复完成，通知监听器
	                if (onDownloadInitFinishListener != null)
	                {
	                    // The listener fires even when no tasks were produced, so it signals that
	                    // restoring finished, not that anything was restored.
	                    onDownloadInitFinishListener.onDownloadInitFinish();
	                }
	                
	                break;
	            default:
	                break;
            }
        }
    };
    
    /**
     * OnDownloadInitFinishListener 下载初始化完了要做的工作
     * 
     *
     */
    public interface OnDownloadInitFinishListener {
        void onDownloadInitFinish();
    }
}
