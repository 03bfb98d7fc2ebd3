/*
 * Represents one flat row of the circle news listing, pairing a news item's fields with at most
 * one comment's fields. wrapFactionDynamic folds consecutive rows that share an itemId into one
 * FactionDynamic. That object carries the item's fields from the group's first row and a Comment
 * list built from every row in the group. When the class loads, its static block registers five
 * service paths with their parameter names in the inherited REQUEST_PARAMS_KEY map. The paths
 * cover querying and deleting news items, adding and deleting comments, and adding praise.
 */
package huawei.ilearning.apps.circle.service.entity;

import android.text.TextUtils;

import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.circle.utils.CirclePublicUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Comment_Dynamic")
public class CommentDynamic extends BaseRequestEntity {

	public String itemId;
	public int itemType;
	public String topicName;
	public String topicImageId;
	public String shareUserId;
	public String shareUserCN;
	public String shareUserW3;
	public String shareCircleImageId;
	public int shareCircleId;
	public String shareCircleName;
	public String shareContent;
	public long shareDateL;
	public long currentDateL;
	public int isParaise;
	public String praiseUserId;
	public String praiseUserCN;
	public int courseId;
	public int courseType;
	public String courseName;
	public String courseImageId;
	public int visitCount;
	public int praiseCount;
	public int purview;
	public String rattingImageId;
	public String content;
	public String createUserId;
	public String ratingW3Account;
	public long rattingDateL;
	/**
	 * Stays -1 and reaches Comment.setId unchanged when nothing assigns a comment id to the row.
	 */
	public int rattingId = -1;

	// mooc
	public int il_moocClazzId;
	public String il_moocClazzName;
	public int il_moocClazzWeek;

	public int hasCircle;
	public int fid;
	public int isKnockOff;
	public String parContent;// 回复评论时原评论内容

	public String parCreateUserId;// 回复评论时原评论新建人Id
	public String parRattingW3Account;// 回复评论时原评论W3Account

	/**
	 * Evaluated for every new instance, so constructing one reads the current session's user info.
	 */
	public String userAccount = Session.getSession().getUserInfo()
			.getW3HuaweiAccount();// 当前用户

	public static String QUERY_FACTION_DYNAMIC = "mobile/imcircle/imcircle/listCircleNewsV3";

	public static final String[] QUERY_FACTION_DYNAMIC_PARAMS_KEY = new String[] { "currentPage", "pageSize", "name", "circleId", "topicId" };

	public static String DEL_FACTION_DYNAMIC = "mobile/imcircle/imcircle/deleteDynamic";

	public static final String[] DEL_FACTION_DYNAMIC_PARAMS_KEY = new String[] { "topicId" };

	public static String ADD_FACTION_COMMENT = "imobile/rattingService/rattingService/addRatting";

	public static final String[] ADD_FACTION_COMMENT_PARAMS_KEY = new String[] { "targetId", "contentDesc", "parentId", "circleId" };

	public static String DEL_FACTION_COMMENT = "mobile/imcircle/imcircle/deleteReview";
	public static final String[] DEL_FACTION_COMMENT_PARAMS_KEY = new String[] { "circlePostId" };

	public static String ADD_FACTION_ACCLAIM = "imobile/rattingService/rattingService/addAcclaimOrTrample";

	public static final String[] ADD_FACTION_ACCLAIM_PARAMS_KEY = new String[] { "targetId", "requestType", "commentaryType", "action" };

