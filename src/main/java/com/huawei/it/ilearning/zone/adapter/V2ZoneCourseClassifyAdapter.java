/*
 * Binds course directory entities to rows showing the name and an arrow that is visible only when
 * the type is "dir". Callers set the slide direction and whether to animate through
 * setAnimationLeft before refreshing, and getView reads both flags for every row it binds.
 */
package com.huawei.it.ilearning.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.entity.V2CourseDirEntity;

import java.util.List;

/**
 * 专区课程目录：文件夹行带有向右箭头。进入下一层时行从右侧滑入，返回上一层时从左侧滑入。
 */
public class V2ZoneCourseClassifyAdapter extends BasicAdapter<V2CourseDirEntity> {

    /**
     * Compared with equals against the entity's type, so the match is exact and case-sensitive.
     */
    private static final String DIR = "dir";

    /**
     * true：从左侧滑入（返回上一层）；false：从右侧滑入（进入下一层）
     */
    private boolean isLeft;
    /**
     * 下次显示的行是否播放滑入动画
     */
    private boolean isAnimation;

    public V2ZoneCourseClassifyAdapter(List<V2CourseDirEntity> data, Context context) {
        super(context, data);
    }

    /**
     * 设置下次刷新时行的滑入方向
     *
     * @param isLeft    true从左侧滑入，false从右侧滑入
     * @param isAnimation 是否播放动画
     */
    public void setAnimationLeft(boolean isLeft, boolean isAnimation) {
        this.isLeft = isLeft;
        this.isAnimation = isAnimation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        V2CourseDirEntity item = getItem(position);
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.v2_item_zone_course_classify, null);
            holder = new ViewHolder();
            holder.tvw_dir_name = ((TextView) convertView.findViewById(R.id.tvw_dir_name));
            holder.ivw_dir_next = ((ImageView) convertView.findViewById(R.id.ivw_dir_next));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvw_dir_name.setText(item.name);
        // INVISIBLE rather than GONE keeps the arrow's space, so names line up in both kinds of
        // row.
        holder.ivw_dir_next.setVisibility(DIR.equals(item.type) ? View.VISIBLE : View.INVISIBLE);
        // The flags stay set until the next setAnimationLeft call, so every row bound in the
        // meantime, scrolled rows included, slides in too.
        if (isAnimation) {
            // X starts one parent width off screen, at -1 on the left or 1 on the right, and ends
            // at 0; Y does not move.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, isLeft ? -1f : 1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            convertView.startAnimation(animation);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView tvw_dir_name;

        ImageView ivw_dir_next;
    }
}
