/*
 * Request entity for a single card operation. It carries cardId, type and subWebId, and at class
 * load it registers those three names as the parameters of the cardOperation endpoint.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2CBGCardOrderEntity extends BaseRequestEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    public String cardId;
    public String type;
    public String subWebId;
    public static final String ULR = Url.V2_SERVER_URL + "subWebCBGService/cardOperation";

    static {
        REQUEST_PARAMS_KEY.put(ULR, new String[]{"cardId", "type", "subWebId"});
    }


    @Override
    public String toString() {
        return "V2CBGCardOrderEntity [cardId=" + cardId + ", type=" + type
                + ", subWebId=" + subWebId + "]";
    }


}
