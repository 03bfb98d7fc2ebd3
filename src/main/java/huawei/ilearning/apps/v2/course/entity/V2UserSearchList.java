/*
 * Describes the request for the user's search history and one returned entry. The URL is
 * registered at class initialization with no parameter names.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 *查用户搜索记录
 */
public class V2UserSearchList extends BaseRequestEntity{

	/** 查用户搜索记录URL */
	public static String URL_FIND_USER_SEARCH = Url.V2_SERVER_URL + "searchSupport/findUserSearchHis";
	/**
	 * Empty, so no named parameters are registered for this URL.
	 */
	public static final String PARAMS_FIND_USER_SEARCH[] = {};
	/**返回参数 begin*/
	public String searchHisId;
	public String searchContent;
	/**返回参数 end*/
	static {
		REQUEST_PARAMS_KEY.put(URL_FIND_USER_SEARCH, PARAMS_FIND_USER_SEARCH);
	}
	@Override
	public String toString() {
		return "V2UserSearchList [searchHisId=" + searchHisId
				+ ", searchContent=" + searchContent + "]";
	}	
}
