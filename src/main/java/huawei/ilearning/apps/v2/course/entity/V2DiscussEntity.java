/*
 * Describes a paged request for comments on a resource, and one returned comment. The URL sits on
 * the comment server base rather than V2_SERVER_URL, and its parameters (rid, type, currentPage,
 * pageSize) are registered at class initialization.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class V2DiscussEntity extends BaseRequestEntity {

	public static String V2_GET_DISCUSS = Url.V2_SERVER_URL_COMMENT + "comment/findResourceComment";
	
	public static String V2_GET_DISCUSS_PARAMS[] = { "rid",
		"type", "currentPage", "pageSize"};
	public int id;
	public String w3account;
	public String commentDate;
	public String commentId;
	public String quoteId;
	public String quoteUserId;
	public String quoteUserName;
	public String content;
	public String createdBy;
	public String createName;
	public String quote;
	/**
	 * Replies nest as entities of this same type, forming a tree. The list starts empty, not null.
	 */
	public List<V2DiscussEntity> replay = new ArrayList<V2DiscussEntity>();
	static {
		REQUEST_PARAMS_KEY.put(V2_GET_DISCUSS, V2_GET_DISCUSS_PARAMS);
	}
}
