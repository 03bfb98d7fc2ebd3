/*
 * Plain data holder for one study class, with its schedule, status, enrollment window and limits.
 * Dates are kept as strings and counts as ints.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2FtfClassEntity extends BaseRequestEntity {

    public int studyclassId;
    public String studyclassName;
    public String openDate;
    public String closeDate;
    public int classStatus;
    public int enrollMembers;
    //报名结束时间
    public String enrollStopDate;
    public int enrollType;
    public String address;
    public String master;
    //报名开始时间
    public String enrollStartDate;
    //最大报名人数
    public int enrollMembersMax;
    //最低报名人数
    public int enrollMembersMin;

}
