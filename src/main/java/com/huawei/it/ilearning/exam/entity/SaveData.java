/*
 * Static holders shared by all callers in the process: a subject list that starts empty and an
 * answer array that stays null until assigned.
 */
package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.exam.NewExamActivity;

import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class SaveData
{
    public static List<NewExamActivity.SubjectChoose> saveSubjects = new ArrayList<>();
    public static V2CorrectOptionEntity[] rightAnswer;
}
