package com.huawei.it.ilearning.android.activity.mylearning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.adapter.MyDownloadAdapter;
import com.huawei.it.ilearning.android.biz.CourseBiz;
import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.util.DownloadList;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.mooc.WebPlayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Description:我的下载二级界面
 * </p>
 * 
 */
public class MyDownloadSecond extends BaseActivity implements View.OnClickListener{
	//用于显示用户已下载的内容
	private ListView listView;
	/**
	 * mAdapter and pop are set only when DownloadManager holds a list for parent_course, and
	 * setListener runs only in that case.
	 */
	private MyDownloadAdapter mAdapter;
	//单元课程集合
	private ArrayList<String> siblingPaths = new ArrayList<String>();
	private TextView tvtitle;
	private TextView emptyTxt;
	private View left_btn;

	/**
	 * The list returned by DownloadList.getAllTask, given to the adapter; onStart walks it on a
	 * worker thread to fill image urls.
	 */
	LinkedList<DownloadTask> allTask;
	private CourseBiz biz;
	//长按删除弹窗
	private CustomDelPopupWindow pop;
	//父课程 -无上一级返回null
	private Course parent_course;
	/**
	 * Message code by which the onStart worker asks mHhandler to redraw the list once image ids
	 * were written into the courses.
	 */
	private final int GET_IMAGEID=0x0011;
	/**
	 * Created on the main thread, so handleMessage runs there, where adapter and view updates
	 * belong.
	 */
	Handler mHhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_IMAGEID:
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_download_second);
		listView = (ListView) findViewById(R.id.download_listview);
		left_btn = findViewById(R.id.download_detial_back_linearlayout);
		left_btn.setOnClickListener(this);
		tvtitle = (TextView) findViewById(R.id.download_detial_tv_title_1);
		// 无数据，空View
		View empty = findViewById(R.id.emptyRange);
		emptyTxt = (TextView) findViewById(R.id.emptyTxt);
		listView.setEmptyView(empty);

		biz = new CourseBizImpl(MyDownloadSecond.this);
		tvtitle.setText(LanguageInfo.l_mydownload[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		parent_course = (Course) getIntent().getSerializableExtra("downloadlist");
		DownloadList list = DownloadManager.getInstance().courseDownListMap.get(parent_course);
		// With no list for this course, the screen keeps its empty view and no listeners are set.
		if (null != list) {
			pop = new CustomDelPopupWindow(MyDownloadSecond.this);

			allTask = list.getAllTask();
			mAdapter = new MyDownloadAdapter(MyDownloadSecond.this, allTask);
			// siblingPaths keeps the file names in task order, less those deleted here. The player
			// finds the played file in it by name.
			if (allTask != null) {
				for (int i = 0; i < allTask.size(); i++) {
					siblingPaths.add(allTask.get(i).getFileName());
				}
			}
			listView.setAdapter(mAdapter);
			setListener();
		}
		// The course title, when present, replaces the generic download label set above.
		if (null != parent_course) {
			String title = parent_course.getTitle();
			if (null != title) {
				tvtitle.setText(title);
			}
		} 
	}

	/**
	 * Registers on pop, so it must run only after pop and mAdapter are created.
	 */
	private void setListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no normal item click follows it.
				pop.showPopupWindow(view, position);
				return true;
			}
		});
		pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {

			@Override
			public void delItem(View v, int pos) {
				delTask(pos);
			}

			@Override
			public void delAll(View v) {
				// Deletion runs on a new thread, while the rows are cleared from the adapter at
				// once on the main thread; the wait dialog closes after a fixed 300 ms rather than
				// when deletion ends.
				showWaitDialog();
				// Captured before setDatas(null) below, so the thread still sees every row to
				// delete.
				final List<DownloadTask> date = mAdapter.getDate();
				new Thread(new Runnable() {
					public void run() {
						if (mAdapter != null && date != null) {
							// The rows are copied first and the manager deletes from the copy, not
							// from the list it was given.
							List<DownloadTask> lstDel = new ArrayList<DownloadTask>();
							for (DownloadTask t : date) {
								lstDel.add(t);
							}
							for (DownloadTask t : lstDel) {
								DownloadManager.getInstance().delete(t);
							}
						}
					}
				}).start();
				mAdapter.setDatas(null);
				mAdapter.notifyDataSetChanged();
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissWaitDialog();
					}
				}, 300L);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DownloadTask dtask = mAdapter.getItem(position);
				Course course = dtask.getCourse();
				if (null != course) {
					// Category 17 items are not files: the title holds a display title and a
					// content part joined by a fixed separator, and they open in WebPlayActivity.
					// A title without the separator throws at values[1], which is caught, so
					// nothing opens.
					if(course.getCategory()==17){
						
						try {
							String str = course.getTitle();
							String[] values = str.split("xxlwx196759yy");
							String title = values[0];
							String content = values[1];
							Intent intent = new Intent(MyDownloadSecond.this,WebPlayActivity.class);
		                    intent.putExtra("intent_extra_mooc_res_title", title);
		                    intent.putExtra("intent_extra_mooc_res_content", content);
		                    startActivity(intent);
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
					else{
						// A task with children opens another instance of this screen keyed by its
						// course, one level per nesting depth.
						if (dtask.hasChildTask()) {
							Intent intent = new Intent(MyDownloadSecond.this, MyDownloadSecond.class);
							intent.putExtra("downloadlist", course);
							startActivity(intent);
						}else {
							// Only finished downloads play; any other state shows the
							// "downloading" toast.
							if (dtask.getState()==DownloadTask.State.DONE) {//下载完成，学习该课程
								
								showWaitDialog();
								// The file is looked for first under DownloadManager.DIRECTORY,
								// then under OLD_DIRECTORY; if it is in neither, the row is
								// re-downloaded instead of played.
								String filePatch = DownloadManager.DIRECTORY+dtask.getFileName();
								//新旧目录转换
								boolean exist = MDMHelper.getInstance().exist(filePatch);
								if (!exist) {
									filePatch = DownloadManager.OLD_DIRECTORY+dtask.getFileName();
									exist = MDMHelper.getInstance().exist(filePatch);
								}
								if (exist) {
									biz.playCourse4Downloaded(course, filePatch, siblingPaths, position);
								} else {
									toDownload(position);
								}
								dismissWaitDialog();
							}else{
								PublicUtil.squareToast(MyDownloadSecond.this, LanguageInfo.l_downloading[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
							}
						}
					}

				}
			}
		});
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		emptyTxt.setText(LanguageInfo.l_no_download[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		
		// Only runs when there are tasks; the worker makes one blocking request per course that
		// lacks an image.
		if(allTask!=null&&allTask.size()>0){
			ThreadUtils.execute(new Runnable() {
				
				@Override
				public void run() {
					boolean isNotify=false;
					for(DownloadTask task:allTask){
						// The literal text "null" counts as a missing image url, as do empty and
						// null values.
						if("null".equals(task.getCourse().getImageUrl())||StringUtils.isEmptyOrNull(task.getCourse().getImageUrl())){
							// isNotify is set even when the request yields null, so the list
							// redraws whenever any course was missing an image.
							task.getCourse().setImageUrl(requestVideoImageIdAndPlayUrl(task.getCourse().getVideoId(),task.getCourse().getId()+""));
						    isNotify=true;
						}
					}
					if(isNotify){
						Message message = mHhandler.obtainMessage();
						message.what = GET_IMAGEID;
						mHhandler.sendMessage(message);
					}
				}
			});
			
		}
	}

	/**
	 * 
	 * <p>Description: 根据sysvideoid请求图片id和播放地址</p>
	 *
	 * @param sysvideoid
	 * @param lerningid
	 * @return
	 */
	private String requestVideoImageIdAndPlayUrl(String sysvideoid, String lerningid) {
		// Sends a GET with sysVideoId and lerningInfoId. On code "200" it returns the imageId
		// field of the JSON under "result", which optString gives as an empty string when the
		// field is absent. A parse error or any other code returns null. The call blocks, so it
		// runs here only off the main thread.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sysVideoId", sysvideoid);
		params.put("lerningInfoId", lerningid);
		HashMap<String, Object> result = PhoneMPHttpRequest.requestGet(this, CourseUrl.GET_VIDEO_IMAGE_AND_PLAYURL, params);
		if ("200".equals(result.get("code").toString())) {
			String sysUserString = result.get("result").toString();
			String imageId =null;
			try {
				imageId = new JSONObject(sysUserString).optString("imageId");
			} catch (Exception e) {
				e.printStackTrace();
			} 	
			
			return imageId;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 18 with result -2 carries the row index in intent_task_pos; that file is treated
		// as bad and its row is re-downloaded.
		if (requestCode == 18 && resultCode == -2) {
			int pos = data.getIntExtra("intent_task_pos", -1);
			if (pos != -1) {
				PublicUtil.squareToast(MyDownloadSecond.this, LanguageInfo.l_file_bad[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
				toDownload(pos);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deletes the row's task and rebuilds its course tree with digui. The new tree is wrapped as
	 * the only child of a new task for parent_course and queued with the manager. The row is then
	 * replaced in the adapter data at the same index, and the list redraws after 300 ms.
	 */
	private void toDownload(int pos) {
		if (pos != -1) {
			PublicUtil.squareToast(MyDownloadSecond.this, LanguageInfo.l_file_bad[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
			showWaitDialog();
			DownloadTask task = mAdapter.getItem(pos);
			DownloadManager.getInstance().delete(task);
			DownloadTask targetTask = new DownloadTask(getApplicationContext(), parent_course);
			LinkedList<DownloadTask> list = new LinkedList<DownloadTask>();
			// From here task is the rebuilt subtree, not the deleted one, so the adapter row
			// points at the queued copy.
			task = digui(task.getCourse());
			list.add(task);
			DownloadList l = new DownloadList();
			l.setATasks(list);
			targetTask.setDownloadList(l);
			DownloadManager.getInstance().addTask(targetTask);
			List<DownloadTask> lstDownloadTasks = this.mAdapter.getDate();
			lstDownloadTasks.set(pos, task);
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
					dismissWaitDialog();
				}
			}, 300L);
		}
	}

	private void delTask(final int pos) {
		// Only -1 and indexes at or past the end are rejected; in those cases the list is just
		// refreshed.
		if (pos != -1 && pos < mAdapter.getCount()) {
			showWaitDialog();
			DownloadTask task = mAdapter.getItem(pos);
			// The row and its name leave the screen before the manager delete, so the list updates
			// without waiting for it.
			mAdapter.removeTask(task);
			// Removes only the first entry with that file name.
			siblingPaths.remove(task.getFileName());
			mAdapter.notifyDataSetChanged();
			DownloadManager.getInstance().delete(task);
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissWaitDialog();
				}
			}, 300L);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	// 递归获取到Course
	public DownloadTask digui(Course course) {
		// Builds a DownloadTask tree that mirrors the course tree depth-first. A course with
		// children becomes a non-file task whose DownloadList holds one task per child, in child
		// order, and a leaf becomes a file task. Each child first gets its parent's category and
		// id. Example: a course with two leaf children yields one non-file task holding two file
		// tasks.
		DownloadTask t = new DownloadTask(MyDownloadSecond.this, course);
		if (course.hasChild()) {
			t.setFile(false);
			DownloadList list = new DownloadList();
			LinkedList<DownloadTask> li = new LinkedList<DownloadTask>();
			for (Course c : course.getChildList()) {
				c.setParentCategory(course.getCategory());
				c.setParentId(course.getId());
				DownloadTask tt = digui(c);
				li.add(tt);
			}
			list.setATasks(li);
			t.setDownloadList(list);
		} else {
			t.setFile(true);
		}
		return t;
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; it closes this level and returns to the previous one.
		switch (v.getId()) {
		case R.id.download_detial_back_linearlayout://左侧按钮处理
			finish();
			break;
		default:
			break;
		}
	}

}
