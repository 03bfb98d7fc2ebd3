/*
 * Plain holder for one home shortcut: a drawable resource id and a label, both filled by the
 * constructor.
 */
package com.huawei.it.ilearning.home.main.entity;

/**
 * 首页快捷入口：图标与名称
 */
public class V2HomeAdvertisementEntity {

    public int drawableRes;

    public String name;

    public V2HomeAdvertisementEntity(int drawableRes, String name) {
        this.drawableRes = drawableRes;
        this.name = name;
    }
}
