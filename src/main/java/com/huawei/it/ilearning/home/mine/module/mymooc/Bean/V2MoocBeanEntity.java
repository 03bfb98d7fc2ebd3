/*
 * Carries the payload of V2MoocBean: paging details in a PageVO and the list of MoocVO rows that
 * V2MyMoocAdapter renders.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc.Bean;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.io.Serializable;
import java.util.List;

public class V2MoocBeanEntity extends BaseRequestEntity implements Serializable {
    private PageVO pageVO;
    /**
     * Null until set. No code here replaces it with an empty list.
     */
    private List<MoocVO> result;
    public PageVO getPageVO() {
        return pageVO;
    }

    public void setPageVO(PageVO mPageVO) {
        pageVO = mPageVO;
    }

    public List<MoocVO> getResult() {
        return result;
    }

    public void setResult(List<MoocVO> mResult) {
        result = mResult;
    }
}
