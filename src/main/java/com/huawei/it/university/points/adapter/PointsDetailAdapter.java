/*
 * Binds each PointDetail record to a points-history row from item_point_detail. For each row,
 * bindView splits the score date into year, month abbreviation and day, styles the score badge by
 * its sign, shows the score type, and shows or hides a course line built by appendCourseName.
 * ViewHolder finds the six TextViews once, when it is created.
 */
package com.huawei.it.university.points.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.R;
import com.huawei.it.university.adapter.BaseHolder;
import com.huawei.it.university.adapter.PublicAdapter;
import com.huawei.it.university.points.entity.PointDetail;
import com.huawei.mjet.utility.LogTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 积分明细 adapter
 *
 */
public class PointsDetailAdapter extends PublicAdapter<PointDetail, PointsDetailAdapter.ViewHolder> {

    private final static String TAG = "PointsDetailAdapter";

    /**
     * Indexed by Calendar.MONTH, which counts from zero, so a date whose MM part is 03 gives 2 and
     * shows MAR.
     */
    private static final String[] MONTH_STR = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * One parser per adapter, shared by every row it binds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式

    public PointsDetailAdapter(Context context, List<PointDetail> data) {
        super(context, data);
    }

    @Override
    protected ViewHolder loadHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected int getItemViewLayoutId(int position) {
        return R.layout.item_point_detail;
    }

    @Override
    protected void bindView(int position, PointDetail entity, ViewHolder holder) {
        // The date goes first and clears its own fields, so a recycled row never keeps the
        // previous item's date.
        showLeftScoreTime(entity.getScoreDate, holder);
        int score = NumberHelper.parseInt(entity.score);
        // Zero counts as non-negative, so a score of 0 gets the plus style and reads with a
        // leading +.
        if (score < 0) { //负数
            holder.tvw_point.setBackgroundResource(R.drawable.shape_point_minus_bg);
            holder.tvw_point.setTextColor(mContext.getResources().getColor(R.color.point_text_minus_text));
            // No sign is added here; the minus comes from the score text itself.
            holder.tvw_point.setText(mContext.getResources().getString(R.string.pointString, entity.score));
        } else { //正数
            holder.tvw_point.setText("+" + mContext.getResources().getString(R.string.pointString, entity.score));
            holder.tvw_point.setBackgroundResource(R.drawable.shape_point_plusbg);
            holder.tvw_point.setTextColor(mContext.getResources().getColor(R.color.point_text_plus_text));
        }


        ///积分类型
        holder.tvw_point_type.setText(entity.scoreType);
        ///课程名称
        if (EmptyHelper.isNotEmptyOrNotNull(entity.courseName)) {
            holder.tvw_point_course.setVisibility(View.VISIBLE);
            holder.tvw_point_course.setText(appendCourseName(mContext.getResources().getString(R.string.pointCourse), entity.courseName));
        } else {
            // INVISIBLE rather than GONE keeps the space the course line takes in the layout.
            holder.tvw_point_course.setVisibility(View.INVISIBLE);
        }
    }


    //左边的日期你和月份
    private void showLeftScoreTime(String scoreDate, ViewHolder holder) {
        // Clearing first means an empty or unparsable date leaves the three fields blank.
        holder.tvw_year.setText("");
        holder.tvw_month.setText("");
        holder.tvw_day.setText("");
        if (EmptyHelper.isEmpty(scoreDate)) {
            LogTools.w(TAG, "parse score is empty or null");
        } else {
            try {
                Calendar cal=Calendar.getInstance();
                // A text that does not match yyyy-MM-dd throws ParseException, which is logged
                // below with the raw text.
                cal.setTime(sdf.parse(scoreDate));

                int year=cal.get(Calendar.YEAR);
                int month=cal.get(Calendar.MONTH);
                int day=cal.get(Calendar.DATE);

                holder.tvw_year.setText(mContext.getResources().getString(R.string.yearHasParam,String.valueOf(year)));
                if(month>=0 || month <MONTH_STR.length){
                    holder.tvw_month.setText(MONTH_STR[month]);
                }
                holder.tvw_day.setText(String.valueOf(day));

            } catch (ParseException e) {
                LogTools.w(TAG, "parse score " + scoreDate + " date error:" + e.toString());
            }
        }
    }


    ///===============================================
    /// 拼接字符串
    ///===============================================
    private SpannableStringBuilder appendCourseName(String courseFlag, String courseName) {
        // Null becomes empty so concat works and the grey span covers nothing.
        if (courseName == null) {
            courseName = "";
        }
        String target = courseFlag.concat(courseName);
        SpannableStringBuilder sp = new SpannableStringBuilder(target);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        // The grey span covers only the course name, from the end of the label to the end of the
        // text. For example, a 3-character label and a 5-character name colour offsets 3 to 8.
        sp.setSpan(colorSpan, courseFlag.length(), target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


    /**
     * Field initializers run after super(v) returns, so each lookup happens once per holder, not
     * on each bind.
     */
    static class ViewHolder extends BaseHolder {

        TextView tvw_day = (TextView) findViewById(R.id.tvw_day);//日
        TextView tvw_month = (TextView) findViewById(R.id.tvw_month);//月
        TextView tvw_year = (TextView) findViewById(R.id.tvw_year);//年


        TextView tvw_point = (TextView) findViewById(R.id.tvw_point);
        TextView tvw_point_type = (TextView) findViewById(R.id.tvw_point_type);
        TextView tvw_point_course = (TextView) findViewById(R.id.tvw_point_course);


        ViewHolder(View v) {
            super(v);
        }
    }
}
