package com.huawei.it.ilearning.engine.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method, which takes the View, when one of these views is clicked.
 * IOCUtils.inject wires it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {

    /**
     * View ids.
     */
    int[] value();
}
