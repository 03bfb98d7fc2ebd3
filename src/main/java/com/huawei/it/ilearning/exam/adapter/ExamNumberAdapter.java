/*
 * Feeds a view of numbered question cells, one per SubjectVo. Each cell shows its 1-based index,
 * uses green text when any option of its SubjectVo is marked selected, and gets a gray background
 * when the SubjectVo itself is marked selected. refresh swaps in a whole list, and updateSequence
 * replaces a single entry and redraws.
 */
package com.huawei.it.ilearning.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.entity.ExamOption;
import com.huawei.it.ilearning.exam.entity.SubjectVo;

import java.util.List;

public class ExamNumberAdapter extends BaseAdapter {

    private List<SubjectVo> lstSubjectVos;
    private Context context;
    private int selectedId = -1;

    public ExamNumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports 0 items until refresh has supplied a list.
        return null == lstSubjectVos ? 0 : lstSubjectVos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == lstSubjectVos ? null : lstSubjectVos.get(position);
    }

    /**
     * 刷新数据集
     *
     * @param lst
     */
    public void refresh(List<SubjectVo> lst) {
        // Keeps the caller's list itself, not a copy, so updateSequence writes into that same
        // list.
        this.lstSubjectVos = lst;
        notifyDataSetChanged();
    }

    /**
     * 更新单个试题序号是否选择状态
     *
     * @param position
     * @param o
     */
    public void updateSequence(int position, SubjectVo o) {
        // Requires refresh to have been called first and position to be within the list.
        lstSubjectVos.set(position, o);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, -1.
        return -1;
    }


    static class PractiseHolder {
        TextView tvw_sequence;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PractiseHolder holder = new PractiseHolder();

        // A new cell is inflated on every call, and convertView is ignored, so the holder set as
        // the tag is never read back.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_number, null);

        holder.tvw_sequence = (TextView) convertView.findViewById(R.id.tvw_sequence);
        convertView.setTag(holder);

        // The index is 1-based: position 0 shows "1".
        String sSequence = "" + (1 + position);
        holder.tvw_sequence.setText(sSequence);

        SubjectVo oSubjectVo = lstSubjectVos.get(position);
        List<ExamOption> lstExamOption = oSubjectVo.getLstOption();
        boolean isSelect = false;
        if (null != lstExamOption) {
            // Stops at the first selected option; a null option list counts as nothing selected.
            for (ExamOption o : lstExamOption) {

                if (o.isSelect()) {

                    isSelect = true;
                    break;
                }
            }
        }

        if (isSelect) {
            holder.tvw_sequence.setTextColor(context.getResources().getColor(R.color.mooc_enroll_green));
        } else {
            holder.tvw_sequence.setTextColor(context.getResources().getColor(R.color.exam_sequence_no_select_font));
        }
        // The cell's background marks whether the SubjectVo is selected; the text color in this
        // branch follows the same option rule as above.
        if (oSubjectVo.isSelect()) {

            holder.tvw_sequence.setBackgroundResource(R.color.exam_gray);
            if (isSelect) {
                holder.tvw_sequence.setTextColor(context.getResources().getColor(R.color.mooc_enroll_green));
            } else {
                holder.tvw_sequence.setTextColor(context.getResources().getColor(R.color.exam_sequence_no_select_font));
            }
        } else {
            holder.tvw_sequence.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    public void setSelectedItemId(int id) {
        this.selectedId = id;
    }

}
