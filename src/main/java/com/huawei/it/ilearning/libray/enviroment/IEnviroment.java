package com.huawei.it.ilearning.libray.enviroment;

/**
 * 服务器环境：各接口的基础地址
 * <p>
 * URL_OLD_HEAD is a host without a trailing slash; every getter ends in the separator that its
 * callers append to.
 */
public abstract class IEnviroment {

    /**
     * 老接口主机地址，不以"/"结尾
     */
    public String URL_OLD_HEAD;

    /**
     * W3M接口地址，以"/"结尾
     */
    public String URL_W3M_HEAD;

    /**
     * 是否为发布环境
     */
    public boolean isRelease;

    public abstract String getNewServiceUrl();

    public abstract String getNewServiceCommentUrl();

    public abstract String getNewServiceCBG();

    public abstract String getIlearningMobileHeader();

    public abstract String getW3mLBSUrlHeader();

    public abstract String getHuServerUrl();

    public abstract String getNewRichTextUrl();

    /**
     * Ends in "?", callers append the query.
     */
    public abstract String getZipDownloadUrl();

    public abstract int getIclassH5AppId();

    public abstract int getMoocH5AppId();
}
