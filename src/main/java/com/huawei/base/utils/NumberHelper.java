package com.huawei.base.utils;

/**
 * String强制转型类工具类
 * 
 */
public final class NumberHelper {
    /**
     * 将String类型强制转换成int类型，传递的String类型字符串只能是整型.
     * 
     * @param number
     *            String字符串
     * @param defaultvalue
     *            默认值
     * @return 转换后的int类型值
     */
    public static int parseInt(String number, int defaultvalue) {
        // The default is returned for null or any string Integer.parseInt rejects, including
        // decimals such as "1.5" and values outside int range.
        int num = defaultvalue;

        if (null != number) {
            try {
                num = Integer.parseInt(number);
            }
            catch (NumberFormatException e) {
                // ignore the exception
            }
        }

        return num;
    }

    /**
     * 将String类型强制转换成int类型，传递的String类型字符串只能是整型.
     * 
     * @param number
     *            String字符串
     * @return 转换后的int类型值
     */
    public static int parseInt(String number) {
        // Here -1 is the fallback, so a parsed "-1" cannot be told apart from a failure.
        return parseInt(number, -1);
    }

    /**
     * 将String类型强制转换成int类型，传递的String类型字符串可以是double型数值，四舍五入取整数部分.
     * 
     * @param number
     *            String字符串
     * @return 转换后的int类型值
     */
    public static int parseDouble(String number) {
        int num = 0;

        if (null != number) {
            try {
                // Math.round rounds half up, so "2.5" gives 3 and "-2.5" gives -2. "NaN" gives 0.
                // The long result is narrowed to int, so values beyond int range wrap, e.g.
                // "3000000000" gives -1294967296.
                num = (int) Math.round(Double.parseDouble(number));
            }
            catch (NumberFormatException e) {
                // ignore the exception
            }
        }

        return num;
    }

    /**
     * 将String类型强制转换成float类型.
     * 
     * @param number
     *            String字符串
     * @return 转换后的float类型值
     */
    public static float parseFloat(String number) {
        // Null or unparsable input returns 0, the same value a valid "0" produces.
        float num = 0;

        if (null != number) {
            try {
                num = Float.parseFloat(number);
            }
            catch (NumberFormatException e) {
                // ignore the exception
            }
        }

        return num;
    }

    /**
     * 将String类型强制转换成long类型，四舍五入取整
     * 
     * @param number
     *            String字符串
     * @param defaultvalue
     *            默认值
     * @return 转换后的long类型值
     */
    public static long parseLong(String number, long defaultvalue) {
        long num = defaultvalue;

        if (null != number) {
            try {
                // The input is parsed as a double, so decimals are accepted and rounded, e.g.
                // "7.5" gives 8. Longs above 2^53 lose precision through the double, and
                // "Infinity" gives Long.MAX_VALUE.
                num = Math.round(Double.parseDouble(number));
            }
            catch (NumberFormatException e) {
                // ignore the exception
            }
        }

        return num;
    }
    
    /**
     * 将Long类型强制转换成long类型
     * 
     * @param number
     *            Long字符串
     * @param defaultvalue
     *            默认值
     * @return 转换后的long类型值
     */
    public static long parseLong(Long number, long defaultvalue) {
        long num = defaultvalue;

        // A null Long returns the default instead of throwing on unboxing.
        if (null != number) {
            num = number.longValue();
        }

        return num;
    }
}
