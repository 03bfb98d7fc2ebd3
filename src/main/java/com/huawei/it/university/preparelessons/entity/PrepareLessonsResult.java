package com.huawei.it.university.preparelessons.entity;

import java.util.List;

/**
 * data of the teacher course list: the courses of one page.
 */
public class PrepareLessonsResult {

    private List<PrepareResultEntity> result;

    public List<PrepareResultEntity> getResult() {
        return result;
    }

    public void setResult(List<PrepareResultEntity> result) {
        this.result = result;
    }
}
