/*
 * Shows the courses recorded in the local download database and lets the user select and delete
 * them. onCreate sets up a UI handler and a worker handler, binds the views, loads the list into
 * the adapter and registers a receiver that reloads the list when a download succeeds. The right
 * title button switches edit mode on and off. In edit mode, row taps toggle selection, and the
 * bottom bar offers select-all and delete. Delete posts a worker message that signals the UI to
 * start waiting, removes the selected courses from the database and from DownloadManager, then
 * signals the UI to reload. The list, the selected count, the adapter's selection map and the tag
 * on the select-all icon are shared across these paths.
 */
package com.huawei.it.ilearning.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.download.adapter.NewVersionMyDownLoadAdapter;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.download.DownloadList;
import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载页面
 */
public class V2MyDownLoadActivity extends V2BaseActivity implements TopBarView.OnClickListener {
	/* 删除任务结束 */
	private static final int MSG_DELTE_REFRESH_END = 10;
	/* 删除任务开始 */
	private static final int MSG_DELTE_REFRESH_BEGIN = 11;
	/** 删除下载 */
	private static final int MSG_WORKER_DELTE = 1;

	private TopBarView titleView;
	private LinearLayout mydownlaod_daital_buttom;
	private TextView tv_mydownload_selectall, downloaddel;
	private ImageView iv_downloaddel;
	private ListView downlaod_daital_list;
	private ImageView mydownload_selectall;
	private NewVersionMyDownLoadAdapter mAdapter;
	private RelativeLayout downloadactivity_select, del_select_course;
	private List<DownloadCourseRecord> courseRecordsList = null;
	/**
	 * Edit-mode flag: 0 means browsing (row taps open the course), 1 means editing (row taps
	 * toggle selection); onRightBtnClick flips it modulo 2.
	 */
	private int onclickflag = 0;
	private int selectallclick = 0;
	/**
	 * Number of selected rows. Comparing it with the row count decides whether select-all shows
	 * red, and whether it is above zero decides whether delete shows red and can be clicked.
	 */
	private int hasselect = 0;
	private DownloadInfoBiz biz;
	
