/*
 * Null-or-empty checks for strings, collections and maps. The string variants that mention Null
 * also treat the text "null", in any letter case, as empty.
 */
package com.huawei.it.ilearning.libray.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * 判断工具类扩展
 * 
 */
public final class EmptyHelper {

	public static final String NULL = "null";

	/**
	 * 判断字符串是否为空
	 * 
	 * @param target
	 * @return
	 */
	public static boolean isEmpty(String target) {
		return TextUtils.isEmpty(target);
	}

	public static boolean isEmptyOrNull(String target) {
		// "NULL" and "" both give true; " " gives false because TextUtils.isEmpty does not trim.
		return isEmpty(target) || NULL.equalsIgnoreCase(target);
	}

	public static boolean isNotEmpty(String target) {
		return !isEmpty(target);
	}

	public static boolean isNotEmptyOrNotNull(String target) {
		return isNotEmpty(target) && !NULL.equalsIgnoreCase(target);
	}

	/**
	 * 判断集合是否为空
	 * 
	 * @param target
	 * @return
	 */
	public static <T> boolean isEmpty(Collection<T> target) {
		return target == null || target.isEmpty();
	}

	public static <T> boolean isNotEmpty(Collection<T> target) {
		return !isEmpty(target);
	}
	
	/**
	 * 判断Map是否为空
	 * 
	 * @param target
	 * @return
	 */
	public static <T> boolean isEmpty(Map<T, T> target) {
		// This overload only matches maps whose key and value types are the same, such as
		// Map<String, String>.
		return target == null || target.isEmpty();
	}

	public static <T> boolean isNotEmpty(Map<T, T> target) {
		return !isEmpty(target);
	}

}
