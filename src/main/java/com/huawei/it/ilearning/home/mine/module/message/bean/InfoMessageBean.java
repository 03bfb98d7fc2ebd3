/*
 * A notification category row that doubles as the request entity for the category list. Its static
 * block registers the list endpoint in REQUEST_PARAMS_KEY when the class is first initialized.
 * Each row carries a type and an unread count, which V2InfoMessageAdapter turns into an icon, a
 * title and a badge.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 通知分类（一级页面的一行）：类型与未读数
 */
public class InfoMessageBean extends BaseRequestEntity implements Serializable {
    private String messageType;
    /**
     * Kept as a string; the adapter compares it with "0" rather than parsing it as a number.
     */
    private String noReadCount;

    public static final String FINDUSERNOTICELIST = Url.V2_SERVER_URL + "noticeService/findUserNoticeList";

    static {
        // Registered with an empty parameter name array, unlike the detail and mark-read
        // endpoints.
        REQUEST_PARAMS_KEY.put(FINDUSERNOTICELIST, new String[] {});
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String mMessageType) {
        messageType = mMessageType;
    }

    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String mNoReadCount) {
        noReadCount = mNoReadCount;
    }
}
