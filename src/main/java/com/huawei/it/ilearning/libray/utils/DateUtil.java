/*
 * Converts between millisecond strings, formatted date text, Date and Long values using
 * SimpleDateFormat, with "yyyy/MM/dd HH:mm" as the default pattern and "HH:mm" for the variants
 * ending in 1. The parsing methods return the current time on any failure instead of throwing, so
 * a caller cannot tell bad input apart from "now". A new formatter is built on every call, so no
 * formatter state is shared between callers. All results use the default time zone and locale.
 */
package com.huawei.it.ilearning.libray.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * Reads str as decimal epoch milliseconds; null or non-numeric text gives the current time.
	 */
	public static Date LongFormatDate(String str) {
		Date returndDate;
		try {
			long i = Long.parseLong(str);
			returndDate = new Date(i);

		} catch (Exception e) {
			returndDate = new Date();
		}
		return returndDate;
	}

	/**
	 * 时间转换默认格式yyyy/MM/dd HH:mm
	 * 
	 * @param str
	 * @return 返回long 格式
	 */
	public static Long DateFormatLong(String str) {
		String format = "yyyy/MM/dd HH:mm";
		return DateFormatLong(format, str);
	}

	/**
	 * 自定义时间格式 转换为long
	 * 
	 * @param str
	 * @return 返回long 格式
	 */
	public static Long DateFormatLong(String format, String str) {
		Long returndDate;
		try {

			DateFormat dft = new SimpleDateFormat(format);
			Date date = dft.parse(str);
			returndDate = date.getTime();
		} catch (Exception e) {

			returndDate = new Date().getTime();
		}
		return returndDate;
	}

	public static Date timeFormatDate(String str) {
		String format = "yyyy/MM/dd HH:mm";
		return timeFormatDate(format, str);
	}

	public static Date timeFormatDate1(String str) {
		// With a time-only pattern, the parsed Date's date part takes SimpleDateFormat's default
		// of the epoch day.
		String format = "HH:mm";
		return timeFormatDate(format, str);
	}

	public static Date timeFormatDate(String format, String str) {
		Date date;
		try {

			DateFormat dft = new SimpleDateFormat(format);
			date = dft.parse(str);
		} catch (Exception e) {

			date = new Date();
		}
		return date;
	}

	public static String timeFormatString(Long i) {
		String format = "yyyy/MM/dd HH:mm";
		return timeFormatString(format, i);
	}

	public static String timeFormatString1(Long i) {
		String format = "HH:mm";
		return timeFormatString(format, i);
	}

	public static String timeFormatString(String format, Long i) {
		DateFormat dft = new SimpleDateFormat(format);
		String returndDate;
		try {
			// format(Object) treats a Long as epoch milliseconds; a null Long throws
			// IllegalArgumentException, and the current time is formatted instead.
			returndDate = dft.format(i);
		} catch (IllegalArgumentException e) {
			returndDate = dft.format(new Date());
		}
		return returndDate;
	}

	/**
	 * 取年份，返回形如2005格式的字符串
	 */
	public static String getYear(Date date) {
		// Each of these field getters needs a non-null date and returns a zero-padded string.
		DateFormat f = new SimpleDateFormat("yyyy");
		return f.format(date);
	}

	/**
	 * 取月份，返回形如05格式的字符串
	 */
	public static String getMonth(Date date) {
		DateFormat f = new SimpleDateFormat("MM");
		return f.format(date);
	}

	/**
	 * 取日期返回字符串
	 */
	public static String getDay(Date date) {
		DateFormat f = new SimpleDateFormat("dd");
		return f.format(date);
	}

	/**
	 * 取小时
	 */
	public static String getHours(Date date) {
		DateFormat f = new SimpleDateFormat("HH");
		return f.format(date);
	}

	/**
	 * 取分钟
	 */
	public static String getMinutes(Date date) {
		DateFormat f = new SimpleDateFormat("mm");
		return f.format(date);
	}

	/**
	 * 取秒
	 */
	public static String getSeconds(Date date) {
		DateFormat f = new SimpleDateFormat("ss");
		return f.format(date);
	}
}
