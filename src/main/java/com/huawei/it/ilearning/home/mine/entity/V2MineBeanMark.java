/*
 * Registers the notice-count endpoint URL, built by appending a path to the V2 server base URL, in
 * the inherited static REQUEST_PARAMS_KEY map with an empty parameter-name array when the class is
 * first initialized.
 */
package com.huawei.it.ilearning.home.mine.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2MineBeanMark extends BaseRequestEntity implements Serializable {

    public static final String findUserNoReadNoticeCount = Url.V2_SERVER_URL.concat("noticeService/findUserNoReadNoticeCount");
    public static final String[] MSG_PARAMS = new String[]{};
    static {
    	REQUEST_PARAMS_KEY.put(findUserNoReadNoticeCount, MSG_PARAMS);
    }

}
