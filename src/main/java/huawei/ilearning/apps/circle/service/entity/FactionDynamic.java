/*
 * Holds one merged news item as built by CommentDynamic.wrapFactionDynamic: type, id, sharer,
 * circle, praise, course and MOOC details, plus the comments attached to it. It is Serializable
 * and annotated for the faction_dynamic_entity table.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

@Table(name = "faction_dynamic_entity")
public class FactionDynamic extends BaseRequestEntity implements Serializable {
	/**
	 * Codes for itemType; the values are not contiguous, with none defined for 2 through 9, 13 or
	 * 14.
	 */
	public static final int TYPE_PC = 1;
	public static final int TYPE_COURSE = 10;
	public static final int TYPE_TOPIC = 11;
	public static final int TYPE_VIDEO = 12;
	public static final int TYPE_BOOK = 15;//电子书
	public static final int TYPE_CASE=16;
	public static final int TYPE_MOOC=17;//MOOC
	private static final long serialVersionUID = 1L;
	/**
	 * Yes is 0 and no is 1, matching the isKnockOff field comment.
	 */
	public static final int ISKNOCKOff_YES=0;
	public static final int ISKNOCKOff_NO=1;
	
	public int itemType;//动态类型
	public String itemId;//动态ID
	
	public String topicName;//主题名
	public String topicImageId;//主题图片ID

	public String shareUserId;//分享人ID
	public String shareUserCN;//分享人姓名;(圈子动态)
	public String shareUserW3;//分享人W3账号(圈子动态)
	public String shareCircleImageId;//圈子头像
	public int shareCircleId;
	public String shareCircleName;
	public String shareContent;
	public long shareDateL;
	public long currentDateL;
	
	/**
	 * wrapFactionDynamic sets this from CirclePublicUtil.isParaise on the current account and
	 * praiseUserCN rather than copying the row's value.
	 */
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
	
	//mooc
	public int il_moocClazzId;
	public String il_moocClazzName;
	public int il_moocClazzWeek;
	
	public int isKnockOff;//0-yes,1-no
	/**
	 * 是否显示全部评论
	 */
	public boolean isShowAllComment;
	
	/**
	 * Never null when built by wrapFactionDynamic, and empty for an item that has no comments.
	 */
	public List<Comment> lstComment;
	
	
	
	

}
