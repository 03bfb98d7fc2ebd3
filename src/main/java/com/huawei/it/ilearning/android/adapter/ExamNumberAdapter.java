/*
 * Builds the exam's number strip. refresh walks the categories in order and numbers every subject
 * across all of them, writing each number back into its SubjectVo with setSequenceId; later
 * changes refer to a subject by that number through updateSequence. The three lists stay parallel
 * by row, except that lstSelectNumber holds only the answered numbers. numberView and the static
 * helpers are reused by the practice and questionnaire strips.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamCategoryVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试题号列表. Each row is one subject, numbered "01", "02" ... in category order; the numbers of
 * answered subjects are marked.
 */
public class ExamNumberAdapter extends BaseAdapter {
	private Context context;
	/** 每行对应的试题ID */
	private List<Integer> lstNumberId = new ArrayList<Integer>();
	/** 每行的序号 */
	List<String> lstNumber = new ArrayList<String>();
	/** 已答题的序号 */
	List<String> lstSelectNumber = new ArrayList<String>();

	public ExamNumberAdapter(Context context, ExamVo oExamVo) {
		this.context = context;
		refresh(oExamVo);
	}

	/**
	 * Numbers the subjects of the exam and marks those with a chosen option as answered.
	 */
	public void refresh(ExamVo oExamVo) {
		// All three lists are cleared together, so the row lists stay parallel.
		lstNumberId.clear();
		lstNumber.clear();
		lstSelectNumber.clear();
		if (oExamVo != null && oExamVo.getLstExamCategoryVo() != null) {
			for (ExamCategoryVo oCategoryVo : oExamVo.getLstExamCategoryVo()) {
				if (oCategoryVo.getLstSubjectVo() == null) {
					continue;
				}
				for (SubjectVo oSubjectVo : oCategoryVo.getLstSubjectVo()) {
					// Numbers continue across categories: if the first category has 3 subjects,
					// the second category starts at "04".
					String sequence = toSequence(lstNumber.size() + 1);
					// Writing the number into the subject lets other views report a change with
					// updateSequence(sequenceId, ...).
					oSubjectVo.setSequenceId(sequence);
					lstNumberId.add(oSubjectVo.getId());
					lstNumber.add(sequence);
					if (isAnswered(oSubjectVo)) {
						lstSelectNumber.add(sequence);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 1 gives "01", 12 gives "12" */
	static String toSequence(int index) {
		// Pads only single digits: 7 gives "07" and 123 gives "123". Callers pass numbers from 1
		// up.
		return index < 10 ? "0" + index : "" + index;
	}

	static boolean isAnswered(SubjectVo oSubjectVo) {
		// A subject with a null option list counts as unanswered.
		if (oSubjectVo.getLstOption() != null) {
			for (ExamOption o : oSubjectVo.getLstOption()) {
				if (o.isSelect()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新某个序号的答题状态
	 */
	public void updateSequence(String sequenceId, boolean isSelect) {
		if (sequenceId == null) {
			return;
		}
		// Removing first keeps each number at most once, whether the subject is marked or
		// unmarked.
		lstSelectNumber.remove(sequenceId);
		if (isSelect) {
			lstSelectNumber.add(sequenceId);
		}
		notifyDataSetChanged();
	}

	public List<Integer> getLstNumberId() {
		// Returns the adapter's own list, so a later refresh changes what callers hold.
		return lstNumberId;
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
		// The subject id is the row id, taken from the list parallel to lstNumber.
		return lstNumberId.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String sequence = lstNumber.get(position);
		// Answered state is matched by number text, which is unique within one refresh.
		return numberView(context, convertView, sequence, lstSelectNumber.contains(sequence));
	}

	/**
	 * 题号一格：显示序号，已答的标红（考试、问卷、练习的题号列表共用）
	 */
	static View numberView(Context context, View convertView, String sequence, boolean answered) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_number, null);
		}
		TextView tvw_sequence = (TextView) convertView.findViewById(R.id.tvw_sequence);
		tvw_sequence.setText(sequence);
		// Answered cells are white on red, the others dark on gray.
		tvw_sequence.setTextColor(context.getResources().getColor(answered ? R.color.white : R.color.black_thin));
		tvw_sequence.setBackgroundResource(answered ? R.color.red : R.color.exam_gray);
		return convertView;
	}
}
