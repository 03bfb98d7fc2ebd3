/*
 * Upper-cases both strings before the prefix test, so "abc" matches "A"; a null on either side
 * gives false.
 */
package com.huawei.it.ilearning.zone.utils;

/**
 * 索引匹配：value是否以keyword开头（不区分大小写）
 */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
