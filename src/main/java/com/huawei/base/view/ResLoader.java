/*
 * Loads one Android resource by id and returns it as an Object whose runtime type depends on the
 * requested ResType.
 */
package com.huawei.base.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * 根据类型获取资源的工具类。
 * 
 */
public class ResLoader {

    /**
     * 根据类型和 id获取具体资源。
     * @param resType
     *            资源类型 ResType
     * @param context
     *            Context 对象
     * @param resId
     *            资源 id
     * @return
     *            资源对象
     */
    public static Object loadRes(ResType resType, Context context, int resId) {
        Object ret = null;
        
        // A missing context or an id below 1 short-circuits to null without touching Resources, so
        // callers must handle null as well as casting the result.
        if (context == null || resId < 1) {
            return ret;
        }

        // A null resType throws NullPointerException here; a constant with no matching case leaves
        // ret null.
        switch (resType) {
        
        case String:
            ret = context.getResources().getString(resId);
            break;
        case StringArray:
            ret = context.getResources().getStringArray(resId);
            break;
        case Color:
            // Primitive results such as this colour int, the integers, booleans and dimensions are
            // autoboxed, so callers cast to Integer, Boolean or Float rather than to the
            // primitive.
            ret = context.getResources().getColor(resId);
            break;
        case ColorStateList:
            ret = context.getResources().getColorStateList(resId);
            break;
        case Drawable:
            ret = context.getResources().getDrawable(resId);
            break;
        case Integer:
            ret = context.getResources().getInteger(resId);
            break;
        case IntArray:
            ret = context.getResources().getIntArray(resId);
            break;
        case Boolean:
            ret = context.getResources().getBoolean(resId);
            break;
        case DimensionPixelOffset:
            ret = context.getResources().getDimensionPixelOffset(resId);
            break;
        case DimensionPixelSize:
            ret = context.getResources().getDimensionPixelSize(resId);
            break;
        case Dimension:
            ret = context.getResources().getDimension(resId);
            break;
        case Text:
            ret = context.getResources().getText(resId);
            break;
        case TextArray:
            ret = context.getResources().getTextArray(resId);
            break;
        case Movie:
            ret = context.getResources().getMovie(resId);
            break;
        case Xml:
            ret = context.getResources().getXml(resId);
            break;
        case Animation:
            // Animations come from AnimationUtils rather than from Resources and need the Context
            // itself, not just its resources.
            ret = AnimationUtils.loadAnimation(context, resId);
            break;
        }
        
        return ret;
    }
}
