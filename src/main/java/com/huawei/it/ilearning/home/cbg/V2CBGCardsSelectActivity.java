/*
 * Shows two grids of cards for the column whose id arrives in the launching Intent: cards already
 * added and cards not yet added. initData wires the click handlers and fetches both lists, and the
 * shared callback parses the reply into addedList and notAddedList. A tap moves a card between the
 * two lists, redraws both grids and sends the whole added list to the server at once. On leaving,
 * the added list as it stood after the last move goes back to the caller, or the result is marked
 * canceled if no card was moved.
 */
package com.huawei.it.ilearning.home.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.base.utils.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.adapter.V2cbgCardsSelectAdapter;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardEntity;
import com.huawei.it.ilearning.home.cbg.service.CBGService;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择卡片
 */
public class V2CBGCardsSelectActivity extends V2BaseActivity implements TopBarView.OnClickListener {
	private static final String TAG = "V2CBGCardsSelectActivity";
	private TopBarView titleView;
	private GridView gridview_added;
	private GridView gridview_not_add;
	private V2cbgCardsSelectAdapter addedAdapter;
	private V2cbgCardsSelectAdapter notAddAdapter;
	private List<V2CBGCardEntity> addedList;
	private List<V2CBGCardEntity> notAddedList;
	/**
	 * Copy of addedList taken after each move. It stays null until the first move, and setResult
	 * reads that as canceled.
	 */
	private ArrayList<V2CBGCardEntity> list;
	/**
	 * Both requests share one callback, so these codes tell their replies apart.
	 */
	private static final int REQUEST_CODE_GET_LIST = 1;//处理取卡片列表的响应
	private static final int REQUEST_CODE_SVAE_DATA = 2;// 处理保存图片的响应
	
	//保存需要展示的列表
	private  List<V2CBGCardEntity> listShow = new ArrayList<V2CBGCardEntity>();
	
	/**
	 * Read from the "subwebId" extra, sent with both requests and returned under the "subWebId"
	 * key.
	 */
	private String subWebId = "";

