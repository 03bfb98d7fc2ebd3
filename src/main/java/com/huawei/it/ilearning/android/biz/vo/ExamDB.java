/*
 * Mutable holder of one exam record's fields with public access and no behaviour; ints start at 0
 * and Strings at null.
 */
package com.huawei.it.ilearning.android.biz.vo;

public class ExamDB {
	public String examOption;
	public String examSubject;
    public String examTitle;
    public String examTime; 
    public String examSubjectType; 
    public int finishState;  
    public int language;  
    public int acclaimNumber;  
    public int fid; 
    public String startTime;
    public String activityId; 
    public int taskID;  
    public String taskName;  
    public int taskType;  
    public String userId;
    public String temp1; 
    public String temp2;
}
