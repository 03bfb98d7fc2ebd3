package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.ilearning.android.biz.vo.ret.QuestionnaireVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;

/**
 * 问卷题号列表. Subjects are numbered "01", "02" ...; a subject counts as answered when an option is
 * chosen or, for a question-and-answer subject (type 4), when its answer is not empty. The rows are
 * shown and marked as in the exam's number strip.
 */
public class QueNumberAdapter extends ExamNumberAdapter {

	public QueNumberAdapter(Context context, QuestionnaireVo oQuestionnaireVo) {
		super(context, null);
		refresh(oQuestionnaireVo);
	}

	public void refresh(QuestionnaireVo oQuestionnaireVo) {
		lstNumber.clear();
		lstSelectNumber.clear();
		if (oQuestionnaireVo != null && oQuestionnaireVo.getLstSubjectVo() != null) {
			for (SubjectVo oSubjectVo : oQuestionnaireVo.getLstSubjectVo()) {
				String sequence = toSequence(lstNumber.size() + 1);
				oSubjectVo.setSequenceId(sequence);
				lstNumber.add(sequence);
				boolean answered = oSubjectVo.getType() == 4 ? !TextUtils.isEmpty(oSubjectVo.getResult())
						: isAnswered(oSubjectVo);
				if (answered) {
					lstSelectNumber.add(sequence);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
