/*
 * Response wrapper for a learning-task request: a V2LearningTaskVO payload plus msg and status
 * strings, with plain getters and setters, made Serializable so it can be passed whole.
 */
package com.huawei.it.ilearning.tasks.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2LearningTaskEntity extends BaseRequestEntity implements Serializable {

    private V2LearningTaskVO data;
    private String msg;
    private String status;

    public V2LearningTaskVO getData() {
        return data;
    }

    public void setData(V2LearningTaskVO mData) {
        this.data = mData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String mMsg) {
        this.msg = mMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String mStatus) {
        this.status = mStatus;
    }

}
