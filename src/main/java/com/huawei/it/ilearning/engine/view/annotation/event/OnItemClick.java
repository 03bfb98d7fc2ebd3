package com.huawei.it.ilearning.engine.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method, which takes (AdapterView, View, int, long), when an item of one of these
 * AdapterViews is clicked.
 * IOCUtils.inject wires it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {

    /**
     * View ids.
     */
    int[] value();
}
