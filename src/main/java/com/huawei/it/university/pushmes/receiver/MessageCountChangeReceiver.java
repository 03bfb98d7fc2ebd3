/*
 * Formats an unread count for a badge: 0 to 9 print as digits, and 10 and above print as "10+".
 */
package com.huawei.it.university.pushmes.receiver;

/**
 * 未读消息数的显示文字（小红点）
 */
public class MessageCountChangeReceiver {

	/**
	 * 10以内显示个数，否则显示"10+"
	 */
	public static String getMessageText(int messageCount) {
		if (messageCount < 10) {
			return messageCount + "";
		}
		return "10+";
	}
}
