/*
 * Builds the server environment: type 2 selects release, any other type debug, and a server base
 * set beforehand replaces the built-in host of both. The chosen base, stripped of trailing
 * slashes, goes to ServerEnviroment, whose fields and getters each append a fixed path to it.
 */
package com.huawei.it.ilearning.libray.enviroment;

import android.text.TextUtils;

/**
 * 根据环境编号创建服务器环境
 * <p>
 * Every base URL is built from one server base. When a base is set (see {@link #setServerBase})
 * it is used for both environments; otherwise the environment's own sample host is used.
 */
public final class EnviromentFactory {

    /**
     * 发布环境
     */
    private static final int ENVIROMENT_RELEASE = 2;

    /**
     * System property that holds the server base, e.g. "http://127.0.0.1:8080".
     */
    public static final String KEY_SERVER_BASE = "ilearning.server";

    private static final String HOST_RELEASE = "http://ilearning.example";

    private static final String HOST_DEBUG = "http://ilearning-beta.example";

    /**
     * Null until setServerBase; read on each createEnvirmoent call, so only environments created
     * afterwards see a change.
     */
    private static String serverBase;

    private EnviromentFactory() {
    }

    /**
     * 设置服务器地址，须在AppProxy.init之前调用；空值表示使用环境默认地址
     */
    public static void setServerBase(String base) {
        serverBase = base;
    }

    public static IEnviroment createEnvirmoent(int type) {
        boolean release = type == ENVIROMENT_RELEASE;
        String base = serverBase;
        // Null and empty both fall back to the built-in host for the chosen type.
        if (TextUtils.isEmpty(base)) {
            base = release ? HOST_RELEASE : HOST_DEBUG;
        }
        // 去掉结尾的"/"，URL_OLD_HEAD 以主机结尾
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // Example: a base "B//" has both slashes stripped, so getNewServiceUrl yields
        // "B/ilearning/v2/" with no double slash.
        return new ServerEnviroment(base, release);
    }

    /**
     * 所有地址均取自同一个服务器地址
     */
    private static final class ServerEnviroment extends IEnviroment {

        private final String base;

        ServerEnviroment(String base, boolean release) {
            this.base = base;
            // Fills the inherited public fields once; the getters build their URLs from base on
            // each call.
            this.isRelease = release;
            this.URL_OLD_HEAD = base;
            this.URL_W3M_HEAD = base + "/w3m/";
        }

        @Override
        public String getNewServiceUrl() {
            return base + "/ilearning/v2/";
        }

        @Override
        public String getNewServiceCommentUrl() {
            return base + "/ilearning/comment/";
        }

        @Override
        public String getNewServiceCBG() {
            return base + "/ilearning/cbg/";
        }

        @Override
        public String getIlearningMobileHeader() {
            return base + "/ilearningmobile/";
        }

        @Override
        public String getW3mLBSUrlHeader() {
            return base + "/w3mlbs/";
        }

        @Override
        public String getHuServerUrl() {
            return base + "/hu/";
        }

        @Override
        public String getNewRichTextUrl() {
            return base + "/richtext/";
        }

        @Override
        public String getZipDownloadUrl() {
            // Ends in "&" after a fixed query parameter, so callers append further parameters
            // directly.
            return base + "/ilearningmobile/servlet/CourseDownloadToServlert?dlType=importMobileDown&";
        }

        @Override
        public int getIclassH5AppId() {
            return 3;
        }

        @Override
        public int getMoocH5AppId() {
            return 2;
        }
    }
}
