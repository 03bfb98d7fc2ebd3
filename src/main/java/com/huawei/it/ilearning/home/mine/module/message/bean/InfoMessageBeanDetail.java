/*
 * Request entity for one category's paged detail list. Its static block maps the detail endpoint
 * to the paging and type parameter names, and the response is read as CommentBean.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 某一类通知的分页明细（返回见 CommentBean）
 */
public class InfoMessageBeanDetail extends BaseRequestEntity {

    /**
     * Same constant name as in InfoMessageBean, but a different endpoint path.
     */
    public static final String FINDUSERNOTICELIST = Url.V2_SERVER_URL + "noticeService/findUserNoticeDetailList";

    static {
        REQUEST_PARAMS_KEY.put(FINDUSERNOTICELIST, new String[] { "currentPage", "pageSize", "messageType" });
    }
}
