/*
 * Shows a dialog whose title, message, icon, button texts and click listener are set through
 * chained setters. onCreateDialog calls initView, which inflates the layout and reads those fields
 * once, so setters called after the dialog is built do not change it. The dialog is seven eighths
 * of the screen width wide and half that high.
 */
package com.huawei.it.university.common.widget;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.university.R;

public class CustomDialog extends DialogFragment {

	private LayoutInflater inflater;
	private View contentView;
	private int width;
	private int height;
	private TextView tvw_title;
	private TextView tvw_message;
	private ImageView ivw_title;
	private Button btn_cancle;
	private Button btn_ok;
	private String s_title;// 标题
	private String s_message;// 消息
	private String s_negative;// 取消按钮字符串内容
	private String s_positive;// 确定按钮字符串内容
	private int imageResId = 0;// 标题图标资源ID

	private Object entity;

	private OnCustomClickListener onCustomClickListener;

	public interface OnCustomClickListener {
		void onPositiveClick(View v);

		void onCancelClick(View v);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// initView must run first, because it creates contentView and computes the width and
		// height used below.
		initView();
		Dialog dialog = new Dialog(getActivity(), R.style.HuBaseDialog);
		// Touching outside or cancelling closes the dialog without calling either listener method,
		// which are wired only to the buttons.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
		return dialog;
	}

	private void initView() {
		inflater = LayoutInflater.from(getActivity());
		contentView = inflater.inflate(R.layout.hu_dialog_view_custom, null);

		tvw_title = (TextView) contentView.findViewById(R.id.tvw_title);
		tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
		ivw_title = (ImageView) contentView.findViewById(R.id.ivw_title);
		btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
		btn_ok = (Button) contentView.findViewById(R.id.btn_ok);

		tvw_title.setTypeface(Typeface.DEFAULT_BOLD);
		tvw_message.setTypeface(Typeface.DEFAULT_BOLD);

		// A button gets text, visibility and a handler only when its text is non-empty. Each
		// handler notifies the listener, if one is set, and then dismisses the dialog.
		if (!TextUtils.isEmpty(s_negative)) {
			btn_cancle.setText(s_negative);
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCustomClickListener != null) {
						onCustomClickListener.onCancelClick(v);
					}
					dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(s_positive)) {
			btn_ok.setText(s_positive);
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCustomClickListener != null) {
						onCustomClickListener.onPositiveClick(v);
					}
					dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(s_title)) {
			tvw_title.setText(s_title);
		}
		// This runs after the button setup, so a non-empty message hides both buttons even if
		// their texts were set.
		if (!TextUtils.isEmpty(s_message)) {
			btn_cancle.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
			tvw_message.setVisibility(View.VISIBLE);
			tvw_message.setText(s_message);
		}
		ivw_title.setImageResource(imageResId);
		// On a screen 1080 px wide this gives 945 by 472 px.
		width = getActivity().getResources().getDisplayMetrics().widthPixels * 7 / 8;
		height = width / 2;
	}

	public CustomDialog setTitle(String s_title) {
		this.s_title = s_title;
		return this;
	}

	public CustomDialog setMessage(String s_message) {
		this.s_message = s_message;
		return this;
	}

	public CustomDialog setNegativeText(String s_negative) {
		this.s_negative = s_negative;
		return this;
	}

	public CustomDialog setPositiveText(String s_positive) {
		this.s_positive = s_positive;
		return this;
	}

	public CustomDialog setTitleImage(int resId) {
		imageResId = resId;
		return this;
	}

	public CustomDialog setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
		this.onCustomClickListener = onCustomClickListener;
		return this;
	}

	/**
	 * Holds any object for the caller to read back later; the dialog itself never uses it.
	 */
	public void setEntity(Object entity){
		this.entity = entity;
	}

	public Object getEntity(){
		return entity;
	}
}
