package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * Starts an exam attempt. The request repeats the exam's scores, attempt counts and set time along
 * with the account.
 */
public class ExamStartEntity extends BaseRequestEntity
{

    /** 开始考试 */
    public static String GET_LEANING_EXAMSTART_LIST =
        Url.V2_SERVER_URL_COMMENT + "examAnswerService/startExamination";

    public static final String GET_LEANING_EXAMSTART_LIST_PARAMS[] =
        { "serviceVer", "examinationId", "examinationName", "paperScore", "passScore", "allRepeatTimes", "repeatTimes", "examSettingTime", "w3Account" };
       

    /**
     * serviceVer String false 版本号 <br>
     * * examinationId: 考试ID <br>
     * * examinationName:考试名称 <br>
     * * paperScore:总分 <br>
     */
    /**
     * passScore:及格分 <br>
     * * allRepeatTimes:考试次数 <br>
     * * repeatTimes:重复次数 <br>
     */
    /**
     * examSettingTime:考试设定时间 <br>
     * w3Account : 人员W3账号 <br>
     */

    /* 请求地址与参数名的映射， 由子类维护 */
    static
    {
        // The entry exists only once the class has loaded, so the class must load before the URL
        // is looked up.
        REQUEST_PARAMS_KEY.put( GET_LEANING_EXAMSTART_LIST, GET_LEANING_EXAMSTART_LIST_PARAMS );
    }

    /**
     * The only field read back from the start response.
     */
    public  String date;
}
