// Stand-in for the MJet framework class com.huawei.mjet.utility.StringUtils.
package com.huawei.mjet.utility;

import java.util.regex.Pattern;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    /**
     * True when s is one or more decimal digits.
     */
    public static boolean isDigit(String s) {
        return s != null && isMatch("[0-9]+", s);
    }

    /**
     * True when the whole of s matches the regular expression.
     */
    public static boolean isMatch(String regex, String s) {
        return s != null && Pattern.compile(regex).matcher(s).matches();
    }
}
