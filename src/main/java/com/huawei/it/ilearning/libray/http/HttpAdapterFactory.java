/*
 * Chooses the IHttpAdapter implementation for an index: 0 gives the mjet adapter, 1 gives the
 * engine adapter, and any other value falls back to the mjet adapter. newInstance builds a new
 * object on every call, while getInstance reuses one engine adapter held in a static field.
 */
package com.huawei.it.ilearning.libray.http;

public class HttpAdapterFactory {

    //mjet请求方式
    public static final int INDEX_MJET = 0;

    //引擎方式
    public static final int INDEX_ENGINE = 1;

    private static IHttpAdapter adapterEngine = null;

    /**
     * 创建的实例，每次都返回新的对象
     *
     * @param i index
     * @return adapter
     */
    public static IHttpAdapter newInstance(int i) {
        IHttpAdapter adpter = null;
        switch (i) {
            case INDEX_MJET:
                adpter = new ImplHttpAdapterMjet();
                break;
            case INDEX_ENGINE:
                adpter = new ImplHttpAdapterEngine();
                break;
            default:
                adpter = new ImplHttpAdapterMjet();
        }
        return adpter;
    }

    /**
     * 获取实例，引擎方式每次都是同一个对象
     *
     * @param i index
     * @return adapter
     */
    public static IHttpAdapter getInstance(int i) {
        IHttpAdapter adpter = null;
        switch (i) {
            case INDEX_MJET:
                adpter = new ImplHttpAdapterMjet();
                break;
            case INDEX_ENGINE:
                // Created on the first engine request and returned to every later caller; mjet
                // adapters are still built anew on each call.
                if (adapterEngine == null) {
                    adapterEngine = new ImplHttpAdapterEngine();
                }
                adpter = adapterEngine;
                break;
            default:
                adpter = new ImplHttpAdapterMjet();
                break;
        }

        return adpter;
    }
}
