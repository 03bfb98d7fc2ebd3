package com.huawei.base.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 读取SharedPreferences annotation.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface PreferenceInject {

    /**
     * 获取参数key.
     * 
     * @return String SharedPreferences key值
     */
    String value();
}
