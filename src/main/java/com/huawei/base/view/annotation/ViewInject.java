package com.huawei.base.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * view注入时的view资源annotation.<br/>
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ViewInject {

    /**
     * annotation属性：view资源id.
     * 
     * @return int 资源ID
     * 
     */
    int value();

    /**
     * parent id.
     * 
     * @return parent id
     */
    int parentId() default 0;
}
