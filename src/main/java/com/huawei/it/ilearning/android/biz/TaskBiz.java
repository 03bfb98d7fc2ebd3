package com.huawei.it.ilearning.android.biz;

import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskResportVo;

/**
 * Most request methods return void. Only the exam, practice and question submissions return a
 * value, and the HRExpand variants share their counterparts' parameters.
 */
public interface TaskBiz {

    public void requestQueSubject(String string, int id);

    public void requestExamSubject(int examId);

    /**
     * 普通用户获取考试
     * 
     * @param examId
     * @param userId
     * @param popubookId
     */
    public void requestExamVo(int examId, String userId, int popubookId);

    /**
     * HR 获取考试
     * 
     * @param examId
     * @param userId
     * @param popubookId
     */
    public void requestExamVoHRExpand(int examId, String userId, int popubookId);

    /**
     * 普通用户提交考试结果
     * 
     * @param request
     * @return
     */
    public ExamResultRetVo requestExamResult(TaskResportVo request);

    /**
     * 提交考试结果
     * 
     * @param request
     * @return
     */
    public ExamResultRetVo requestParResult(TaskResportVo request);

    /**
     * HR 拓展回去考试结果
     * 
     * @param request
     * @return
     */
    public ExamResultRetVo requestParResultHRExpand(TaskResportVo request);

    /**
     * Returns a boolean, while the exam and practice submissions return ExamResultRetVo.
     */
    public boolean requestQuestionResult(TaskResportVo request);

    public void requestPractiseSubject(int i, int id);

    public void requestTaskVoList(int page, int pageSize, int finishStatus);

    public void requestPractiseSubjectHRExpand(int i, int id);

}
