/*
 * One banner page: createView builds a full-size ImageView, and updateUI loads the entry's image
 * into it.
 */
package com.huawei.it.ilearning.home.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：整页显示一张图片（imageId）
 */
public class ImageHolderView implements Holder<V2FocusEntity> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, V2FocusEntity data) {
        // The URL is built from imageId and loaded through the image library's shared instance
        // into the view made in createView.
        ImageLoader.getInstance().displayImage(Url.getImageUrl(data.imageId), imageView, Options.normarl());
    }
}
