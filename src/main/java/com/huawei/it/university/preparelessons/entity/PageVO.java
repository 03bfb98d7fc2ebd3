/*
 * Holds paging information as a serializable bean with one string getter and setter pair per field
 * and no logic of its own. Index, count and size values are all strings, so a caller must parse
 * them before doing arithmetic.
 */
package com.huawei.it.university.preparelessons.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * Extends BaseRequestEntity, as PrepareLessonsEntity does.
 */
public class PageVO extends BaseRequestEntity implements Serializable {
    private String endIndex;
    private String endIorderByndex;
    private String totalRows;
    private String curPage;
    private String filterStr;
    private String startIndex;
    /**
     * Not read by PrepareLessonsActivity, which takes its page total from
     * PrepareLessonsEntity.getTotalpage.
     */
    private String totalPages;
    private String resultMode;
    /**
     * A string, like the "10" that the activity sends as pagesize.
     */
    private String pageSize;

    public String getEndIndex() {
        return this.endIndex;
    }

    public void setEndIndex(String endIndex) {
        this.endIndex = endIndex;
    }

    public String getEndIorderByndex() {
        return this.endIorderByndex;
    }

    public void setEndIorderByndex(String endIorderByndex) {
        this.endIorderByndex = endIorderByndex;
    }

    public String getTotalRows() {
        return this.totalRows;
    }

    public void setTotalRows(String totalRows) {
        this.totalRows = totalRows;
    }

    public String getCurPage() {
        return this.curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getFilterStr() {
        return this.filterStr;
    }

    public void setFilterStr(String filterStr) {
        this.filterStr = filterStr;
    }

    public String getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getTotalPages() {
        return this.totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public String getResultMode() {
        return this.resultMode;
    }

    public void setResultMode(String resultMode) {
        this.resultMode = resultMode;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
