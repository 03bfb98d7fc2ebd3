/*
 * Lists the download tasks held by DownloadManager's main task list. Rows are loaded only in
 * onLanguageChange, which also sets the empty-list text. A long press opens a popup that deletes
 * one task, or all tasks on a background thread. Tapping a row opens a second screen for
 * categories 2 and 3. Otherwise it plays a finished file found in the new or old download
 * directory, or replaces the task with a fresh download when the file is missing.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.adapter.MyDownloadAdapter;
import com.huawei.it.ilearning.android.biz.CourseBiz;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.util.DownloadList;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDownload extends CourseBaseActivity
{
	private TextView emptyTxt;
	private ListView listview;
	private CourseBiz biz;
	private DownloadList mainTaskList;
	private MyDownloadAdapter adapter;
	private CustomDelPopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydownload_main);
		initTopLayout(48);
		listview = (ListView)findViewById(R.id.download_listview);
		View emptyRange = findViewById(R.id.emptyRange);
		// 空列表提示语
		emptyTxt = (TextView)findViewById(R.id.emptyTxt);
		// 获取下载任务
		mainTaskList = DownloadManager.getInstance().getMainTaskList();
	    pop = new CustomDelPopupWindow(this);
		// Starts with no data; tasks are supplied by onLanguageChange.
		adapter = new MyDownloadAdapter(MyDownload.this, null);
		listview.setAdapter(adapter);
		
		getCenterTextVew().setText(LanguageInfo.l_mydownload[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		addListening();
		// The empty range shows whenever the adapter has no rows.
		listview.setEmptyView(emptyRange);
	}
	
	@Override
	public void onLanguageChange(int languageFrom)
	{
		emptyTxt.setText(LanguageInfo.l_no_download[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		List<DownloadTask> allTask = mainTaskList.getAllTask();
		adapter.setDatas(allTask);
		adapter.notifyDataSetChanged();
	}
	
	private void addListening(){
		// Used only to play finished downloads from row taps.
		biz = new CourseBizImpl(MyDownload.this);
		
		pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {
			
			@Override
			public void delItem(View v, int pos) {
				delTask(pos);
			}
			
			@Override
			public void delAll(View v) {
				
			   // The UI list is cleared at once while deletion runs on a worker thread over a copy
			   // of the adapter's list. The wait dialog closes after 300 ms whether or not the
			   // thread has finished.
			   showWaitDialog();
			   
			   final List<DownloadTask> date = adapter.getDate();
			   new Thread(new Runnable() {
					
					@Override
					public void run() {
						if(adapter != null && date != null){
							List<DownloadTask> delList = new ArrayList<DownloadTask>();
							for(DownloadTask t : date){
								delList.add(t);
							}
							
							for(DownloadTask t : delList){
								DownloadManager.getInstance().delete(t);
							}
						}
						
					}
				}).start();
			   adapter.setDatas(null);
			   adapter.notifyDataSetChanged();
			   //避免此对话框消失过快的问题 使用postDelayed
			   listview.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismissWaitDialog();
				}
			}, 300);
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id)
			{
				// The popup carries the row position back to delItem.
				pop.showPopupWindow(view,position);
				return true;
			}
		});
		
		// 设置列表项点击监听器。
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id)
			{
				DownloadTask task = adapter.getItem(position);
				if (task != null)
				{
					Course course = task.getCourse();
					if (course != null)
					{
						//点开下载完成后的课程,跳到课程目录下面
						if (course.getCategory() == 2 || 
								course.getCategory() == 3)
						{
							Intent intent = new Intent(MyDownload.this,
									MyDownloadSecond.class);
							intent.putExtra("downloadlist", course);
							startActivity(intent);
							return;
						} else {
							DownloadTask.State state = task.getState();
							// A finished task is looked up first in DIRECTORY, then in
							// OLD_DIRECTORY. If it exists in neither, it is downloaded again.
							// Unfinished tasks only show the downloading toast.
							if(state == DownloadTask.State.DONE){
								String localFilePath = DownloadManager.DIRECTORY+task.getFileName();
								boolean exist = false;
				    			
				    			exist = MDMHelper.getInstance().exist(localFilePath);
				    			
								if (!exist)
								{
									// 新目录下不存在时再查找旧目录
									localFilePath = DownloadManager.OLD_DIRECTORY+task.getFileName();
								    exist = MDMHelper.getInstance().exist(localFilePath);
								}
								
								if(exist){
									// 已下载完成，本地存在该文件
									biz.playCourse4Downloaded(course, localFilePath, null, position);
								}else {
									toDownload(position);
								}
								
							}else {
								PublicUtil.squareToast(MyDownload.this, LanguageInfo.l_downloading[LanguageInfo.CURRENT_LANGUAGE_INDEX],
										null, Toast.LENGTH_SHORT).show();
								
							}
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 18 && 
				resultCode == -2){
			int pos = data.getIntExtra("intent_task_pos", -1);
			toDownload(pos);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	/**
	 * Shows the bad-file toast, deletes the old task, and adds a new one for the same course
	 * marked with setFile(true). The new task is written at the same index of the adapter's list
	 * so the row keeps its place. The redraw and dialog dismissal run together after 300 ms.
	 */
	private void toDownload(final int pos){
		if(pos != -1){
			
			PublicUtil.squareToast(this, LanguageInfo.l_file_bad[LanguageInfo.CURRENT_LANGUAGE_INDEX],
					null, Toast.LENGTH_SHORT).show();
			showWaitDialog();
			DownloadTask task = adapter.getItem(pos);
			//先删除旧任务，然后创建一个新任务
			DownloadManager.getInstance().delete(task);
			DownloadTask newTask = new DownloadTask(getApplicationContext(), task.getCourse());
			newTask.setFile(true);
			DownloadManager.getInstance().addTask(newTask);
			List<DownloadTask> lstDownloadTasks = adapter.getDate();
			lstDownloadTasks.set(pos, newTask);
			listview.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					dismissWaitDialog();
				}
			}, 300);
			
		}
	}
	
	private void delTask(int pos){
		
		//对position进行检测
		if(pos != -1 && pos < adapter.getCount()){
			showWaitDialog();
			DownloadTask task = adapter.getItem(pos);
			adapter.removeTask(task);
			
			adapter.notifyDataSetChanged();
			
			DownloadManager.getInstance().delete(task);
			//避免此对话框消失过快的问题 使用postDelayed
			listview.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismissWaitDialog();
				}
			}, 300);
			
		}else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
}
