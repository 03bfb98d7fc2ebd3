/*
 * Turns text into toneless lowercase pinyin through one shared instance whose output format is
 * fixed in the private constructor. getSelling walks the string one char at a time, looks up chars
 * in the U+4E00 to U+9FBB range and appends their first reading, and appends any other char, or
 * one with no reading, unchanged; null input gives an empty string.
 */
package com.huawei.it.ilearning.zone.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字转成不带声调的小写拼音（取第一个读音），其余字符原样保留。例如 "李a" 得到 "lia"。
 */
public class CharacterParser {

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static CharacterParser characterParser = new CharacterParser();

    private HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一段文字转成拼音
     *
     * @param chs 文字
     * @return 拼音
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return buffer.toString();
        }
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            if (c >= '\u4E00' && c <= '\u9FBB') {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            // A null or empty result, or a format exception, leaves the character as it was.
            if (pinyin != null && pinyin.length > 0) {
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
