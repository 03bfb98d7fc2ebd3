/*
 * Lists courses in a RecyclerView from the adapter's own copy of ExamCourseEntity data. Each row
 * is sized relative to the screen width, loads its cover through ImageLoader, and shows the title,
 * a count, a trimmed date and a type badge. Row clicks are sent by position to the
 * OnItemClickListener given to setOnItemClickListener. refreshList replaces the copy and redraws
 * every row.
 */
package com.huawei.it.ilearning.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.R;
import com.huawei.it.ilearning.exam.entity.ExamCourseEntity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExamCourseListAdapter extends RecyclerView.Adapter<ExamCourseListAdapter.ViewHoder> {
    private static final String TAG = "ExamCourseListAdapter";
    private Context mContext;
    private int screenWidth = 720;
    public List<ExamCourseEntity> datas = new ArrayList<ExamCourseEntity>();
    private OnItemClickListener listener;

    public ExamCourseListAdapter(Context context, List<ExamCourseEntity> alldata) {
        mContext = context;
        // Copies the items instead of keeping the caller's list, so later changes to that list
        // appear only through refreshList; a null list gives an empty adapter.
        if (alldata != null) {
            datas.addAll(alldata);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The 720 default is replaced here by the real screen width, which sets every size in
        // setdata.
        screenWidth = dm.widthPixels;
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void refreshList(List<ExamCourseEntity> list) {
        // Requires a non-null list; the old items are cleared before the new ones are added.
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the row without a parent view group.
        View view = LayoutInflater.from(mContext).inflate(R.layout.exam_courselist_item, null);
        ViewHoder vh = new ViewHoder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        ExamCourseEntity v2cc = datas.get(position);
        setdata(holder, v2cc, position);

    }

    private void setdata(final ViewHoder vh, ExamCourseEntity entity, final int position) {
        // Sizes use the integer screenWidth / 6 as a unit. At width 720 the unit is 120, giving a
        // row area of 228 wide by 128 high and a cover of 277 wide by 156 high; a width of 725
        // gives the same unit.
        vh.course_ray.getLayoutParams().height = (int) ((screenWidth / 6) * 1.07f);
        vh.course_ray.getLayoutParams().width = (int) ((screenWidth / 6) * 1.9f);
        vh.course_img.getLayoutParams().width = (int) ((screenWidth / 6) * 1.3f * 1.78f);
        vh.course_img.getLayoutParams().height = (int) ((screenWidth / 6) * 1.3f);
        if (entity != null) {
            ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.cover), vh.course_img, Options.normarl());
            vh.course_title.setText(entity.courseName);
            // A null or empty printCount shows "0".
            if (entity.printCount != null && !entity.printCount.equals("")) {
                vh.course_peoplecount.setText(entity.printCount);
            } else {
                vh.course_peoplecount.setText("0");

            }
            if (entity.lastUpdateDate != null) {
                // A date value containing "T" shows only the part before the first "T"; a value
                // with no "T" is shown whole, and a null value is passed through unchanged.
                String[] time = entity.lastUpdateDate.split("T");
                if (time.length > 1) {
                    vh.course_date.setText(time[0]);
                } else {
                    vh.course_date.setText(entity.lastUpdateDate);
                }
            } else {
                vh.course_date.setText(entity.lastUpdateDate);
            }
            // The row's position is stored in a view tag, and the click handler reads it back from
            // the clicked view. setOnItemClickListener must have been called before any row is
            // clicked.
            vh.course_list_lay.setTag(R.id.tag_first, position);
            vh.course_list_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag(R.id.tag_first);
                    listener.itemClick(index);
                }
            });

            // Type "3" shows the lab_exam_en badge, "5" shows lab_mooc_en, and anything else shows
            // lab_coures_en; type must be non-null because equals is called on it.
            if (entity.type.equals("3")) {
                vh.newversion_type_image.setImageResource(R.drawable.lab_exam_en);
            } else if (entity.type.equals("5")) {
                vh.newversion_type_image.setImageResource(R.drawable.lab_mooc_en);
            } else {
                vh.newversion_type_image.setImageResource(R.drawable.lab_coures_en);
            }

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views once per holder, so binding does not repeat the findViewById lookups.
     */
    static class ViewHoder extends RecyclerView.ViewHolder {

        private RelativeLayout course_ray;// 课程区域布局
        private RelativeLayout course_list_lay;// item布局
        private TextView course_title;// 课程标题
        private ImageView course_img;// 课程封面
        private TextView course_peoplecount;// 课程参与人数
        private TextView course_date;// 课程日期
        private ImageView newversion_type_image;// 类型标志

        public ViewHoder(View itemView) {
            super(itemView);
            course_list_lay = (RelativeLayout) itemView.findViewById(R.id.course_list_lay);// item布局
            course_ray = (RelativeLayout) itemView.findViewById(R.id.course_ray);// 课程区域布局
            course_title = (TextView) itemView.findViewById(R.id.course_title);// 课程标题
            course_img = (ImageView) itemView.findViewById(R.id.course_img);// 课程图标
            newversion_type_image = (ImageView) itemView.findViewById(R.id.newversion_type_image);// 类型标志
            course_peoplecount = (TextView) itemView.findViewById(R.id.course_peoplecount_tvt);// 课程参与人数
            course_date = (TextView) itemView.findViewById(R.id.course_date_tvt);// 课程时间

        }

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        public void itemClick(int position);
    }
}
