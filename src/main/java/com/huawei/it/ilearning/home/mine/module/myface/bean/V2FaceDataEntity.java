/*
 * One page of face-to-face training results. It holds a result list of FaceteachTrainVO entries
 * and a PageVO carrying the current and total page numbers, as in the sample JSON above the
 * fields. MyFaceBean holds it as its data.
 */
package com.huawei.it.ilearning.home.mine.module.myface.bean;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.io.Serializable;
import java.util.List;

public class V2FaceDataEntity extends BaseRequestEntity implements Serializable {


    /**
     * result : [{"id":101349747,"studyClassId":18980,"faceteachId":2001001956,"faceteachPic":"/ResourceFiles/faceteach/training/course/20170921/35979998820878704399631.jpg"}]
     * pageVO : {"curPage":1,"totalPages":1}
     */

    private PageVO pageVO;
    /**
     * Either field stays null if it is never set. The getters return the stored references as they
     * are.
     */
    private List<FaceteachTrainVO> result;

    public PageVO getPageVO() {
        return pageVO;
    }

    public void setPageVO(PageVO mPageVO) {
        pageVO = mPageVO;
    }

    public List<FaceteachTrainVO> getResult() {
        return result;
    }

    public void setResult(List<FaceteachTrainVO> mResult) {
        result = mResult;
    }

}
