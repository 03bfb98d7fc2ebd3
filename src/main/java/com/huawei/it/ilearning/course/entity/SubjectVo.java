/*
 * Serializable holder for one question of a practice paper: id, title, type code and option list,
 * with plain getters and setters that store values as given.
 */
package com.huawei.it.ilearning.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a practice paper with its options.
 */
public class SubjectVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private int type; //1 单选 2 多选 3 判断
    /**
     * For a SubjectVo to serialize, each ExamOption in this list must be serializable too.
     */
    private List<ExamOption> lstOption;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public List<ExamOption> getLstOption() {
        return lstOption;
    }
    public void setLstOption(List<ExamOption> lstOption) {
        this.lstOption = lstOption;
    }
}
