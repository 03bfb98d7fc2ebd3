/*
 * Registers the teacher-honour list endpoint, built through concatHuHeader, with its three
 * parameter names in a static block that runs when the class is first initialized.
 */
package com.huawei.it.university.myhoner.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class HornerList extends BaseRequestEntity{
    public static final String URL_GET_TECHER_HORNER_LIST = concatHuHeader("teachBarAppInt/teachBarService/findTeacherHonourList");
    public static String[] TECHER_HORNER_LIS_PARAM = new String[]{
        "userId", "employeeNumber", "year"//userId、employeeNumber为用户编号、年份
    };
    
    static{
        addRequestInfo(URL_GET_TECHER_HORNER_LIST, TECHER_HORNER_LIS_PARAM);
    }
}
