/*
 * When the class initializes, registers the icon-sort endpoint URL in the inherited
 * REQUEST_PARAMS_KEY map against its one parameter name, iconOrders.
 */
package com.huawei.it.ilearning.home.more.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class SortOrderBean extends BaseRequestEntity implements Serializable {
    public static String URL = Url.V2_SERVER_URL + "iconService/sortUserIcon";
    public static final String[] MSG_PARAMS = {"iconOrders"};

    static {
        REQUEST_PARAMS_KEY.put(URL, MSG_PARAMS);
    }
}
