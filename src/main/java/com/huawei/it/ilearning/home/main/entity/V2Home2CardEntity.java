/*
 * One home page card: its id, name and rank, plus the tag entries in pfList, each of which carries
 * its own courses. It also defines two endpoints: one fetches the home tag course list and
 * registers no parameters, and one sets a card on top and sends cardId. The static block puts both
 * URL-to-parameter pairs into REQUEST_PARAMS_KEY when the class loads.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 获取卡片实体：V2Home2CardEntity
 * 
 */
public class V2Home2CardEntity extends BaseRequestEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
     * 获取首页标签课程列表
     */
    public final static String GET_CARD_HOME = Url.V2_SERVER_URL + "course/findIndexTagListForMobile";
    
    public static final String[] GET_CARD_HOME_PARAMS = new String[] {
		// 暂时没有
	};
    /**
     * 设置卡片排序
     */
    public final static String SET_CARD_TOP = Url.V2_SERVER_URL + "card/setTopCard";
    /**
     * The parameter name matches the public cardId field below.
     */
    public static final String[] SET_CARD_TOP_PARAMS = new String[] {
            "cardId"
    };

	/**
	 * Fields are public and also have getters and setters, and both routes reach the same values.
	 */
	public String cardId;
	public String cardName;
	public String rank;
	public List<V2HomeCardTagListEntity> pfList;

	static {
			REQUEST_PARAMS_KEY.put(GET_CARD_HOME, GET_CARD_HOME_PARAMS);
			REQUEST_PARAMS_KEY.put(SET_CARD_TOP, SET_CARD_TOP_PARAMS);

	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public List<V2HomeCardTagListEntity> getPfList() {
		return pfList;
	}

	public void setPfList(List<V2HomeCardTagListEntity> pfList) {
		this.pfList = pfList;
	}

	/**
	 * Printing pfList calls each tag's toString, which in turn prints every course inside it.
	 */
	@Override
	public String toString() {
		return "V2Home2CardEntity [cardId=" + cardId + ", cardName=" + cardName
				+ ", rank=" + rank + ", pfList=" + pfList + "]";
	}

}
