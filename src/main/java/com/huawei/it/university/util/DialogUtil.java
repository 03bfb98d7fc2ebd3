package com.huawei.it.university.util;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.university.R;

/**
 * 对话框工具类<br>
 * 作用：创建自定义对话框
 */
public class DialogUtil
{
	/**
	 * 创建自定义的对话框
	 * @param cxt 上下文
	 * @param title 标题
	 * @param content 内容
	 * @param left 左侧按钮上的文字
	 * @param right 右侧按钮上的文字
	 * @param l 左侧按钮的点击监听
	 * @param r 右侧按钮的点击监听
	 * @return 对话框
	 */
	public static final Dialog create(Context cxt, String title, String content, final String left,
			final String right, final View.OnClickListener l, final View.OnClickListener r)
	{
		// 创建view
		View view = LayoutInflater.from(cxt).inflate(R.layout.hu_selected_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_content_select_dialog);
		textView.setText(content);
		// 设置文本可滚动
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 设置按钮的文本
		((TextView) view.findViewById(R.id.btn_pos_select_dialog)).setText(left);
		((TextView) view.findViewById(R.id.btn_nag_select_dialog)).setText(right);
		((TextView) view.findViewById(R.id.tv_content_select_dialog)).setText(content);
		// 设置点击事件监听
		view.findViewById(R.id.btn_pos_select_dialog).setOnClickListener(l);
		view.findViewById(R.id.btn_nag_select_dialog).setOnClickListener(r);

		final Dialog dialog = new Dialog(cxt, R.style.dialog);
		// 添加自定义视图
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 创建报名课程时的对话框
	 * @param cxt 上下文
	 * @param name 课程名
	 * @param l 左侧按钮的监听
	 * @param r 右侧按钮的监听
	 * @return 选课对话框
	 */
	public static final Dialog create(Context cxt, String name, final View.OnClickListener l,
			final View.OnClickListener r)
	{
		View view = LayoutInflater.from(cxt).inflate(R.layout.hu_selected_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_content_select_dialog);
		textView.setText(name);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		String left = "加入";
		String right = "取消";
		((TextView) view.findViewById(R.id.btn_pos_select_dialog)).setText(left);
		((TextView) view.findViewById(R.id.btn_nag_select_dialog)).setText(right);
		view.findViewById(R.id.btn_pos_select_dialog).setOnClickListener(l);
		view.findViewById(R.id.btn_nag_select_dialog).setOnClickListener(r);
		Dialog dialog = new Dialog(cxt, R.style.dialog);
		dialog.setContentView(view);
		return dialog;
	}
}
