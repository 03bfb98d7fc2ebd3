/*
 * Shows the courses linked to an exam in a RecyclerView, switches to an empty layout when there
 * are none, and opens a course's detail screen when one is tapped. Exam details arrive through
 * handlerResult or initData, which may run before the view exists; in that case the entity is
 * parked in mExamDetail with isNeedInitData set and is applied in onViewCreated. Each scroll is
 * reported through OnRecyclerViewScrollListener, so a host can tell whether the list is at its
 * top.
 */
package com.huawei.it.ilearning.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.adapter.ExamCourseListAdapter;
import com.huawei.it.ilearning.exam.entity.ExamCourseEntity;
import com.huawei.it.ilearning.exam.entity.ExamDetailEntity;
import com.huawei.it.ilearning.libray.AppSupportFragment;

import java.util.List;

public class ExamCourseFragment extends AppSupportFragment {

	private OnRecyclerViewScrollListener recyclerViewScrollListener;
	//考试详情
	ExamDetailEntity mExamDetail;
	public List<ExamCourseEntity> list;
	boolean isNeedInitData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only once and the same view is returned on later calls, so the
		// widgets and the adapter survive view recreation.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragement_exam_course, null);
			mView = buildLoadingView(mView);
			initView();
			fillDataToView();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if (isNeedInitData) {
			initData(mExamDetail);
			isNeedInitData = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag keeps a parked entity from being applied on a later onViewCreated.
		isNeedInitData = false;
	}

	private View mView;
	private RecyclerView listview;
	public RelativeLayout lay;
	private ExamCourseListAdapter mAdapter;

	@Override
	public void fillDataToView() {

	}

	public void initView() {
		listview = (RecyclerView) mView.findViewById(R.id.course_list);
		lay = ((RelativeLayout) mView.findViewById(R.id.empty_lay));
		listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Fires on every scroll and passes true only when the vertical offset is exactly
				// 0; the listener must have been set through setRecyclerViewScrollListener before
				// the list scrolls.
				recyclerViewScrollListener.onScroll(listview.computeVerticalScrollOffset() == 0);
			}
		});

		setAdapter();
	}

	/**
	 * Also reports the top when the list has not been built yet.
	 */
	public boolean isTop() {
		if (listview == null)
			return true;
		if (listview.computeVerticalScrollOffset() == 0)
			return true;
		else
			return false;
	}

	@Override
	public void beginLoadDataFromService(int page) {

	}
	public void handlerResult(ExamDetailEntity entity) {
		initData(entity);
	}
	public void initData(ExamDetailEntity entity) {
		if (mView == null) {
			mExamDetail = entity;
			isNeedInitData = true;
			return;
		}
		// A null entity leaves the current display as it is.
		if (entity != null) {
			list = entity.courseList;
			if (list != null && list.size() > 0){
				listview.setVisibility(View.VISIBLE);
				lay.setVisibility(View.GONE);
				mAdapter.refreshList(list);
			}else{
				listview.setVisibility(View.GONE);
				lay.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setAdapter() {
		mAdapter = new ExamCourseListAdapter(mContext, list);
		mAdapter.setOnItemClickListener(new ExamCourseListAdapter.OnItemClickListener() {

			@Override
			public void itemClick(int pos) {
				ExamCourseEntity entity;
				// pos indexes the list field, which initData replaces with the entity's
				// courseList; courseId must parse as an integer, so "42" is sent as the int extra
				// 42.
				entity = list.get(pos);
				int Id = Integer.valueOf(entity.courseId);
				// The detail screen is reached through an action string, not through a class
				// reference.
				Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
				intent.putExtra("courseId",Id);
				startActivity(intent);
			}
		});
		listview.setLayoutManager(new LinearLayoutManager(mContext));
		listview.setAdapter(mAdapter);
		listview.setNestedScrollingEnabled(true);
	}

	public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener l) {
		this.recyclerViewScrollListener = l;
	}

	public interface OnRecyclerViewScrollListener {
		void onScroll(boolean isTop);
	}
}
