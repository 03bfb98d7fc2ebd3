/*
 * Registers the personal-info endpoint with an empty parameter list and is also the model the
 * personal centre parses the reply into. hu_prelecttimescount is an int, while the other figures
 * arrive as strings and are formatted by the caller.
 */
package com.huawei.it.university.personalcenter.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class PersonalCenterEntity extends BaseRequestEntity {
    public  static String GET_PERSONAL_INFO = concatHuHeader("mobileinterface/mobileintservice/huapppersonalinfo");
    public final  static String[] GET_PERSONAL_INFO_PARAMS =new String[]{
    };
    public String hu_teachername;
    public String hu_employeenumber;
    public int hu_prelecttimescount;//:40
    public String hu_totalteachtime;//:"16"
    public String hu_levelname;//:"初级讲师"
    public String hu_approveofrateavg;//:"80"
    public String hu_totalsalary;
    public String role_name;
    
    static {
        addRequestInfo(GET_PERSONAL_INFO, GET_PERSONAL_INFO_PARAMS);
    }
   
}
