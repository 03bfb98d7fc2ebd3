package com.huawei.base.task;

/**
 * The enumeration of priority types.
 * 
 */
public enum Priority {

    /**
     * ui top
     */
    UI_TOP,

    /**
     * ui normal
     */
    UI_NORMAL,

    /**
     * ui low
     */
    UI_LOW,

    /**
     * default
     */
    DEFAULT,

    /**
     * background top
     */
    BG_TOP,

    /**
     * background normal
     */

    BG_NORMAL,

    /**
     * background low
     */
    BG_LOW
    
}
