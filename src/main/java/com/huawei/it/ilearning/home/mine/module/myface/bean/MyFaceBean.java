/*
 * Response bean for the "my face-to-face training" list request, which also registers that
 * request's URL with its parameter names. The static block runs when the class loads and adds
 * FINDMBFACETEACHTRAINLIST to the inherited REQUEST_PARAMS_KEY map. The mapping exists only after
 * this class has been loaded.
 */
package com.huawei.it.ilearning.home.mine.module.myface.bean;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * @Description: 我的面授
 */

public class MyFaceBean extends BaseRequestEntity implements Serializable {
    public static final String FINDMBFACETEACHTRAINLIST = Url.V2_SERVER_URL + "imobile/mbFaceteachService/findMbFaceteachTrainList";
    /**
     * Names of the three request parameters registered for the list URL, in this order.
     */
    public static final String[] MSG_PARAMS = new String[]{"status", "currentPage", "pageSize"};
    /**
     * Holds the paged result. msg and status hold the server's message and status text as strings.
     */
    private V2FaceDataEntity data;

    static {
        REQUEST_PARAMS_KEY.put(FINDMBFACETEACHTRAINLIST, MSG_PARAMS);
    }

    public V2FaceDataEntity getData() {
        return data;
    }

    public void setData(V2FaceDataEntity mData) {
        data = mData;
    }

    private String msg;
    private String status;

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
