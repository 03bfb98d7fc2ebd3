/*
 * Fills the exam summary tab from an exam detail entity: the description, the total and pass
 * scores, the time limit, the attempts, the end date and the owner's name. As in the course tab,
 * an entity that arrives before the view exists is stored with isNeedInitData set and applied in
 * onViewCreated. initView must have bound the text views before initData writes to them.
 */
package com.huawei.it.ilearning.exam.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.entity.ExamDetailEntity;
import com.huawei.it.ilearning.libray.AppSupportFragment;

/**
 * 考试详情-》考试简介
 */
public class ExamInfoFragment extends AppSupportFragment {


	/**
	 * 用户名称
	 */
	private TextView exam_user_name;
	/**
	 * 考试简介
	 */
	private TextView exam_info;
	//考试总分数
	private TextView exam_grade;
	//及格分数
	private TextView exam_grade_pass;
	//考试结束时间
	private TextView exam_valid_time;
	//考试时长
	private TextView exam_limit_time;
	//考试次数
	private TextView exam_limit_degree;
	ExamDetailEntity mExamDetail;
	boolean isNeedInitData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and then reused, so initView binds the TextViews a single time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.exam_info, null);
			mView = buildLoadingView(mView);
			initView();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (isNeedInitData) {
			initData(mExamDetail);
			isNeedInitData = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isNeedInitData = false;
	}

	private View mView;

	@Override
	public void fillDataToView() {

	}

	@Override
	public void beginLoadDataFromService(int page) {

	}

	public void initView() {
		exam_info = (TextView) mView.findViewById(R.id.exam_info_tvt);
		exam_grade = (TextView) mView.findViewById(R.id.exam_grade_tvt);
		exam_grade_pass = (TextView) mView.findViewById(R.id.exam_grade_pass_tvt);
		exam_limit_time = (TextView) mView.findViewById(R.id.exam_limit_time_tvt);
		exam_limit_degree = (TextView) mView.findViewById(R.id.exam_limit_degree_tvt);
		exam_valid_time = (TextView) mView.findViewById(R.id.exam_valid_time);
		exam_user_name = (TextView) mView.findViewById(R.id.exam_user_name);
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
		// With no entity, only the unit strings are shown for the score, pass, time and attempt
		// views; the summary, end time and owner name views keep their text.
		if (entity == null) {
			exam_grade.setText(mContext.getResources().getString(R.string.exam_minute));
			exam_grade_pass.setText(mContext.getResources().getString(R.string.exam_minute));
			exam_limit_time.setText(mContext.getResources().getString(R.string.exam_minute));
			exam_limit_degree.setText(mContext.getResources().getString(R.string.exam_degree));
		} else {
			if(entity.endTime != null){
				// 只显示日期部分
				String[] time = entity.endTime.split("T");
				if(time.length > 1) {
					exam_valid_time.setText(time[0]);
				} else {
					exam_valid_time.setText(entity.endTime);
				}
			} else {
				// A null endTime is passed straight to setText.
				exam_valid_time.setText(entity.endTime);
			}
			exam_info.setText(entity.summary);
			// Each value is followed by a unit string from resources, so a paperScore of "100"
			// becomes "100" followed by the exam_minute text.
			exam_grade.setText(entity.paperScore + mContext.getResources().getString(R.string.exam_minute));
			exam_grade_pass.setText(entity.passScore + mContext.getResources().getString(R.string.exam_minute));
			exam_limit_time.setText(entity.answerTime + mContext.getResources().getString(R.string.exam_minute));
			// Shows the attempts as repeatTimes over allRepeatTimes, so "1" and "3" give "1/3"
			// followed by the exam_degree text.
			exam_limit_degree.setText(entity.repeatTimes + "/"+ entity.allRepeatTimes +
					mContext.getResources().getString(R.string.exam_degree));
			exam_user_name.setText(entity.ownerUserName);
		}
	}
}
