/*
 * Request entity for marking one category of notifications as read. Its static block maps the
 * endpoint to a single messageType parameter name.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 将某一类通知置为已读
 */
public class UpdateNoticeBean extends BaseRequestEntity {

    public static final String UPDATEUSERNOTICETOREAD = Url.V2_SERVER_URL + "noticeService/updateUserNoticeToRead";

    static {
        REQUEST_PARAMS_KEY.put(UPDATEUSERNOTICETOREAD, new String[] { "messageType" });
    }
}
