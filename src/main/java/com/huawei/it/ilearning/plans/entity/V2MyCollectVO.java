/*
 * Wraps the favorites response: a status code and message, both strings, plus the V2MyCollectData
 * payload holding one page of results. Only plain accessors are present; any field left unset
 * stays null.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 我的收藏
 */

public class V2MyCollectVO extends BaseRequestEntity implements Serializable {

    private V2MyCollectData data;

    /**
     * Null until set, so a response without data must be checked before reading its page.
     */
    public V2MyCollectData getData() {
        return data;
    }

    public void setData(V2MyCollectData data) {
        this.data = data;
    }

    /**
     * 具体显示的消息
     */
    private String msg;
    /**
     * 返回状态码
     */
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The status is kept as a String, so callers compare it as text rather than as a number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
