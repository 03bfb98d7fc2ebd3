/*
 * Request entity holding a zone id and name; loading the class runs its static block, which maps
 * the findZoneCardList URL to the single parameter key "cardid" in the inherited
 * REQUEST_PARAMS_KEY table.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2CBGCardTagListEntity extends BaseRequestEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Neither zoneid nor zonename is among the registered parameter keys, which list only cardid.
     */
    public String zoneid;
    public String zonename;
    /**
     * The same URL string is registered in V2CBGZoneCardEntity, with the same parameter list
     * there.
     */
    public static final String ULR = Url.V2_SERVER_URL + "subWebCBGService/findZoneCardList";

    static {
        REQUEST_PARAMS_KEY.put(ULR, new String[]{"cardid"});
    }


    @Override
    public String toString() {
        return "V2CBGCardEntity [zoneid=" + zoneid + ", zonename=" + zonename + "]";
    }


}
