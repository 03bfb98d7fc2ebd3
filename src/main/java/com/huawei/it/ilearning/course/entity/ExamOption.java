/*
 * Holds one answer option of an exam question: its id and title, whether the user selected it, and
 * whether it is a correct answer.
 */
package com.huawei.it.ilearning.course.entity;

import java.io.Serializable;

public class ExamOption implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as false for every new option, so an option counts as unselected until setSelect is
     * called.
     */
    private boolean isSelect = false;
    public static final int ISRIGHT = 1;//正确答案
    public static final int ISERROR = 0;//错误答案
    private int optionId;
    private String optionTitle;
    /**
     * Meant to be compared with ISRIGHT (1) or ISERROR (0); the setter accepts any int without
     * checking it.
     */
    private int isRightFlag; //是否正确选项标示 1 为 正确

    public int getOptionId() {
        return optionId;
    }
    public void setOptionId(int mOptionId) {
        this.optionId = mOptionId;
    }
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    public String getOptionTitle() {
        return optionTitle;
    }
    public void setOptionTitle(String mOptionTitle) {
        this.optionTitle = mOptionTitle;
    }
    public int getIsRightFlag() {
        return isRightFlag;
    }
    public void setIsRightFlag(int mIsRightFlag) {
        this.isRightFlag = mIsRightFlag;
    }


}
