/*
 * An ImageView that fetches pictures through the shared Universal Image Loader instance and shows
 * them once they arrive. The loadImage variants and loadImageWithoutCache turn an id into a
 * service path (or take a full URL) and pass it to load, which picks header or normal display
 * options. The inner listener then shows the default drawable on failure, or sends a finished
 * bitmap through setImageView. That method applies the optional square crop, round corners and
 * size cap set through the public fields before the bitmap is displayed.
 */
package com.huawei.it.university.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.utils.DataHelper;
import com.huawei.it.university.R;
import com.huawei.it.university.util.BitmapUtil;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;

/**
 * 异步下载view
 * 
 */
public class AsyImageView extends ImageView {
	
	private static final String TAG = "AsyImageView";

	/**
	 * Kept by the Size-taking loaders and setImageOptions; within this class it is read only by
	 * toFileName and getBitmapWidthAndHeight.
	 */
	private Size size = Size.SMALL_PIC;// 如果不设置size的话，默认使用SMALL_PIC
	
	/**
	 * When true, both setImageView and setImageViewForPublishTopic center-crop the bitmap to a
	 * square, passing edgeLength to BitmapUtil.
	 */
	public  boolean bSquareScale = false;
	public  int edgeLength = -1;

	public boolean isNeedRoundCorner;

	/**
	 * When true, setImageView caps the longer side of the bitmap at autoMaxWidth and resizes the
	 * layout to match, so the view must already have LayoutParams.
	 */
	public boolean isAutoScale = false;
	public float autoMaxWidth = -1;

	/**
	 * When false, withCache rebuilds the display options with memory and disk caching turned off;
	 * the loaders that go through load use it.
	 */
	private boolean isNeedCache = true;

	private Drawable mDefaultDrawable;

	private static final int DEFAULT = R.drawable.not_title_circle;

	public static enum Size {
		S_BIG_PIC, BIG_PIC, MIDDLE_PIC, SMALL_PIC, MINI_PIC
	}

	/**
	 * The ids are compared after lowercasing, so "NULL" or "Null" is rejected as well as "null".
	 */
	private static final String INVAILD_ID = "-1";
	private static final String INVAILD_NULL = "null";

	/**
	 * Field initializers run after the super constructor, so both scale types start as whatever
	 * the XML attributes set.
	 */
	private ScaleType defaultImageScaleType = getScaleType();
	private ScaleType loadImageScaleType = getScaleType();

	/**
	 * On completion the external listener is called first, even with a null bitmap; only a
	 * non-null bitmap changes the scale type and is post-processed.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			useDefaultError();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (onLoadImageListener != null) {
				onLoadImageListener.onLoadImage(loadedImage);
			}
			if (loadedImage != null) {
				setScaleType(loadImageScaleType);
				setImageView(loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	public AsyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyImageView(Context context) {
		this(context, null, 0);
	}

	public AsyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Loaded at construction so that a failure before any setDefaultImage call still has a
		// placeholder to show.
		mDefaultDrawable = getResources().getDrawable(DEFAULT);
	}

	public AsyImageView setDefaultImage(int id) {
		mDefaultDrawable = getResources().getDrawable(id);
		return this;
	}

	public AsyImageView setDefaultImage(Drawable drawable) {
		mDefaultDrawable = drawable;
		return this;
	}

	public AsyImageView setDefaultImageScaleType(ScaleType scaleType) {
		defaultImageScaleType = scaleType;
		return this;
	}

	public AsyImageView setLoadImageScaleType(ScaleType scaleType) {
		loadImageScaleType = scaleType;
		return this;
	}

	public AsyImageView setIsNeedCache(boolean isNeed) {
		isNeedCache = isNeed;
		return this;
	}

	private String toFileName(String url, Size size) {
		// Hashes the URL joined with the enum name, e.g. url + "SMALL_PIC", so each size of the
		// same image gets its own key.
		return DataHelper.md5(url + size);
	}

	/**
	 * 根据id加载图片
	 * 
	 * @param imageId
	 */
	public void loadImage(String imageId) {
		loadImage(imageId, false, false);
	}

	/**
	 * 根据id加载图片
	 * 
	 * @param imageId
	 * @param size
	 *            图片大小
	 */
	public void loadImage(String imageId, Size size) {
		this.size = size;
		loadImage(imageId, false, false);
	}

	/**
	 * 根据id加载图书图片
	 * 
	 * @param imageId
	 * @param size
	 *            图片大小
	 */
	public void loadImageBook(String imageId, Size size) {
		this.size = size;
		String url = "/ilearningmobile/services/imobile/commonService/commonService/getImageService?id=" + imageId;
		// Skips the invalid-id check and isNeedCache, and uses the book display options instead of
		// withCache.
		ImageLoader.getInstance().displayImage(url, this, Options.normarlBook(), mImageLoadingListener);
	}

	/**
	 * 加载头像
	 * 
	 * @param w3Account
	 */
	public void loadHeadImage(String w3Account) {
		// The account is marked as a full URL so it reaches load unchanged, where
		// getCommonHeaderUrl builds the real address.
		loadImage(w3Account, true, true);
	}

