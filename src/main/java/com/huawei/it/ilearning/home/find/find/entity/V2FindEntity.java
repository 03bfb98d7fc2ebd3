package com.huawei.it.ilearning.home.find.find.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 发现接口实体
 */
public class V2FindEntity extends BaseRequestEntity
{
}
