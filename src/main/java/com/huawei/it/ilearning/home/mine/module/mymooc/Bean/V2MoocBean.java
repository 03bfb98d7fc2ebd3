/*
 * Wraps the response to the my-MOOC list request, holding its status, message and V2MoocBeanEntity
 * payload, and registers that request's endpoint together with its parameter names.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc.Bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2MoocBean extends BaseRequestEntity implements Serializable {
    private V2MoocBeanEntity data;
    private String msg;
    private String status;
    public static final String FINDMYMOOC=Url.V2_SERVER_URL+"imobile/mbLearnTaskService/findMyMoocList";
    /**
     * Names of the parameters sent with FINDMYMOOC, kept in this order.
     */
    public static final String[] MSG_PARAMS={"studentProcessStatus","currentPage","pageSize"};

    static{
        // Runs once when the class is loaded, so the endpoint's parameter names are registered in
        // REQUEST_PARAMS_KEY only after something first touches V2MoocBean.
        REQUEST_PARAMS_KEY.put(FINDMYMOOC,MSG_PARAMS);
    }

    public V2MoocBeanEntity getData() {
        return data;
    }

    public void setData(V2MoocBeanEntity mData) {
        data = mData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String mMsg) {
        msg = mMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String mStatus) {
        status = mStatus;
    }
}
