/*
 * Shows a teacher's prepared lessons in an expandable list that is loaded page by page from a
 * server. The pull-to-refresh view's refresh and load-more callbacks ask the adapter for a page
 * number. That number and the teacher id from shared preferences go into a JSON request sent
 * through an inner service. One shared callback parses each reply and updates the adapter, the
 * refresh view, and the empty and network-error panels. Views must be bound in initView before
 * loadData attaches listeners and calls executeRefresh.
 */
package com.huawei.it.university.preparelessons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.preparelessons.entity.CourseAttachmentBean;
import com.huawei.it.university.preparelessons.entity.PrepareLessonsEntity;
import com.huawei.it.university.preparelessons.entity.PrepareResultEntity;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

import org.json.JSONObject;

public class PrepareLessonsActivity extends HUBaseActivity implements View.OnClickListener {

	private ExpandableListView expandableListView;
	private PrepareLessonService prepareLessonService;
	private LinearLayout llt_net_error;
	private TextView tvw_net_error_text;
	private PrepareLessonAdapter mAdapter;
	private PullToRefreshView mRefreshView;
	private LinearLayout llt_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepare_lessons);
		// initView has to run first, because loadData uses expandableListView and mRefreshView
		// right away.
		initView();
		loadData();
	}

	private void initView() {
		expandableListView = (ExpandableListView) findViewById(R.id.prepare_lesson_listView);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_prepare_lesson);
		llt_net_error = (LinearLayout) findViewById(R.id.llt_net_error);
		llt_net_error.setOnClickListener(this);
		llt_empty = (LinearLayout) findViewById(R.id.llt_empty);
		tvw_net_error_text = (TextView) findViewById(R.id.tvw_net_error_text);
		initTitle();
	}

	private void initTitle() {
		RelativeLayout layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
		RelativeLayout rlt_btn_left=(RelativeLayout) findViewById(R.id.rlt_btn_left);
		// The back icon is looked up inside the top bar, but the click listener goes on its
		// wrapper rlt_btn_left, so onClick sees that wrapper's id.
		ImageView btn_left=(ImageView) layout_top_action_bar.findViewById(R.id.btn_left);
		btn_left.setImageResource(R.drawable.icon_back);
		btn_left.setVisibility(View.VISIBLE);
		rlt_btn_left.setOnClickListener(this);
		TextView tv_center=(TextView) layout_top_action_bar.findViewById(R.id.tv_center);
		tv_center.setText(getResources().getString(R.string.lectures));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_btn_left:
				finish();
				break;
		// 点击网络错误页面时重新刷新一次
		case R.id.llt_net_error:
			mRefreshView.executeRefresh();
			break;
		}

	}

	private void loadData() {
		prepareLessonService = new PrepareLessonService();
		mAdapter = new PrepareLessonAdapter(this);
		expandableListView.setAdapter(mAdapter);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 第 0 个子项是标题，附件从第 1 个开始
				if (childPosition==0) {
					LogTools.i("childTitle","childPosition==0");
					return true;
				}else{
					// Subtracting one maps a list row to its attachment index: row 3 of group 0
					// reads attachment 2 of the first loaded result.
					CourseAttachmentBean mCourseAttachmentBean=mAdapter.getData().get(groupPosition).getCourseAttachment().get(childPosition-1);
					if (mCourseAttachmentBean==null) {
						return true;
					}else{
						LogUtils.i(""+mCourseAttachmentBean.getResName());
						Intent intent =new Intent("com.huawei.it.iclass.webdoc.WebDocsPlayActivity");
						// Builds a single-quoted, JSON-like string from the attachment address and
						// type, inserting the values exactly as they are.
						String params="{'url':'"+mCourseAttachmentBean.getResAddress()+"','type':'"+mCourseAttachmentBean.getResType()+"'}";
						intent.putExtra("params", params);
						startActivity(intent);
						// Title rows and null attachments return true, marking the click as
						// handled; only an opened attachment returns false.
						return false;
					}
				}
			}
		});
		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				// The adapter decides the page number; refresh asks for the first page and
				// load-more for the next one.
				requstData(mAdapter.loadFirstPage());
			}

			@Override
			public void onLoadMore() {
				requstData(mAdapter.loadNextPage());
			}
		});
		// The service was already created at the start of loadData, so this branch only runs if it
		// has since become null.
		if (prepareLessonService == null) {
			prepareLessonService = new PrepareLessonService();
		}
		mRefreshView.executeRefresh();
	}

	private void requstData(int page) {
		// Each request uses the same service method name and the shared callback; only the page
		// number changes between calls.
		JSONObject jsonObject = getJson(page);
		prepareLessonService.getPrepareLessonsList(PrepareLessonsActivity.this, -1,
				PrepareLessonsEntity.GET_PREPARE_LESSONS_LIST, callback, jsonObject);
	}

	private JSONObject getJson(int page) {
		String hu_teacheruserid = SharedPreferencesUtil.getString(PrepareLessonsActivity.this,
				"hu_teacheruserid");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", hu_teacheruserid);
			// currentpage is sent as a number while pagesize is the string "10". If put throws,
			// the error is only logged and the partly filled object is still returned.
			obj.put("currentpage", page);
			obj.put("pagesize", "10");
		} catch (Exception e) {
			LogTools.e("Tag", e.toString());
		}
		return obj;
	}

	private class PrepareLessonService extends HUBaseService {

		public void getPrepareLessonsList(Context context, int offest, String method,
				EntityCallbackHandlerExtra callback, JSONObject params) {
			// The service only forwards the context, offset, method name, callback and parameters
			// to getBaseHttpWithJson.
			getBaseHttpWithJson(context, offest, method, callback, params);
		}

	}

	/**
	 * One callback serves every page request, and none of its handlers look at the request id.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int id, String rawJsonResponse) {
			super.onSuccess(id, rawJsonResponse);
			// Any parsed success hides the error panel, even when the reply turns out to hold no
			// data.
			llt_net_error.setVisibility(View.GONE);
			PrepareLessonsEntity prepareLessonsEntity = JSON.parseObject(rawJsonResponse, PrepareLessonsEntity.class);
			if (prepareLessonsEntity != null && prepareLessonsEntity.getData() != null) {
				List<PrepareResultEntity> prepareLessonsList = prepareLessonsEntity.getData().getResult();
				int totalpage;
				// A missing total page count is treated as 1. A non-numeric value makes
				// Integer.parseInt throw NumberFormatException.
				if (EmptyHelper.isEmptyOrNull(prepareLessonsEntity.getTotalpage())) {
					totalpage = 1;
				} else {
					totalpage = Integer.parseInt(prepareLessonsEntity.getTotalpage());
				}
				if (prepareLessonsList == null || prepareLessonsList.size() == 0) {
					llt_empty.setVisibility(View.VISIBLE);
					mRefreshView.setVisibility(View.VISIBLE);
					mRefreshView.onRefreshComplete();
				} else {
					// For example, a current page of 2 with totalpage 2 means the last page has
					// been reached.
					if (mAdapter.getCurrentPage() >= totalpage) {
						// 最大页数
						mRefreshView.onRefreshOrLoadComplete(0, 0);
					}
					mRefreshView.setVisibility(View.VISIBLE);
					llt_empty.setVisibility(View.GONE);
				}
				// The adapter gets the result list in both branches, including when it is null or
				// empty.
				mAdapter.refresh(prepareLessonsList);
				// Reporting the current page and the total lets the refresh view tell whether more
				// pages remain.
				mRefreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), totalpage);
			} else {
				// With no parsed entity or no data object, loading is ended with zero pages and
				// the empty panel is shown.
				mRefreshView.onRefreshOrLoadComplete(0, 0);
				llt_empty.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.VISIBLE);
			}
		}

		// Left empty; this callback handles replies through the raw-string onSuccess above.
		@Override
		public void onSuccess(int id, ResultEntity re) {
		}

		@Override
		public void onFinish(int id) {
		}

		@Override
		public void onFailure(int id, String error) {
			super.onFailure(id, error);
			// A failed request clears the adapter with null, shows the error panel with the
			// load-failed text and hides the empty panel.
			if (mAdapter != null) {
				mAdapter.refresh(null);
			}
			mRefreshView.onRefreshOrLoadComplete(0, 0);
			llt_net_error.setVisibility(View.VISIBLE);
			llt_empty.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			tvw_net_error_text.setText(R.string.load_fail_text);
		}

		@Override
		public void onNoNetWork(int id) {
			// Same as onFailure except for the message, which says there is no network.
			super.onNoNetWork(id);
			if (mAdapter != null) {
				mAdapter.refresh(null);
			}
			mRefreshView.onRefreshOrLoadComplete(0, 0);
			llt_net_error.setVisibility(View.VISIBLE);
			llt_empty.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			tvw_net_error_text.setText(R.string.net_error_text);
		}

		@Override
		public void onInterfaceDataError(int id, int status, String msg) {
			// A data error from the server shows the empty panel rather than the error panel.
			super.onInterfaceDataError(id, status, msg);
			if (mAdapter != null) {
				mAdapter.refresh(null);
			}
			mRefreshView.onRefreshOrLoadComplete(0, 0);
			llt_empty.setVisibility(View.VISIBLE);
			llt_net_error.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only drops the reference to the service when the activity is destroyed.
		if (prepareLessonService != null) {
			prepareLessonService = null;
		}
	}

}
