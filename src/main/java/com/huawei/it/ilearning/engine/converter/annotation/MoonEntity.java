package com.huawei.it.ilearning.engine.converter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an entity for conversion; methodRule marks one whose values go through its
 * getters and setters.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MoonEntity {

    boolean methodRule() default false;
}
