/*
 * Keeps the chosen practise subjects and the correct answers in static fields, so they are shared
 * across the whole process until overwritten.
 */
package com.huawei.it.ilearning.course.entity;

import com.huawei.it.ilearning.course.NewPractiseActivity;

import huawei.ilearning.apps.v2.course.entity.V2CorrectOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class SaveData {
    public static List<NewPractiseActivity.SubjectChoose> saveSubjects = new ArrayList<NewPractiseActivity.SubjectChoose>();
    public static V2CorrectOptionEntity[] rightAnswer;
}
