/*
 * Registers the cancel-class-mate request URL with its single parameter name, studyClassId, in the
 * inherited REQUEST_PARAMS_KEY map. The static block runs once, when the class loads, and the
 * class declares no instance fields.
 */
package com.huawei.it.ilearning.home.mine.module.myface.bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2MyFaceCancelBean extends BaseRequestEntity implements Serializable {

    public static final String CANCELMBCLASSMATEUSER = Url.V2_SERVER_URL + "imobile/mbClassMateManagerService/cancelMbClassMateUser";
    public static final String[] MSG_PARAMS = new String[]{"studyClassId"};

    static {
        REQUEST_PARAMS_KEY.put(CANCELMBCLASSMATEUSER, MSG_PARAMS);
    }


}
