package com.huawei.it.ilearning.engine.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field holding another entity: the column stores that entity's value of the column named by
 * foreign, and a read loads the first entity with that value.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {

    String column();

    String foreign();
}
