package com.huawei.shield;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the security SDK's marker naming the Android class whose construction an SDK
 * class takes over (the vendor's build tooling read it; nothing reads it here).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ProxyConstruct {
    String value();

    boolean isView() default false;
}
