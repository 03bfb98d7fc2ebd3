package com.huawei.it.ilearning.android.download;

import android.view.View;

/**
 * 类说明：view抽象类
 *
 */
public abstract class IViewHolder {
	/**
	 * 进度条
	 */
	public View		progressView;

}
