package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 获取测验、考试项目
 */

public class MoocTestResultEntity extends BaseRequestEntity
{
    
    // 提交答案
    public static String GET_MOOC_RESULT =
        "mobile/mooc/imccourse/getMoocSavePaperResult";
    
    /**
     * Uses the same URL as MoocTestEntity.GET_MOOC_RESULT but only the five paper keys, without
     * subjectId, subjectType and answerInfo.
     */
    public static final String[] GET_MOOC_RESULT_PARAM_KEY = {"paperId",
    "unitId", "clazzId", "sectionId", "courseId"};
    
    
    static
    {
        // This class and MoocTestEntity both register a key list under this same URL string;
        // a list that is already registered is kept.
        if (!REQUEST_PARAMS_KEY.containsKey(GET_MOOC_RESULT))
        {
            REQUEST_PARAMS_KEY.put(GET_MOOC_RESULT, GET_MOOC_RESULT_PARAM_KEY);
        }
    }
    
    // 试题类型
    public String subjectType;
    
    // 题目序号
    public String number;
    
    // 试题Id
    public String subjectId;
    
    // 试题名称
    public String subjectTitle;
    
    // 解析信息
    public String optionInterfaceInfo;
    
    private List<OptionSubjectEntity> jsonList;
    
    /**
     * 返回  jsonList
     */
    public List<OptionSubjectEntity> getJsonList()
    {
        return jsonList;
    }
    
    /**
     * 设置 jsonList
     */
    public void setJsonList(List<OptionSubjectEntity> jsonList)
    {
        this.jsonList = jsonList;
    }
    
    @Override
    public String toString()
    {
        return "MoocTestEntity [subjectType=" + subjectType + ", number="
            + number + ", subjectId=" + subjectId + ", subjectTitle="
            + subjectTitle + ", subjectList=" + optionInterfaceInfo + "]";
    }
    
}
