/*
 * Supplies a CoursesBiz backed by CoursesBizImpl bound to a Context.
 */
package com.huawei.it.ilearning.android.biz;

import android.content.Context;

import com.huawei.it.ilearning.android.biz.impl.CoursesBizImpl;

public class CourseBizFactory {

    public static boolean debug = false;

    public static CoursesBiz getInstance(Context context) {
        // Builds a new instance per call; nothing is cached here.
        return new CoursesBizImpl(context);
    }

}
