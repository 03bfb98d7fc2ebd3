/*
 * Shows one picture, given as a URL or a local file path in the fragment arguments, in an
 * ImageView wrapped by PhotoViewAttacher for pinch zoom between 1x and 10x. newInstance stores the
 * path and the local flag. onViewCreated builds the attacher first and then starts the
 * asynchronous load, so the completion callback can refresh the attacher. The host activity must
 * implement OnPhotoViewAttacherTapListener: taps go to changeFullView and each loaded bitmap goes
 * to updateImageView. onDestroyView cancels the pending load, releases the attacher and the
 * bitmap, and clears the loader's memory cache; onDestroy then strips drawables from the kept
 * layout.
 */
package com.huawei.it.ilearning.android.picplay;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PicplayFragment extends Fragment {

	ViewGroup rootView;
	
	private ImageView ivw_Photo;
	private ProgressBar pbr_loading;

	private OnPhotoViewAttacherTapListener mPhotoViewAttacherTapListener;
	private PhotoViewAttacher attacher;
	
	/**
	 * Zoom range handed to the attacher in initAttach: from 1x up to 10x.
	 */
	private final float maxScale = 10.0f;
	private final float minScale = 1.0f;

	/**
	 * 返回实例时，传递参数给对应的Fragment
	 * @param issn
	 * @param local
	 * @return
	 */
	public static PicplayFragment newInstance(String issn, boolean local) {
		// Arguments go through a Bundle so they survive the system recreating the fragment;
		// showData reads them back under the same keys "picUrl" and "local".
		PicplayFragment frag = new PicplayFragment();
		Bundle bd = new Bundle();
		bd.putString("picUrl", issn);
		bd.putBoolean("local", local);
		frag.setArguments(bd);
		return frag;
	}
	
	/**
	 * Callbacks the host activity must supply; onAttach rejects any activity that does not
	 * implement this interface.
	 */
	public interface OnPhotoViewAttacherTapListener {
		public void changeFullView();

		void updateImageView(String picUrl, Bitmap bitmap);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTools.p("PicPlayFragment", "onCreate ----");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogTools.p("PicPlayFragment", "onAttach ----");
		// Failing here, at attach time, means the tap and load callbacks never run with a null
		// listener.
		if (!(activity instanceof OnPhotoViewAttacherTapListener)) {
			throw new IllegalArgumentException(
					"must implement OnPhotoViewAttacherTapListener!");
		} else
			mPhotoViewAttacherTapListener = (OnPhotoViewAttacherTapListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.p("PicPlayFragment", "onCreateView ----");
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = (ViewGroup) inflater.inflate(R.layout.play_picture_view_item, container, false);
		
		ivw_Photo = (ImageView) rootView.findViewById(R.id.ivw_photo);
		pbr_loading = (ProgressBar) rootView.findViewById(R.id.pbr_loading);

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogTools.p("PicPlayFragment", "onViewCreated ----");
		// Order matters: the attacher must exist before the load starts, so onLoadingComplete can
		// call attacher.update() for the new bitmap.
		initAttach();
		showData();
	}
	
	/**
	 * 初始化 attach
	 */
	private void initAttach() {
		// 手势放大或缩小
		attacher = new PhotoViewAttacher(ivw_Photo);
		attacher.setMaxScale(maxScale);
		attacher.setMinScale(minScale);
		
		// 点击屏幕，隐藏或显示状态栏及操作栏
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// Toggles the host's full-screen state; the tap coordinates are ignored.
				mPhotoViewAttacherTapListener.changeFullView();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogTools.p("PicPlayFragment", "onResume ----");
	}
	
	/**
	 * 显示界面
	 */
	private void showData() {
		Bundle bd = getArguments();
		// Requires the arguments set by newInstance. picUrl is final because the listener below
		// reports it back to the host along with the bitmap.
		final String picUrl = bd.getString("picUrl");
		boolean isLocal = bd.getBoolean("local");
		
		String playUrl = picUrl;
		if (isLocal) {
			playUrl = ImageDownloader.Scheme.FILE.wrap(picUrl);
		}
		
		
		// Only completion is handled; on failure or cancel the callbacks are empty and the
		// progress bar stays visible.
		ImageLoader.getInstance().displayImage(playUrl, ivw_Photo, Options.normarlBigPic(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) { }

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				if (pbr_loading != null) {
					pbr_loading.setVisibility(View.GONE);
				}
				if (bitmap != null) {
					mPhotoViewAttacherTapListener.updateImageView(picUrl, bitmap);
				}
				// The null check skips the refresh once onDestroyView has released the attacher.
				if (attacher != null) {
					attacher.update();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
			
		});
	}

	/**
	 * 重置缩放等级等
	 */
	public void reset() {
		// Public hook that lets the host refresh the attacher for the current image; it does
		// nothing after onDestroyView.
		if (attacher != null) {
			attacher.update();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 改变界面布局后，重置PhotoViewAttacher
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogTools.p("PicPlayFragment", "onDestroyView ---- attacher " + attacher);
		if (ivw_Photo != null) {
			// Cancelling first keeps a late load from delivering into a view that is being torn
			// down.
			ImageLoader.getInstance().cancelDisplayTask(ivw_Photo);
		}
		if (attacher != null) {
			attacher.cleanup();
			// Nulled so that reset, onConfigurationChanged and the load callback skip the released
			// attacher.
			attacher = null;
		}
		if (ivw_Photo != null) {
			// 释放当前显示的图片
			ivw_Photo.setImageBitmap(null);
			
			// 清除缓存在mMemoryCache的对象
			ImageLoader.getInstance().clearMemoryCache();
			
			ivw_Photo = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTools.p("PicPlayFragment", "onDestroy ---- ");
		// rootView is still held after onDestroyView, so its content subtree can be reached here;
		// this relies on the layout containing R.id.content.
		unbindDrawables(rootView.findViewById(R.id.content));
	}
	
	/**
	 * 解除Drawable与View的绑定
	 */
	private void unbindDrawables(View view) {
		// Clears background callbacks so drawables stop referring back to their views, then
		// recurses and empties each ViewGroup. AdapterView is skipped because it does not support
		// removeAllViews.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	
}
