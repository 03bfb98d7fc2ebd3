/*
 * Shows the home page's application icons as a list of round images with names underneath. The
 * constructor reads the screen width once; getView uses it to size each newly inflated icon to 13
 * percent of that width, then loads the icon through the shared ImageLoader from the entry's
 * attachment id and sets the icon name. Recycled rows keep their holder in the view tag, so sizing
 * happens only when a row is first inflated.
 */
package com.huawei.it.ilearning.home.main.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntityItem;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页应用图标列表适配器
 */
public class V2HomeAdvertisementListAdapter extends BasicAdapter<V2HomeSecondListEntityItem> {

    /**
     * Fallback width in pixels; the constructor always overwrites it with the display's actual
     * width.
     */
    private int screenWidth = 720;

    private Context context;

    public V2HomeAdvertisementListAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the base adapter.
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        if (null == convertView) {
            viewHoder = new ViewHoder();
            convertView = inflater.inflate(R.layout.v2_home_advertisement_ii, null);

            viewHoder.photo_img = (CircleImageView) convertView.findViewById(R.id.img_advertisement);
            // The icon is square, with its side as a share of screen width: at 1080 px the side is
            // (int)(1080 * 0.13) = 140 px, at 720 px it is 93 px.
            viewHoder.photo_img.getLayoutParams().height = (int)(screenWidth* 0.13f);
            viewHoder.photo_img.getLayoutParams().width = (int)(screenWidth* 0.13f);

            viewHoder.name_text = (TextView) convertView.findViewById(R.id.tvw_advertisement);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        V2HomeSecondListEntityItem infor = getItem(position);

        // 设置ICON
        if (EmptyHelper.isEmpty(infor.getIconPath())) {
            LogUtils.e("图片id为空...");
        }
        // The empty-path check above only logs; the URL is always built from the attachment id, so
        // the load runs whether or not the icon path is set.
        String iconUrl = Url.getImageUrl(infor.getAttachmentId());
        ImageLoader.getInstance().displayImage(iconUrl, viewHoder.photo_img, Options.normarl());

        // 设置Name
        viewHoder.name_text.setText(infor.getIconName());

        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }

    static class ViewHoder {
        CircleImageView photo_img;
        TextView name_text;
    }
}
