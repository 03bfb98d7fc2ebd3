/*
 * Registers the teacher-info request URL with one parameter key, employeeNumber, when the class
 * loads; the class has no fields of its own.
 */
package com.huawei.it.ilearning.libray.app;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class UserInfoNew extends BaseRequestEntity {

    
    public static String GET_USER_INFO = concatHuHeader("teachBarAppInt/teachBarService/findTeacherInfo");
    
    public static final String[] GET_USER_INFO_PARAMS = {"employeeNumber"};
    
    static {
        addRequestInfo(GET_USER_INFO, GET_USER_INFO_PARAMS);
    }
}
