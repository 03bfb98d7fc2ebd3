/*
 * Displays liked courses in a horizontal list as cover images with course names. The constructor
 * derives each item's pixel size and margins from the screen width and density once; getView
 * applies them to every item and gives the first item its own margins. isDataChanged compares an
 * old and a new like list by course id, in order, so a caller can tell whether the content
 * differs.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeLikeItem;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞的适配器
 */
public class V2HomeHorizontalListviewAdapter extends BaseAdapter {

    private Context context;
    private List<V2HomeLikeItem> list;
    /**
     * Fallback only; the constructor replaces it with the display width before any sizes are
     * derived.
     */
    private int screenWidth = 1080;   //默认的屏幕宽度
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int itemMarginTop = 0;
    private int itemMarginLeft = 0;
    private int itemMarginRight = 0;

    public V2HomeHorizontalListviewAdapter(Context context, List<V2HomeLikeItem> list) {
        this.context = context;
        this.list = list;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // Worked example at 1080 px wide and density 3: the 24 dp reserve is 72 px, item width is
        // (int)((1080 - 72) * 0.4) = 403 px, height (int)(403 * 0.56) = 225 px, left margin 48 px,
        // right 12 px, top 0.
        int unnecWidth=dp2px(24.0f);

        itemWidth = (int) ((screenWidth -unnecWidth )* 0.4f);
        itemHeight = (int) (itemWidth * 0.56f);
        itemMarginTop = dp2px(0.0f);
        itemMarginLeft = dp2px(16.0f);
        itemMarginRight = dp2px(4.0f);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        V2HomeLikeItem item = list.get(position);

        // A fresh row is inflated on every call and convertView is not reused, so each item
        // rebuilds its views and sizes.
        View view = LayoutInflater.from(context).inflate(R.layout.v2_home_hscroll_item, null);
        RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);

        // A zero width or height leaves the layout's own size in place.
        if (itemWidth != 0 && itemHeight != 0) {
            layout_item.getLayoutParams().width = itemWidth;
            layout_item.getLayoutParams().height = itemHeight;
        }
        // The cast holds only while layout_item's parent in the item layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_item.getLayoutParams();
        // Only the first item gets margins here; other items keep the margins from the layout.
        if (position == 0) {
            params.setMargins(itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginTop);
        }

        TextView tv_coursename = (TextView) view.findViewById(R.id.tv_coursename);
        // Concatenating with an empty string shows a null course name as the text "null".
        tv_coursename.setText("" + item.getCourseName());

        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        String imageUrl = Url.getImageUrl(item.getCover());
        ImageLoader.getInstance().displayImage(imageUrl, iv_cover, Options.normarl());

        return view;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }


    /**
     * 判断点赞的数据是否发生变化
     */
    public boolean isDataChanged(List<V2HomeLikeItem> list, List<V2HomeLikeItem> tlist) {
        //当旧数据和新数据长度不等时，返回true
        if (list.size() != tlist.size()) {
            return true;
        } else {
            // Equal lengths are compared pairwise by course id in order; the same ids in a
            // different order count as changed, and TextUtils.equals treats two null ids as equal.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getCourseId(), tlist.get(i).getCourseId()) == false) {
                    return true;
                }
            }
            return false;
        }
    }
}
