/*
 * Integer codes for circle membership, language, visibility, roles, invite handling, likes, circle
 * status, UI actions, request flags and share types. Most are final. has_circle, ACCLAIM,
 * ACCLAIM_NO, SHARE_COURSE and SHARE_TOPIC are mutable statics shared across the app.
 */
package huawei.ilearning.apps.circle.utils;

public class CirclePublicConst {
    //用户所处圈子状况
    public static final int HAS_CIRCLE = 1;
    public static final int NO_CIRCLE = 0;
    
	/**
	 * Mutable global flag, starting at 0 (the same value as NO_CIRCLE); any code may overwrite it.
	 */
	public static int has_circle = 0;

    //圈子语种
    public static final int FACTION_LANGUAGE_CN = 0;
    public static final int FACTION_LANGUAGE_EN = 1;
    //圈子公开还是私有
    public static final int FACTION_PUBLIC_ON = 1;
    public static final int FACTION_PUBLIC_OFF = 0;
    //作为成员身份的划分
    public static final int IS_FACTION_MEMBER = 0;
    public static final int IS_FACTION_MANAGER = 1;
    //加入圈子的方式(自行加入、受邀进入)
    public static final int JOIN_BY_SELF = 0;
    public static final int JOIN_BY_INVITED = 1;
    //处理成员的操作
    public static final int  HANDLE_MEMBER_REFUSE = 0;
    public static final int  HANDLE_MEMBER_ACCEPT = 1;
    public static final int  HANDLE_MEMBER_REMOVE = 2;
    //是否受邀 
    public static final int IS_INVITED = 1;
    public static final int IS_NOT_INVITED = 0;	
   
  //是非管理员受邀标识
   public static final int IS_ADMIN_INVITE_YES = 1;
   public static final int IS_ADMIN_INVITE_NO = 0;

    //点赞标识
    public static int ACCLAIM = 1;
    public static int ACCLAIM_NO = 0;

    //圈子状态
    public static final int FACTION_STATUS_UNJOINED = 0;//未加入
    public static final int FACTION_STATUS_JOINED = 1;//已加入
    public static final int FACTION_STATUS_AUDITING = 2;//审核中
    /**
     * No comment marks this value; it lies between AUDITING (2) and AGREE (4).
     */
    public static final int FACTION_STATUS_INVITE_REFUSE = 3;
    public static final int FACTION_STATUS_AGREE = 4;//受邀后同意加入
    public static final int FACTION_STATUS_REFUSE = -1;//拒绝邀请
	
    public static final int ACTION_CHANGE_MANAGER = 1;
    public static final int ACTION_MAMBER_MANAGE = 2;
    public static final int ACTION_INVITE_MEMBER = 3;
    public static final int ACTION_HANDLE_MESSAGE = 4;
    /**
     * Has the same value as ACTION_HANDLE_MESSAGE, so the two cannot both be case labels in one
     * switch and cannot be told apart by value.
     */
    public static final int ACTION_SHARE_MEMBER = 4;
    public static final int ACTION_SHARE_PERSON  = 5 ;
  //退出类型
    public static final int EXIT_BY_SELF = 2;//自己退出
    
    //请求标志
    public static final int FLAG_CREATE_FACTION = 589826;//0x90002 创建圈子
    public static final int FLAG_JOIN_FACTION = 589825;//0x90001 加入圈子
    public static final int FLAG_MERGE_FACTION = 589827;//0x90003 合并圈子
    public static final int FLAG_HANDLE_INVITE_MSG = 589828;//0x90004处理系统通知（邀请或申请）
    public static final int FLAG_GET_DYNAMIC = 589829;//获取圈子动态
    //分享类型 1课程分享，2 话题分享
    public static int SHARE_COURSE = 1;
    public static int  SHARE_TOPIC =2;
   
}
