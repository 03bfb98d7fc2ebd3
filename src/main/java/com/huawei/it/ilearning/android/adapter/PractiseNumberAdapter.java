package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_number, null);
		}
		TextView tvw_sequence = (TextView) convertView.findViewById(R.id.tvw_sequence);
		tvw_sequence.setText(ExamNumberAdapter.toSequence(position + 1));
		boolean answered = ExamNumberAdapter.isAnswered(lstSubjectVos.get(position));
		tvw_sequence.setTextColor(context.getResources().getColor(answered ? R.color.white : R.color.black_thin));
		tvw_sequence.setBackgroundResource(answered ? R.color.red : R.color.exam_gray);
		return convertView;
	}
}
