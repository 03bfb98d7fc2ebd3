/*
 * Holds one circle member as both a request entity and a sortable, serializable list row. The
 * static block registers each endpoint path with its parameter-key array in the inherited
 * REQUEST_PARAMS_KEY map, once when the class loads. compareTo orders members by status and then
 * by upper-cased sortName, while equals and hashCode identify a member by userId plus userName.
 */
package com.huawei.it.ilearning.home.find.find.entity;

import android.text.TextUtils;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 圈子成员封装的对象，主要用于对圈子成员的增加和删除操作
 */
public class CircleMember extends BaseRequestEntity implements Comparable<CircleMember>,Serializable
{
    private static final long serialVersionUID = -9112427650130612668L;
	/**
	 * These endpoint paths are relative; unlike the zone entities, they are not prefixed with a
	 * server URL here.
	 */
	public static String LIST_CIRCLE_MEMBER = "mobile/imcircle/imcircle/listCircleMember";
	public static final String[] LIST_CIRCLE_MEMBER_PARAM_KEY = { "circleIds", "currentPage", "pageSize", "isApprove" };

	public static final int OPERATION_REFUSE = 0;
	public static final int OPERATION_ACCEPT = 1;
	public static final int OPERATION_DELETE = 2;
	public static String MANAGE_CIRCLE_MEMBER = "mobile/imcircle/imcircle/manageCircleMember";
	public static final String[] MANAGE_CIRCLE_MEMBER_PARAM_KEY = { "circleMemberId", "circleId", "userId", "operType" };

	//搜索圈子列表关注的联系人
	public static String LIST_FRIENDS = "mobile/imcircle/imcircle/listFriends";
	public static final String[] LIST_FRIENDS_KEY = {"circleId", "name"};
	
	public String circleMemberId;
	public String circleId;
	public int status;
	public String imageId;
	public String deptNameCN;
    public String deptNameEN;
    //索引
    public String mIndex;
    public String sortName;
    //判断列表是否被选中
    public boolean isChecked;
    public boolean isNeedComparaState;
    public String userId;
    public String userW3AccountCN;
    public String userName;
    public String empNum;
    public String followingUserId;
    public String ename;
    public String followingEmployeeNumber;
    public String deptName;
    public String followingUserAccount;
    
	static
	{
		REQUEST_PARAMS_KEY.put(LIST_CIRCLE_MEMBER, LIST_CIRCLE_MEMBER_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(MANAGE_CIRCLE_MEMBER, MANAGE_CIRCLE_MEMBER_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(LIST_FRIENDS, LIST_FRIENDS_KEY);
	}

	public CircleMember()
	{

	}

	/**
	 * The department argument is stored in deptNameCN only, and deptNameEN stays null.
	 */
	public CircleMember(int status, String imageId, String userName, String empNum, String department, String mIndex)
	{
		this.status = status;
		this.imageId = imageId;
		this.userName = userName;
		this.empNum = empNum;
		this.deptNameCN = department;
		this.mIndex = mIndex;
	}
	
	@Override
    public String toString()
    {
	    return "CircleMember [circleMemberId=" + circleMemberId + ", circleId=" + circleId + ", status=" + status
	            + ", imageId=" + imageId + ", deptNameCN=" + deptNameCN + ", deptNameEN=" + deptNameEN + ", mIndex="
	            + mIndex + ", sortName=" + sortName + ", isChecked=" + isChecked + ", isNeedComparaState="
	            + isNeedComparaState + ", userId=" + userId + ", userW3AccountCN=" + userW3AccountCN + ", userName="
	            + userName + ", empNum=" + empNum + ", followingUserId=" + followingUserId + ", ename=" + ename
	            + ", followingEmployeeNumber=" + followingEmployeeNumber + ", deptName=" + deptName
	            + ", followingUserAccount=" + followingUserAccount + "]";
    }

	@Override
    public int compareTo(CircleMember another)
    {
		int i = 0;
		// If either sortName is null, the pair compares as equal (0).
		if ((this != null) && (another != null) && (sortName != null) && (another.sortName != null))
		{
			String upperCurLogin = sortName.toUpperCase();
			String upperReqLogin = another.sortName.toUpperCase();
			// Only this object's isNeedComparaState is checked, so the status-first rule depends
			// on which side compareTo is called on; for example, status 1 against status 2 returns
			// -1 before the names are looked at.
			if(isNeedComparaState){
				//先按状态排序，状态相同时再按照姓名排序
				if(status!=another.status) {
					return this.status-another.status;
				}
			}
			// Empty names also leave the result at 0; otherwise the upper-cased comparison makes
			// ordering case-insensitive for plain letters, so "li" and "LI" tie.
			if ((!TextUtils.isEmpty(upperCurLogin)) && (!TextUtils.isEmpty(upperReqLogin)))
			{
				i = upperCurLogin.compareTo(upperReqLogin);
			}
		}
	    return i;
    }
	@Override
	public int hashCode()
	{
		// Combines the same two fields that equals compares, so equal members hash alike; for
		// example, a null userId and a null userName give 0 + 31 + 0 = 31.
		int result = (userId == null) ? 0 : userId.hashCode();
		result += 31;
		result += (userName == null) ? 0 : userName.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		// A member missing userId or userName never equals any other object, only itself through
		// the identity check above.
		if ((userId == null) || (userName == null))
		{
			return false;
		}
		if (obj instanceof CircleMember)
		{
			CircleMember reqLogin = (CircleMember) obj;
			if (!userId.equals(reqLogin.userId))
			{
				return false;
			}
			if (!userName.equals(reqLogin.userName))
			{
				return false;
			}
		}
		else
		{
			return false;
		}

		return true;
	}

}
