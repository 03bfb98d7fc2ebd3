/*
 * Shows the signed-in user's favorite courses in a pull-to-refresh list and lets the user open or
 * delete them. List requests go out through the course service; the replies come back to
 * mDataReceiver as broadcasts, are repackaged as COURSE_LIST messages and are applied to the
 * adapter on the main thread by mHandler. Deletion is started either by a long-press popup for one
 * item, or by the edit button, which toggles a batch mode with per-row checkboxes and a select-all
 * box. Each delete runs on a worker thread, and on success the first page is fetched again.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.impl.UserBizImpl;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.CustomDelPopupWindow;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.db.CourseCacheDbBiz;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;

public class MyFavorite extends CourseBaseActivity {
	/**收藏课程列表*/
	private static final int COURSE_LIST = 18;

	/**显示点击了全选*/
	private static final int SHOW_SELECTED_ALL = 1;
	private static final int SHOW_SELECTED_ALL_NO = 0;

	
	/** 请求超时 */
	private static final int TIMEOUT = 24;
	/**删除收藏*/
	private static final int DELFAVORITES = 25;
	
	private ListView listview;
	private FavoriteAdopter mAdapter;
	private ListGetDataReceiver mDataReceiver;
	/**
	 * The result of requestFavoriteList is not read here; the list data arrives through
	 * mDataReceiver instead.
	 */
	private CoursesBiz biz;

	private View emptyView;
	private TextView emptyTxt;
	/**删除收藏*/
	private CustomDialog delDialog;
	/**标题栏的编辑按钮*/
	private Button rightBtn;
	private CustomDelPopupWindow pop;
	private PullToRefreshView refreshView;
	protected int totalPage;
	/**判断是否显示编辑状态的批量删除菜单*/
	private boolean isShowDelCheckBox = false;
	private LinearLayout lly_del_favorite;
	private CheckBox ckb_del_all_myfavorite;
	private View rl_top;
	private AlphaAnimation animationAlpha;
	private TranslateAnimation animationTranslate;
	/**
	 * Comma-joined ids and categories of the items to delete in one batch call. They are reset to
	 * "" after each use, and the "" check decides whether a comma is put in front of the next
	 * value.
	 */
	private String delIds = "";
	private String delTypes = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorite_main);
		initTopLayout(32);
		rl_top = findViewById(R.id.rl_top);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		listview = (ListView) findViewById(R.id.listview_myfavorite);
		emptyView = findViewById(R.id.empty_layout);
		emptyTxt = (TextView) findViewById(R.id.emptyTxt);
		lly_del_favorite = (LinearLayout) findViewById(R.id.lly_del_favorite);
		ckb_del_all_myfavorite = (CheckBox) findViewById(R.id.ckb_del_all_myfavorite);
		rightBtn = getRightButton();
		rightBtn.setText(R.string.l_edit);
		/** 初始化长按删除弹窗 */
		pop = new CustomDelPopupWindow(MyFavorite.this);
		// The adapter starts with no data and is filled later by refreshFavorite when a
		// COURSE_LIST or 512 message arrives.
		mAdapter = new FavoriteAdopter(this,null);
		listview.setAdapter(mAdapter);
		biz = CourseBizFactory.getInstance(this);
		getCenterTextVew().setText(LanguageInfo.l_favourite[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		initListening();
		// Runs after initListening, so the pull listener and the receiver already exist when the
		// first refresh starts.
		requestData();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the first page again every time the activity returns to the foreground, so the
		// list is rebuilt even if the user did not pull to refresh.
		biz.requestFavoriteList(null, mAdapter.loadingFirstPage(),mAdapter.getPageSize(), "");

	}
	@Override
	public void onRightBtnClick(View v) {
		// The same button both enters batch mode and, when pressed a second time, performs the
		// batch delete and leaves batch mode.
		if (!isShowDelCheckBox) {
			/** 编辑状态 */
			rightBtn.setText(R.string.delete);
			animationAlpha = new AlphaAnimation(0.0f, 1.0f);
			animationAlpha.setDuration(500);
			animationAlpha.setFillAfter(true);
			lly_del_favorite.startAnimation(animationAlpha);
			
			// Slides the list down from one top-bar height above its place to its place. rl_top's
			// measured height is 0 until the layout has been measured.
			animationTranslate = new TranslateAnimation(0, 0, -rl_top.getMeasuredHeight(), 0);
			animationTranslate.setDuration(500);
			animationTranslate.setFillAfter(true);
			refreshView.startAnimation(animationTranslate);
			lly_del_favorite.setVisibility(View.VISIBLE);
			/** 批量编辑 获得所有收藏的个数 */
			mAdapter.setCurrentDataSize();
		} else {
			/** 取消编辑状态 */
			rightBtn.setText(R.string.l_edit);;
			animationAlpha = new AlphaAnimation(1.0f, 0.0f);
			animationAlpha.setDuration(500);
			animationAlpha.setFillAfter(true);
			lly_del_favorite.startAnimation(animationAlpha);
			
			animationTranslate = new TranslateAnimation(0, 0, rl_top.getMeasuredHeight(), 0);
			animationTranslate.setDuration(500);
			animationTranslate.setFillAfter(true);
			refreshView.startAnimation(animationTranslate);
			lly_del_favorite.setVisibility(View.GONE);
			/**是否需要调用删除接口*/
			boolean isNeedDel = false;
			// Example: if rows 0 and 2 are checked, with ids 7 and 9 and categories 1 and 3, then
			// delIds becomes "7,9" and delTypes becomes "1,3".
			for(int j = 0 ; j < mAdapter.getSBooleanArray().size(); j++){
				if(mAdapter.getSBooleanArray().get(j)){
					delIds = ("".equals(delIds) ? "" : (delIds+",") ) + mAdapter.getItem(j).getId();
					delTypes = ("".equals(delTypes) ? "" : (delTypes+",") ) + mAdapter.getItem(j).getCategory();
					isNeedDel = true;
				}
			}
			if(isNeedDel){
				// delFavorite captures the strings as final parameters, so clearing the fields
				// straight afterwards does not affect the request.
				delFavorite(delIds, delTypes, true);
				delIds = "";
				delTypes = "";
			}
			// Resets every row checkbox and the select-all box so that the next batch session
			// starts with nothing selected.
			mAdapter.clearStateMap();
			ckb_del_all_myfavorite.setChecked(false);
			mAdapter.setAllStateMap(false);
			mAdapter.setCurrentDataSize();
		}
		/** 反向修改批量删除的状态 */
		isShowDelCheckBox = !isShowDelCheckBox;
		if (mAdapter != null)
			mAdapter.showDelCheckBox(isShowDelCheckBox);
	}
	
	/**
	 * Shows the wait dialog and calls the blocking delete on a new thread, because network work
	 * cannot run on the UI thread. It then posts DELFAVORITES with the boolean result, so mHandler
	 * handles the outcome back on the main thread.
	 */
	private void delFavorite(final String delIds, final String delTypes, final boolean isBatch){
		showWaitDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserBiz biz = new UserBizImpl(getApplicationContext());
				boolean isDelSuccess = biz.deleteMyFavorite(delTypes,delIds, isBatch);
				CourseCacheDbBiz cacheBiz = new CourseCacheDbBiz(getApplicationContext());
				// The cached courses stored under label "4" are dropped whether or not the server
				// delete succeeded.
				cacheBiz.delCourseByLabel("4");
				Message msg = new Message();
				msg.obj = isDelSuccess;
				msg.what = DELFAVORITES;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case COURSE_LIST:
				// The course list and the paging info come from the receiver callback below: the
				// list in obj and the BaseMsg in the Bundle.
				ArrayList<Course> courses = (ArrayList<Course>) msg.obj;
				BaseMsg bm = (BaseMsg) msg.getData().getSerializable("baseMsg");
				int currpage = bm.getCurrentPage();
				int totalPage = bm.getPageTotal();
				mAdapter.refreshFavorite(courses);
				// Only the first page passes the courses and the cache label to the refresh view.
				// Later pages report paging state only.
				if (currpage == 1) {
					refreshView.onRefreshOrLoadComplete(currpage, totalPage, courses, "4");
				} else {
					refreshView.onRefreshOrLoadComplete(currpage, totalPage);
				}
				ckb_del_all_myfavorite.setChecked(false);
				listview.setEmptyView(emptyView);
				// Removes pending messages with code TIMEOUT. Delayed MSG_TIMEOUT messages are
				// posted by the pull listener.
				mHandler.removeMessages(TIMEOUT);
				dismissWaitDialog();
				break;
			// Both timeout codes share this handling: a toast, the refresh spinner is ended and
			// the empty view is shown.
			case TIMEOUT:
			case ListGetDataReceiver.MSG_TIMEOUT:
				PublicUtil.squareToast(MyFavorite.this,LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
				refreshView.onRefreshOrLoadComplete();
				listview.setEmptyView(emptyView);
				break;
			case 512:
				ArrayList<Course> list = (ArrayList<Course>) msg.obj;
				// A null list is ignored, so the current rows stay. No wait dialog or refresh
				// state is changed here.
				if (list != null) {
					mAdapter.refreshFavorite(list);
				}
				break;
			case DELFAVORITES:
				boolean isDelSuccess = (Boolean) msg.obj;
				if(isDelSuccess){
					// On success the wait dialog stays open until the reloaded COURSE_LIST arrives
					// and dismisses it.
					biz.requestFavoriteList(null, mAdapter.loadingFirstPage(),mAdapter.getPageSize(), "");
					showToast(getString(R.string.l_favorite_del_success));
				} else{
					dismissWaitDialog();
					showToast(getString(R.string.l_favorite_del_failure) );
				}
				break;

			default:
				break;
			}
		};
	};
	private void initListening() {
		registerDataReceiver();
		registerPullListener();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Course oFavoriteRetVoE = mAdapter.getItem(position);
				if (oFavoriteRetVoE != null) {
					Intent intent = new Intent();
					int tagetType = oFavoriteRetVoE.getCategory();
					int purview = oFavoriteRetVoE.purview;
					// Items with a purview other than 1 only show a no-permission toast and never
					// open a detail screen.
					if(purview == 1){
						if (tagetType == 1) {// 单门课程
							intent.setClass(MyFavorite.this, CourseDetail.class);
						} else if(tagetType == 2){
							intent.setClass(MyFavorite.this, TopicDetailActivity.class);
						} else if (tagetType == 3) {// 点播课程
							intent.setClass(MyFavorite.this, VideoDetail.class);
						} else if (tagetType == 16) {
							Toast.makeText(getApplicationContext(), getString(R.string.function_not), Toast.LENGTH_SHORT).show();
							return;
						}
						intent.putExtra("course", oFavoriteRetVoE);
						startActivity(intent);
					} else {
						PublicUtil.showToast(MyFavorite.this, getString(R.string.l_no_popedom));
					}
				}
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				pop.showPopupWindow(v, pos);
				return true;
			}
		});

		pop.setOnPopupListener(new CustomDelPopupWindow.PopupListener() {
			@Override
			public void delItem(View view, int pos) {
				// Guards against a stale popup position, for example after the list has shrunk. In
				// that case the list is only redrawn.
				if (pos != -1 && pos < mAdapter.getCount()) {
					Course oFavoriteRetVoE = mAdapter.getItem(pos);
					// The row is removed locally before the server call, so it disappears at once.
					// A successful delete then reloads the first page from the server.
					mAdapter.getData().remove(pos);
					mAdapter.notifyDataSetChanged();
					delFavorite(""+oFavoriteRetVoE.getId(), ""+oFavoriteRetVoE.getCategory(), false);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void delAll(View v) {
			}
		});

		/**
		 * 单选择框全选或者全部不选后，调用该方法判断全选按钮是否选中
		 */
		mAdapter.setCheckBoxChangedListener(new FavoriteAdopter.OnCheckBoxChangedListener() {

			@Override
			public void changed(boolean isChecked,boolean isAllCheckOrNo) {
				// Checking a row ticks select-all only when the adapter reports that all rows are
				// now checked. Unchecking any row always clears select-all.
				if(isChecked){//选中
					if(isAllCheckOrNo){
						ckb_del_all_myfavorite.setChecked(true);
					}
				} else{//没选择
					ckb_del_all_myfavorite.setChecked(false);
				}
			}
		});
		/**全选的选择框*/
		ckb_del_all_myfavorite.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The new state is computed as the inverse of the current state and applied only
				// on ACTION_UP. Because the touch is consumed, the CheckBox never toggles itself,
				// and a tap toggles exactly once.
				boolean isAllChecked = !((CheckBox) v).isChecked();
				if(event.getAction() == MotionEvent.ACTION_UP){
					((CheckBox) v).setChecked(isAllChecked);
					mAdapter.setAllStateMap(isAllChecked);
					mAdapter.setIsPressCheckAll();
				}
				/**消费触摸事件，选中状态由此处切换*/
				return true;
			}
		});
		// Confirming the dialog sends the current delIds and delTypes as a batch delete and then
		// clears them.
		delDialog = new CustomDialog();
		delDialog.setMessage(getString(R.string.tip_del))
		.setNeutralText(LanguageInfo.l_cancel[LanguageInfo.CURRENT_LANGUAGE_INDEX])
		.setPositiveText(LanguageInfo.l_sure[LanguageInfo.CURRENT_LANGUAGE_INDEX])
		.onPositiveListener(new CustomDialog.OnCustomListener() {

			@Override
			public void onClick() {
				delDialog.dismiss();
				delFavorite(delIds, delTypes, true);
				delIds = "";
				delTypes = "";
			}
		});
	}

	/**
	 * 注册广播
	 */
	private void registerDataReceiver() {
		// Listens for the favorite-list action and forwards each reply to mHandler instead of
		// updating the views directly.
		mDataReceiver = new ListGetDataReceiver(this,mHandler,refreshView,mAdapter,"com.huawei.action.favorite.list");
		/** 注册监听器 */
		mDataReceiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onReceive(Intent intent) {
				// Other actions that reach this listener are ignored.
				if ("com.huawei.action.favorite.list".equals(intent.getAction())) {
					BaseMsg baseMsg = (BaseMsg) intent.getSerializableExtra("baseMsg");
					Bundle bundle = new Bundle();
					bundle.putSerializable("baseMsg", baseMsg);
					ArrayList<Course> courses = (ArrayList<Course>) intent .getSerializableExtra("courselist");

					// obtainMessage takes a Message from the pool already targeted at mHandler.
					Message message = mHandler.obtainMessage();
					message.what = COURSE_LIST;
					message.obj = courses;
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			}
		});
	}

	private void registerPullListener() {
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				// Each pull resets the adapter's select-all press flag before new data replaces
				// the rows.
				mAdapter.setIsPressCheckAll();
				biz.requestFavoriteList(null, mAdapter.loadingFirstPage(),mAdapter.getPageSize(), "");
				// If no reply arrives within 20 seconds, the MSG_TIMEOUT case shows the timeout
				// toast and ends the refresh.
				mHandler.sendEmptyMessageDelayed(ListGetDataReceiver.MSG_TIMEOUT, 20000L);
			}

			@Override
			public void onLoadMore() {
				mAdapter.setIsPressCheckAll();
				// loadingNextPage supplies the page number for the next page, while
				// loadingFirstPage is used for refreshes.
				biz.requestFavoriteList(null, mAdapter.loadingNextPage(),mAdapter.getPageSize(), "");
				mHandler.sendEmptyMessageDelayed(ListGetDataReceiver.MSG_TIMEOUT, 20000L);
			}
		});
	}

	private void requestData() {
		if(refreshView != null){
			refreshView.executeRefresh(true);
		}
	}
	@Override
	public void onLanguageChange(int index) {
		// Only the empty-list text is changed to the new language here. The index selects the
		// entry in LanguageInfo's arrays.
		emptyTxt.setText(LanguageInfo.l_no_favorite[index]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering the receiver and clearing the handler queue stop delayed timeouts and late
		// results from reaching a destroyed activity.
		if (mDataReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataReceiver);
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
