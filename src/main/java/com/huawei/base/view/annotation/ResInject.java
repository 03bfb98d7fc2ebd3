package com.huawei.base.view.annotation;

import com.huawei.base.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源动态注入类.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
    
    /**
     * 资源类型
     * 
     * @return ResType
     */
    ResType type();

    /**
     * 资源对应的id
     * 
     * @return 对应id
     */
    int id();
}
