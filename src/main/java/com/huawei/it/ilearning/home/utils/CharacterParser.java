/*
 * Converts text to toneless lower-case pinyin through pinyin4j. It uses one shared instance whose
 * output format is fixed in the private constructor and not changed afterwards.
 */
package com.huawei.it.ilearning.home.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成小写无声调的拼音，其他字符原样保留
 */
public final class CharacterParser
{
    
    /**
     * Created eagerly; getInstance is the only way to reach it.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();
    
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    
    private CharacterParser()
    {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }
    
    public static CharacterParser getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * 取一段文字的拼音，如“专区A”为“zhuanquA”；多音字取第一个读音
     */
    public String getSelling(String chs)
    {
        StringBuilder buffer = new StringBuilder();
        // Null input yields an empty string rather than an exception.
        if (chs == null)
        {
            return buffer.toString();
        }
        for (int i = 0; i < chs.length(); i++)
        {
            char c = chs.charAt(i);
            String[] pinyin = null;
            try
            {
                // pinyin4j returns null for characters with no Hanyu reading, such as Latin
                // letters and digits.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            }
            catch (BadHanyuPinyinOutputFormatCombination e)
            {
                // A rejected format combination is treated like a character with no reading.
                pinyin = null;
            }
            if (pinyin != null && pinyin.length > 0)
            {
                buffer.append(pinyin[0]);
            }
            else
            {
                // Characters without a reading are kept as they are, so "a1" stays "a1".
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
