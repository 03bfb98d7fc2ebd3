/*
 * Describes a card, which can hold nested lists of cards. It also serves as request parameters:
 * its static block registers, in the inherited REQUEST_PARAMS_KEY map, the parameter names for two
 * endpoint URLs. Those are the sub-card list endpoint keyed by subWebId and the add-card-operation
 * endpoint keyed by subWebId and cardIdList.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/***
 * 预订卡片数据实体
 */
public class V2CBGCardEntity extends BaseRequestEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cardId;
	public String cardName;
	public String rank;
	public String type;
	public String subWebId;
	public List<V2CBGCardEntity> cardList;
	public List<V2CBGCardEntity> validCardList;
	public static final String GET_CARD_CBG = Url.V2_SERVER_URL+"subWebCBGService/getSubCardList";
	public static String SAVE_CARD_CBG = Url.V2_SERVER_URL +"subWebCBGService/addCardOperation";
	static {
		REQUEST_PARAMS_KEY.put(GET_CARD_CBG, new String[] { "subWebId"});
		REQUEST_PARAMS_KEY.put(SAVE_CARD_CBG, new String[] { "subWebId", "cardIdList"});
	}
	@Override
	public String toString() {
		// type is left out of this text.
		return "V2CBGCardEntity [cardId=" + cardId + ", cardName=" + cardName
				+ ", rank=" + rank + ", subWebId=" + subWebId + ", cardList="
				+ cardList + ", validCardList=" + validCardList + "]";
	}
	
}
