/*
 * Groups catalog rows under one day number; cList starts as an empty list, ready to be filled.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class V2FtfCatalogGroupEntity extends BaseRequestEntity {
    public String dayNo;
    public List<V2FtfCatalogEntity> cList = new ArrayList<>();

}
