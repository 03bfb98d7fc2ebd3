/*
 * Wraps a reply list in a single result field, which is null until set.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取查询某一论坛下的所有的回复列表
 */
public class V2ReplyListsEntity extends BaseRequestEntity implements Serializable {

    /**
     * Each element is a V2ReplyListEntity, which may carry its own nested childs.
     */
    private List<V2ReplyListEntity> result;

    public List<V2ReplyListEntity> getResult() {
        return result;
    }

    public void setResult(List<V2ReplyListEntity> result) {
        this.result = result;
    }
}
