/*
 * Describes a request that adds a comment to a resource. It sends type, rid, content, quoteId and
 * three quoted-item fields, and declares no response fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ResourceEntity extends BaseRequestEntity{
	public static String V2_GET_RESOURCE = Url.V2_SERVER_URL + "mobileComment/addResourceComment" ;
	public static final String V2_GET_RESOURCE_PARAMS[] = {"type", "rid","content","quoteId","rcourseName","rw3account","rcontent"};
	static {
		REQUEST_PARAMS_KEY.put(V2_GET_RESOURCE, V2_GET_RESOURCE_PARAMS);
	}
}
