package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.ret.QuestionnaireVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷题号列表. Subjects are numbered "01", "02" ...; a subject counts as answered when an option is
 * chosen or, for a question-and-answer subject (type 4), when its answer is not empty.
 */
public class QueNumberAdapter extends BaseAdapter {
	private Context context;
	private List<String> lstNumber = new ArrayList<String>();
	private List<String> lstSelectNumber = new ArrayList<String>();

	public QueNumberAdapter(Context context, QuestionnaireVo oQuestionnaireVo) {
		this.context = context;
		refresh(oQuestionnaireVo);
	}

	public void refresh(QuestionnaireVo oQuestionnaireVo) {
		lstNumber.clear();
		lstSelectNumber.clear();
		if (oQuestionnaireVo != null && oQuestionnaireVo.getLstSubjectVo() != null) {
			for (SubjectVo oSubjectVo : oQuestionnaireVo.getLstSubjectVo()) {
				String sequence = ExamNumberAdapter.toSequence(lstNumber.size() + 1);
				oSubjectVo.setSequenceId(sequence);
				lstNumber.add(sequence);
				boolean answered = oSubjectVo.getType() == 4 ? !TextUtils.isEmpty(oSubjectVo.getResult())
						: ExamNumberAdapter.isAnswered(oSubjectVo);
				if (answered) {
					lstSelectNumber.add(sequence);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void updateSequence(String sequenceId, boolean isSelect) {
		if (sequenceId == null) {
			return;
		}
		lstSelectNumber.remove(sequenceId);
		if (isSelect) {
			lstSelectNumber.add(sequenceId);
		}
		notifyDataSetChanged();
	}

	public List<String> getLstSelectNumber() {
		return lstSelectNumber;
	}

	@Override
	public int getCount() {
		return lstNumber.size();
	}

	@Override
	public Object getItem(int position) {
		return lstNumber.get(position);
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
		String sequence = lstNumber.get(position);
		tvw_sequence.setText(sequence);
		boolean answered = lstSelectNumber.contains(sequence);
		tvw_sequence.setTextColor(context.getResources().getColor(answered ? R.color.white : R.color.black_thin));
		tvw_sequence.setBackgroundResource(answered ? R.color.red : R.color.exam_gray);
		return convertView;
	}
}
