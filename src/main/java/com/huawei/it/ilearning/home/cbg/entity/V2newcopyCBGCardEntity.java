/*
 * Describes the reply to the full card list request: the user's cards and the recommended cards,
 * each a list of V2copyCBGCardEntity, plus an inner card type holding one card's string fields and
 * its zone list. The static block registers the parameter names "subWebId" and "callType" for the
 * GET_CARD_CBG URL, in the same order as the two values findSubCardAllList passes.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2newcopyCBGCardEntity extends BaseRequestEntity implements Serializable {

    public List<V2copyCBGCardEntity> userCardList;

    public List<V2copyCBGCardEntity> recommendCardList;

    public class card {
        public String subWebId;
        public String cardid;
        public String cardname;
        public String rank;
        public String type;
        public String cardlevel;
        public String parentid;
        public String validflag;
        public String language;

        public List<V2copyCBGCardTagListEntity> cardZoneList;
    }

    public static final String GET_CARD_CBG = Url.V2_SERVER_URL + "subWebCBGService/findSubCardAllList";

    static {
        REQUEST_PARAMS_KEY.put(GET_CARD_CBG, new String[]{"subWebId", "callType"});
    }
}
