/*
 * Converts between date strings, epoch milliseconds and Date objects with SimpleDateFormat,
 * defaulting to the pattern yyyy/MM/dd HH:mm; failed conversions return the current time rather
 * than throwing.
 */
package com.huawei.it.ilearning.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * Any exception, including from a non-numeric or null string, yields the current time; "0"
	 * yields the epoch itself.
	 */
	public static Date LongFormatDate(String l) {
		try {
			return new Date(Long.parseLong(l));
		} catch (Exception e) {
			return new Date();
		}
	}
	public static Long DateFormatLong(String dt){
		String style = "yyyy/MM/dd HH:mm";
		return DateFormatLong(style, dt);
	}
	/**
	 * Only ParseException falls back to now; a pattern the SimpleDateFormat constructor rejects
	 * throws IllegalArgumentException, which is not caught.
	 */
	public static Long DateFormatLong(String style, String dt) {
		try {
			DateFormat dft = new SimpleDateFormat(style);
			java.util.Date date = dft.parse(dt);
			return date.getTime();
		} catch (ParseException e) {
			return (new Date()).getTime();
		}
	}

	public static Date timeFormatDate(String dt) {
		String style = "yyyy/MM/dd HH:mm";
		return timeFormatDate(style, dt);
	}

	public static Date timeFormatDate(String style, String dt) {
		try {
			DateFormat dft = new SimpleDateFormat(style);
			return dft.parse(dt);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static String timeFormatString(Long dt) {
		String style = "yyyy/MM/dd HH:mm";
		return timeFormatString(style, dt);
	}

	public static String timeFormatString(String style, Long dt) {
		DateFormat dft = new SimpleDateFormat(style);
		try {
			// format(Object) treats the Long as epoch millis; a null dt cannot be formatted, so
			// the current time is formatted instead.
			return dft.format(dt);
		} catch (IllegalArgumentException ex) {
			return dft.format(new Date());
		}
	}
	
	/**
	 * Each getter builds a new formatter per call and returns a zero-padded field in the default
	 * time zone.
	 */
	public static String getYear(Date date) {
		DateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(date);
	}
	public static String getMonth(Date date) {
		DateFormat formatter = new SimpleDateFormat("MM");
		return formatter.format(date);
	}	
	public static String getDay(Date date) {		
		DateFormat formatter = new SimpleDateFormat("dd");
		return formatter.format(date);
	}
	public static String getHours(Date date) {		
		DateFormat formatter = new SimpleDateFormat("HH");
		return formatter.format(date);
	}	
	public static String getMinutes(Date date) {		
		DateFormat formatter = new SimpleDateFormat("mm");
		return formatter.format(date);
	}		

}
