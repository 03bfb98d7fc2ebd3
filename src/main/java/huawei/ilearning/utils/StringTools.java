/*
 * Counts the words in a string, weighting double-byte and single-byte characters differently.
 */
package huawei.ilearning.utils;

/**
 * 字符串工具
 */
public final class StringTools {

    private StringTools() {
    }

    /**
     * 字数：汉字等双字节字符计1个字，两个单字节字符计1个字（不足一个按一个计）
     */
    public static int getWordCount(String s) {
        if (s == null) {
            return 0;
        }
        int doubleByte = 0;
        int singleByte = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xff) {
                doubleByte++;
            } else {
                singleByte++;
            }
        }
        // Example: "ab中c" has one char above 0xff and three others, giving 1 + (3+1)/2 = 3. A
        // character outside the BMP is two chars, so it counts twice.
        return doubleByte + (singleByte + 1) / 2;
    }
}
