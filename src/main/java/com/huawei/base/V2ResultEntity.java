package com.huawei.base;

import com.huawei.base.http.client.entity.ResultEntity;

/**
 * V2接口返回结果，即 ResultEntity（其 toString 以 V2ResultEntity 自称），另提供 msg 的读取
 */
public class V2ResultEntity extends ResultEntity {

    public String getMsg() {
        return msg;
    }
}
