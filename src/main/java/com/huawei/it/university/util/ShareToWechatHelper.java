/*
 * Builds a plain-text share from three strings saved in shared preferences and opens the system
 * chooser with it; scene decides how much text goes in.
 */
package com.huawei.it.university.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.it.ilearning.libray.Constants;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;

/**
 * 分享"我的成就"页面：标题、内容与链接取自登录时保存的配置，经系统分享面板发出（树中没有微信SDK）
 */
public class ShareToWechatHelper {

	/** 发送给朋友：标题、内容和链接 */
	public static final int WECHAT_FRIEND = 0;

	/** 分享到朋友圈：朋友圈只显示标题，故只发标题和链接 */
	public static final int WECHAT_MOMENT = 1;

	public static void share(Context context, int scene) {
		String url = SharedPreferencesUtil.getString(context, Constants.HU_SHARE_WECHAT_URL);
		String title = SharedPreferencesUtil.getString(context, Constants.HU_SHARE_WECHAT_TITLE);
		String content = SharedPreferencesUtil.getString(context, Constants.HU_SHARE_WECHAT_CONTENT);
		// For WECHAT_MOMENT the text is title, newline, url; any other scene value, WECHAT_FRIEND
		// included, also puts content between them.
		String text = scene == WECHAT_MOMENT ? title + "\n" + url : title + "\n" + content + "\n" + url;

		// ACTION_SEND with text/plain lets any app that accepts text be picked, and the title is
		// also sent as EXTRA_SUBJECT for apps that show a subject.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, context.getString(R.string.tip_share_to)));
	}
}
