/*
 * Shows the course cards of a variable home-page card as a list of cover images with course name
 * and participant count. Data arrives through refreshRequest, which asks V2HomeService for a page
 * of courses with request code 6 and the shared callback; on a non-empty result the callback
 * passes the list to the base adapter's refresh. Card sizes are derived once per row view from the
 * screen width read in the constructor, so cards scale with the device.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeCourseEntity;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 可变卡片图片适配器
 */
public class V2HomeCardAdapter extends BasicAdapter<V2HomeCourseEntity> {

    //默认720宽度
    private int screenWidth = 720;

    public V2HomeCardAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Handles responses from loadData. Only request code 6, the code loadData sends, is acted on;
     * a null result, a list EmptyHelper reports as empty, or any other code leaves the current
     * data untouched. onFinish does nothing, so nothing is reset when a request ends.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            if (re != null) {
                switch (requestCode) {
                    case 6:
                        List<V2HomeCourseEntity> datas = re.getV2List(V2HomeCourseEntity.class);
                        if (EmptyHelper.isNotEmpty(datas)) {
                            refresh(datas);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_v2home_cardlistview, null);
            holder = new Holder(convertView);

            // Sizes use a sixth of the screen width, truncated by integer division before scaling:
            // at 1080 px the unit is 180, giving an image 288 px high and 495 px wide; at 720 px
            // it is 120, giving 192 by 330. The name and count views get the image's width so the
            // text lines up under it.
            holder.cbg_card_item_img.getLayoutParams().height = (int) (screenWidth / 6 * 1.6f);
            holder.cbg_card_item_img.getLayoutParams().width = (int) (screenWidth / 6 * 2.75f);
            holder.cbg_card_item_name.getLayoutParams().width = (int) (screenWidth / 6 * 2.75f);
            holder.people_join.getLayoutParams().width = (int) (screenWidth / 6 * 2.75f);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        V2HomeCourseEntity item = getItem(position);

        //加载可变卡片的图片，名字，人数
        ImageLoader.getInstance().cancelDisplayTask(holder.cbg_card_item_img);
        // Cancelling first keeps a load still pending for this recycled view's previous row from
        // landing after the new image is requested.
        ImageLoader.getInstance().displayImage(Url.getImageUrl(item.courserPicId), holder.cbg_card_item_img, Options.normarl());

        holder.cbg_card_item_name.setText(item.courseName);
        holder.people_join.setText(item.partakeCount);
        return convertView;
    }

    /**
     * 刷新数据
     */
    void refreshRequest(String id) {
        // The id is only logged when present; loadData runs either way, so a null id is passed on
        // to the service.
        if (id != null) {
            LogTools.i("itemcardname", "id : " + id);
        }
        loadData(id);
    }

    private void loadData(String id) {
        LogTools.i("itemcardname", "获取CBG卡片图片内容");
        // Request code 6 here must match the case in the callback, otherwise the response is
        // ignored.
        V2HomeService.getCoursePaging(mContext, 6, callback, id);
    }

    /**
     * Holds the three views of a card row, found once when the row is inflated.
     */
    static class Holder {
        ImageView cbg_card_item_img;
        TextView cbg_card_item_name;
        TextView people_join;

        public Holder(View convertView) {
            cbg_card_item_img = (ImageView) convertView.findViewById(R.id.cbg_card_item_img);
            cbg_card_item_name = (TextView) convertView.findViewById(R.id.cbg_card_item_name);
            people_join = (TextView) convertView.findViewById(R.id.people_join);
        }
    }

}
