package com.huawei.it.university.util;

/**
 * 常量工具类<br>
 * 作用：用于常量定义
 */
public final class HuConstants
{
	/**
	 * 接口数据返回默认50条
	 */
	public static final int PAGE_SIZE_10 = 50;
	/**
	 * 接口数据返回默认50条
	 */
	public static final int PAGE_SIZE_50 = 50;
	/**
	 * 是否开启调试接口(开启调试接口后，接口返回的是MOCK数据)
	 */
	public static final boolean FLAG_INTERFACE_POINTS_MOCK = false;
}
