/*
 * Holds one side-menu entry: its page id, titles in two languages, normal and selected icon
 * resources, and a beta-tag flag, all set through plain setters.
 */
package com.huawei.it.ilearning.android.fragment;

/**
 * 侧边栏菜单项
 */
public class LeftMenuItemVO {

    /** 页面ID (MainActivity.HOME ...) */
    private int position;
    /** 中文标题 */
    private String itemTitle;
    /** 英文标题 */
    private String itemTitleEn;
    /** 图标 */
    private int resId;
    /** 选中时的图标 */
    private int resSelId;
    /** 是否显示Beta标记 */
    private boolean showBetaTag;

    /**
     * The adapter uses this page id to index its new and update count arrays; an id of 8 or more
     * shows no marks.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Shown when the language type is 0; otherwise the Chinese title is used.
     */
    public String getItemTitleEn() {
        return itemTitleEn;
    }

    public void setItemTitleEn(String itemTitleEn) {
        this.itemTitleEn = itemTitleEn;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Used in place of the normal icon for the selected row.
     */
    public int getResSelId() {
        return resSelId;
    }

    public void setResSelId(int resSelId) {
        this.resSelId = resSelId;
    }

    public boolean isShowBetaTag() {
        return showBetaTag;
    }

    public void setShowBetaTag(boolean showBetaTag) {
        this.showBetaTag = showBetaTag;
    }
}
