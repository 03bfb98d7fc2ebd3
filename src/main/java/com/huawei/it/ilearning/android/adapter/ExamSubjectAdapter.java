/*
 * Shows the exam as one flat list. refresh walks the exam once and adds each category header, then
 * each of its subjects followed by that subject's options; at the same time it records each
 * option's subject, each subject's number counted from 1, and the ordered subject list. getView
 * picks one of three layouts by item class. Each option letter carries its ExamOption as a tag, so
 * code that changes an option can pass the letter's view to setOptionStyle to restyle it and get
 * back its subject.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.Context;
import android.text.Html;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试试题列表: one flat list of category headers (ExamCategoryVo), subjects (SubjectVo) and their
 * options (ExamOption). An option row is R.id.lly_option; its R.id.tvw_option_id carries the
 * ExamOption as its tag.
 */
public class ExamSubjectAdapter extends BaseAdapter {
	/**
	 * The three type values must stay within 0 to getViewTypeCount() - 1 for view recycling to
	 * work.
	 */
	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_SUBJECT = 1;
	private static final int TYPE_OPTION = 2;
	private Context context;
	private LayoutInflater inflater;
	private List<Object> items = new ArrayList<Object>();
	private List<SubjectVo> lstSubjectVos;
	/** 选项所属的试题 */
	private Map<ExamOption, SubjectVo> optionSubject = new HashMap<ExamOption, SubjectVo>();
	/** 试题的题号 (1 起) */
	private Map<SubjectVo, Integer> subjectNumber = new HashMap<SubjectVo, Integer>();

	public ExamSubjectAdapter(Context context, ExamVo oExamVo) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		refresh(oExamVo);
	}

	public void refresh(ExamVo oExamVo) {
		items.clear();
		optionSubject.clear();
		subjectNumber.clear();
		// Left null when the exam or its category list is null, so getLstSubjectVos returns null
		// rather than an empty list.
		lstSubjectVos = null;
		if (oExamVo != null && oExamVo.getLstExamCategoryVo() != null) {
			lstSubjectVos = new ArrayList<SubjectVo>();
			for (ExamCategoryVo oCategoryVo : oExamVo.getLstExamCategoryVo()) {
				// A category with no subjects still gets its header row.
				items.add(oCategoryVo);
				if (oCategoryVo.getLstSubjectVo() == null) {
					continue;
				}
				for (SubjectVo oSubjectVo : oCategoryVo.getLstSubjectVo()) {
					items.add(oSubjectVo);
					lstSubjectVos.add(oSubjectVo);
					// The number is the subject's 1-based place among all subjects, not within its
					// category.
					subjectNumber.put(oSubjectVo, lstSubjectVos.size());
					if (oSubjectVo.getLstOption() != null) {
						for (ExamOption o : oSubjectVo.getLstOption()) {
							items.add(o);
							// Lookups later use ExamOption as a HashMap key, so they depend on its
							// equals and hashCode.
							optionSubject.put(o, oSubjectVo);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 所有试题, in the order shown; null before the exam is loaded */
	public List<SubjectVo> getLstSubjectVos() {
		return lstSubjectVos;
	}

	/**
	 * Styles an option's letter by its ExamOption tag (chosen or not) and returns the subject the
	 * option belongs to, or null when the tag is no option of this exam.
	 */
	public SubjectVo setOptionStyle(TextView t) {
		Object tag = t.getTag();
		// Views without an option tag are left as they are.
		if (!(tag instanceof ExamOption)) {
			return null;
		}
		ExamOption o = (ExamOption) tag;
		t.setTextColor(context.getResources().getColor(o.isSelect() ? R.color.white : R.color.black_thin));
		t.setBackgroundResource(o.isSelect() ? R.color.red : R.color.exam_gray);
		// Null when the option does not belong to the exam loaded by the last refresh.
		return optionSubject.get(o);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three kinds that getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = items.get(position);
		if (o instanceof ExamCategoryVo) {
			return TYPE_CATEGORY;
		}
		// Anything that is neither a category nor a subject is treated as an option.
		return o instanceof SubjectVo ? TYPE_SUBJECT : TYPE_OPTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object o = items.get(position);
		// The view type decides the layout, so a recycled convertView always has the layout this
		// branch expects.
		switch (getItemViewType(position)) {
		case TYPE_CATEGORY: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_exam_subject_category, null);
			}
			ExamCategoryVo oCategoryVo = (ExamCategoryVo) o;
			TextView title = (TextView) convertView.findViewById(R.id.tvw_exam_category_title);
			TextView tip = (TextView) convertView.findViewById(R.id.tvw_exam_category_tip);
			title.setText(oCategoryVo.getTitle());
			tip.setText(categoryTip(oCategoryVo));
			break;
		}
		case TYPE_SUBJECT: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_exam_subject_title, null);
			}
			SubjectVo oSubjectVo = (SubjectVo) o;
			TextView title = (TextView) convertView.findViewById(R.id.tvw_exam_subject_title);
			// The title goes through Html.fromHtml, so markup in it is rendered; subject 3 shows
			// as "3. " followed by the title.
			title.setText(Html.fromHtml(subjectNumber.get(oSubjectVo) + ". " + oSubjectVo.getTitle()));
			break;
		}
		default: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_exam_subject_option, null);
			}
			ExamOption oExamOption = (ExamOption) o;
			SubjectVo oSubjectVo = optionSubject.get(oExamOption);
			TextView tvw_option_id = (TextView) convertView.findViewById(R.id.tvw_option_id);
			TextView tvw_option_title = (TextView) convertView.findViewById(R.id.tvw_option_title);
			// Options are lettered A, B, C ... in their subject's order.
			tvw_option_id.setText(String.valueOf((char) ('A' + oSubjectVo.getLstOption().indexOf(oExamOption))));
			tvw_option_title.setText(oExamOption.getOptionTitle());
			// The tag must be set before setOptionStyle, which reads it.
			tvw_option_id.setTag(oExamOption);
			setOptionStyle(tvw_option_id);
			break;
		}
		}
		return convertView;
	}

	/**
	 * "Questions 1-5, 2 points each, 10 points in total" from the category's place in the exam.
	 */
	private String categoryTip(ExamCategoryVo oCategoryVo) {
		List<SubjectVo> subjects = oCategoryVo.getLstSubjectVo();
		int number = subjects == null ? 0 : subjects.size();
		// The cast drops any fraction, so a score of 2.5 gives 2.
		int score = (int) oCategoryVo.getScore();
		if (number == 0) {
			// A category with no subjects gets an empty tip.
			return "";
		}
		// If earlier categories held 5 subjects and this one holds 3 with score 2, then from is 6,
		// to is 8 and the total is 6.
		int from = subjectNumber.get(subjects.get(0));
		int to = from + number - 1;
		// A category with a single subject uses the string that takes only one number.
		if (from == to) {
			return context.getString(R.string.l_exam_only_subject_title, from, score, score * number);
		}
		return context.getString(R.string.l_exam_subject_title, from, to, score, score * number);
	}
}
