/*
 * Static factories that build DisplayImageOptions presets for the image loader, differing in
 * placeholders, caching and shape. Most presets share one base: disk cache on, memory cache off,
 * EXIF orientation honoured and RGB_565 bitmaps. They differ in which drawable covers the loading,
 * empty-URI and failure states, and in the displayer: none, rounded corners or circle.
 * Parameterless variants delegate to a parameterised builder with fixed arguments, so editing a
 * base method changes every wrapper of it. Each call builds a new options object.
 */
package com.huawei.it.ilearning.libray.image;

import android.graphics.Bitmap;

import com.huawei.it.ilearning.libray.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Option工具类，供开发人员快捷设置使用
 *
 */
public final class Options {
    /**
     * 以小图为基准，顶层默认图，图片加载中图，图片加载失败图,图片边缘平滑界面无加载绘制效果调整，
     *
     * @return
     */
    public static DisplayImageOptions normarl(int loadingresid) {
        // The single resource id serves the loading, empty-URI and failure states, so one drawable
        // covers all three.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingresid)// 设置图片在加载过程中显示的图片
                .showImageForEmptyUri(loadingresid)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(loadingresid)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .resetViewBeforeLoading(false)//是否在加载图片之前重置图片展示的容器
                .build();
    }

    public static DisplayImageOptions normarl() {
        // Default small placeholder. headerIcon and oldHeaderIcon reuse normarl(int) in the same
        // way with other drawables.
        return normarl(R.drawable.bg_default_smalerl);
    }

    /**
     * 中图以不显示加载图为优先，顶层默认图，图片加载中图，此处都无,图片加载失败图,图片边缘平滑界面无加载绘制效果调整，
     *
     * @return
     */
    public static DisplayImageOptions normalNoLoading() {
        // Same settings as normarl() but without showImageOnLoading. Since resetViewBeforeLoading
        // is false, the view keeps its previous content while loading.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)
                .showImageOnFail(R.drawable.bg_default_smalerl)
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .resetViewBeforeLoading(false)//是否在加载图片之前重置图片展示的容器
                .build();
    }

    /**
     * 以小图为基准，顶层默认图，图片加载中图，图片加载失败图,图片边缘平滑界面无加载绘制效果调整，
     *
     * @return
     */
    public static DisplayImageOptions headerIcon() {
        // Same settings as normarl(), with one different drawable for all three placeholder
        // states.
        return normarl(R.drawable.not_title);
    }

    public static DisplayImageOptions oldHeaderIcon() {
        return normarl(R.drawable.bg_default_header);
    }

    /**
     * 以大图为基准，顶层默认图，图片加载中图，图片加载失败图,图片边缘平滑界面无加载绘制效果调整，
     *
     * @return
     */
    public static DisplayImageOptions normarlBigPic() {
        // Differs from normarl() by adding the loading delay. It also does not set
        // resetViewBeforeLoading, which leaves the builder's default in place.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_smalerl)// 设置图片在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.bg_default_smalerl)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .delayBeforeLoading(1000)//加载图片前延迟1000毫秒
                .build();
    }

    /**
     * 以最小图为优选，顶层默认图，图片加载中图，图片加载失败图,图片边缘平滑界面无加载绘制效果调整，
     *
     * @return
     */
    public static DisplayImageOptions headerCircleIcon(int resId) {
        // Scales with EXACTLY and draws a circle whose displayer arguments match those of
        // normarlCircleDefault. No loading image is set, so resId appears only for an empty URI or
        // a failure.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(resId)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .imageScaleType(ImageScaleType.EXACTLY)//缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .resetViewBeforeLoading(false)//是否在加载图片之前重置图片展示的容器
                .displayer(new CircleBitmapDisplayer(-1, 2))
                .build();
    }

    public static DisplayImageOptions headerNoLoadingCircleIcon() {
        // The only preset here that enables memory caching. It also passes 5 instead of 2 as the
        // displayer's width argument and sets no loading image.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.not_title2)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.not_title2)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(true)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .displayer(new CircleBitmapDisplayer(-1, 5))
                .build();
    }

    public static DisplayImageOptions headerCircleIcon() {
        // Circle avatar that uses not_title2 for the empty-URI and failure states; scaling and
        // displayer come from headerCircleIcon(int).
        return headerCircleIcon(R.drawable.not_title2);
    }


    /**
     * 头像置灰
     *
     * @return
     */
    public static DisplayImageOptions headerCircleIconGrayDisplay() {
        // Circle preset with not_title_circle for the loading, empty-URI and failure states, and
        // the same displayer arguments as headerNoLoadingCircleIcon.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.not_title_circle)// 设置图片在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.not_title_circle)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.not_title_circle)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .displayer(new CircleBitmapDisplayer(-1, 5))
                .build();
    }

    public static DisplayImageOptions oldHeaderCircleIcon() {
        // Like headerCircleIcon(), but with the circle-header default drawable; EXACTLY scaling
        // and the displayer arguments come from headerCircleIcon(int).
        return headerCircleIcon(R.drawable.bg_default_header_circle);
    }

    /**
     * 以小图为基准，顶层默认图，图片加载中图，图片加载失败图
     *
     * @return
     */
    public static DisplayImageOptions normarlRound(int round) {
        // round is the corner radius in pixels, passed straight to RoundedBitmapDisplayer;
        // normarlRoundDefault, for example, passes 5.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_smalerl)// 设置图片在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.bg_default_smalerl)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }

    /**
     * 以小图为基准，顶层默认图，图片加载中图，图片加载失败图
     * 加载图无
     *
     * @return
     */
    public static DisplayImageOptions normarlNoLoadingRound(int round) {
        // Rounded variant with no loading image, so the small default drawable appears only for an
        // empty URI or a failure.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.bg_default_smalerl)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }

    public static DisplayImageOptions normarlRoundDefault() {
        return normarlRound(5);
    }

    public static DisplayImageOptions normarlCircle(int color, int width) {
        // color and width go directly to CircleBitmapDisplayer. normarlCircleDefault passes -1 and
        // 2, the same values that headerCircleIcon(int) hardcodes.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_smalerl)// 设置图片在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.bg_default_smalerl)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .displayer(new CircleBitmapDisplayer(color, width))
                .build();
    }

    public static DisplayImageOptions normarlCircleDefault() {
        return normarlCircle(-1, 2);
    }

    public static DisplayImageOptions normarlBook() {
        // Matches normalNoLoading in every setting shown: no loading image, the small default for
        // empty-URI and failure, and no displayer.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_default_smalerl)//设置图片地址为空或异常时显示的图片
                .showImageOnFail(R.drawable.bg_default_smalerl)//设置图片在加载或解码过程中出错时显示的图片
                .cacheInMemory(false)//设置图片的加载或解码结果是否加入共享内存缓存中（注意：如果图片很大可能性能不佳）默认值为false
                .cacheOnDisk(true)//设置图片的加载或解码结果是否加入共享磁盘缓存中,默认值为false
                .considerExifParams(true)//是否考虑JPEG文件的图片旋转角度信息
                .bitmapConfig(Bitmap.Config.RGB_565)//质量
                .resetViewBeforeLoading(false)//是否在加载图片之前重置图片展示的容器
                .build();
    }

}
