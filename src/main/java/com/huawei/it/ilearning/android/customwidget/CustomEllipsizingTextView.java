package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超出最大行数时以省略号结尾的文本 (message and notice summaries).
 */
public class CustomEllipsizingTextView extends TextView {

	public CustomEllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Shows HTML text (a notice's body) formatted.
	 */
	public void setFormatHtml(String html) {
		setText(html == null ? "" : Html.fromHtml(html));
	}
}
