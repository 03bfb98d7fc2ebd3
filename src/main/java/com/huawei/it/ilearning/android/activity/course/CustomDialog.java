/*
 * A dialog fragment with an optional title, an HTML-capable message and up to three buttons, each
 * configured by chained setters before show(). onCreateDialog inflates the layout, binds its views
 * and calls initView, which applies the stored texts and computes the dialog size. Only elements
 * given non-empty text are made visible. A button with no listener dismisses the dialog; a button
 * with a listener leaves dismissing to that listener.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

/**
 * 类  名： CustomDialog extends DialogFragment<br>
 * 功能描述： 自定制样式的对话框<br>
 */
public class CustomDialog extends DialogFragment {
	private Button btn_negative,btn_neutral,btn_positive;
	private String s_negative,s_neutral,s_positive;
	private Spanned s_message;
	private String s_title;
	private View contentView;
	private LayoutInflater inflater;
	private TextView tvw_message;
	private TextView tvw_title;
	private int height,width;

	private OnCustomListener onNegativeListener = null;
	private OnCustomListener onNeutralListener = null;
	private OnCustomListener onPositiveListener = null;
	
	/**
	 * initView must run before setContentView because it computes width and height. Setters called
	 * after the dialog is created do not update the views.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(getActivity());
		contentView = inflater.inflate(R.layout.custom_dialog, null);
		tvw_message = (TextView) contentView.findViewById(R.id.tvw_message);
		btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
		btn_neutral = (Button) contentView.findViewById(R.id.btn_neutral);
		btn_positive = (Button) contentView.findViewById(R.id.btn_positive);	
		tvw_title = (TextView) contentView.findViewById(R.id.tvw_title);
		initView();
		Dialog dialog = new Dialog(getActivity(),R.style.baseDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
		return dialog;
	}

	/*
	 * 设置消息内容
	 */
	public CustomDialog setMessage(Spanned s_message){
		this.s_message = s_message;
		return this;
	}
	/*
	 * 设置消息内容
	 */
	public CustomDialog setMessage(String s_message){
		// The string is parsed as HTML, so markup in it is rendered.
		this.s_message = Html.fromHtml(s_message);
		return this;
	}
	/*
	 * 设置标题
	 */
	public CustomDialog setTitle(String s_title){
		this.s_title = s_title;
		return this;
	}
	/*
	 * 设置左按钮内容
	 */
	public CustomDialog setNegativeText(String s_negative){   
		this.s_negative = s_negative;
		return this;
	}
	/*
	 * 设置中间按钮内容
	 */
	public CustomDialog setNeutralText(String s_neutral){   
		this.s_neutral = s_neutral;
		return this;
	}
	/*
	 * 设置右按钮内容
	 */
	public CustomDialog setPositiveText(String s_positive){   
		this.s_positive = s_positive;
		return this;
	}
	/*
	 * 添加左按钮的监听
	 */
	public CustomDialog onNegativeListener(OnCustomListener lsnr){
		onNegativeListener = lsnr;
		return this;
	}
	/*
	 * 添加中间按钮的监听
	 */
	public CustomDialog onNeutralListener(OnCustomListener lsnr){
		onNeutralListener = lsnr;
		return this;
	}
	/*
	 * 添加右按钮的监听
	 */
	public CustomDialog onPositiveListener(OnCustomListener lsnr){
		onPositiveListener = lsnr;
		return this;
	}
	/*
	 * 初始化整个布局
	 */
	private void initView(){
		// A button with empty or null text keeps the layout's default visibility and gets no click
		// listener.
		if(!TextUtils.isEmpty(s_negative)){
			btn_negative.setText(s_negative);
			btn_negative.setVisibility(View.VISIBLE);
			btn_negative.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(onNegativeListener != null){
						onNegativeListener.onClick();
					}else{
						dismiss();
					}
				}
			});
		}

		if(!TextUtils.isEmpty(s_neutral)){
			btn_neutral.setText(s_neutral);
			btn_neutral.setVisibility(View.VISIBLE);
			btn_neutral.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(onNeutralListener != null){
						onNeutralListener.onClick();
					}else{
						dismiss();
					}
				}
			});
		}
		if(!TextUtils.isEmpty(s_positive)){
			btn_positive.setText(s_positive);
			btn_positive.setVisibility(View.VISIBLE);
			btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A registered listener replaces the default dismiss, so the caller must
					// dismiss the dialog itself. The fallback dismisses only when a fragment
					// manager is attached.
					if(onPositiveListener != null){
						onPositiveListener.onClick();
					}else{
						if(getFragmentManager() != null)
							dismiss();
					}
				}
			});
		}
		if(!TextUtils.isEmpty(s_message)){
			tvw_message.setText(s_message);
			tvw_message.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(s_title)){
			tvw_title.setText(s_title);
			tvw_title.setVisibility(View.VISIBLE);
			// 158dp tall with a title, 138dp without.
			height = dip2px(getActivity(), 158);
		}else{
			height = dip2px(getActivity(), 138);
		}
		// The width is four fifths of the screen in integer pixels, for example 1080 * 4 / 5 =
		// 864.
		width = getActivity().getResources().getDisplayMetrics().widthPixels*4/5;
	}

	public interface OnCustomListener{
		void onClick();
	}

	
	/**
	 * Adding 0.5 rounds to the nearest pixel. For example, 138dp at density 2.75 gives 379.5 + 0.5
	 * = 380.
	 */
	public int dip2px(Context context, int dipValue){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dipValue * scale + 0.5f); 
	}
}
