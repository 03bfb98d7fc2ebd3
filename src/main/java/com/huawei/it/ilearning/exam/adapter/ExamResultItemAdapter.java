/*
 * Renders exam result rows for a BasicAdapter of ExamResultEntity. It uses the inherited datas,
 * inflater and mContext fields and reuses row views through a ViewHolder stored as the view's tag.
 * Each row compares score with passScore to choose the pass or fail icon and color, then shows the
 * title, paper score, pass score, attempt count and end date.
 */
package com.huawei.it.ilearning.exam.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.entity.ExamResultEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;

public class ExamResultItemAdapter extends BasicAdapter<ExamResultEntity> {
    private int screenWidth = 720;

    public ExamResultItemAdapter(Context context) {
        super(context);
        // Sets the inherited mContext and inflater fields that getView relies on for colors and
        // inflation.
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
        screenWidth = dm.widthPixels;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and tagged with its holder only when there is no view to reuse;
        // otherwise the stored holder is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_result_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamResultEntity entity = datas.get(position);
        // A missing score or pass score counts as 0, so a row with both missing shows as passed
        // because 0 >= 0. A score of 59 against 60 fails, and 60 against 60 passes. A value that
        // is not a plain integer, such as "59.5", makes Integer.valueOf throw
        // NumberFormatException.
        int passScore = 0;
        int Score = 0;
        if (entity.passScore != null) {
            passScore = Integer.valueOf(entity.passScore);
        }
        if (entity.score != null) {
            Score = Integer.valueOf(entity.score);
            // Shows the score text as received; a null score shows "0".
            holder.my_grade.setText(entity.score);
        } else {
            holder.my_grade.setText("0");
        }
        if (Score >= passScore) {
            holder.score_img.setImageResource(R.drawable.exam_pass);
            holder.my_grade.setTextColor(mContext.getResources().getColor(R.color.exam_pass));
            holder.my_exam_score.setTextColor(mContext.getResources().getColor(R.color.exam_pass));
        } else {
            holder.score_img.setImageResource(R.drawable.exam_fail);
            holder.my_grade.setTextColor(mContext.getResources().getColor(R.color.exam_fail));
            holder.my_exam_score.setTextColor(mContext.getResources().getColor(R.color.exam_fail));
        }
        holder.exam_title.setText(entity.examinationName);
        holder.score.setText(entity.paperScore);
        holder.pass_score.setText(entity.passScore);
        // Shows the attempt count as repeatTimes, a slash, and allRepeatTimes, for example 1 and 3
        // giving "1/3"; string concatenation prints a null field as "null".
        holder.degree.setText(entity.repeatTimes + "/" + entity.allRepeatTimes);
        // The end time is formatted with the pattern yyyy-MM-dd through PublicUtil.
        holder.grade_time.setText(PublicUtil.changeTime_StringToString(entity.examActualEndTime, "yyyy-MM-dd"));
        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is first inflated.
     */
    static class ViewHolder {

        private ImageView score_img;// 比分是否合格标志
        private TextView my_grade;  // 用户比分
        private TextView exam_title;// 考试标题
        private TextView score; // 试卷总分
        private TextView pass_score;
        private TextView degree;
        private TextView grade_time;
        private TextView my_exam_score;

        public ViewHolder(View convertView) {
            score_img = (ImageView) convertView.findViewById(R.id.score_img);
            my_grade = (TextView) convertView.findViewById(R.id.my_grade);  //我的成绩
            exam_title = (TextView) convertView.findViewById(R.id.exam_title); //考试标题
            score = (TextView) convertView.findViewById(R.id.score); //总分数
            pass_score = (TextView) convertView.findViewById(R.id.pass_score); //合格分数
            degree = (TextView) convertView.findViewById(R.id.degree);// 考试第几次做科目
            my_exam_score = (TextView) convertView.findViewById(R.id.my_exam_score); //分数上边的我的成绩
            grade_time = (TextView) convertView.findViewById(R.id.grade_time); // 考试结束时间
        }
    }

}
