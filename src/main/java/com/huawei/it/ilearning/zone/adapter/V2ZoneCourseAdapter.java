/*
 * Lists zone courses, each row showing a cover image sized from the screen width, a type badge
 * chosen by zoneType, the course name and an intro. The constructor reads the display width once,
 * and getView inflates a row only when no view is recycled, sizing the cover at that moment and
 * otherwise reusing the tagged ViewHolder. Each bind picks the badge and the image URL by
 * zoneType, with type 5 splitting coursePicId into an id and an attachment type for a download
 * URL.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2ZoneCourseEntity;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class V2ZoneCourseAdapter extends BasicAdapter<V2ZoneCourseEntity> {
    public V2ZoneCourseAdapter(Context context, List<V2ZoneCourseEntity> data) {
        super(context, data);
        // The field initializer of 720 runs before this body, so the display width always replaces
        // it.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    private int screenWidth = 720;

    private String TAG = "V2ZoneCourseAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_item_prefecture_courses_list, null);
            holder = new ViewHolder(convertView);
            // Cover width is 37% of the screen and its height is 62% of that width, so a screen
            // 720 pixels wide gives 266 by 165. These sizes are set only when a row is inflated,
            // and recycled rows keep their layout params.
            holder.img_course.getLayoutParams().height = (int) (screenWidth * 0.37f * 0.62f);
            holder.img_course.getLayoutParams().width = (int) (screenWidth * 0.37f);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String cousrtype = datas.get(position).zoneType;
        LogTools.p(TAG, "cousrtype" + cousrtype);

        // Only "1", "2", "4" and "5" set the badge and image. Any other zoneType clears both.
        if ("1".equals(cousrtype)) {
            holder.newversion_type_image.setImageResource(R.drawable.lab_coures_en);
            ImageLoader.getInstance().displayImage(Url.getImageUrl(datas.get(position).coursePicId),
                    holder.img_course, Options.normarl());
        } else if ("2".equals(cousrtype)) {
            holder.newversion_type_image.setImageResource(R.drawable.lab_exam_en);
            ImageLoader.getInstance().displayImage(Url.getImageUrl(datas.get(position).coursePicId),
                    holder.img_course, Options.normarl());
        } else if ("5".equals(cousrtype)) {
            // coursePicId may be "<id>_<attachmentType>"
            V2ZoneCourseEntity entity = datas.get(position);
            String attachmentType = "";
            String img_id;
            // Splits at the first underscore, so abc_pdf gives id abc and type pdf, while an id
            // without an underscore keeps an empty attachment type.
            if (entity.coursePicId.contains("_")) {
                img_id = entity.coursePicId.substring(0, entity.coursePicId.indexOf("_"));
                attachmentType = entity.coursePicId.substring(entity.coursePicId.indexOf("_") + 1,
                        entity.coursePicId.length());
            } else {
                img_id = entity.coursePicId;
            }
            holder.newversion_type_image.setImageResource(R.drawable.lab_mooc_en);
            ImageLoader.getInstance()
                    .displayImage(Url.getCourseDownloadUrl(img_id, attachmentType), holder.img_course, Options.normarl());
        } else if ("4".equals(cousrtype)) {
            holder.newversion_type_image.setImageResource(R.drawable.lab_l_l_t_en);
            ImageLoader.getInstance().displayImage(Url.getImageUrl(datas.get(position).coursePicId),
                    holder.img_course, Options.normarl());
        } else {
            // Cancelling the pending load stops an image requested for the row's previous item
            // from landing on this recycled view.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_course);
            holder.newversion_type_image.setImageDrawable(null);
            holder.img_course.setImageDrawable(null);
        }
        // Reapplied on every bind, whatever the zone type.
        holder.img_course.setmDrawableRadius(10);
        holder.tvw_course_name.setText(datas.get(position).courseName);
        holder.tvw_intro.setText(datas.get(position).intro);

        return convertView;
    }

    /**
     * Holds the row's views, looked up once in the constructor.
     */
    static class ViewHolder {
        private CircleImageView img_course;
        private TextView tvw_course_name;
        private TextView tvw_intro;
        private ImageView newversion_type_image;

        public ViewHolder(View convertView) {
            img_course = (CircleImageView) convertView.findViewById(R.id.img_course);
            tvw_course_name = (TextView) convertView.findViewById(R.id.tvw_course_name);
            tvw_intro = (TextView) convertView.findViewById(R.id.tvw_intro);
            newversion_type_image = (ImageView) convertView.findViewById(R.id.newversion_type_image);
        }
    }
}
