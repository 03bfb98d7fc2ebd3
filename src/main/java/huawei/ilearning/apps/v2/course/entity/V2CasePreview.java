/*
 * Registers the case preview URL with its three parameter names in the shared REQUEST_PARAMS_KEY
 * map when the class is initialized; it has no instance fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 请求案例预览地址接口
 */
public class V2CasePreview extends BaseRequestEntity{
	
	public static String V2_GET_CASE_PREVIEW_URL = Url.V2_SERVER_URL + "mbEdmService/casePreviewURL";
	public static final String[] V2_GET_CASE_PREVIEW_URL_PARAMS = { "imei", "il_docId", "il_docVersion"};

	static {
		
		// Runs once, after the static URL field above has been set.
		REQUEST_PARAMS_KEY.put(V2_GET_CASE_PREVIEW_URL, V2_GET_CASE_PREVIEW_URL_PARAMS);
		
	}

}
