/*
 * Builds loading dialogs from layout resources and starts their frame animation. Each dialog
 * ignores touches outside it but can be cancelled with back. None of these methods calls show();
 * the dialog is returned unshown for the caller to display.
 */
package com.huawei.it.ilearning.libray.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.libray.R;

/**
 * 提供统一的Dialog样式
 * 
 */
public class DialogFactory {


	/**
	 * 创建等待窗口
	 */

	public static Dialog showWaitDialog(Context mContext) {
		// The layout is inflated with a null parent, so attributes on its root that need a
		// parent's layout params are ignored.
		View loadingView = LayoutInflater.from(mContext).inflate(
				R.layout.base_v_dialog_loading, null);

		// Here the animation is loaded from a drawable resource and placed as the image's source.
		// The resource must be an animation-list or the cast fails.
		AnimationDrawable animation = (AnimationDrawable) mContext
				.getResources().getDrawable(
						R.drawable.drawable_wait_dialog_loading);
		ImageView loadingImage = (ImageView) loadingView
				.findViewById(R.id.custom_progress);
		loadingImage.setImageDrawable(animation);
		animation.start();

		Dialog dialog = new Dialog(mContext, R.style.WaitDialogLoading);
		dialog.setContentView(loadingView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		return dialog;
	}
	
	public static Dialog showIlearningWaitDialog(Context mContext) {
		View loadingView = LayoutInflater.from(mContext).inflate(
				R.layout.base_v_dialog_loading_ilearning, null);
		ImageView loadingImage = (ImageView) loadingView
				.findViewById(R.id.custom_progress);
		
		// Here the animation is taken from the ImageView's background set in the layout, so that
		// background must be an AnimationDrawable.
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) loadingImage
				.getBackground();
		
		mAnimationDrawable.start();

		Dialog dialog = new Dialog(mContext, R.style.WaitDialogLoading);
		dialog.setContentView(loadingView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		return dialog;
	}
	
	public static Dialog showNewBaseWaitDialog(Context mContext) {
		View loadingView = LayoutInflater.from(mContext).inflate(
				R.layout.base_v_dialog_loading_ilearning, null);
		ImageView loadingImage = (ImageView) loadingView
				.findViewById(R.id.custom_progress);
		
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) loadingImage
				.getBackground();
		
		mAnimationDrawable.start();

		// Same view and animation as the previous method, but with the BaseNewWaitDialog style.
		Dialog dialog = new Dialog(mContext, R.style.BaseNewWaitDialog);
		dialog.setContentView(loadingView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		return dialog;
	}

	public static Dialog showMoockDialog(Context context) {
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.base_loading_webview, null);
		// Uses the platform translucent no-title theme, and starts no animation.
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(loadingView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		return dialog;
	}

}
