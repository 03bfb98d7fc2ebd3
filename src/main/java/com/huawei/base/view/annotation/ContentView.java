package com.huawei.base.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注入的ContentView资源annotation.<br/>
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {

    /**
     * annotation属性：layout资源id.
     * 
     * @return int 资源ID
     * 
     */
    int value();
}
