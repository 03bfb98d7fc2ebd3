/*
 * Builds a date-time dialog from one text field and one button, and runs its chained setters
 * before the dialog is shown. The setters only store values in fields, and onCreateDialog reads
 * those fields when it builds the view, so they must be called before the dialog is created. The
 * button passes the trimmed field text to the listener, if one is set.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.DateUtil;

/**
 * 日期时间对话框: edits a time in the form "yyyy/MM/dd HH:mm" (now when none is given) and hands
 * the text to the positive listener, which checks it and dismisses the dialog.
 */
public class CustomDateDialog extends DialogFragment {
	private String s_positive;
	private String time;
	private OnCustomListener onPositiveListener;

	public CustomDateDialog setPositiveText(String s_positive) {
		this.s_positive = s_positive;
		return this;
	}

	public CustomDateDialog setTime(String time) {
		this.time = time;
		return this;
	}

	public CustomDateDialog onPositiveListener(OnCustomListener lsnr) {
		onPositiveListener = lsnr;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_date_dialog, null);
		final EditText ett_time = (EditText) contentView.findViewById(R.id.ett_date_time);
		Button btn_positive = (Button) contentView.findViewById(R.id.btn_date_positive);
		// A null or empty preset falls back to the current time, formatted by DateUtil.
		ett_time.setText(TextUtils.isEmpty(time) ? DateUtil.timeFormatString(System.currentTimeMillis()) : time);
		if (!TextUtils.isEmpty(s_positive)) {
			btn_positive.setText(s_positive);
		}
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is set, the click does not close the dialog, so closing it is
				// left to the listener; without a listener, the button only closes the dialog.
				if (onPositiveListener != null) {
					onPositiveListener.onClick(ett_time.getText().toString().trim());
				} else {
					dismiss();
				}
			}
		});
		Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
		// Tapping outside the dialog cancels it without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		return dialog;
	}

	/**
	 * 确定按钮的监听
	 */
	public interface OnCustomListener {
		void onClick(String dateTime);
	}
}
