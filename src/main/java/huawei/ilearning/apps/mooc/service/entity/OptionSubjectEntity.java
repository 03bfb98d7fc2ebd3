/*
 * One answer option of a test question, as held in the jsonList of MoocTestEntity and
 * MoocTestResultEntity. isRightFlag is kept as a string, not a boolean.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

public class OptionSubjectEntity extends ResultEntity
{
    
    // 选项Id
    public int optionId;
    
    // 选项内容
    public String optionTitle;
    
    // 是否正确
    public String isRightFlag;
    
    @Override
    public String toString()
    {
        return "OptionSubjectEntity [optionId=" + optionId + ", optionTitle="
            + optionTitle + ", isRightFlag=" + isRightFlag + "]";
    }
    
}