	static {
		REQUEST_PARAMS_KEY.put(QUERY_FACTION_DYNAMIC, QUERY_FACTION_DYNAMIC_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(ADD_FACTION_COMMENT, ADD_FACTION_COMMENT_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(ADD_FACTION_ACCLAIM, ADD_FACTION_ACCLAIM_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(DEL_FACTION_DYNAMIC, DEL_FACTION_DYNAMIC_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(DEL_FACTION_COMMENT, DEL_FACTION_COMMENT_PARAMS_KEY);
	}

	/**
	 * 将按动态排列的评论记录合并为动态列表
	 * 
	 * @param isShowAll
	 *            是否显示全部评论
	 * */
	public static List<FactionDynamic> wrapFactionDynamic(List<CommentDynamic> listD, boolean isShowAll) {
		// Rows must arrive grouped by itemId, because only a change from the previous row's itemId
		// starts a new item. Rows A, A, B, A therefore yield three items, with the last A separate
		// from the first. A null list returns null and an empty list returns an empty list.
		if (listD == null) {
			return null;
		}
		// Read once per call and used to derive isParaise for every new item from its
		// praiseUserCN.
		String currUserAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
		List<FactionDynamic> ret = new ArrayList<FactionDynamic>();
		FactionDynamic fd = null;
		List<Comment> listC = null;
		Comment c = null;
		CommentDynamic cd = null;
		for (int i = 0; i < listD.size(); i++) {
			cd = listD.get(i);

			// Before a new item replaces the previous one, the previous item gets its collected
			// comments and is added to the result.
			if (fd == null || !PushMesUtil.getStringNotNull(fd.itemId).equals(cd.itemId)) {
				if (fd != null) {
					fd.lstComment = listC;
					ret.add(fd);
				}
				// Item-level fields come only from the first row of each group; later rows with
				// the same itemId add just their comment.
				fd = new FactionDynamic();
				fd.itemId = cd.itemId;
				fd.itemType = cd.itemType;

				fd.topicName = cd.topicName;
				fd.topicImageId = cd.topicImageId;
				fd.shareUserId = cd.shareUserId;
				fd.shareUserCN = cd.shareUserCN;
				fd.shareCircleImageId = cd.shareCircleImageId;
				fd.shareCircleId = cd.shareCircleId;
				fd.shareCircleName = cd.shareCircleName;
				fd.shareContent = cd.shareContent;
				fd.shareDateL = cd.shareDateL;
				fd.currentDateL = cd.currentDateL;
				fd.isParaise = CirclePublicUtil.isParaise(currUserAccount, cd.praiseUserCN);
				fd.praiseUserId = cd.praiseUserId;
				fd.praiseUserCN = cd.praiseUserCN;
				fd.courseId = cd.courseId;
				fd.courseType = cd.courseType;
				fd.courseName = cd.courseName;
				fd.courseImageId = cd.courseImageId;
				fd.visitCount = cd.visitCount;
				fd.praiseCount = cd.praiseCount;
				fd.purview = cd.purview;
				// Every item from one call gets the same isShowAll value.
				fd.isShowAllComment = isShowAll;
				fd.shareUserW3 = cd.shareUserW3;

				// mooc
				fd.il_moocClazzId = cd.il_moocClazzId;
				fd.il_moocClazzName = cd.il_moocClazzName;
				fd.il_moocClazzWeek = cd.il_moocClazzWeek;

				fd.isKnockOff = cd.isKnockOff;

				// A fresh list per item, so comments from one item never end up in the next item's
				// list.
				listC = new ArrayList<Comment>();
			}
			// 评论
			if (!TextUtils.isEmpty(cd.ratingW3Account) || !TextUtils.isEmpty(cd.parRattingW3Account)) {
				c = new Comment();
				c.setId(cd.rattingId);
				c.setCommentPic(cd.rattingImageId);
				c.setContent(cd.content);
				c.setUserid(cd.createUserId);
				c.setUserself(cd.ratingW3Account);
				c.setTime(PublicUtil.getStringNotNull(cd.rattingDateL));
				c.setToUserId(cd.parCreateUserId);// 原评论创建人ID
				c.setToUserName(cd.parRattingW3Account);// 回复的评论W3Account
				c.setToUserContent(cd.parContent);// 回复的评论内容
				if (listC != null) {
					listC.add(c);
				}
			}

			// 最后一条时将当前动态及其评论加入集合
			if (i == listD.size() - 1) {
				fd.lstComment = listC;
				ret.add(fd);
			}
		}
		return ret;
	}

}
