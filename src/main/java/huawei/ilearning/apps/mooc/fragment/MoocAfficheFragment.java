/*
 * Shows a class's announcements in a pull-to-refresh list. onCreateView injects the annotated
 * views and then runs initData, which binds an adapter to an empty list, installs the pull
 * listener and calls executeRefresh. The refresh asks MoocClassService for the announcements of
 * classId, and affichesCallback swaps the returned list into the adapter and closes the pull
 * state. setClassId has to be called before the view is created so that the first request carries
 * the right id.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.adapter.MoocAfficheAdapter;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocAfficheEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.List;

public class MoocAfficheFragment extends BasicFragment {
	
	@ViewInject(R.id.lly_empty)
	private LinearLayout lly_empty;
	@ViewInject(R.id.tvw_empty)
	private TextView tvw_empty;
	@ViewInject(R.id.lst_affiche)
	ListView lst_affiche;
	@ViewInject(R.id.refresh_view)
	PullToRefreshView refresh_view;
	
	
	List<MoocAfficheEntity> affiches = null;
	MoocAfficheAdapter mAdapter = null;
	
	
	/**
	 * Stays -1 and is sent as-is when setClassId was not called before the refresh request.
	 */
	private int classId  = -1;
	public void setClassId(int classId){
		this.classId = classId;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mooc_affiche, null);
		// Injection must come before initData, which dereferences the injected list, text and pull
		// views.
		IOCUtils.inject(this, view);
		initData();
		return view;
	}
	
	
	@Override
	public void initData() {
		affiches = new ArrayList<MoocAfficheEntity>();
		mAdapter = new MoocAfficheAdapter(getActivity(), affiches);
		lst_affiche.setAdapter(mAdapter);
		// The message is picked from a per-language string array by the current language index.
		tvw_empty.setText(LanguageInfo.l_no_affiche[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		initListener();
		refresh_view.executeRefresh();
	}

	private void initListener() {
		refresh_view.setPullListener(new PullToRefreshView.onPullListener() {
			
			@Override
			public void onRefresh() {
				try {
					MoocClassService.getAffiches(getActivity(),
							-1,
							affichesCallback, classId);
				} catch (Exception e) {
					// A request that throws while being built closes the pull state with the same
					// (1, 1) arguments the callback uses.
					refresh_view.onRefreshOrLoadComplete(1, 1);
				}
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}

	@Override
	public void loadData(int i) {
		
	}
	
	EntityCallbackHandlerExtra affichesCallback = new EntityCallbackHandlerExtra() {
		@Override
		public void onFinish(int requestCode) {
			// The empty layout is attached only once a response finishes, so it is not shown while
			// the first load is still pending.
			lst_affiche.setEmptyView(lly_empty);
		}
		
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			if(result.flag == ResultType.SUCCESS.code){
				// A successful response with a null list keeps the entries already shown instead
				// of clearing them.
				if(result.getList(MoocAfficheEntity.class) != null){
					affiches = result.getList(MoocAfficheEntity.class);
					mAdapter.refresh(affiches);
					mAdapter.notifyDataSetChanged();
				}
			}else{
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
			refresh_view.onRefreshOrLoadComplete(1, 1);
		}
	};
	
}
