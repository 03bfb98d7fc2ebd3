/*
 * Loads a course outline and turns it into a two-level tree for the list. The host activity must
 * be a MoocCourseDetailActivity, because onAttach casts to it and loadData reads the course and
 * class ids from it. onCreateView inflates the layout once; initData sets the adapter and the pull
 * listener, then starts a refresh that calls loadData. The callback splits the entries into
 * top-level ones (parentId 0) and children, reports the top-level count to the listener, sorts the
 * top-level entries, attaches each one's sorted children, and hands the top-level list to the
 * adapter.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;
import huawei.ilearning.apps.mooc.adapter.MoocOutlineAdapter;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocOutlineEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoocOutlineFragment extends BasicFragment {


	private MoocCourseDetailActivity activity;

	private View mView;

	@ViewInject(R.id.listView)
	private ListView mListView;

	@ViewInject(R.id.mRefresh)
	private PullToRefreshView mRefresh;

	private static final int QUERY_FLAG_GET_OUT_LINE_LIST = 0;
	MoocOutlineAdapter mAdapter;

	/**
	 * Optional; it receives the top-level count after each load that returns a non-null list.
	 */
	private OnMoocWeekChangedListener listener;

	public static interface OnMoocWeekChangedListener {
		public void onMoocWeekChanged(int weeks);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any other activity type throws ClassCastException.
		this.activity = (MoocCourseDetailActivity) activity;
	}

	public void setOnMoocWeekChangedListener(OnMoocWeekChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_mooc_course_outline, null);
			IOCUtils.inject(this, mView);
			initData();
		}
		return mView;
	}

	@Override
	public void initData() {
		mAdapter = new MoocOutlineAdapter(activity);
		mListView.setAdapter(mAdapter);
		mRefresh.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				loadData(QUERY_FLAG_GET_OUT_LINE_LIST);
			}

			@Override
			public void onLoadMore() {

			}
		});
		mRefresh.executeRefresh();
	}

	@Override
	public void loadData(int i) {
		MoocClassService.getMoocOutlineList(activity, QUERY_FLAG_GET_OUT_LINE_LIST, callback,
				activity.getCourseId(), activity.getClazzId());
	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onFinish(int requestCode) {
			// Passes 0 for both page values, because the outline is not paged.
			mRefresh.onRefreshOrLoadComplete(0, 0);
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (requestCode == QUERY_FLAG_GET_OUT_LINE_LIST) {
				List<MoocOutlineEntity> list = re.getList(MoocOutlineEntity.class);
				if (list != null) {
					List<MoocOutlineEntity> parents = new ArrayList<MoocOutlineEntity>();
					List<MoocOutlineEntity> children = new ArrayList<MoocOutlineEntity>();
					for (MoocOutlineEntity o : list) {
						// A parentId of 0 marks a top-level entry; every other entry is treated as
						// a child.
						if (o.parentId == 0) {
							parents.add(o);
						} else {
							children.add(o);
						}
					}
					if (listener != null) {
						// Reported before sorting; sorting does not change the count.
						listener.onMoocWeekChanged(parents.size());
					}
					// 父节点排序
					Collections.sort(parents);
					// 给分配子节点
					for (int i = 0; i < parents.size(); i++) {
						List<MoocOutlineEntity> l = new ArrayList<MoocOutlineEntity>();
						// Checks every child against each parent: 3 parents and 20 children means
						// 60 comparisons, and children whose parentId matches no courseSectionId
						// are dropped.
						for (int x = 0; x < children.size(); x++) {
							if (children.get(x).parentId == parents.get(i).courseSectionId) {
								l.add(children.get(x));
							}
						}
						// 子节点排序
						Collections.sort(l);
						// Each parent gets a new list, which is empty when it has no matching
						// children.
						parents.get(i).childList = l;
					}
					mAdapter.refresh(parents);

				}
			}
		}
	};

}
