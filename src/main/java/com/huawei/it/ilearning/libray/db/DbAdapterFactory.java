/*
 * newInstance returns a fresh ImplDbAdapter on every call, while getInstance creates one on first
 * use and caches it. Both use the no-argument constructor.
 */
package com.huawei.it.ilearning.libray.db;

public class DbAdapterFactory {

    private static ImplDbAdapter mImplDbAdapter;

    public static IDbAdapter newInstance() {
        return new ImplDbAdapter();
    }

    public static IDbAdapter getInstance() {
        if (mImplDbAdapter == null)
            mImplDbAdapter = new ImplDbAdapter();
        return mImplDbAdapter;
    }

}
