/*
 * An ImageView that fetches its picture through the shared ImageLoader, shows a default drawable
 * when the id is invalid or the download fails, and post-processes any bitmap it does get. Most
 * loadImage overloads lead into loadImage(id, isSource, isHead), which checks the id, builds the
 * URL and calls load. load picks header or normal display options and strips caching when caching
 * is off. On success, setImageView applies a square crop, round corners and auto-scaling in that
 * order. These are driven by public fields, which must be set before the load completes.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicConst.Size;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;

public class AsyImageView extends ImageView {
	private static final String TAG = "AsyImageView";
	
	/**
	 * loadImage lowercases the id and compares it with these two strings. A match, or a null id,
	 * shows the default drawable without any network request.
	 */
	private static final String  INVAILD_ID = "-1";
	private static final String  INVAILD_NULL = "null";
	//默认图片
	private static final int DEFAULT = R.drawable.bg_default_smalerl;
	//默认图片
	private Drawable mDefaultDrawable;
	
	/**
	 * Shared view state that every Size-taking overload overwrites, so a later call without a size
	 * keeps the last one set.
	 */
	private Size size = PublicConst.Size.SMALL_PIC;
	
	/** 是否采用中间正方形裁决的规则 */ 
	public boolean bSquareScale = false;
	/** 边长,此参数仅在中间正方形裁剪时起作用 */
	public int edgeLength = -1;
	
	/** 是否自适应的规则 */
	public boolean isAutoScale = false;
	/** 自适应的最大宽度*/
	public float autoMaxWidth = -1;
	
	
	/** 是否需要圆角角 */
	public boolean isNeedRoundCorner;

	/** 是否需要缓存 */
	private boolean isNeedCache = true;
	
	/**
	 * Field initialisers run after the ImageView constructor, so both start as whatever scale type
	 * the XML attributes produced.
	 */
	private ImageView.ScaleType defaultImageScaleType = getScaleType();
	private ImageView.ScaleType loadImageScaleType = getScaleType();

	public AsyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AsyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyImageView(Context context) {
		this(context, null, 0);
  	}

	private void init() {
		mDefaultDrawable = getResources().getDrawable(DEFAULT);
	}
	
	/**
	 * 默认图片，传入图片的资源变量
	 * 
	 * @param resId
	 * @see {@link #mDefaultDrawable}
	 */
	public AsyImageView setDefaultImage(int resId) {
		mDefaultDrawable = getResources().getDrawable(resId);
		return this;
	}

	/**
	 * 默认图片，传入图片对象
	 * 
	 * @see {@link #mDefaultDrawable}
	 */
	public AsyImageView setDefaultImage(Drawable drawbable) {
		mDefaultDrawable = drawbable;
		return this;
	}
	
	/**
	 * 默认没有加载出来的图片的缩放类型，如没有图片或者网络问题，图片加载失败。
	 * @see {@link #defaultImageScaleType}
	 */
	public AsyImageView setDefaultImageScaleType(ScaleType defaultImageScaleType){
		this.defaultImageScaleType = defaultImageScaleType;
		return this;
	}
	
	/**
	 * 加载图片的缩放类型，即显示的类型
	 * @see {@link #loadImageScaleType}
	 */
	public AsyImageView setLoadImageScaleType(ScaleType loadImageScaleType){
		this.loadImageScaleType = loadImageScaleType;
		return this;
	}
	
	/**
	 * 是否需要缓存
	 * @param isNeed
	 */
	public AsyImageView setIsNeedCache(boolean isNeed){
		isNeedCache = isNeed;
		return this;
	}
	
	/**
	 * 获取文件名
	 * @param url
	 * @param size
	 * @return
	 */
	private String toFileName(String url, Size size) {
		// The size's string form is part of the hashed key, so one URL at two sizes gives two
		// different names.
		return PublicUtil.md5(url + size);
	}
	
	public void loadCircleImage(String id) {
		// The id is turned into a complete URL here, so it is passed with isSource true to stop
		// loadImage wrapping it a second time.
		String fullUrl = Url.getCircleImageDownLoadUrl(id);
		loadImage(fullUrl, true, false);
	}
	
	public void loadCircleImage(String id, Size mSive) {
		this.size = mSive;
		String fullUrl = Url.getCircleImageDownLoadUrl(id);
		loadImage(fullUrl, true, false);
	}
	
	/**
	 * 从缓存/网络 中获取缓存图片
	 * 
	 * @param id 传入新id，只是id
	 */
	public void loadImage(String id) {
		loadImage(id, false, false);
	}
	
	/**
	 * 从缓存/网络 中获取缓存图片
	 * 
	 * @param id 传入新id，只是id
	 * @param size
	 */
	public void loadImage(String id, Size size) {
		this.size = size;
		loadImage(id, false, false);
	}
	
	/**
	 * 从缓存/网络 中获取缓存图片
	 * 图书和图片用此接口
	 * 
	 * @param id 传入新id，只是id
	 * @param size
	 */
	public void loadImageBook(String id, Size size) {
		this.size = size;
		String url = Url.getiLearningImageDownLoadUrl(id);
		// Unlike loadImage, this applies no id check and no cache override, but it uses the same
		// listener, so failures still fall back to the default drawable.
		ImageLoader.getInstance().displayImage(url, this, Options.normarlBook(),mImageLoadingListener);
	}
	
	/**
	 * 加载人的头像
	 */
	public void loadHeadImage(String mW3Account) {
		// The account is passed as a source so it is not wrapped in the image URL. isHead then
		// makes load wrap it in the header URL instead.
		loadImage(mW3Account, true, true);
	}
	
	public void loadHeadImageCircle(String mW3Account) {
		LogTools.i(TAG, " loader : " +mW3Account+" 's icon");
		ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(mW3Account), this,Options.oldHeaderCircleIcon() ,mImageLoadingListener);
	}
	
	public void loadImage(String id, boolean isSource, boolean isHead,Size size) {
		this.size = size;
		loadImage(id, isSource, isHead);
	}
	
	/**
	 * 当传入的id = -1 或 null 时显示默认图片。
	 * @param id
	 * @param isSource 是否是完整地址
	 * @param isHead 是否是用户头像
	 */
	public void loadImage(String id, boolean isSource, boolean isHead) {
		// Example: "NULL" lowercases to "null" and is rejected, while "123" passes and becomes an
		// image download URL unless isSource is true.
		if (!(id == null || Arrays.asList(INVAILD_ID, INVAILD_NULL).contains(id.toLowerCase()))) {
			String url = isSource ? id : Url.getiLearningImageDownLoadUrl(id);
			load(url, "", isHead);
		} else {
			LogTools.e(TAG, "invaild id error ");
			useDefaultError();
		}
	}

	public void load(String url, String fileName, boolean isHead){
		if (isHead) {
			LogTools.i(TAG, " loader : " +url+" 's icon");
			// Here url holds the raw account or id. It becomes a header URL with header options,
			// and the cache setting still applies.
			ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(url), this,withCache(Options.oldHeaderIcon()) ,mImageLoadingListener);
		} else {
			ImageLoader.getInstance().displayImage(url, this,withCache(Options.normarl()) ,mImageLoadingListener);
		}
	}
	
	private DisplayImageOptions withCache(DisplayImageOptions options) {
		if (isNeedCache) {
			return options;
		}
		// cloneFrom keeps every other option of the shared preset and turns off memory and disk
		// caching for this request only; the preset object itself is not changed.
		return new DisplayImageOptions.Builder().cloneFrom(options).cacheInMemory(false).cacheOnDisk(false).build();
	}
	
	/**
	 * 加载默认图片
	 */
	private void useDefaultError() {
		// With no default drawable, an invalid id or failed load leaves the view showing whatever
		// it had before. The default gets its own scale type, separate from the one used for
		// loaded images.
		if (mDefaultDrawable != null) {
			setScaleType(defaultImageScaleType);
			if (isNeedRoundCorner) {
				// The drawable is converted to a bitmap and rounded again on every fallback.
				setImageBitmap(BitmapUtil.toRoundCorner(BitmapUtil
						.drawable2Bitmap(mDefaultDrawable)));
			} else {
				setImageDrawable(mDefaultDrawable);
			}
		}
	}
	
	/**
	 * 根据地址和尺寸生成文件名后加载图片
	 * 
	 * @param resource_id
	 * @param isSource
	 * @param isHead
	 * @param imgType
	 */
	public void loadImageWithoutCache(String resource_id, boolean isSource,boolean isHead, Size imgType) {
		// The size is stored on the view as well as being used for the file name below.
		this.size = imgType;
		String url = isSource ? resource_id : Url.getiLearningImageDownLoadUrl(resource_id);
		String fileName = toFileName(url, size);
		load(url, fileName, isHead);
	}
	
	/**
	 * 监听从网络请求的图片，目前封装的框架必须重写这个接口。
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			// 加载开始前的callback
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			// A network failure ends in the same fallback as an invalid id.
			useDefaultError();
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			// The external listener gets the raw bitmap, before any crop, rounding or scaling, and
			// is called even when the bitmap is null.
			if(onLoadImageListener != null)
				onLoadImageListener.onLoadImage(arg2);
			
			if(arg2 != null){
				// The loaded-image scale type is set before the bitmap, so loaded and default
				// images can be scaled differently.
				setScaleType(loadImageScaleType);
				setImageView(arg2);
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			//加载取消的callbac
		}
	};
	
	public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener){
		this.onLoadImageListener = onLoadImageListener;
	}

	/***
	 * 一般的加载图片
	 * @param bitmap
	 */
	public void setImageView(Bitmap bitmap) {
		//1.采用中间正方形裁剪的方法
		if (bSquareScale){
			// Cropping runs first so that the round corners below are cut on the square result.
			bitmap = BitmapUtil.centerSquareScaleBitmap(bitmap, edgeLength);
		}
		//2.设置圆角矩形
		if(isNeedRoundCorner){
			bitmap = BitmapUtil.toRoundCorner(bitmap);
		}
		//3.自适应规则
		if(isAutoScale){
			// Example: an 800x600 bitmap with autoMaxWidth 400 gives temp 800 and a factor of 0.5,
			// so the bitmap becomes about 400x300. A bitmap already within the limit is left at
			// its size.
			int temp = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if(autoMaxWidth < temp){
				bitmap = BitmapUtil.scaleBitmap(bitmap,autoMaxWidth / temp);
			}
			
			// The view's layout size is set to the bitmap, which needs non-null layout params, so
			// the view must already have a parent layout.
			getLayoutParams().width = bitmap.getWidth();
			getLayoutParams().height = bitmap.getHeight();
		}

		setImageBitmap(bitmap);
	}
	
	/***
	 * 加载发贴的时候用的
	 * @param bitmap
	 */
	public void setImageViewForPublishTopic(Bitmap bitmap) {
		//1.采用中间正方形裁剪的方法
		if (bSquareScale){
			bitmap = BitmapUtil.centerSquareScaleBitmap(bitmap, edgeLength);
		}
		//2.自适应规则
		if(isAutoScale){
			// Unlike setImageView, the bitmap is not rescaled here. The view becomes an
			// autoMaxWidth square and FIT_XY stretches the image to fill it.
			getLayoutParams().width = (int)autoMaxWidth;
			getLayoutParams().height = (int)autoMaxWidth;
			setScaleType(ScaleType.FIT_XY);
		}
		
		//3.设置圆角矩形
		if(isNeedRoundCorner){
			// Round corners come last here and use a fixed radius of 10.
			setImageBitmap(BitmapUtil.toRoundCorner(bitmap,10.0F));
		}
		
		else{
			setImageBitmap(bitmap);
		}
	}
	
	public interface OnLoadImageListener{
		/**
		 * 获取下载后的bitmap
		 * @param bitmap
		 */
		public void onLoadImage(Bitmap bitmap);
	}
	
	private OnLoadImageListener onLoadImageListener;

	public void setImageOptions(Size size){
		this.size = size;
	}
	
	private int[] getBitmapWidthAndHeight(){
		return BitmapUtil.getBitmapWidthAndHeight(size);
	}
}
