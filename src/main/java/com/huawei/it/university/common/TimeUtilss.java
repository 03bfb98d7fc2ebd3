/*
 * Cuts a course start timestamp to its first ten characters, parses them as yyyy-MM-dd, and
 * reports whether that day is at most 14 days ahead; a string that fails to parse yields false.
 */
package com.huawei.it.university.common;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtilss {
	SimpleDateFormat sdf;

	/**
	 * 判断课程开始时间距今是否不超过14天
	 * 
	 * @param clazzBeginTime
	 * @return
	 */
	public static boolean compareTime(String clazzBeginTime) {
		String jiequ = getClazzBeginTime(clazzBeginTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		boolean flag = false;

		try {
			// 获得两个时间的毫秒时间差异
			Date beginTime = sdf.parse(jiequ);
			long begin = beginTime.getTime();
			Date currentTime = new Date(System.currentTimeMillis());
			long current = currentTime.getTime();
			// Integer division drops the partial day before 1 is added: 36 hours ahead gives 1 + 1
			// = 2, 14.5 days ahead gives 15 and fails, and past days give zero or less and pass.
			long diff = Long.valueOf(begin - current);
			// 毫秒数换算为天数
			diff = diff / 1000 / 3600 / 24 + 1;
			if (diff > 14) {
				// 大于14
				flag = false;
			} else {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static String getClazzBeginTime(String clazzBeginTime) {
		Log.i("amtf", clazzBeginTime.length() +"======>");
		if (clazzBeginTime.length() <= 10) {
			clazzBeginTime = clazzBeginTime +"1234567890";
		}
		String result = clazzBeginTime.substring(0, 10);
		return result;
	}

}
