/*
 * Builds list rows for advertisement entries, each with a square picture and a name. The
 * constructor reads the screen width once. On first inflation getView sizes the picture from that
 * width and stores a holder as the view's tag. Each bind loads the picture by id through the
 * shared ImageLoader and sets the name.
 */
package com.huawei.it.ilearning.home.cbg.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGAdvertisementEntity;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2CBGAdvertisementAdapter extends BasicAdapter<V2CBGAdvertisementEntity> {

    /**
     * The 720 default is only a fallback, because the constructor overwrites it with the real
     * width in pixels.
     */
    private int screenWidth = 720;

    public V2CBGAdvertisementAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder vh;
        if (convertView == null) {
            vh = new ViewHoder();
            convertView = inflater.inflate(R.layout.v2_advertisement, null);
            vh.photo_img = (ImageView) convertView.findViewById(R.id.img_advertisement);
            // The side is 13% of the screen width. On 720 px, (int)(720 * 0.13f) = 93 px. It is
            // set only when a row is inflated, so recycled rows keep the size they were created
            // with.
            vh.photo_img.getLayoutParams().height = (int) (screenWidth * 0.13f);
            vh.photo_img.getLayoutParams().width = (int) (screenWidth * 0.13f);
            vh.name_text = (TextView) convertView.findViewById(R.id.tvw_advertisement);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }
        V2CBGAdvertisementEntity item = getItem(position);
        // With no picture id no load is started and an error is logged, so a recycled row keeps
        // the picture of its earlier item.
        if (EmptyHelper.isEmpty(item.picid)) {
            LogUtils.e("图片id为空...");
        } else {
            ImageLoader.getInstance().displayImage(Url.getImageUrl(item.picid), vh.photo_img, Options.normarl());
        }
        vh.name_text.setText(item.bannername);
        return convertView;
    }

    class ViewHoder {
        ImageView photo_img;
        TextView name_text;
    }

}
