/*
 * Describes the login-check request. The static block runs when the class loads and passes the
 * URL, with an empty parameter-key list, to addRequestInfo. The three public string fields hold
 * the values named in the server reply sketched above.
 */
package com.huawei.it.ilearning.libray.ads;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class AcitiveLoginCheckEntity extends BaseRequestEntity {

    /**
     * <server>
     * <hu_teachername>教师名称</hu_teachername>
     * <hu_isteacherresource>0/1</hu_isteacherresource>
     * <hu_isactivityover> 0/1</hu_isactivityover>
     * </server>
     */
    // url地址
    public static String LOGIN_CHECK = BaseRequestEntity
            .concatHuHeader("teachercountinterface/teachercountservice/huapplogincheck");

    // 参数key
    public static final String[] LOGIN_CHECK_PARAMS = {};

    static {
        // 添加到请求缓存
        BaseRequestEntity.addRequestInfo(LOGIN_CHECK, LOGIN_CHECK_PARAMS);
    }

    public String hu_teachername;
    /**
     * Both flags are kept as text; the reply sample shows 0 or 1 for them.
     */
    public String hu_isteacherresource;
    public String hu_isactivityover;

    @Override
    public String toString() {
        return "AcitiveLoginCheckEntity [hu_teachername=" + hu_teachername
                + ", hu_isteacherresource=" + hu_isteacherresource
                + ", hu_isactivityover=" + hu_isactivityover + "]";
    }

}
