/*
 * Carries a list of advertisement entries together with message, status, system date and total
 * count, through plain getters and setters. Every field stays null until it is set.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2CBGAdvertisementVO extends BaseRequestEntity implements Serializable {
    private List<V2CBGAdvertisementEntity> data;
    private String msg;
    private String status;
    private String sysDate;
    /**
     * The total count is kept as text, so a caller must parse it before using it as a number.
     */
    private String totalCount;

    public List<V2CBGAdvertisementEntity> getData() {
        return data;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setData(List<V2CBGAdvertisementEntity> mData) {
        this.data = mData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String mMsg) {
        this.msg = mMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String mStatus) {
        this.status = mStatus;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String mSysDate) {
        this.sysDate = mSysDate;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String mTotalCount) {
        this.totalCount = mTotalCount;
    }
}
