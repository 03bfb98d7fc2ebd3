package com.huawei.it.ilearning.engine.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method, which takes (CompoundButton, boolean), when one of these buttons is checked
 * or unchecked.
 * IOCUtils.inject wires it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {

    /**
     * View ids.
     */
    int[] value();
}
