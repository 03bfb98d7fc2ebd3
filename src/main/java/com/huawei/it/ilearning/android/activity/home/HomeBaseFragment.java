/*
 * Renders the home "find" list and keeps the case module's menu visibility in step with the
 * server. The view is inflated once and cached. initData sets an empty adapter, registers the pull
 * listener and applies the stored case flag before the first refresh. Each refresh asks
 * queryListDateForCache for data through callback. The JSON callback sets the global
 * operation-report switch and shows or hides the case entry, while the entity callback turns the
 * list into a single adapter row and caches the first page. A language change re-queries only when
 * the language differs from the one last queried.
 */
package com.huawei.it.ilearning.android.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.biz.vo.ret.FoundResourceVo;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.fragment.LeftFragment;
import com.huawei.it.ilearning.android.fragment.LeftMenuItemVO;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.BasicFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBaseFragment extends BasicFragment {
	
    protected static final int COURSE_LIST = 16;
    protected static final int TASK_LIST = 17;
    protected static final int CIRCLE_LIST = 18;

    private ListView mListView;
    private View mView;
    private PullToRefreshView refreshView;
    private HomeFindPageAdapter mAdapter;
    MainActivity mActivity;
	/**
	 * Language index recorded at the last query; onLanguageChange compares it with the current
	 * one.
	 */
	private int current_lang = LanguageInfo.CURRENT_LANGUAGE_INDEX;
    /**
     * Index in LeftFragment.menuItemList where the case entry is removed and re-inserted; hideCase
     * and showCase must use the same index so the entry returns to its place.
     */
    private static final int POSITION_CASE = 4;
    /**
     * Mirrors whether the case entry is currently in the menu, so it is never removed or added
     * twice. It starts true because the menu is built with the entry included.
     */
    private boolean isShowCase = true;
    private static final String SP_IS_SHOW_CASE = "isShowCase";
    
    /**
     * 请求数据回调</br>
     */
    private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
 		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			super.onSuccess(requestCode, jsonResult);
			try {
				JSONObject json = new JSONObject(jsonResult);
				String hidModule = json.optString("hidModule");	// 是否显示案例库
				String logSwitch = json.optString("logSwitch");	// 是否上报操作日志
				// Only the exact string "1" enables reporting; a missing key yields "" from
				// optString and disables it.
				if("1".equals(logSwitch)) {
					OperatingReportUtil.isEnable = true;
				} else {
					OperatingReportUtil.isEnable = false;
				}
				// An empty or absent hidModule leaves the menu as it is, so the state persisted
				// earlier still applies.
				if(!StringUtils.isEmptyOrNull(hidModule)) {
					LeftFragment leftMenu = LeftFragment.getInstance();
					boolean showFlag = true;
					// Only the whole string is trimmed, e.g. "book,case" splits into "book" and
					// "case" and hides the case entry, while "book, case" yields " case", which
					// matches nothing.
					String[] moduleArr = hidModule.trim().split(",");
					for(String module: moduleArr) {
						// Only "case" changes showFlag; the other module names are matched but
						// have no effect.
						if("home".equals(module)) {}
						else if("zone".equals(module)) {}
						else if("course".equals(module)) {}
						else if("video".equals(module)) {}
						else if("case".equals(module)) {
							showFlag = false;
						}
						else if("book".equals(module)) {}
						else if("istore".equals(module)) {}
					}
					if(showFlag) {
						showCase();
					} else {
						hideCase();
					}
					// Rebuilds the left menu adapter, passing true when the case entry is hidden.
					leftMenu.initAdapter1(mActivity, !showFlag);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

    	@Override
    	public void onSuccess(int requestCode, ResultEntity re) {
    		if(re!=null) {
     			List<FoundResourceVo> homeItems = re.getList(FoundResourceVo.class);
    			fillData(homeItems);
    			//把第一页的数据缓存起来
    			insertFirstPageDatasToDB(homeItems, FoundResourceVo.class, re, true);
    		}
    	}
    	
    	@Override
    	public void onFinish(int requestCode) {
    		// Ends the pull-to-refresh indicator whether or not the request succeeded.
    		refreshView.onRefreshOrLoadComplete(1, 1);
    	}

    };
    
    /**
     *	更新首页的各个模块的数据
     */
   protected void refreshAdapter(List<HomeFindPageListItem> HomeFindPageListItems){
	   // Also ends the refresh indicator; a null list keeps whatever the adapter already shows.
	   refreshView.onRefreshOrLoadComplete(1, 1);
	   if(HomeFindPageListItems!=null) {
		   mAdapter.refresh(HomeFindPageListItems);
	   }
       
   }

    public static HomeBaseFragment getInstance() {
    	HomeBaseFragment frag = new HomeBaseFragment();
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host must be a MainActivity, since hideCase and showCase reach its popup views
        // through mActivity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The cached view means the layout, adapter and first refresh are set up only on the first
		// call; later calls return the same view without querying again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.home_page_find, null);
			initView(mView);
			initData();
			// initData has registered the pull listener by this point, so the refresh reaches
			// queryData.
			refreshView.executeRefresh();
		}
		return mView;
    }

    private void initView(View view) {
    	refreshView = ((PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view));
        mListView = (ListView) view.findViewById(R.id.lv_home_find);
    }

    private void initListener() {
    	refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			
			@Override
			public void onRefresh() {
				queryData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
	}
    
 
    private void queryData(){
		// Recorded before the request so the language check compares against the language of the
		// data being loaded.
		current_lang = LanguageInfo.CURRENT_LANGUAGE_INDEX;
		queryListDateForCache(callback, 0, FoundResourceVo.HOME_FIND, FoundResourceVo.class, true);
    }
    
    @Override
    public void initData(){
        mAdapter = new HomeFindPageAdapter(getActivity(), null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(null);
        initListener();
        // A stored false hides the case entry at startup; any other stored value shows it.
        boolean storeFlag = SharedPreferencesUtil.getBoolean(getActivity(), SP_IS_SHOW_CASE);
        if(!storeFlag) {
        	hideCase();
        } else {
        	showCase();
        }
    }

	/**
	 * Acts only when the menu list exists and the entry is shown. An empty list is built first so
	 * that POSITION_CASE exists, then the entry is removed, the third popup item is hidden and
	 * false is persisted.
	 */
	private void hideCase() {
		LeftFragment leftMenu = LeftFragment.getInstance();
		if(leftMenu.menuItemList != null && isShowCase) {
			if(leftMenu.menuItemList.size() == 0) {
				leftMenu.initLeftMenuItems();
			}
			leftMenu.menuItemList.remove(POSITION_CASE);
			mActivity.getPopwindowItem().findViewById(R.id.tv_popwindow_item3).setVisibility(View.GONE);
			mActivity.getPopwindowItem().findViewById(R.id.iv_item3).setVisibility(View.GONE);
			isShowCase = false;
			SharedPreferencesUtil.putBoolean(getActivity(), SP_IS_SHOW_CASE, false);
		}
	}
	
	/**
	 * Inverse of hideCase: re-inserts the case item from LeftFragment at POSITION_CASE, shows the
	 * popup item and persists true.
	 */
	private void showCase() {
		LeftFragment leftMenu = LeftFragment.getInstance();
		if(leftMenu.menuItemList != null && !isShowCase) {
			if(leftMenu.menuItemList.size() == 0) {
				leftMenu.initLeftMenuItems();
			}
			LeftMenuItemVO caseMenuItem = leftMenu.getCaseMenuItem();
			leftMenu.menuItemList.add(POSITION_CASE, caseMenuItem);
			mActivity.getPopwindowItem().findViewById(R.id.tv_popwindow_item3).setVisibility(View.VISIBLE);
			mActivity.getPopwindowItem().findViewById(R.id.iv_item3).setVisibility(View.VISIBLE);
			isShowCase = true;
			SharedPreferencesUtil.putBoolean(getActivity(), SP_IS_SHOW_CASE, true);
		}
	}
    
    /***
     * 触发下拉刷新，重新加载数据
     */
    @Override
    public void loadData(int position) {
    	// The position is ignored; before onCreateView has run, refreshView is null and nothing
    	// happens.
    	if(refreshView!=null){
    		refreshView.executeRefresh();
    	}
    }
    

    /**
     * 将数据装载成一个HomeFindPageListItem实体，然后在adapter中更新界面数据
     * @param homeItems
     */
    private void fillData(List<FoundResourceVo> homeItems) {
    	// The whole list becomes one adapter row, e.g. 8 resources give a one-element list holding
    	// one item with 8 vos.
    	if(homeItems!=null) {
    		HomeFindPageListItem findPageItem =  new HomeFindPageListItem();
    		findPageItem.setItemVos(homeItems);
    		List<HomeFindPageListItem> findPageItems = new ArrayList<HomeFindPageListItem>();
    		findPageItems.add(findPageItem);
    		refreshAdapter(findPageItems);
    	}
    }


	@Override
	public void onLanguageChange(int language) {
		 // Reloads only when the language has changed since the last query and the view exists;
		 // refreshAndCleanData receives the refresh view.
		 if(current_lang!=LanguageInfo.CURRENT_LANGUAGE_INDEX && refreshView!=null){
	         refreshAndCleanData(refreshView);
		 }
	}

}
