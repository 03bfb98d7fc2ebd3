/*
 * Carries one page of favorites: the list of V2MyCollectResultEntity rows and a PageVO with paging
 * details. Both fields are reached only through plain accessors and stay null until set.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏内容
 */
public class V2MyCollectData extends BaseRequestEntity implements Serializable {
    /**
     * 数据结果
     */
    private List<V2MyCollectResultEntity> result;
    /**
     * 分页对象
     */
    private PageVO pageVO;

    /**
     * Returns null if no list was ever set, so callers must check before iterating.
     */
    public List<V2MyCollectResultEntity> getResult() {
        return result;
    }

    public void setResult(List<V2MyCollectResultEntity> result) {
        this.result = result;
    }

    public PageVO getPageVO() {
        return pageVO;
    }

    public void setPageVO(PageVO pageVO) {
        this.pageVO = pageVO;
    }
}
