/*
 * Keeps the app's chosen language as an index (EN or ZH) in a static field, saves it under
 * KEY_SHAREDPREFERENCES_LANGUAGE through SharedPreferencesUtil and applies the matching Locale to
 * the Context's resource configuration. init reads the saved index and, when nothing was saved
 * (LANGUAGE_DEFAULT), falls back to the device language before going through changeLanguage.
 * changeLanguage checks the index, stores it, saves it and then applies it, in that order. The
 * getters only read the static index, so isZHLanguage, isENLanguage and getLanguageLocale reflect
 * whatever init, changeLanguage or getLanguage last set.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.Locale;

/**
 * 语言工具类
 */
public final class Language {

    public static final int LANGUAGE_DEFAULT = -1;

    public static final int EN = 0;

    public static final int ZH = 1;

    /**
     * 是否只用中文,true 是
     */
    public static final boolean IS_ONLY_SUPORT_CHINESE = false;

    /** 简体中文key */
    public static final String LANGUAGE_ZH = "zh";

    /**
     * 支持语言类型
     */
    public static final Integer[] LANGUAGES = new Integer[] { EN, ZH };

    /**
     * 当前语言列表中,的语言下标
     */
    private static int mLanguageIndex = LANGUAGE_DEFAULT;

    /** 共享存储首选项 */
    public static final String KEY_SHAREDPREFERENCES_LANGUAGE = "language_new";

    /**
     * 切换语言
     */
    public static void changeLanguage(Context context, int index) {
        // Only values listed in LANGUAGES pass. Any other index, such as 2 or LANGUAGE_DEFAULT,
        // throws before the field or the preferences change. The int is boxed, so contains
        // compares it against the Integer array.
        if (!Arrays.asList(LANGUAGES).contains(index)) {
            throw new NullPointerException("don't have this language index:" + index);
        }
        mLanguageIndex = index;
        saveLanguage(context, mLanguageIndex);
        updateLanguage(context, mLanguageIndex);
    }

    /**
     * 在app启动时,需要调用,用来保存语言信息
     */
    public static void init(Context context) {
        // Gives LANGUAGE_DEFAULT (-1) when no value was ever stored or the context is null.
        int savedLanguage = getSaveLanguage(context);
        if (LANGUAGE_DEFAULT == savedLanguage) {
            savedLanguage = getFirstSetLanguage();
        }
        changeLanguage(context, savedLanguage);
    }

    /**
     * 共享存储首选项中,关于是否改为,中文简体字体,
     * 
     * @param context
     */
    public static void changeZh(Context context) {
        changeLanguage(context, ZH);
    }

    /**
     * 共享存储首选项中,关于是否改为,English字体,
     * 
     * @param context
     */
    public static void changeEn(Context context) {
        changeLanguage(context, EN);
    }

    /**
     * 获取当前语言类型下标
     * 
     * @return
     */
    public static int getLanguage() {
        // Resolves from the device language when neither init nor changeLanguage has run. This
        // only sets the field; it neither saves nor applies the locale.
        if (LANGUAGE_DEFAULT == mLanguageIndex) {
            mLanguageIndex = getFirstSetLanguage();
        }
        //仍未确定语言时默认改为中文
        if (mLanguageIndex == LANGUAGE_DEFAULT) {
            mLanguageIndex = ZH;
        }
        return mLanguageIndex;
    }

    /**
     * 获取语言类型
     * 
     * @return String
     */
    public static String getLanguageLocale() {
        // Every index other than EN, including the unresolved LANGUAGE_DEFAULT, maps to zh_CN.
        String localStr = "zh_CN";
        if (mLanguageIndex == EN) {
            localStr = "en_US";
        }
        return localStr;
    }

    /**
     * 共享存储首选项中,关于语言类型的保存
     * 
     * @param ctx
     * @param index
     */
    private static void saveLanguage(Context ctx, int index) {
        SharedPreferencesUtil.putInt(ctx, KEY_SHAREDPREFERENCES_LANGUAGE, index);
    }

    /**
     * 获取共享存储首选项中保存的语言类型
     * 
     */
    public static int getSaveLanguage(Context ctx) {
        return SharedPreferencesUtil.getInt(ctx, KEY_SHAREDPREFERENCES_LANGUAGE, LANGUAGE_DEFAULT);
    }

    /**
     * 更改当前使用语言
     * 
     * @param context
     * @param language
     */
    private static void updateLanguage(Context context, int language) {
        // Unknown indexes fall back to English. changeLanguage rejects those first, so through it
        // only EN or ZH arrive here.
        Locale loc = Locale.ENGLISH;
        switch (language) {
        case EN:
            loc = Locale.ENGLISH;
            break;
        case ZH:
            loc = Locale.CHINESE;
            break;

        default:
            loc = Locale.ENGLISH;
            break;
        }
        // Changes the shared Configuration object and hands it back to the context's Resources, so
        // later resource lookups on that context use the new locale.
        Configuration config = context.getResources().getConfiguration();
        config.locale = loc;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getLanguageString(int index) {
        return index == ZH ? "CN" : "EN";
    }

    public static boolean isZHLanguage() {
        return mLanguageIndex == ZH;
    }

    public static boolean isENLanguage() {
        return mLanguageIndex == EN;
    }

    public static int getLanguageArrayIndex() {
        // Maps ZH to 0 and every other value, whether EN or unresolved, to 1, which is the reverse
        // of the constants' own values.
        return mLanguageIndex == ZH ? 0 : 1;
    }

    /**
     * 获取所用手机的默认语言,中文返回中文
     * 
     * @return
     */
    private static int getFirstSetLanguage() {
        // Only a device language code of exactly "zh" picks ZH; for example "en" or "fr" gives EN.
        // The result is also stored in the static field.
        String sLocaleLang = Locale.getDefault().getLanguage();
        int iLocleLang = EN;

        if (LANGUAGE_ZH.equals(sLocaleLang)) {
            iLocleLang = ZH;
        }
        mLanguageIndex = iLocleLang;
        return iLocleLang;
    }

    /**
     * 获取Locale对象,当前语言环境下
     * 
     * @return
     */
    public static Locale getDefaultLocal() {
        return isENLanguage() ? Locale.ENGLISH : Locale.CHINESE;
    }
}
