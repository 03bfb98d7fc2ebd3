/*
 * Shows the learning-center entries of one category in an expandable list with pull-to-refresh.
 * The category id and classify type arrive in a parcelable argument that newInstance stores and
 * onCreate reads back. Loading is lazy: setUserVisibleHint posts a delayed runnable, and it
 * requests data only once the view has been created and the fragment is visible. The shared
 * callback loads results for request code 1 into the adapter, switches between the list and the
 * empty text, and opens the first group. The group listeners keep at most one group expanded at a
 * time.
 */
package huawei.ilearning.apps.iapp.hrfuneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.FragmentFixBugUtils;
import com.huawei.it.university.R;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.hrfuneng.adapter.HRCategoryFragmentExpandListAadapter;
import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;
import huawei.ilearning.apps.iapp.service.IAppService;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.List;

/**
 * HR版 基于V2分类的公共类FRAGMENT
 */
public class HRCategoryFragment extends V2BaseFragment {
	private static final String TAG = "HRCategoryFragment";
	/**
	 * Set by setUserVisibleHint; lazyLoadData requests data only when both this and isInit are
	 * true.
	 */
	private boolean isVisible;
	private boolean isInit;
	private HRCategoryEntity entity;
	private String categoryId;
	private String classifyType;
	
	@ViewInject(com.huawei.it.ilearning.android.R.id.explv_iapp_lc)
	private ExpandableListView explv_iapp_lc;
	@ViewInject(com.huawei.it.ilearning.android.R.id.newcourse_mRefresh_record)
	private PullToRefreshView mRefresh;
	@ViewInject(com.huawei.it.ilearning.home.R.id.default_advertisement_empty)
	private TextView default_text;
	private HRCategoryFragmentExpandListAadapter mAdapter;
	private List<LearningCenterEntity> glist;
	private View mView;
	
	private static final int TIMEOUT = 33;
	
	public static HRCategoryFragment newInstance(HRCategoryEntity entity) {
		HRCategoryFragment sInstance = new HRCategoryFragment();
		Bundle bundle = new Bundle();
		// The key "entity" must match the one onCreate reads.
		bundle.putParcelable("entity", entity);
		sInstance.setArguments(bundle);
		return sInstance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the arguments or the entity are missing, categoryId and classifyType stay null
			// and are sent to the request as null.
			entity = (HRCategoryEntity) bundle.getParcelable("entity");
			if(entity != null){
				categoryId = entity.id;
				classifyType = entity.classifyType;
				LogTools.i("HRleibie信息："+entity.toString());
			}
		}
	}
	
	/**
	 * 请求网络回调接口
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// The empty text is hidden first and shown again only for a null result, an empty list
			// or a failure.
			default_text.setVisibility(View.GONE);
			if(re == null){
				default_text.setVisibility(View.VISIBLE);
			}else{
				// Once detached, it returns before touching the adapter or the refresh view.
				if (isDetached()) {
					LogTools.e(TAG, "fragment is detached .can't ");
					return;
				}
				
				// Only request code 1, the code loadData sends, replaces the list; other codes
				// just end the refresh indicator.
				switch (requestCode) {
				case 1:
					glist = re.getList(LearningCenterEntity.class);
					mAdapter.setDatas(glist);
					mAdapter.notifyDataSetInvalidated();
					if(glist == null || glist.size() ==0){
						default_text.setVisibility(View.VISIBLE);
						mRefresh.setVisibility(View.GONE);
					}else{
						default_text.setVisibility(View.GONE);
						// Expanding group 0 fires the expand listener, which collapses every other
						// group.
						explv_iapp_lc.expandGroup(0);
						mRefresh.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				mRefresh.onRefreshOrLoadComplete();
			}
		}
		
		@Override
		public void onFinish(int requestCode) {
			mRefresh.onRefreshOrLoadComplete(0, 1);
		}
		
		@Override
		public void onFailure(int requestCode, int errorCode) {
			default_text.setVisibility(View.VISIBLE);
			super.onFailure(requestCode, errorCode);
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.v2_url_failure),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached, so injection runs once; a reused view is first taken off
		// its old parent, since a view can have only one parent.
		if (mView == null) {
			mView = inflater.inflate(com.huawei.it.ilearning.android.R.layout.lightapp_hr_category_fragment, null);
			IOCUtils.inject(this, mView);
		}else{
			// 如果mView已经存在则复用。
			FragmentFixBugUtils.removeSelfFromParent(mView);
			ViewGroup vg = (ViewGroup) mView.getParent();
			if (vg != null) {
				vg.removeView(mView);
			}

		}
		
		// A LOAD_DATA runnable that runs before this point only logs and does not request data.
		isInit = true;
		initData();
		return mView;
	}

	@Override
	public void initData() {
		refreshData();
		
		// The adapter is rebuilt on each onCreateView from the current glist, so a reused view
		// keeps showing the last loaded data.
		mAdapter = new HRCategoryFragmentExpandListAadapter(mContext, glist);
		explv_iapp_lc.setAdapter(mAdapter);
		//子选项点击监听事件
		explv_iapp_lc.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});

		//分组点击事件
		explv_iapp_lc.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if(parent.isGroupExpanded(groupPosition)){
					parent.collapseGroup(groupPosition);
				}else{
					parent.expandGroup(groupPosition, false);
				}
				
				// Returning true consumes the click, so only the toggle above runs.
				return true;
			}
		});
		
		//分组展开时监听事件
		explv_iapp_lc.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				
				// With three groups, expanding group 1 collapses groups 0 and 2.
				for(int i = 0; i < mAdapter.getGroupCount(); i++){
					if(groupPosition != i){
						explv_iapp_lc.collapseGroup(i);
					}
				}
				
			}
		});
		
		//刷新
		mRefresh.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more fetches the same full list as refresh; no page number is sent.
				loadData();
			}
		});
		

	}
	
	private void loadData() {
		IAppService.getLearningCenterList(mContext, 1, callback, categoryId, classifyType);
	}
	
	private void lazyLoadData() {
		if(isInit && isVisible){
			loadData();
		}else{
			LogTools.i("CBG fragment不可见或者控件未初始化完毕...暂不请求网络");
		}
	}
	
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
        	// Cancels a pending delayed load, so a page the user swipes past within 800 ms makes
        	// no request.
        	mHhandler.removeCallbacks(LOAD_DATA);
        }
        if (this.getUserVisibleHint()) {
            isVisible = true;
            // After 800 ms, LOAD_DATA calls onVisible, which runs lazyLoadData.
            mHhandler.postDelayed(LOAD_DATA, 800);
        } else {
            isVisible = false;
            onInVisible();
        }
    }
	
	private void onInVisible() {
		LogTools.i("HRCategoryFragment----不可见");
	}
	
	private void onVisible() {
		LogUtils.i("HRCategoryFragment----可见");
		lazyLoadData();
	}
	Handler mHhandler = new Handler();
    private Runnable LOAD_DATA = new Runnable() {
		@Override
		public void run() {
			onVisible();
		}
	};
	
	@Override
	public void loadData(int tag) {
		// The tag is ignored; the refresh view is null until onCreateView injects it.
		if(mRefresh != null)
			mRefresh.executeRefresh(true);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Does nothing before the views are injected.
		if (mRefresh != null) {
			mRefresh.executeRefresh();
			mRefresh.hidenFooterView();
			default_text.setVisibility(View.GONE);
		}
	}
}
