/*
 * Holds one catalog row: its day number, start and end times, lecturer, activity and linked
 * relation. cList nests rows of the same type and starts as an empty list.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class V2FtfCatalogEntity extends BaseRequestEntity {

    public int faceteachDetailId;
    public String dayNo;
    public String startTime;
    public String endTime;
    public String lecturer;
    public String activity;
    public String relationId;
    public String relationType;
    public String relationName;

    public List<V2FtfCatalogEntity> cList = new ArrayList<>();

}
