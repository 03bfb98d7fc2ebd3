package com.huawei.it.ilearning.qr;

/**
 * 二维码的分类
 *
 */
public interface CourseType {
    int CATEGORY_COURSE = 1;   //微课程
    int CATEGORY_TOPIC = 2;     //话题
    int CATEGORY_VIDEO = 3;    //视频
    int CATEGORY_VIDEO_CHILD = 4;  //== 视频
    int CATEGORY_NONE = -1;
    int EXAM_TYPE = 5;//考试
    int QUESTIONNAIRE_TYPE = 6;//问卷
    int EXERCISE_TYPE = 7; //自主练习
    int CATEGORY_ZONE = 8;//空间
    int CATEGORY_FACEINTURCTV2 = 9;//面授
    int CATEGORY_MOOC = 10;//MOOC课程

    int COURSE_NONE = -1;

    /**  案例*/
    int CATEGORY_CASE = 16;
}
