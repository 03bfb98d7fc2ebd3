/*
 * Builds a dialog from the selected_dialog layout with scrollable content text and two buttons
 * captioned 加入 and 取消. The positive button gets the left listener and the negative button gets the
 * right one. The dialog is returned unshown, so callers must show it themselves.
 */
package huawei.ilearning.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

/**
 * 弹窗助手
 */
public class DialogUtil {

	public final static Dialog create(Context context, String content,
			View.OnClickListener left, View.OnClickListener right) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.selected_dialog, null);

		TextView contentTV = (TextView) dialogView
				.findViewById(R.id.tv_content_select_dialog);
		contentTV.setText(content);
		// Without this movement method, text longer than the view would be cut off instead of
		// scrolling inside the TextView.
		contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
		((TextView) dialogView.findViewById(R.id.btn_pos_select_dialog))
				.setText("加入");
		((TextView) dialogView.findViewById(R.id.btn_nag_select_dialog))
				.setText("取消");
		dialogView.findViewById(R.id.btn_pos_select_dialog)
				.setOnClickListener(left);
		dialogView.findViewById(R.id.btn_nag_select_dialog).setOnClickListener(
				right);

		// The style comes from the exam module's R class, not the android R imported above.
		Dialog dialog = new Dialog(context, com.huawei.it.ilearning.exam.R.style.dialog);
		dialog.setContentView(dialogView);
		return dialog;
	}
}
