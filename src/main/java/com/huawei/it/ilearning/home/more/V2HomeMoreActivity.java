/*
 * Shows the grid of entries passed in the Intent as a four-column list the user can reorder by
 * dragging, and uploads the new order when the screen is left. initView must run before initData,
 * because initData attaches the adapter and the ItemTouchHelper to the RecyclerView that initView
 * finds. The left title button and the back key share one exit path: if the adapter reports a
 * change, sortIdOrder sends the new positions, the home fragment's static refresh flag is set, and
 * the activity finishes.
 */
package com.huawei.it.ilearning.home.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeScoreEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.home.main.fragment.V2ChoiceHomeFragment;
import com.huawei.it.ilearning.home.more.adapter.HomeDragDropGridAdapter;
import com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface.OnStartDragListener;
import com.huawei.it.ilearning.home.more.adapter.ItemTouchInterface.SimpleItemTouchHelperCallback;
import com.huawei.it.ilearning.home.more.request.V2SortUserIconRequest;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.List;

@SuppressWarnings("deprecation")
public class V2HomeMoreActivity extends V2BaseActivity implements TopBarView.OnClickListener,OnStartDragListener{
	
	public static String MORE_GRID_DATA = "gridViewData";
	
	/**
	 * Passed with the sort request so the callback can tell which request it is answering.
	 */
	private final int requestCode = 8;
	
	private TopBarView titleView;
	private RecyclerView home_more_gv;
	private HomeDragDropGridAdapter mHomeDragDropGridAdapter;
	private List<V2HomeSecondListEntityItem> gridViewData;
	private V2HomeSecondListEntityItem iconV2HomeSecondListEntityItem;
	private ItemTouchHelper mItemTouchHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.v2_more_layout);
		initView();
		initData();
	}
	
	private void initData(){
		Intent mIntent = getIntent();
		// The Intent is expected to carry extras; if the list key is absent, no adapter is
		// created, and the exit path then skips the upload.
		if(mIntent.getExtras().get(MORE_GRID_DATA) != null){
			gridViewData = (List<V2HomeSecondListEntityItem>) mIntent.getExtras().get(MORE_GRID_DATA);
			V2HomeScoreEntity mV2HomeScoreEntity = new V2HomeScoreEntity();
			// If several entries match the title text, the last one found is kept.
			for(V2HomeSecondListEntityItem tempData : gridViewData){
				if(getString(R.string.home_icon).equalsIgnoreCase(tempData.getIconName())){
					iconV2HomeSecondListEntityItem = tempData;
				}
		    }
			// Removal happens after the loop, since removing while iterating over the same list
			// would throw ConcurrentModificationException.
			if(iconV2HomeSecondListEntityItem !=null){
				gridViewData.remove(iconV2HomeSecondListEntityItem);
			}
			mV2HomeScoreEntity.setItems(gridViewData);
			// The activity is passed as the OnStartDragListener, so the adapter can call
			// onStartDrag when a drag begins.
			mHomeDragDropGridAdapter = new HomeDragDropGridAdapter(getApplicationContext(), gridViewData,this);
			home_more_gv.setAdapter(mHomeDragDropGridAdapter);
			// The callback wraps the adapter so drag moves are applied to its data;
			// mItemTouchHelper is kept for onStartDrag.
			ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mHomeDragDropGridAdapter);
			mItemTouchHelper = new ItemTouchHelper(callback);
			mItemTouchHelper.attachToRecyclerView(home_more_gv);
		}
	}
	
	
	
	/**
	 * 初始化标题栏和列表
	 */
	private void initView() {
		titleView = (TopBarView)findViewById(R.id.home_more_titleView);
		home_more_gv = (RecyclerView)findViewById(R.id.home_more_gv);
		home_more_gv.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),4);
		home_more_gv.setLayoutManager(layoutManager);
		showTitile();
	}
	
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getString(R.string.home_icon));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	@Override
	public void onRightBtnClick(View rightView) {
	}

	@Override
	public void onLeftBtnClick(View leftView) {
		// The upload only happens when the adapter reports a changed order, and isNeedRefresh
		// tells the home fragment to reload.
		if(mHomeDragDropGridAdapter != null && mHomeDragDropGridAdapter.isChange()){
			sortIdOrder();
			V2ChoiceHomeFragment.getInstance();
			V2ChoiceHomeFragment.isNeedRefresh = true;
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the left button; returning true consumes the key so the default
		// back handling does not run as well.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			if(mHomeDragDropGridAdapter != null && mHomeDragDropGridAdapter.isChange()){
				sortIdOrder();
				V2ChoiceHomeFragment.getInstance();
				V2ChoiceHomeFragment.isNeedRefresh = true;
			}
			finish();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 拖拽后id重新排序
	 */
	private void sortIdOrder(){
		String param = "";
		if(mHomeDragDropGridAdapter.getData()!=null){
			// Positions are 1-based; for icons with ids 5 and 9 this builds "5=1,9=2,".
			for(int i=0;i<mHomeDragDropGridAdapter.getData().size();i++){
				param += mHomeDragDropGridAdapter.getData().get(i).getIconId() + "=" + String.valueOf(i+1) + ",";
			}
		}
		// The substring drops the trailing comma, so the sent value is "5=1,9=2".
		V2SortUserIconRequest.sortUserIcon(getApplicationContext(),requestCode,callback,param.substring(0, param.length()-1));
	}
	
	/**
	 * Most overrides only delegate to the base handler, and success with a ResultEntity and
	 * onFinish do nothing, so the screen does not react to the upload result.
	 */
	private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			super.onFailure(requestCode, errorCode);
		}

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
		}
		
		@Override
		public void onSuccess(int requestCode, String result) {
			
			super.onSuccess(requestCode, result);
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
		}
		
		@Override
		public void onFailure(int requestCode, String result) {
			super.onFailure(requestCode, result);
		}
		
		@Override
		public void onFinish(int requestCode) {
				
			
		}
		
    };

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// Called by the adapter to start dragging the given holder through the helper created in
		// initData.
		mItemTouchHelper.startDrag(viewHolder);
	}
	
}
