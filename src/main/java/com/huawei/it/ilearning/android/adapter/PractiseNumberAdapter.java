/*
 * Number strip for practice, using ExamNumberAdapter's static helpers. Each number comes from the
 * row position, not from the subject, and answered state is checked again on every bind.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;

import java.util.List;

/**
 * 练习题号列表: one row per subject, numbered from 1; answered subjects are marked.
 */
public class PractiseNumberAdapter extends BaseAdapter {
	private Context context;
	private List<SubjectVo> lstSubjectVos;

	public PractiseNumberAdapter(Context context) {
		this.context = context;
	}

	public void refresh(List<SubjectVo> lstSubjectVos) {
		// Without a list, the strip is empty.
		this.lstSubjectVos = lstSubjectVos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lstSubjectVos == null ? 0 : lstSubjectVos.size();
	}

	@Override
	public Object getItem(int position) {
		return lstSubjectVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 shows "01"; a subject is marked when any of its options is chosen.
		return ExamNumberAdapter.numberView(context, convertView, ExamNumberAdapter.toSequence(position + 1),
				ExamNumberAdapter.isAnswered(lstSubjectVos.get(position)));
	}
}
