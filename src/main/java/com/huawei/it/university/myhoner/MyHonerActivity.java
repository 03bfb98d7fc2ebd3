/*
 * Shows the signed-in teacher's honours in a pull-to-refresh grid, and opens a detail screen when
 * an honour is tapped. The teacher id is read from shared preferences once. The initial load and
 * both pull gestures call requestData, which sends one JSON request through HornerService to the
 * single shared callback. A non-empty result replaces both the list field and the adapter's data,
 * so taps index the same rows the grid draws. Empty or failed loads keep the previous data and
 * show a status view instead.
 */
package com.huawei.it.university.myhoner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.myhoner.adapter.MyHornerAdapter;
import com.huawei.it.university.myhoner.entity.TeacherHornerEntity;
import com.huawei.it.university.myhoner.service.HornerService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

import org.json.JSONObject;

public class MyHonerActivity extends HUBaseActivity implements View.OnClickListener{

	private static String TAG=MyHonerActivity.class.getSimpleName();
	/**
	 * Medal codes that MyHornerAdapter compares with each honour's medalTypeValue to pick its
	 * trophy icon.
	 */
	public static String HONOR_GOLD="1";//金奖
	public static String HONOR_EXCELLENT="2";//优秀员工奖
	public static String HONOR_FIRE="3";//野火
	private PullToRefreshView mRefreshView;
	private GridView gv_myhonors;
	private MyHornerAdapter mAdapter;
	/**
	 * Stays null until the first successful load that returns data, and keeps the old data when a
	 * later load returns nothing.
	 */
	private List<TeacherHornerEntity> list;
	private String teacherid;
	/**
	 * Sent as the year filter; nothing here changes it, so every request carries an empty string.
	 */
	private String year="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_honer);
		initView();
		initData();
	}

	private void initView() {
		gv_myhonors=(GridView) findViewById(R.id.lv_myhoner);
		mRefreshView=(PullToRefreshView) findViewById(R.id.mRefreshView);
	}

	private void initData() {
		teacherid=SharedPreferencesUtil.getString(MyHonerActivity.this,"hu_teacheruserid");
		mAdapter=new MyHornerAdapter(MyHonerActivity.this);
		gv_myhonors.setAdapter(mAdapter);
		gv_myhonors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// list holds the last non-empty response, which is what the grid shows.
				TeacherHornerEntity entity = list.get(position);
				Intent intent = new Intent(MyHonerActivity.this, MyHonerDetailActivity.class);
				intent.putExtra(MyHonerDetailActivity.STR_TYPENAME, entity.honourType);
				intent.putExtra(MyHonerDetailActivity.STR_REMARK, entity.honourRemark);
				intent.putExtra(MyHonerDetailActivity.STR_MEDALTYPE, entity.medalTypeValue);
				startActivity(intent);
			}

		});
		// The first load starts at once, before the pull listener is registered.
		requestData();
		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {
				
				@Override
				public void onRefresh() {
					requestData();
				}
				
				@Override
				public void onLoadMore() {
					// Load-more sends exactly the same request as refresh, with no page or offset,
					// so it reloads the whole list rather than appending.
					requestData();
				}
		});
		setTopBar();
	}


	public void setTopBar() {
        RelativeLayout layout_top_action_bar = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
		RelativeLayout rlt_btn_left = (RelativeLayout) findViewById(R.id.rlt_btn_left);
		ImageView btn_left = (ImageView) layout_top_action_bar.findViewById(R.id.btn_left);
		btn_left.setImageResource(R.drawable.icon_back);
		btn_left.setVisibility(View.VISIBLE);
		rlt_btn_left.setOnClickListener(this);
		
		TextView tv_center = (TextView) layout_top_action_bar.findViewById(R.id.tv_center);
		tv_center.setText(getString(R.string.personal_my_honor));
	}
	
	private EntityCallbackListener callback=new EntityCallbackListener() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Called before the data is checked, so the loading state ends on both the filled and
			// the empty path.
			onLoadingComplete();
			List<TeacherHornerEntity> result = re.getListForData(TeacherHornerEntity.class);
			// Only a non-empty result replaces list; otherwise the grid keeps its rows and the
			// no-data view is shown.
			if(EmptyHelper.isNotEmpty(result)){
				list = result;
				mAdapter.refresh(list);
			}
			else {
				ToastUtils.toastShort(MyHonerActivity.this, "您暂未获得荣誉，请再接再厉");
				showNoData();
			}
		}
		
		@Override
		public void onFinish(int requestCode) {
			// Ends the pull-to-refresh indicator once the request finishes.
			mRefreshView.onRefreshOrLoadComplete(0,0);
		}
		
		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
		}
		
		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
			showRequestException();
		}

	};

	
	private void requestData() {
		JSONObject jsonObject=new JSONObject();
		try {
			// A JSONException from put is only logged, and the request below is still sent with
			// whatever fields were added.
			jsonObject.put("userId", teacherid);
			jsonObject.put("employeeNumber", "");
			jsonObject.put("year", year);
		}catch (Exception e) {
			e.printStackTrace();
		}
		HornerService.getTeacherHornerList(MyHonerActivity.this, 0, callback, jsonObject);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks the pull view to refresh each time the screen comes back to the foreground, for
		// example on returning from the detail screen.
		mRefreshView.executeRefresh();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlt_btn_left:
			finish();
			break;
		case R.id.llt_net_error:
			// A retry from the network-error view goes through the pull view's refresh as well.
			mRefreshView.executeRefresh();
			break;
		}
		
	}

}
