/*
 * Lets the user move cards between an "added" grid and a "not added" grid and saves each move to
 * the server. On creation it sets up the title bar and both grids, then requests the card list.
 * One shared callback sorts the returned cards into the two lists by status, but only until the
 * user first taps a card. Each tap flips one card's status locally at once, rebuilds the combined
 * list and sends a one-card JSON payload to the service. On back or the left title button, the
 * combined list is handed back as the activity result.
 */
package com.huawei.it.ilearning.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.adapter.V2CardsSelectAdapter;
import com.huawei.it.ilearning.home.main.entity.V2CardsEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片设置
 * @name V2CardsSelectActivity
 *
 */
public class V2CardsSelectActivity extends V2BaseActivity implements TopBarView.OnClickListener{

	private GridView gridview_added;
	private GridView gridview_not_add;
	private TopBarView titleView;
	private V2CardsSelectAdapter addedAdapter;
	private V2CardsSelectAdapter notAddAdapter;
	/**
	 * Combined card list returned by setResult. It stays null until a load response sets it, and
	 * after each move it is rebuilt as added cards followed by not-added cards.
	 */
	private List<V2CardsEntity> list;
	/**
	 * Backing lists for the two grids; both adapters are refreshed from them after every change.
	 */
	private List<V2CardsEntity> addedList = new ArrayList<V2CardsEntity>();
	private List<V2CardsEntity> notAddedList = new ArrayList<V2CardsEntity>();
	/**
	 * Request codes let the single callback tell the load response from the save response.
	 */
	private static final int REQUEST_CODE_GET_LIST = 1;	
	private static final int REQUEST_CODE_SVAE_DATA = 2;	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_cards_select);
		initView();
		initData();
	}
	private void showTitile(){
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getString(R.string.v2_add_cards));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}
	
	private void initView(){
		titleView = (TopBarView)findViewById(R.id.titleView);
		gridview_added = (GridView)findViewById(R.id.gridview_added);
		gridview_not_add = (GridView)findViewById(R.id.gridview_not_add);
		showTitile();
	}
	
	/**
	 * Stays true until the first tap. While true, a load response rebuilds both lists from server
	 * statuses; after a tap, a later load such as a retry only re-shows the local lists, so local
	 * moves are kept.
	 */
	private boolean isfirstinit=true;
	private void initData(){
		addedAdapter = new V2CardsSelectAdapter(this,true);
		notAddAdapter = new V2CardsSelectAdapter(this,false);
		gridview_added.setAdapter(addedAdapter);
		gridview_not_add.setAdapter(notAddAdapter);
		
		gridview_added.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isfirstinit = false;
				// At least one card must stay added: with one left, the tap only shows a toast and
				// nothing is saved.
				if(addedAdapter.getData().size()<=1){
					ToastUtils.toastShort(V2CardsSelectActivity.this, getResources().getString(R.string.v2_card_one));
				}else{
					V2CardsEntity entity = addedAdapter.getItem(position);
					saveData(entity,true);
				}
			}
		});
		gridview_not_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isfirstinit = false;
				V2CardsEntity entity = notAddAdapter.getItem(position);
				saveData(entity,false);
			}
		});
		doRequestSeletedCard();
	}
	
	/**
	 * 保存卡片状态
	 * isadd  true:从已添加卡片转为未添加卡片  false：从未添加卡片转为已添加卡片
	 */
	private void saveData(V2CardsEntity entity,boolean isadd){
		// Payload shape is {"card":[{"id":..., "status":...}]}. A status of "false" is sent as
		// "true", and any other value, null included, is sent as "false".
		JSONArray ja = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			obj.put("id",entity.id);
			if("false".equals(entity.status)){
				obj.put("status","true");
			}else{
				obj.put("status","false");
			}
			ja.put(0,obj);
			obj2.put("card", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Local lists change before the server replies; isadd true moves the card from added to
		// not added.
		if(isadd){
			entity.status="false";
			addedList.remove(entity);
			notAddedList.add(entity);
			addedAdapter.refresh(addedList);
			notAddAdapter.refresh(notAddedList);
		}else{
			entity.status="true";
			notAddedList.remove(entity);
			addedList.add(entity);
			addedAdapter.refresh(addedList);
			notAddAdapter.refresh(notAddedList);
		}
		list = new ArrayList<V2CardsEntity>(addedList);
		list.addAll(notAddedList);
		V2HomeService.saveCard(V2CardsSelectActivity.this, REQUEST_CODE_SVAE_DATA, callback, obj2);
	}
	
	private void doRequestSeletedCard(){
		// Loading state lasts until onLoadingComplete or one of the error or no-data views.
		beginLoading();
		V2HomeService.getCardList(V2CardsSelectActivity.this, REQUEST_CODE_GET_LIST, callback);
	}
	private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra(){

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Only the load response is handled here, so a successful save changes nothing
			// further.
			if (requestCode == REQUEST_CODE_GET_LIST) {
				if(re!=null){
					list = re.getListForData(V2CardsEntity.class);
					if(list!=null && list.size()!=0){
						// Any status other than "false" counts as added. For example, statuses
						// "true", "false", "true" put the first and third cards in added and the
						// second in not added.
						if(isfirstinit){
						notAddedList.clear();
						addedList.clear();
						V2CardsEntity entity;
						for (int i = 0;i < list.size();i++) {
							entity = list.get(i);
							if("false".equals(entity.status)){
								notAddedList.add(entity);
							}else{
								addedList.add(entity);
							}
						}
						}
						addedAdapter.refresh(addedList);
						notAddAdapter.refresh(notAddedList);
						onLoadingComplete();
					}else{
						// A null result or an empty list shows the no-data view with its message
						// and hides the other empty view.
						showNoData();
						getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
						getEmptyView().setVisibility(View.GONE);
					}
				}else{
					showNoData();
					getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
					getEmptyView().setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		public void onFinish(int requestCode) {
			
		}
		@Override
		public void onFailure(int requestCode,int statusCode) {
			super.onFailure(requestCode,statusCode);
			// These three status codes show the network view; every other code shows the
			// request-exception view.
			if(statusCode == 10009 || statusCode == 10011 || statusCode ==10013 ){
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
		public void onInterfaceDataError(int requestCode, int errorCode,
				String message) {
			super.onInterfaceDataError(requestCode, errorCode, message);
			// Shown for a data error on either request code.
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	};

	/**
	 * Both retry hooks simply reissue the load request.
	 */
	@Override
	public void onRequestExceptionTry() {
		doRequestSeletedCard();
	}
	@Override
	public void onNetworkDisableTry() {
		doRequestSeletedCard();
	}
	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();
	}
	/**
	 * Always reports RESULT_OK with isFirstinit true; the list extra may be null if nothing was
	 * loaded or moved.
	 */
	private void setResult(){
		Intent intent = new Intent();
		intent.putExtra("list", (Serializable)list);
		intent.putExtra("isFirstinit", true);
		this.setResult(RESULT_OK, intent);
	}
	/**
	 * Right button has no action.
	 */
	@Override
	public void onRightBtnClick(View v) {
		
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		setResult();
		finish();
	}
	
	@Override
	protected void onLanguageChange(int languageIndex) {
		super.onLanguageChange(languageIndex);
		// Title text is fetched again so it follows the new language.
		titleView.toggleCenterView(getString(R.string.v2_add_cards));
	}
}
