/*
 * Shows a list of expandable groups of LearningCenterEntity items under a header whose color and
 * title come from the launching intent. onCreate reads the app id and header color, then initView
 * binds an adapter to the list before any data exists. Each onResume requests the list from
 * IAppService with request code 1, and the shared callback passes the result to the adapter and
 * refreshes it. The left header views close the screen.
 */
package huawei.ilearning.apps.iapp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.iapp.adapter.LearningCenterAdapter;
import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.util.List;

public class LearningCenterActivity extends BaseFragmentActivity {

	private LearningCenterAdapter mAdapter;

	@ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
	private TextView tvw_title;

	@ViewInject(R.id.rly_title)
	private RelativeLayout rly_title;

	@ViewInject(R.id.view_left)
	private View view_left;

	@ViewInject(R.id.rly_left)
	private RelativeLayout rly_left;
	@ViewInject(R.id.explv_iapp_lc)
	private ExpandableListView explv_iapp_lc;

	private List<LearningCenterEntity> glist;

	private int appId;

	private String appColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is used when the launching intent carries no app id, and it is passed unchanged to
		// the request in onResume.
		appId = getIntent().getIntExtra("huawei.ilearning.apps.iapphomeactivity.intent_appid", -1);
		appColor = getIntent().getStringExtra("huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor");
		IAppService.isTest = false;
		setContentView(R.layout.iapp_learningcenter_main);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the list is fetched again each time the screen returns to
		// the foreground; the 1 passed here is the request code that onSuccess checks.
		IAppService.getLearningCenterList(this, 1, entityCallbackHandlerExtra, appId, 2);
	}
	
	EntityCallbackHandlerExtra entityCallbackHandlerExtra = new EntityCallbackHandlerExtra() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Only the response to the code-1 request from onResume is applied; other codes are
			// ignored.
			if(requestCode==1){
				glist=re.getList(LearningCenterEntity.class);
				mAdapter.setDatas(glist);
				// notifyDataSetChanged makes the list rebuild all groups from the new data.
				mAdapter.notifyDataSetChanged();
				
			}
		}

		@Override
		public void onFinish(int requestCode) {
			dismissWaitDialog();
		}
		
	};

	@Override
	public void initData() {

	}

	public void initView() {
		// appColor must be a string that Color.parseColor accepts, such as #RRGGBB; a missing or
		// malformed value makes it throw, so onCreate fails.
		rly_title.setBackgroundColor(Color.parseColor(appColor));
		String title = getIntent().getStringExtra("app_title");
		if (TextUtils.isEmpty(title)) {
			tvw_title.setText(getString(R.string.l_learning_center));
		} else {
			tvw_title.setText(title);
		}
		// glist is still unset here, and the adapter gets real data only later through setDatas in
		// onSuccess.
		mAdapter = new LearningCenterAdapter(this, glist);
		explv_iapp_lc.setAdapter(mAdapter);
		explv_iapp_lc.setDivider(getResources().getDrawable(com.huawei.it.university.R.drawable.icon_line_bg));
		explv_iapp_lc.setChildDivider(getResources().getDrawable(R.drawable.iapp_lc_child_item_bg));

	explv_iapp_lc.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int gropPosition, int childPosition, long id) {
				// Returning false leaves the child click unconsumed, so the list keeps its default
				// handling.
				return false;
			}
		});

	}

	
	@Override
	public void loadData(int page) {
		showWaitDialog();
	}

	@OnClick({
			R.id.rly_left, R.id.view_left,
	})
	public boolean onClick(View v) {

		switch (v.getId()) {
			case R.id.rly_left:
			case R.id.view_left:
				finish();
				break;
			default:
				break;
		}
		return false;
	}
}
