/*
 * Names the kinds of resource value that can be requested, one constant per kind.
 */
package com.huawei.base.view;

/**
 * 资源类型，供 ResLoader 按类型读取资源
 */
public enum ResType {
    String,
    StringArray,
    Color,
    ColorStateList,
    Drawable,
    Integer,
    IntArray,
    Boolean,
    DimensionPixelOffset,
    DimensionPixelSize,
    Dimension,
    Text,
    TextArray,
    Movie,
    Xml,
    Animation
}
