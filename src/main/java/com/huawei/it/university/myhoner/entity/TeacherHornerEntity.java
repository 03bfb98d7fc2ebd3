/*
 * Holds one teacher honour record as four public string fields: medal type value, honour type,
 * remark and date string.
 */
package com.huawei.it.university.myhoner.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class TeacherHornerEntity extends BaseRequestEntity implements Serializable{
    public String medalTypeValue;
    public String honourType;
    public String honourRemark;
    public String getHonourDateStr;
}