	private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			LogTools.d("V2CBGCardsSelectActivityre--------->"
					+ re.toString());

		}
		

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			LogTools.d("V2CBGCardsSelectActivityjsonResult--------->"
					+ jsonResult.toString());

			// Only the list request ends the loading state; a save reply is just logged, and
			// nothing is redrawn for it.
			if (requestCode == REQUEST_CODE_GET_LIST) {
				onLoadingComplete();
				processCards(jsonResult);
			} else if(requestCode == REQUEST_CODE_SVAE_DATA){
				LogTools.d("saveCBGCard---图片保存成功了------>"+getJSONParams().toString());
			}

		}

		@Override
		public void onFinish(int requestCode) {
		}

		@Override
		public void onFailure(int requestCode, int errMsg) {
			super.onFailure(requestCode, errMsg);
			// These three codes show the network error view and any other code shows the request
			// error view. Retrying from either view calls doRequestCBGSeletedCard again.
			if (errMsg == 10009 || errMsg == 10011 || errMsg == 10013) {
				showNetWorkException();
			}else{
				showRequestException();
			}
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestCode, int status, String msg) {
			super.onInterfaceDataError(requestCode, status, msg);
			showNoData();
			// Shows the "nothing" text when the server reports a data error.
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			// Unlike the empty-response path in processCards, a data error hides this view.
			getEmptyView().setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_cards_select);
		subWebId=getIntent().getStringExtra("subwebId");//当前栏目id
		initView();
		initData();
	}

	/**
	 * 显示标题
	 */
	private void showTitile() {
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getString(R.string.v2_card_manager));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	private void initView() {
		titleView = (TopBarView)findViewById(R.id.titleView);
		gridview_added = (GridView) findViewById(R.id.gridview_added);
		gridview_not_add = (GridView) findViewById(R.id.gridview_not_add);
		showTitile();
	}

	private void initData() {
		addedAdapter = new V2cbgCardsSelectAdapter(this,true);
		notAddAdapter = new V2cbgCardsSelectAdapter(this,false);
		gridview_added.setAdapter(addedAdapter);
		gridview_not_add.setAdapter(notAddAdapter);
		gridview_added.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cards of type "2" cannot be removed, so tapping one only shows a toast.
				if ("2".equals(addedAdapter.getData().get(position).type)) {
					ToastUtils.toastShort(V2CBGCardsSelectActivity.this,getResources().getString(R.string.v2_donot_delete_card));
				} else {
					// At least one card must stay added: with a single card left, the tap only
					// shows a toast.
					if (addedAdapter.getData().size() <= 1) {
						ToastUtils.toastShort(V2CBGCardsSelectActivity.this,getResources().getString(R.string.v2_card_one));
					} else {
						V2CBGCardEntity entity = addedAdapter.getItem(position);
						saveData(entity, true);
					}
				}
			}
			
		});
		gridview_not_add.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The added grid is capped at 10: with 10 cards already added, the tap shows a
				// toast and sends no request.
				if (addedAdapter.getData().size() >= 10) {
					ToastUtils.toastShort(V2CBGCardsSelectActivity.this,getResources().getString(R.string.v2_limit_card_num));
				} else {
					V2CBGCardEntity entity1 = notAddAdapter.getItem(position);
					saveData(entity1, false);
				}
				
			}
			
		});
		doRequestCBGSeletedCard();

	}

	// isadd 为 true 时从已添加列表中移除，否则加入已添加列表
	private void saveData(V2CBGCardEntity entity, boolean isadd) {
		if (isadd) {
			addedList.remove(entity);
			notAddedList.add(entity);
		} else {
			notAddedList.remove(entity);
			addedList.add(entity);
		}
		// A new ArrayList keeps the result list apart from addedList, which later taps keep
		// changing.
		list = new ArrayList<V2CBGCardEntity>();
		list.addAll(addedList);
		addedAdapter.refresh(addedList);
		notAddAdapter.refresh(notAddedList);
		listShow.clear();
		listShow.addAll(addedList);
		CBGService.saveCBGCard(V2CBGCardsSelectActivity.this, REQUEST_CODE_SVAE_DATA, callback, getJSONParams());
	}

	/**
	 * Builds {"cardIdList": [...], "subWebId": ...} with ids in display order, so cards with ids a
	 * then b give ["a","b"]. If a JSONException occurs, the partly filled object is returned
	 * anyway.
	 */
	private JSONObject getJSONParams() {
			JSONArray cardIdList = new JSONArray();
			JSONObject paramsJSON = new JSONObject();
			try {
				for (int i=0;i<addedList.size();i++) {
					cardIdList.put(i, addedList.get(i).cardId);
				}
				paramsJSON.put("cardIdList", cardIdList);
				paramsJSON.put("subWebId", subWebId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return paramsJSON;
	}

	/**
	 * 获取卡片列表
	 */
	private void doRequestCBGSeletedCard() {
		beginLoading();
		CBGService.findSubCardList(this, REQUEST_CODE_GET_LIST, callback, subWebId);

	}

	@Override
	public void onRequestExceptionTry() {
		doRequestCBGSeletedCard();
	}

	@Override
	public void onNetworkDisableTry() {
		doRequestCBGSeletedCard();
	}

	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();
	}
	/**
	 * 解析为自己的本地对象
	 * @param jsonResult
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void processCards(String jsonResult) {
		// An empty reply shows the empty view and leaves both lists as they were.
		if (EmptyHelper.isEmpty(jsonResult)) {
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.VISIBLE);
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonResult);
			JSONObject data = jsonObject.getJSONObject("data");
			// "cardList" fills the not-added grid and "validCardList" fills the added grid.
			JSONArray notAdded = data.getJSONArray("cardList");
			JSONArray addedCardList = data.getJSONArray("validCardList");
			 notAddedList = (List<V2CBGCardEntity>) JSONUtils.parseCollection(notAdded, List.class, V2CBGCardEntity.class);
			 addedList = (List<V2CBGCardEntity>) JSONUtils.parseCollection(addedCardList, List.class,V2CBGCardEntity.class);
			 // A grid is refreshed only when its list is non-empty, so an empty list leaves that
			 // grid showing what it had before.
			 if (EmptyHelper.isNotEmpty(addedList)&&addedAdapter!=null) {
				 addedAdapter.refresh(addedList);
			}
			if (EmptyHelper.isNotEmpty(notAddedList)&&notAddAdapter!=null) {
				 notAddAdapter.refresh(notAddedList);
			}
		} catch (Exception e) {
			LogTools.d(TAG + " processCards failed: " + e.toString());
			showRequestException();
		}
	}
	
	private void setResult() {
		// RESULT_OK is returned only when at least one move happened and the added list is
		// non-empty after it. Otherwise the caller gets RESULT_CANCELED.
		if (EmptyHelper.isNotEmpty(list)) {
			LogUtils.d("setResult:"+list.toString());
			Intent intent=new Intent();
			intent.putExtra("list", list);
			intent.putExtra("subWebId", subWebId);
			setResult(Activity.RESULT_OK, intent);
		}else{
			setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The top bar's left button and the system back key both set the result before leaving.
		setResult();
		finish();
	}
	
	@Override
	protected void onLanguageChange(int lanIndex) {
		super.onLanguageChange(lanIndex);
		// Sets the title again so it shows the newly chosen language.
		titleView.toggleCenterView(getString(R.string.v2_card_manager));
	}

}
