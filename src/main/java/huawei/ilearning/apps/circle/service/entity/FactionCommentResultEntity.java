/*
 * Holds a comment's target id, text, circle id, author user id and account, and its numeric
 * rattingId.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class FactionCommentResultEntity extends BaseRequestEntity {
	public String targetId;
	public String contentDesc;
	public String circleId;
	public String userId;
	public String w3HuaweiAccount;
	
	public int rattingId;

}
