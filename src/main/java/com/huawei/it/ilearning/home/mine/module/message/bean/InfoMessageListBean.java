/*
 * Response of the category list request: data holds InfoMessageBean rows, the element type that
 * V2InfoMessageAdapter binds.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知分类列表的返回
 */
public class InfoMessageListBean implements Serializable {
    private List<InfoMessageBean> data;

    public List<InfoMessageBean> getData() {
        return data;
    }

    public void setData(List<InfoMessageBean> mData) {
        data = mData;
    }
}
