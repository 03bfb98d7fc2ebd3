/*
 * Shows course cards in a list and can also fetch them itself. refreshRequest calls loadData,
 * which asks V2HomeService for a page of courses under request code 6. The shared callback parses
 * that result and, when it is not empty, replaces the items through refresh. getView inflates
 * rows, sizes the cover from the screen width and loads covers through ImageLoader.
 */
package com.huawei.it.ilearning.home.cbg.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.entity.V2copyCBGCourseEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * CBG 卡片课程适配器
 */
public class V2CBGCardAdapter extends BasicAdapter<V2copyCBGCourseEntity> {

    /**
     * This is replaced in the constructor by the real display width, and getView derives the cover
     * size from it.
     */
    private int screenWidth = 720;
    /**
     * One callback serves every request this adapter sends. Only request code 6 is acted on, and
     * any other code or a null result is ignored.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re != null) {
                switch (requestCode) {
                    case 6://获取Card卡片图片内容
                        List<V2copyCBGCourseEntity> list = re.getV2List(V2copyCBGCourseEntity.class);
                        // An empty or null list leaves the current items on screen rather than
                        // clearing them.
                        if (EmptyHelper.isNotEmpty(list)) {
                            V2CBGCardAdapter.this.refresh(list);
                        }
                        break;
                }
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    public V2CBGCardAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_v2cbg_cardlistview, null);
            holder = new Holder(convertView);

            // screenWidth / 6 is integer division done before the float multiply. Width 720 gives
            // 120, so the height is 180 and the width is 330; width 1000 gives 166, so 249 and
            // 456. The ratio stays 1.5 to 2.75.
            holder.cbg_card_item_img.getLayoutParams().height = (int) (screenWidth / 6 * 1.5f);
            holder.cbg_card_item_img.getLayoutParams().width = (int) (screenWidth / 6 * 2.75f);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        V2copyCBGCourseEntity entity = getItem(position);

        // The corner radius is applied on every bind, not only when the row is created.
        holder.cbg_card_item_img.setmDrawableRadius(10.0f);

        //防止imagView加载闪烁
        ImageLoader.getInstance().cancelDisplayTask(holder.cbg_card_item_img);
        // Because the cancel above runs first, a slow load started for the row's earlier item
        // cannot land after this item's cover.
        ImageLoader.getInstance().displayImage(Url.getImageUrl(entity.cover), holder.cbg_card_item_img, Options.normarl());

        holder.cbg_card_item_name.setText(entity.courseName);
        // printcount is a String, so this uses setText with text and is never read as a string
        // resource id.
        holder.people_join.setText(entity.printcount);
        return convertView;
    }

    /**
     * A null id only skips the log line. It is still passed on to loadData.
     */
    void refreshRequest(String id) {
        if (id != null) {
            LogTools.i("itemcardname", "id : " + id);
        }
        loadData(id);
    }


    private void loadData(String id) {
        LogTools.i("itemcardname", "获取CBG卡片图片内容");
        // The 6 here must match the case in callback.onSuccess, or the result is dropped.
        V2HomeService.getCoursePaging(mContext, 6, callback, id);
    }


    /**
     * Looks up the three views once per inflated row so recycled rows skip findViewById.
     */
    static class Holder {
        CircleImageView cbg_card_item_img;
        TextView cbg_card_item_name;
        TextView people_join;

        public Holder(View convertView) {
            cbg_card_item_img = (CircleImageView) convertView.findViewById(R.id.cbg_card_item_img);
            cbg_card_item_name = (TextView) convertView.findViewById(R.id.cbg_card_item_name);
            people_join = (TextView) convertView.findViewById(R.id.people_join);
        }
    }
}
