/*
 * Wraps the user's card list on a BaseRequestEntity; the setter stores the given list reference
 * and the getter returns that same reference.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2userCardVO extends BaseRequestEntity implements Serializable {

    private List<V2copyCBGCardEntity> userCardList;

    public List<V2copyCBGCardEntity> getUserCardList() {
        return userCardList;
    }

    public void setUserCardList(List<V2copyCBGCardEntity> mUserCardList) {
        this.userCardList = mUserCardList;
    }
}
