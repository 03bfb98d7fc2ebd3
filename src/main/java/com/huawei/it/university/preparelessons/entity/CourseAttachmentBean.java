package com.huawei.it.university.preparelessons.entity;

/**
 * One attachment of a course: name, type (pdf, word, ppt, excel) and the address the document
 * player opens.
 */
public class CourseAttachmentBean {

    private String resName;

    private String resType;

    private String resAddress;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }
}
