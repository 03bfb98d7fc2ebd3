package com.huawei.it.ilearning.engine.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method, which takes (ExpandableListView, View, int, int, long), when a child of one
 * of these ExpandableListViews is clicked; a boolean it returns tells whether it handled the click.
 * IOCUtils.inject wires it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnChildClick {

    /**
     * View ids.
     */
    int[] value();
}
