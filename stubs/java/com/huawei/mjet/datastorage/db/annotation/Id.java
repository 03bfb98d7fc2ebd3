// Stand-in for the MJet framework annotation com.huawei.mjet.datastorage.db.annotation.Id: marks the
// primary-key field of a stored entity.
package com.huawei.mjet.datastorage.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
