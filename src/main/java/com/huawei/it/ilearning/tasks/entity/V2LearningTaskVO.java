/*
 * Payload of a learning-task response: a PageVO with paging information and the list of task
 * groups of the kind the adapter displays, with plain accessors.
 */
package com.huawei.it.ilearning.tasks.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.io.Serializable;
import java.util.List;

public class V2LearningTaskVO extends BaseRequestEntity implements Serializable {

    private PageVO pageVO;
    /**
     * May be null if unset; the adapter's refresh treats a null list the same as an empty one.
     */
    private List<V2LearningTaskGroupEntity> result;

    public PageVO getPageVO() {
        return pageVO;
    }

    public void setPageVO(PageVO mPageVO) {
        this.pageVO = mPageVO;
    }

    public List<V2LearningTaskGroupEntity> getResult() {
        return result;
    }

    public void setResult(List<V2LearningTaskGroupEntity> mResult) {
        this.result = mResult;
    }

}
