/*
 * Fills a RecyclerView with related courses, each shown as a cover image and a title. Card size
 * comes from the screen width, and the first card gets its own margins. onCreateViewHolder saves
 * the layout's own margins so that getView, called from onBindViewHolder, can put them back when a
 * recycled holder shows another position. Tapping a card with a docId opens the course detail
 * screen and reports a click event. isDataChanged compares two course lists by docId.
 */
package com.huawei.it.ilearning.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.entity.RelativeCourseEntity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RelativeCourseAdapter extends RecyclerView.Adapter<RelativeCourseAdapter.RelativeViewHolder> {

    private Context context;
    private List<RelativeCourseEntity.CourseEntity> list;
    /**
     * Only a starting value; the constructor replaces it with the display's real pixel width.
     */
    private int screenWidth = 1080;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int itemMarginTop = 0;
    private int itemMarginLeft = 0;
    private int itemMarginRight = 0;
    private DisplayImageOptions options;


    public RelativeCourseAdapter(Context context, List<RelativeCourseEntity.CourseEntity> list) {
        this.context = context;
        this.list = list;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Example: a 1080 px wide screen gives a card width of 432 and a height of (int) 241.92 =
        // 241.
        itemWidth = (int) (0.4f * screenWidth);
        itemHeight = (int) (itemWidth * 0.56f);
        itemMarginTop = dp2px(0f);
        // At density 3, 4dp becomes (int) (12 + 0.5) = 12 px, and the top margin of 0dp stays 0.
        itemMarginLeft = dp2px(4f);
        itemMarginRight = dp2px(4f);

        // The same placeholder is shown for an empty URI, while loading and on failure. Covers are
        // cached in memory and on disk, drawn with rounded corners of 10 and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_default_smalerl)
                .showImageOnFail(R.drawable.bg_default_smalerl)
                .showImageOnLoading(R.drawable.bg_default_smalerl)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void getView(int position, RelativeViewHolder viewHolder) {
        final com.huawei.it.ilearning.course.entity.RelativeCourseEntity.CourseEntity item = list.get(position);
        // The size is applied only when both values are non-zero; otherwise the card keeps its
        // size from the layout.
        if (itemWidth != 0 && itemHeight != 0) {
            viewHolder.layout_item.getLayoutParams().width = itemWidth;
            viewHolder.layout_item.getLayoutParams().height = itemHeight;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.layout_item.getLayoutParams();
        // The first item gets its own margins; other items keep the margins from the layout.
        if (position == 0) {
            params.setMargins(itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginTop);
        } else {
            // Putting back the margins saved at creation is needed because holders are recycled;
            // without it a holder that once showed position 0 would keep those margins elsewhere.
            params.setMargins(viewHolder.defaultMargins[0], viewHolder.defaultMargins[1],
                    viewHolder.defaultMargins[2], viewHolder.defaultMargins[3]);
        }

        viewHolder.tv_coursename.setText(item.dreTitle);
        viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card with an empty or null docId does nothing when tapped, so no screen is
                // opened and no event is reported.
                if (!TextUtils.isEmpty(item.docId)) {
                    Intent intent = new Intent(
                            "com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                    intent.putExtra("courseId", NumberHelper.parseInt(item.docId));
                    context.startActivity(intent);

                    // HWA 上报点击事件
                    OperatingReportUtil.onEvent(context, "iLearning_new_course_detail_click");
                }
            }
        });

        // Loads asynchronously through the shared ImageLoader instance using the options built in
        // the constructor.
        ImageLoader.getInstance().displayImage(com.huawei.it.ilearning.libray.http.Url
                .getImageUrl(item.cover), viewHolder.iv_cover, options);

    }


    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel, e.g. 4dp at
        // density 2.625 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 比对数据是否一致
     */
    public boolean isDataChanged(List<RelativeCourseEntity.CourseEntity> list,
            List<RelativeCourseEntity.CourseEntity> tlist) {
        // Lists of different sizes count as changed. Lists of the same size are compared in order,
        // and the first docId that differs returns true, e.g. [a, b] against [a, c] returns true
        // at index 1. TextUtils.equals treats two null docIds as equal.
        if (list.size() == tlist.size()) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.equals(list.get(i).docId, tlist.get(i).docId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public RelativeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.v2_relative_course_item, parent, false);
        RelativeViewHolder viewHolder = new RelativeViewHolder(view);
        viewHolder.layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
        // The cast needs layout_item's parent in v2_relative_course_item to be a LinearLayout. The
        // margins are read here, before any binding changes them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.layout_item.getLayoutParams();
        viewHolder.defaultMargins = new int[] {lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        viewHolder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        viewHolder.tv_coursename = (TextView) view.findViewById(R.id.tv_coursename);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RelativeViewHolder holder, int position) {
        getView(position, holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RelativeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_item;
        ImageView iv_cover;
        TextView tv_coursename;
        /**
         * Margins from the layout, in the order left, top, right, bottom; set in
         * onCreateViewHolder, not in the constructor.
         */
        int[] defaultMargins;

        public RelativeViewHolder(View view) {
            super(view);
        }
    }

/* -----------------------------  监听item的点击事件 ---------------------------- */

    public interface OnItemClickListener {

        void itemClick();

    }

}
