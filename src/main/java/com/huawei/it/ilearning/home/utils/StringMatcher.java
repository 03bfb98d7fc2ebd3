/*
 * Static helper for index letter prefix matching; the private constructor blocks instances.
 */
package com.huawei.it.ilearning.home.utils;

/**
 * 索引字母匹配
 */
public final class StringMatcher
{
    
    private StringMatcher()
    {
    }
    
    /**
     * value 是否以 keyword 开头（不区分大小写），任一为 null 时不匹配
     */
    public static boolean match(String value, String keyword)
    {
        if (value == null || keyword == null)
        {
            return false;
        }
        // Both sides are upper-cased, so ("Zhuanqu", "zh") matches. An empty keyword matches any
        // non-null value.
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