	public void loadHeadImageCircle(String w3Account) {
		LogTools.i(TAG, " loader : " + w3Account + " 's icon");
		ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(w3Account), this, Options.oldHeaderCircleIcon(), mImageLoadingListener);
	}

	/**
	 * 根据id加载图片
	 * 
	 * @param imageId
	 * @param isFullUrl
	 * @param isHeader
	 * @param size
	 */
	public void loadImage(String imageId, boolean isFullUrl, boolean isHeader, Size size) {
		this.size = size;
		loadImage(imageId, isFullUrl, isHeader);
	}

	/**
	 * 根据id加载图片
	 * 
	 * @param imageId
	 * @param isFullUrl
	 * @param isHeader
	 */
	public void loadImage(String imageId, boolean isFullUrl, boolean isHeader) {
		// The null test comes first so that toLowerCase is never called on null.
		if (imageId == null || Arrays.asList(INVAILD_ID, INVAILD_NULL).contains(imageId.toLowerCase())) {
			LogTools.e(TAG, "invaild id error ");
			useDefaultError();
			return;
		}
		String url;
		if (isFullUrl)
			url = imageId;
		else
			url = "/ilearningmobile/services/imobile/commonService/commonService/getImageService?id=" + imageId;
		load(url, "", isHeader);
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param name
	 * @param isHeader
	 */
	public void load(String url, String name, boolean isHeader) {
		// In header mode the url argument is treated as an account and wrapped by
		// getCommonHeaderUrl, with the circle drawable as placeholder.
		if (isHeader) {
			LogTools.i(TAG, " loader : " + url + " 's icon");
			ImageLoader.getInstance().displayImage(Url.getCommonHeaderUrl(url), this,
					withCache(Options.normarl(R.drawable.not_title_circle), isNeedCache), mImageLoadingListener);
		} else {
			ImageLoader.getInstance().displayImage(url, this, withCache(Options.normarl(), isNeedCache), mImageLoadingListener);
		}

	}

	private DisplayImageOptions withCache(DisplayImageOptions options, boolean cache) {
		if (cache) {
			return options;
		}
		// cloneFrom keeps every other setting of the given options and builds a new object, so the
		// shared options are left unchanged.
		return new DisplayImageOptions.Builder().cloneFrom(options).cacheInMemory(false).cacheOnDisk(false).build();
	}

	private void useDefaultError() {
		if (mDefaultDrawable != null) {
			// The drawable is turned into a bitmap first because the round-corner helper works on
			// bitmaps.
			if (isNeedRoundCorner) {
				setImageBitmap(BitmapUtil.toRoundCorner(BitmapUtil.drawable2Bitmap(mDefaultDrawable)));
			} else {
				setImageDrawable(mDefaultDrawable);
			}
		}
	}

	/**
	 * 根据id加载图片
	 * 
	 * @param imageId
	 * @param isFullUrl
	 * @param isHeader
	 * @param imageSize
	 *            图片大小
	 */
	public void loadImageWithoutCache(String imageId, boolean isFullUrl, boolean isHeader, Size imageSize) {
		String url;
		size = imageSize;
		if (isFullUrl)
			url = imageId;
		else
			url = "/ilearningmobile/services/imobile/commonService/commonService/getImageService?id=" + imageId;
		// Follows the same path as loadImage except that there is no invalid-id check; the size
		// given here becomes the view's stored size.
		String name = toFileName(url, size);
		load(url, name, isHeader);
	}

	/**
	 * 图片加载监听器，返回图片的bitmap
	 */
	private OnLoadImageListener onLoadImageListener;

	public void setOnLoadImageListener(OnLoadImageListener listener) {
		onLoadImageListener = listener;
	}

	/**
	 * 图片加载监听器，返回图片的bitmap
	 * 
	 */
	public interface OnLoadImageListener {
		void onLoadImage(Bitmap bitmap);
	}

	public void setImageOptions(Size size) {
		this.size = size;
	}

	private int[] getBitmapWidthAndHeight() {
		return BitmapUtil.getBitmapWidthAndHeight(size);
	}

	public void setImageView(Bitmap bitmap) {
		// Cropping runs before rounding so that the corners are cut on the final square, and the
		// size cap runs last so the layout matches the displayed bitmap.
		if(bSquareScale) {
			// 剪切正方形
			bitmap = BitmapUtil.centerSquareScaleBitmap(bitmap, edgeLength);
		}
		// 圆角
		if (isNeedRoundCorner) {
			bitmap = BitmapUtil.toRoundCorner(bitmap);
		}
		if (isAutoScale) {
			int temp = bitmap.getWidth();
			temp = Math.max(temp, bitmap.getHeight());
			// The cap applies only when the longer side exceeds autoMaxWidth: with an 800x600
			// bitmap and autoMaxWidth 400, the scale factor is 400/800 = 0.5.
			if (autoMaxWidth < temp) {
				bitmap = BitmapUtil.scaleBitmap(bitmap, autoMaxWidth / temp);
			}
			getLayoutParams().width = bitmap.getWidth();
			getLayoutParams().height = bitmap.getHeight();
		}
		setImageBitmap(bitmap);
	}

	public void setImageViewForPublishTopic(Bitmap bitmap) {
		if(bSquareScale) {
			bitmap = BitmapUtil.centerSquareScaleBitmap(bitmap, edgeLength);
		}
		if (isAutoScale) {
			// Unlike setImageView, the box is always made autoMaxWidth square and the bitmap is
			// stretched with FIT_XY instead of being rescaled.
			getLayoutParams().width = (int)autoMaxWidth;
			getLayoutParams().height = (int)autoMaxWidth;
			setScaleType(ScaleType.FIT_XY);
		}
		
		// Rounding comes after the optional crop and uses an explicit radius of 10.
		bitmap = isNeedRoundCorner == true ? BitmapUtil.toRoundCorner(bitmap, 10) : bitmap;
		setImageBitmap(bitmap);
	}

}
