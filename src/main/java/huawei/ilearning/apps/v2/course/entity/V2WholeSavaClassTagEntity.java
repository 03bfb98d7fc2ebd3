/*
 * Describes the request that syncs one of the user's tags. The saveClassTag URL is registered at
 * class initialization with no parameter names. The tag's id, type code and text sit in public
 * fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 同步我的标签至智能引擎
 */
public class V2WholeSavaClassTagEntity extends BaseRequestEntity {

	public static String V2_WHOLE_SAVECLASSTAG = Url.V2_SERVER_URL +
			"tagService4m/saveClassTag";
	public static final String V2_WHOLE_CLASSTAG_PARAMS[] = {};
	public String id;//标签在智能引擎中的id 如果一样的标签相同
	public String type;//0智能引擎,1我的标签,2热门标签
	public String name;//标签的内容
	static {
		REQUEST_PARAMS_KEY.put(V2_WHOLE_SAVECLASSTAG, V2_WHOLE_CLASSTAG_PARAMS);
	}
}
