/*
 * Holds the app's two-language text and the currently selected language. Each label array stores
 * the English text at index 0 and the Simplified Chinese text at index 1, matching EN_INDEX and
 * ZH_CN_INDEX, so the shared static CURRENT_LANGUAGE_INDEX can pick a column; the formatting
 * methods build count, score and time strings in either language. saveLanguage updates that index,
 * persists it under the "language" key, switches the Resources locale through updateLanguage and
 * then notifies the application object. At startup setLanguageToApp reads the persisted value back
 * and reapplies only the locale, doing nothing when no value was saved.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.Commons;

import java.util.Locale;

public class LanguageInfo {
	public static final String LANGUAGE_EN = "en";
	public static final String LANGUAGE_ZH = "zh";

	/**
	 * OTHER_INDEX has the same value, -1, that getLanguage returns when no language is stored; it
	 * is not a column of the label arrays, each of which holds exactly two entries.
	 */
	public static final int OTHER_INDEX = -1;
	public static final int EN_INDEX = 0;
	public static final int ZH_CN_INDEX = 1;

	/**
	 * Preference key shared by saveLanguage for writing and getLanguage for reading; renaming it
	 * means a previously stored choice is no longer found and getLanguage falls back to -1.
	 */
	public static final String LBL_LANGUAGE = "language";
	/**
	 * Mutable, process-wide selection read by l_refreshTime and usable as a column index into the
	 * label arrays; it starts as Chinese, and in this class it is written only by saveLanguage,
	 * since updateLanguage and setLanguageToApp do not assign it.
	 */
	public static int CURRENT_LANGUAGE_INDEX = ZH_CN_INDEX;


	/**
	 * Every array here is {English, Simplified Chinese}; adding a language means adding a third
	 * entry to every array plus a matching index constant, because indexing a two-entry array with
	 * 2 throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] l_favourite = {"Favourite", "我的收藏"};
	public static String[] l_comment = {"Comment", "评论"};
	public static String[] l_share = {"Share", "分享"};
	public static String[] l_download = {"Download", "下载"};
	public static String[] l_download_choice = {"Download Choice", "选择下载"};
	public static String[] l_home = {"Home", "主页"};
	public static String[] l_topic = {"Feature", "专题"};
	public static String[] l_course = {"Course", "课程"};
	public static String[] l_video = {"Video", "视频"};
	public static String[] l_case = {"Case", "案例"};
	public static String[] l_book = {"Book", "图书"};
	public static String[] l_lightapp = {"iApp", "iApp"};
	public static String[] l_video_mao = {"Videos：", "视频："};
	public static String[] l_mydownload = {"Download", "我的下载"};
	public static String[] l_mylearning = {"My learning", "我的学习"};
	public static String[] l_myfavorite = {"My favorite", "我的收藏"};
	public static String[] l_record = {"Records", "学习记录"};
	public static String[] l_history = {"History", "浏览记录"};
	public static String[] l_more = {"More", "更多"};
	public static String[] l_setting = {"Setting", "设置"};
	public static String[] l_myclass = {"iClass", "我的班级"};
	public static String[] l_teaching = {"Teaching Bar ", "讲课吧"};
	public static String[] l_new_version = {"New Version", "体验新版本"};
	public static String[] l_about = {"About", "关于"};
	public static String[] l_feedback = {"Feedback", "反馈"};
	public static String[] l_logout = {"Logout", "注销"};
	public static String[] l_tip = {"Please wait, Loading All Courses", "正在加载全部课集,请稍候"};
	public static String[] l_mycomment = {"Comment", "我的评论"};
	public static String[] l_nomycomment = {"No Comments", "暂无评论"};
	public static String[] l_faction = {"Groups", "学习帮"};
	public static String[] l_scan = {"Scan", "扫一扫"};
	public static String[] l_find = {"Discovery", "发现"};
	public static String[] l_task = {"Task", "任务"};
	public static String[] l_circle = {"Topics", "动态"};
	public static String[] l_find_more = {"More", "发现更多好课"};
	public static String[] l_n_courses = {"n courses", "N课"};
	public static String[] l_description = {"Description：", "简介："};
	public static String[] l_all_course = {"Courses", "课集"};
	public static String[] l_domain = {"Professional", "专业领域"};
	public static String[] l_classify = {"Category", "分类"};
	public static String[] l_production_area = {"Product", "产品领域"};
	public static String[] l_size = {"Size：", "大小："};
	public static String[] l_comment_detail = {"Comment", "评论"};
	public static String[] l_favourite_success = {"Added to my favorites successfully", "收藏成功"};
	public static String[] l_relativeCourse = {"Related", "相关"};
	public static String[] l_faourite_tip = {"My learning>My favorites", "在<我的收藏>里可查看"};
	public static String[] l_add_download = {"Added to My downloads successfully", "已添加到下载列表"};
	public static String[] l_downloaded = {"Downloaded Already, My learning>My downloads", "已下载，在<我的下载里>可查看"};
	public static String[] l_sd_size_not = {"No space left on device", "SD卡容量不足"};
	public static String[] l_sd_not_exist = {"Please plug the SD card", "请插入SD卡"};
	public static String[] l_downloading = {"Downloading ，can't play now", "下载中，暂不能播放"};
	public static String[] l_show_time_min = {" minutes ago", "分钟前"};
	public static String[] l_show_time_hour = {" hours ago", "小时前"};
	public static String[] l_show_time_day = {" days ago", "天前"};
	public static String[] l_submit = {"Submit", "提交"};
	public static String[] l_reply = {"Reply", "回复"};
	public static String[] l_cancel = {"Cancel", "取消"};
	public static String[] l_select_all = {"Select All", "选择全部"};
	public static String[] l_select_size = {"Size", "已选大小"};
	public static String[] l_set_message = {"Message", "消息"};
	public static String[] l_about_huawei_ilearning_mobile = {"Huawei iLearning Mobile", "Huawei iLearning移动学习"};
	public static String[] l_version = {"Version", "版本"};
	public static String[] l_search_result = {"Search Result", "搜索结果"};
	public static String[] l_all = {"All", "全部"};
	public static String[] l_boke = {"Video", "播课"};
	public static String[] l_simulation = {"Simulation", "情景模拟"};
	public static String[] l_quickView = {"QuickView", "快速阅读"};
	public static String[] l_quiz = {"Quiz", "测验"};
	public static String[] l_pictureView = {"PictureView", "看图学习"};
	public static String[] l_voice_ppt = {"Voice PPT", "有声PPT"};
	public static String[] l_ebook = {"ebook", "电子书"};
	public static String[] l_semacode = {"QR code", "二维码"};
	public static String[] l_ios_semacode = {"iPhone", "iPhone"};
	public static String[] l_android_semacode = {"Android", "Android"};
	public static String[] l_checkout_update = {"Update", "检测更新"};
	public static String[] l_production_intruduction = {"Introduction", "功能介绍"};

	public static String[] l_myinterested_content = {"My Preference", "我感兴趣的内容"};
	public static String[] l_language_setting = {"Language(语言)", "语言(Language)"};
	public static String[] l_subscribe = {"Subscribe", "订阅"};
	public static String[] l_get_data_failure = {"Get data failure, plase try again later", "获取数据失败，请稍后再试。"};
	public static String[] l_suggest = {"My suggestion", "请输入您的意见"};
	public static String[] l_time_out = {"Network Timeout", "网络超时"};
	public static String[] l_pull_down = {"Pull to refresh", "下拉刷新"};
	public static String[] l_pull_up = {"Pull to load", "上拉加载更多"};
	public static String[] l_release_refresh = {"Release to refresh", "松开后刷新"};
	public static String[] l_release_Load = {"Release to Load", "松开后加载"};
	public static String[] l_pull_down_refreshing = {"Refreshing...", "正在刷新..."};
	public static String[] l_pull_up_loading = {"Loading", "正在加载..."};
	public static String[] l_loadcomplete = {"Load Completed", "加载成功"};
	public static String[] l_refreshcomplete = {"Refresh Completed", "刷新成功"};
	public static String[] l_file_bad = {"the file has been damaged, please download again", "文件已损坏,请重新下载"};
	public static final String[] l_download_wifi_break = {"Network error, download paused", "网络异常，下载已暂停"};
	public static String[] l_download_fail = {"Download Failed", "下载失败"};
	public static String[] l_not_empty = {"Please enter the text", "搜索内容不能为空"};
	public static String[] l_over_length = {"To enter the number of words", "输入字数超过限制"};
	public static String[] l_sure = {"OK", "确定"};
	public static String[] l_continue = {"Continue", "继续"};
	public static String[] l_favourite_fail = {"Of failure", "收藏失败"};
	public static String[] l_load = {"Loading", "加载中"};
	public static String[] l_no_course = {"No Course", "暂无课程"};
	public static String[] l_no_topic = {"No Features", "暂无专题"};
	public static String[] l_no_favorite = {"No Favorites", "暂无收藏"};
	public static String[] l_no_download = {"No Downloads", "暂无下载"};
	public static String[] l_no_history = {"No Historys", "暂无浏览记录"};
	public static String[] l_no_search = {"No Search Result", "无搜索结果"};
	public static String[] l_no_message = {"No Message", "暂无消息"};
	public static String[] l_no_task = {"No Task", "暂无任务"};
	public static String[] l_no_toc = {"No Toc", "暂无目录"};
	public static String[] l_no_affiche = {"No Affiche", "暂无公告"};
	public static String[] l_no_related = {"No Related", "暂无相关"};
	public static String[] l_no_courses = {"No Courses", "暂无课集"};
	public static String[] l_no_discuss = {"No Comments", "沙发空缺中"};
	public static String[] l_no_video = {"No Favorites", "暂无视频"};
	public static String[] l_back_topic = {"Back to Feature", "返回专题"};
	public static String[] l_dispatch_success = {"Submit Successful", "发布成功"};
	public static String[] l_dispatch_failed = {"Submit Failed", "发布失败"};
	public static String[] l_discuss_success = {"Submit Successful", "发送成功"};
	public static String[] l_discuss_failed = {"Submit Failed", "发送失败"};
	public static String[] l_submit_success = {"Submit Successful", "提交成功"};
	public static String[] l_share_success = {"Share Successful", "分享成功"};
	public static String[] l_delete_success = {"Delete success", "删除成功"};
	public static String[] l_delete_fail = {"Delete failure", "删除失败"};
	public static String[] l_wifi = {"The current network is non-WiFi. Downloading will be charged for mobile network usage. Do you want to continue downloading?", "当前处于非WiFi环境下，继续下载将会产生手机流量，确定继续？ "};
	public static String[] l_no_data = {"No data", "暂无数据"};
	public static String[] l_send = {"Send", "发送"};
	public static String[] l_message = {"Message", "我的消息"};
	public static String[] l_message_detail = {"Message Detail", "消息详情"};
	public static String[] l_detail = {" Detail", "详情"};
	public static String[] l_minute = {"min", "分钟"};
	public static String[] l_iLearning = {"Huawei iLearning", "Huawei iLearning"};
	public static String[] l_downloaded_ok = {"Downloaded", "已下载"};
	public static String[] l_downloaded_ing = {"Downloading", "下载中"};
	public static String[] l_downloaded_un = {"Undownloaded", "未下载"};
	public static String[] l_upgrade_tip = {"The version is newest", "当前已是最新版本"};
	public static String[] l_exit_app = {"Once again. press the return key to exit the app", "再按一次返回键退出应用"};
	public static String[] l_section = {"select", "选集"};
	public static String[] l_content_wrong = {"Content wrong", "内容有误"};
	public static String[] l_book_shelf = {"Shelves", "书架"};
	public static String[] l_expect = {"", "(敬请期待)"};
	public static String[] l_do_practice_tip = {"Do you like to take the quiz?", "本课程有练习可做，是否去做练习？"};
	public static String[] l_no_reply = {"you can't reply to your comments", "不可回复自已的评论"};
	public static String[] course_main_tab_detial = {"Detail", "详情"};
	public static String[] course_main_tab_outline = {"Detail", "大纲"};
	public static String[] mooc_class = {"Class", "班级"};

	/**
	 * Reads the language from CURRENT_LANGUAGE_INDEX rather than a parameter; type 1 means
	 * minutes, 2 hours and any other value days. For example time 3 with type 2 gives "Update by 3
	 * hour ago" in English and "3小时前更新" in Chinese, with no plural added. If the index is neither
	 * EN_INDEX nor ZH_CN_INDEX, the empty string is returned.
	 */
	public static String l_refreshTime(long time, int type) {
		String refreshTime = "";
		if (CURRENT_LANGUAGE_INDEX == EN_INDEX) {
			refreshTime = "Update by ";
			refreshTime += time;
			String unit = "";
			if (type == 1) {
				unit = " min";
			} else if (type == 2) {
				unit = " hour";
			} else {
				unit = " day";
			}
			refreshTime += unit;
			refreshTime += " ago";
		} else if (CURRENT_LANGUAGE_INDEX == ZH_CN_INDEX) {
			// Concatenating with "" turns the long into its decimal text, so the Chinese unit is
			// appended directly with no space between number and unit.
			refreshTime = time + "";
			String unit = "";
			if (type == 1) {
				unit = "分钟";
			} else if (type == 2) {
				unit = "小时";
			} else {
				unit = "天";
			}
			refreshTime += unit;
			refreshTime += "前更新";
		}
		return refreshTime;
	}

	/**
	 * Takes the language as an argument instead of reading CURRENT_LANGUAGE_INDEX; num 12 gives
	 * "12 Sessions" or "共12集", and any other language value yields the empty string. num is
	 * inserted as is, so 1 gives "1 Sessions" and negative counts are not rejected.
	 */
	public static String l_Section(int language, int num) {
		String l_Section = "";
		if (language == EN_INDEX) {
			l_Section = num + " Sessions";
		} else if (language == ZH_CN_INDEX) {
			l_Section = "共" + num + "集";
		}
		return l_Section;
	}

	/**
	 * Same shape as l_Section but with course wording: num 5 gives "5 Courses" or "共5课", and other
	 * language values give the empty string; the local variable name is reused from l_Section but
	 * holds the course label.
	 */
	public static String l_Coures(int language, int num) {
		String l_Section = "";
		if (language == EN_INDEX) {
			l_Section = num + " Courses";
		} else if (language == ZH_CN_INDEX) {
			l_Section = "共" + num + "课";
		}
		return l_Section;
	}

	/**
	 * Appends the maximum score to a quiz prompt: maxScore 80 gives "quiz/80 points" in English or
	 * "做练习/80分" in Chinese, and an unrecognised language returns the empty string.
	 */
	public static String l_do_exercise(int language, int maxScore) {
		String l_do_exercise = "";
		if (language == EN_INDEX) {
			l_do_exercise = "quiz/" + maxScore + " points";
		} else if (language == ZH_CN_INDEX) {
			l_do_exercise = "做练习/" + maxScore + "分";
		}
		return l_do_exercise;
	}

	/**
	 * The static index is set first so that code run by the later calls, including the
	 * application's onLanguageChange callback, reads the new value; the int is persisted so
	 * getLanguage and setLanguageToApp can restore it after a restart. The value is not checked:
	 * anything other than 0 or 1 is still stored, makes l_refreshTime return empty strings, and
	 * makes updateLanguage fall back to English.
	 */
	public static void saveLanguage(Context ctx, int language) {
		CURRENT_LANGUAGE_INDEX = language;
		SharedPreferencesUtil.putInt(ctx, LBL_LANGUAGE, language);
		updateLanguage(ctx, language);
		CSApplication.getInstance().onLanguageChange();
	}

	public static void updateLanguage(Context context, int language) {
		// English is the default, so every value except ZH_CN_INDEX, including -1 and any unknown
		// index, selects Locale.ENGLISH.
		Locale loc = Locale.ENGLISH;
		if (language == ZH_CN_INDEX) {
			loc = Locale.SIMPLIFIED_CHINESE;
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// The Configuration returned by getConfiguration is changed in place and then passed back
		// through updateConfiguration, with null given for the display metrics argument.
		config.locale = loc;
		context.getResources().updateConfiguration(config,null);
		// Locale.toString gives "en" for English and "zh_CN" for Simplified Chinese; that string,
		// not the numeric index, is what Commons.saveLanguage receives.
		Commons.saveLanguage(context, loc.toString());
	}

	/**
	 * 应用已保存的语言设置，未设置时不做处理
	 */
	public static void setLanguageToApp(Context ctx) {
		// -1 is getLanguage's default for a missing entry, so returning early leaves whatever
		// locale the resources already have. This method does not assign CURRENT_LANGUAGE_INDEX;
		// it only reapplies the locale.
		int appLng = getLanguage(ctx);
		if( appLng == -1){
			return;
		}
		updateLanguage(ctx,appLng);
	}

	/**
	 * 获取已保存的语言编号，未设置时返回-1
	 */
	public static int getLanguage(Context ctx) {
		// Returns the stored int unchanged, so any value saveLanguage wrote comes back, not only 0
		// or 1; -1 means nothing has been stored under the key.
		return SharedPreferencesUtil.getInt(ctx, LBL_LANGUAGE, -1);
	}

}
