/*
 * Shows the user's notice categories and routes a tap on a category to its detail screen.
 * onCreateView inflates the layout once, then initData requests the notice list, and the response
 * fills an adapter on the swipe list. A tap may also ask the server to mark that category read
 * before opening its screen. Both requests share one callback handler, told apart by request code,
 * and any return from a screen started for result reloads the list.
 */
package com.huawei.it.ilearning.home.mine.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.home.mine.module.message.adapter.V2InfoMessageAdapter;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageBean;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageListBean;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import widget.SwipeMenuListView.SwipeMenuListView;

/**
 * 我－通知界面[一级页面]；
 */
public class V2InfoMessageFragment extends V2BaseFragment {

	/**
	 * 作业
	 */
	public static final String MSG_TASK = "2";
	/**
	 * 评论
	 */
	public final static String MSG_COMMONT = "3";
	/**
	 * 专区公告
	 */
	public static final String MSG_PREFECTURE = "7";
	/**
	 * Holds the category rows; its adapter is replaced on each successful list load.
	 */
	private SwipeMenuListView msg_lv;
	private V2InfoMessageAdapter v2InfoMessageAdapter;
	/**
	 * Last parsed list response; item clicks index its data by position, which matches the rows
	 * because the adapter is built from that same list.
	 */
	private InfoMessageListBean mInfoMessageListBean;
	/**
	 * Request codes 4 and 8 let the shared handler tell a list response from a mark-read response.
	 */
	private final int requestFindUserNoticeListCode = 4;
	private final int requestUpdateUserNoticeToReadCode = 8;
	private View mView;
	/**
	 * Passed to every startActivityForResult here; onActivityResult reloads without checking it.
	 */
	public static final int requestUpdateCode = 16;
	/**
	 * Set to true when a mark-read reply has status 1 or 99; it is never reset here.
	 */
	public boolean isUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// Starts the loading state; the handler's onSuccess ends it for both request codes.
		beginLoading();
		V2MineService.findUserNoticeList(mContext, requestFindUserNoticeListCode, mEntityCallbackHandlerExtra);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Caching mView means views, data and listeners are set up only once per fragment
		// instance, even when the view is requested again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.v2_mine_message, null);
			initView();
			// initView has already looked up the list in the raw inflated layout; from here on
			// mView is whatever buildLoadingView returns.
			mView = buildLoadingView(mView);
			initData();
			initAction();
		}
		return mView;
	}

	private void initView() {
		msg_lv = (SwipeMenuListView) mView.findViewById(R.id.message_lv);
	}

	@Override
	public void loadData(int i) {

	}

	private void initAction() {
		msg_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Taps do nothing until a non-empty list has been loaded.
				if (mInfoMessageListBean != null
						&& mInfoMessageListBean.getData() != null
						&& mInfoMessageListBean.getData().size() > 0) {
					V2MainActivity.setIsfreashNoReadNotice(true);
					InfoMessageBean mInfoMessageBean = mInfoMessageListBean.getData().get(position);
					String mMessageType = mInfoMessageBean.getMessageType();
					if (!TextUtils.isEmpty(mMessageType)) {
						// Mark-read is sent only for a count that is neither empty nor "0": a
						// count of "5" sends it then opens the screen, "0" opens the screen only.
						if (!TextUtils.isEmpty(mInfoMessageBean.getNoReadCount()) && !"0".equalsIgnoreCase(mInfoMessageBean.getNoReadCount())) {
							V2MineService.updateUserNoticeToRead(mContext, requestUpdateUserNoticeToReadCode, mEntityCallbackHandlerExtra, mMessageType);
						}
						// Navigation does not wait for the mark-read reply.
						JumpPage(mMessageType);
					}
				}
			}
		});

	}

	/**
	 * 跳转到不同界面
	 *
	 * @param mMessageType
	 */
	private void JumpPage(String mMessageType) {
		Class<?> cls = null;
		// Type "3" opens the comment screen and "7" the zone-announcement screen; "2" starts the
		// task screen through an action string; any other type leaves cls null and nothing opens.
		switch (mMessageType) {
			case MSG_COMMONT:
				cls = V2InfoMessageCommentActivity.class;
				break;
			// Started here directly, so no network check applies to this type.
			case MSG_TASK:
				Intent intent = new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity");
				startActivityForResult(intent, requestUpdateCode);
				cls = null;
				break;
			case MSG_PREFECTURE:
				cls = V2InfoMessagePrefectureActivity.class;
			default:
				break;
		}

		if (cls != null) {
			// The comment and announcement screens open only with a network connection; otherwise
			// a short toast is shown.
			if (CommonUtil.isNetworkAvailable(mContext)) {
				Intent intent = new Intent(mContext, cls);
				startActivityForResult(intent, requestUpdateCode);
			} else {
				ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.network_content_fail));
			}
		}

	}
	
	/**
	 * Shared by the list and mark-read requests; requestCode decides which branch handles each
	 * reply.
	 */
	EntityCallbackHandlerExtra mEntityCallbackHandlerExtra = new EntityCallbackHandlerExtra() { 

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            // Runs for every successful reply, including mark-read.
            onLoadingComplete();
            switch (requestCode) {
                case requestFindUserNoticeListCode:
                    // An empty or unparsable list falls through to the no-data view with its first
                    // empty view hidden.
                    mInfoMessageListBean = JSON.parseObject(jsonResult, InfoMessageListBean.class);
                    if (mInfoMessageListBean != null && mInfoMessageListBean.getData() != null && mInfoMessageListBean.getData().size() > 0) {
						mInfoMessageListBean.setData(mInfoMessageListBean.getData());
						v2InfoMessageAdapter = new V2InfoMessageAdapter(mContext, R.layout.v2_mine_message_item, mInfoMessageListBean.getData());
                        msg_lv.setAdapter(v2InfoMessageAdapter);
                    } else {
                        showNoData();
                        getEmptyView().setVisibility(View.GONE);
                        getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
                    }
                    break;
                case requestUpdateUserNoticeToReadCode:
                	try {
						if(!TextUtils.isEmpty(jsonResult)) {
							JSONObject jsonObject = new JSONObject(jsonResult);
							// optInt yields 0 when "status" is missing, so such a reply leaves
							// isUpdate unchanged.
							Integer status = jsonObject.optInt("status");
							if (status == 1 || status == 99) {
								isUpdate = true;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
        }
        
        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            showNetWorkException();
        }

        @Override
        public void onFinish(int requestCode) {
        }
        
        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            // The three listed codes show the network-error view; any other code shows the
            // request-error view, whose retry also calls initData.
            if (errorCode == 10009 ||
            		errorCode == 10011 ||
            		errorCode == 10013){
                showNetWorkException();
            } else {
                showRequestException();
            }
        }

        @Override
        public void onInterfaceDataError(int requestCode, int errorCode, String msg) {
            super.onInterfaceDataError(requestCode, errorCode, msg);
            showNoData();
            getEmptyView2().setText(mContext.getResources().getString(R.string.havenothingdata));
            getEmptyView().setVisibility(View.GONE);
        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		initData();
	}

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		initData();
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		initData();
	}
}