	private DownloadList mainTaskList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_download);

		// Both handlers are created before any view listener exists, because the delete button
		// posts to getWorkHandler().
		initUIHandler();
		initWorkHandler("delete Task");

		// Views must be bound first; showOrHiddenView then creates biz and mAdapter, which
		// onResume and every listener rely on.
		initview();
		showTitile();
		showOrHiddenView();
		initAction();
		registerDownLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(biz ==null){
			biz = new DownloadInfoBiz(V2MyDownLoadActivity.this);
		}
		// Reloads from the database on every resume, so the list matches stored data after
		// returning from another screen; an empty result switches to the empty page.
		if(biz.getDownlaodCourseListForDB()!=null){
			courseRecordsList = biz.getDownlaodCourseListForDB();
			mAdapter.refresh(courseRecordsList);
		}
		if(!EmptyHelper.isNotEmpty(biz.getDownlaodCourseListForDB())){
			showEmpty();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate, so the receiver is released with the
		// activity.
		unRegisterDownLoadSuccess();
	}
	
	/**
	 * 注册广播，刷新下载列表
	 */
	public void registerDownLoadSuccess() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.ilearning.download.success");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 取消注册广播
	 */
	public void unRegisterDownLoadSuccess() {
		unregisterReceiver(receiver);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshDownlaodCount();
		}
	};
	
	
	/**
	 * 下载成功后刷新下载列表
	 */
	private void refreshDownlaodCount(){
		if(biz!=null){
			courseRecordsList = biz.getDownlaodCourseListForDB();
			// Only a non-empty result reaches the adapter, so an empty reload leaves the old rows
			// shown until onResume or the delete path runs.
			if(mAdapter !=null&&EmptyHelper.isNotEmpty(courseRecordsList)){
				mAdapter.refresh(courseRecordsList);
			}
		}
	}
	
	
	private void showOrHiddenView(){
		beginLoading();
		mydownlaod_daital_buttom.setVisibility(View.GONE);//隐藏底部布局
		
		biz = new DownloadInfoBiz(this);//数据库操作对象
		courseRecordsList = biz.getDownlaodCourseListForDB();//先获取，然后再传递给适配器
		
		mAdapter = new NewVersionMyDownLoadAdapter(this);
		downlaod_daital_list.setAdapter(mAdapter);
		
		// The right "edit" button is made visible only when there is something to edit; otherwise
		// the empty page replaces the list.
		if(EmptyHelper.isNotEmpty(courseRecordsList)){
			titleView.getRightView().setVisibility(View.VISIBLE);
			mAdapter.refresh(courseRecordsList);//刷新适配器数据,默认显示初始的
			onLoadingComplete();
		}else{
			showEmpty();
			hideLoading();
		}
		
	}
	
	
	/**
	 * 显示空页面
	 */
	private void showEmpty(){
		//隐藏右侧按钮和底部布局
		titleView.toggleRightView();
		showNoData();
		setEmptyViewPrompt(getString(R.string.v2_no_offline_prompt));
		setHiddenEmptyView();
		mydownlaod_daital_buttom.setVisibility(View.GONE);
	}

	private void initAction() {
		downlaod_daital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (EmptyHelper.isNotEmpty(courseRecordsList)) {
					// Edit mode toggles the row in the adapter's selection map. For example, with
					// 3 rows, selecting rows 0, 1 and 2 brings hasselect to 3, which equals
					// getCount(), so select-all is tagged true; deselecting any row tags it false
					// again.
					if (onclickflag == 1) {// 显示的时候，给选择的list set标记
						SparseBooleanArray map = mAdapter.getSBooleanArray();
						boolean isselect = map.get(position);
						if (isselect) {
							mAdapter.putStateMap(position, false);
							hasselect--;
							mAdapter.notifyDataSetInvalidated();
							mydownload_selectall.setTag(R.id.tag_five, false);
						} else {
							mAdapter.putStateMap(position, true);
							hasselect++;
							mAdapter.notifyDataSetInvalidated();
							if (hasselect == mAdapter.getCount()) {// 全部条目都已选中时标记为全选
								mydownload_selectall.setTag(R.id.tag_five, true);
							}
						}
						setBottomStata();

					} else { // 可以点击条目，看下载的课程

						// position indexes courseRecordsList directly, which relies on the adapter
						// holding rows in the same order as this list.
						DownloadCourseRecord recordentity = courseRecordsList.get(position);
						String courseid = recordentity.getCousrseid();
						Intent intent = new Intent(V2MyDownLoadActivity.this, V2MySecondDownLoadActivity.class);
						intent.putExtra("courseid", courseid);
						intent.putExtra("courseRecord", recordentity);
						startActivity(intent);

					}
				}
			}
		});
	}

	/**
	 * Recolours the select-all and delete controls from hasselect; when nothing is selected the
	 * delete area is made unclickable.
	 */
	public void setBottomStata() {

		if (mAdapter.getSBooleanArray() != null) {
			if (hasselect == courseRecordsList.size()) {
				tv_mydownload_selectall.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
				mydownload_selectall.setImageDrawable(getResources().getDrawable(R.drawable.quanxuan_red));

			} else {
				tv_mydownload_selectall.setTextColor(getResources().getColor(R.color.gray));
				mydownload_selectall.setImageDrawable(getResources().getDrawable(R.drawable.quanxuan_gray));
			}
			if (hasselect > 0) {
				del_select_course.setClickable(true);
				downloadactivity_select.setClickable(true);
				downloaddel.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
				iv_downloaddel.setImageDrawable(getResources().getDrawable(R.drawable.delete_red));

			} else {
				del_select_course.setClickable(false);
				downloaddel.setTextColor(getResources().getColor(R.color.gray));
				iv_downloaddel.setImageDrawable(getResources().getDrawable(R.drawable.delete_gray));
			}
		}
	}

	private void initview() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		mydownlaod_daital_buttom = (LinearLayout) findViewById(R.id.mydownlaod_daital_buttom);
		tv_mydownload_selectall = (TextView) findViewById(R.id.tvSelectall);
		downloaddel = (TextView) findViewById(R.id.tvwDel);
		iv_downloaddel = (ImageView) findViewById(R.id.iv_downloaddel);
		downlaod_daital_list = (ListView) findViewById(R.id.downlaod_daital_list);
		mydownload_selectall = (ImageView) findViewById(R.id.mydownload_selectall);
		downloadactivity_select = (RelativeLayout) findViewById(R.id.rltSelectAll);
		del_select_course = (RelativeLayout) findViewById(R.id.del_select_course);

		del_select_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EmptyHelper.isNotEmpty(courseRecordsList)) {
					// The count and bottom bar are reset before the worker runs; the adapter's
					// selection map is left intact because deleteSeletorTask reads it, and it is
					// only cleared when the end message arrives.
					hasselect = 0;
					setBottomStata();
					getWorkHandler().sendEmptyMessage(MSG_WORKER_DELTE);
				}
			}

		});

		downloadactivity_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every row is first marked selected unconditionally. The tag check below then
				// either confirms the selection or clears it.
				int i = 0;
				hasselect = 0;
				if (EmptyHelper.isNotEmpty(courseRecordsList)) {
					for (i = 0; i < courseRecordsList.size(); i++) {
						mAdapter.putStateMap(i, true);
						hasselect++;
					}
					mAdapter.notifyDataSetInvalidated();
				}
				// The tag drives a two-state toggle. Starting from null (read as false), the first
				// click selects all rows and sets the tag true; the next click deselects all rows
				// and sets it false.
				if (!isSelectAllChecked()) {
					// Taken from the adapter's count so that setBottomStata sees a full selection
					// and enables delete.
					hasselect = mAdapter.getCount();// 底部显示删除的状态
					if (EmptyHelper.isNotEmpty(courseRecordsList)) {
						downloaddel.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
						iv_downloaddel.setImageDrawable(getResources().getDrawable(R.drawable.delete_red));
						tv_mydownload_selectall.setTextColor(getResources().getColor(R.color.v2_bg_red_theme));
						mydownload_selectall.setImageDrawable(getResources().getDrawable(R.drawable.quanxuan_red));

						for (i = 0; i < courseRecordsList.size(); i++) {
							mAdapter.putStateMap(i, true);

						}
						mAdapter.notifyDataSetInvalidated();
						setBottomStata();
					}
					mydownload_selectall.setTag(R.id.tag_five, true);
				} else {
					hasselect = 0;
					downloaddel.setTextColor(getResources().getColor(R.color.gray));
					iv_downloaddel.setImageDrawable(getResources().getDrawable(R.drawable.delete_gray));
					tv_mydownload_selectall.setTextColor(getResources().getColor(R.color.gray));
					mydownload_selectall.setImageDrawable(getResources().getDrawable(R.drawable.quanxuan_gray));
					if (EmptyHelper.isNotEmpty(courseRecordsList)) {
						for (i = 0; i < courseRecordsList.size(); i++) {
							mAdapter.putStateMap(i, false);
						}
						mAdapter.notifyDataSetInvalidated();
					}
					mydownload_selectall.setTag(R.id.tag_five, false);
				}
				selectallclick++;
				selectallclick = selectallclick % 2;
			}
		});
	}

	public boolean isSelectAllChecked(){
		// A missing tag, which is the case before any selection change, counts as not checked.
		return mydownload_selectall.getTag(R.id.tag_five)==null?false:(Boolean) mydownload_selectall.getTag(R.id.tag_five);
	}


	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getResources().getString(R.string.v2_lixianxuexi));
		titleView.toggleRightView(getResources().getString(R.string.download_edit)); //显示右边视图
		titleView.setClickListener(this);
	}
	
	@Override
	public void onRightBtnClick(View v) {
		// Each toggle resets the selection map, the select-all tag and the bottom colours, so
		// entering or leaving edit mode always starts with nothing selected.
		setTextSize();
		mAdapter.cleancheckMap();
		mydownload_selectall.setTag(R.id.tag_five, false);
		downloaddel.setTextColor(getResources().getColor(R.color.gray));
		iv_downloaddel.setImageDrawable(getResources().getDrawable(R.drawable.delete_gray));
		tv_mydownload_selectall.setTextColor(getResources().getColor(R.color.gray));
		mydownload_selectall.setImageDrawable(getResources().getDrawable(R.drawable.quanxuan_gray));

		// Entering edit mode shows the bottom bar, renames the button to cancel and makes each
		// row's checkbox visible; leaving does the reverse.
		if (onclickflag == 0) {
			mydownlaod_daital_buttom.setVisibility(View.VISIBLE);
			titleView.toggleRightView(getResources().getString(R.string.download_cancel));
			hasselect = 0;
			if (EmptyHelper.isNotEmpty(courseRecordsList)){
				for(int i=0;i<courseRecordsList.size();i++){
					mAdapter.putStateVisibleMap(i, true);
				}
				mAdapter.notifyDataSetInvalidated();
			}
		} else if (onclickflag == 1) {
			mydownlaod_daital_buttom.setVisibility(View.GONE);
			titleView.toggleRightView(getResources().getString(R.string.download_edit));
			if (EmptyHelper.isNotEmpty(courseRecordsList)){
				for(int i=0;i<courseRecordsList.size();i++){
					mAdapter.putStateVisibleMap(i, false);
				}
				mAdapter.notifyDataSetInvalidated();
			}

		}
		onclickflag++;
		onclickflag = onclickflag % 2;
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
		AnimationUtils.playBackAnimation(this);
	}

	private void setTextSize() {
		tv_mydownload_selectall.setTextSize(12);
		downloaddel.setTextSize(12);
	}



	@Override
	public void handleUIMessage(android.os.Message msg) {
		super.handleUIMessage(msg);
		// Runs the UI side of the delete sequence: BEGIN shows the wait dialog, and END clears the
		// selection, reloads from the database and falls back to the empty page if nothing
		// remains.
		switch (msg.what) {
		case MSG_DELTE_REFRESH_END:
			dismissWaitDialog();
			mAdapter.cleancheckMap();
			courseRecordsList = biz.getDownlaodCourseListForDB();
			mAdapter.refresh(courseRecordsList);
			
			if(!EmptyHelper.isNotEmpty(courseRecordsList)){
				showEmpty();
			}
			break;
		case MSG_DELTE_REFRESH_BEGIN:
			showWaitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleWorkerMessage(android.os.Message msg) {
		super.handleWorkerMessage(msg);
		switch (msg.what) {
		// 删除下载
		case MSG_WORKER_DELTE:
			// The begin and end messages bracket the deletion, so the wait dialog stays up for its
			// whole duration and the list is reloaded only afterwards.
			getUIHandler().sendEmptyMessage(MSG_DELTE_REFRESH_BEGIN);
			deleteSeletorTask();
			getUIHandler().sendEmptyMessage(MSG_DELTE_REFRESH_END);
			break;
		default:
			break;
		}
	}

	// 删除选中的课程及其下载任务
	private void deleteSeletorTask() {
		// Keys are adapter positions. keyAt is used because the sparse array holds only positions
		// that were ever touched, some of them set false.
		SparseBooleanArray checkMap = mAdapter.getSBooleanArray();
		// 循环map，得到选中的记录
		for (int i = 0; i < checkMap.size(); i++) {
			int key = checkMap.keyAt(i);// 获得key
			if (checkMap.get(key)) {// 等于true的
				// The course row is deleted from the database before the download-list lookup, so
				// even a course with no in-memory queue is removed from storage.
				DownloadCourseRecord enty = mAdapter.getItem(key);
				/* 从数据库中删除该课程信息 */
				biz.delete(enty.getCousrseid());

				DownloadList targetDownList = DownloadManager.getInstance().courseDownListMap.get(enty.getCousrseid());

				// 没有对应的下载队列时跳过该课程
				if (mAdapter == null || targetDownList == null) {
					continue;
				}

				// The loop runs over a separate copy of the tasks, so whatever deleteResource does
				// to the queue cannot disturb it.
				List<DownloadTask> lstDel = new ArrayList<DownloadTask>();
				// 先复制队列中的任务，再逐个删除
				for (DownloadTask t : targetDownList.getAllTask()) {
					lstDel.add(t);
				}

				for (DownloadTask t : lstDel) {
					DownloadManager.getInstance().deleteResource(t);
				}

				// Child records are removed only after every task's resource has been deleted, and
				// then the course's queue is dropped from DownloadManager.
				biz.deleteCourseChild(enty.getCousrseid());
				// 如果数据从内存和数据库中删除了，直接删除该内层的内存中的队列
				DownloadManager.getInstance().deleteCourse(enty.getCousrseid());

				// The map is looked up again after deleteCourse, and any list still registered
				// under this course is cleared.
				DownloadList downloadList = null;

				if (DownloadManager.getInstance() != null) {
					downloadList = DownloadManager.getInstance().courseDownListMap.get(enty.getCousrseid());

					if (downloadList != null) {
						downloadList.clear();
					}
				}

			}

		}
	}

}
