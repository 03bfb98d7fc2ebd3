package com.huawei.it.ilearning.libray.utils;

import java.util.Collection;

/**
 * <p>
 * Description:判断索引是否在合理范围内的帮助类
 */
public final class RangHelper {

    public static <T> boolean inRange(final Collection<T> target, int position) {
        // A position must be below size, so it never points past the last index. A null or empty
        // target always fails.
        return target != null && target.size() != 0 && position >= 0 && position < target.size();
    }

    public static <T> boolean inRange(final T[] target, int position) {
        return target != null && target.length != 0 && position >= 0 && position < target.length;
    }
}
