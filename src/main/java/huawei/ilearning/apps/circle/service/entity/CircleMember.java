/*
 * Models a circle member or friend record with string ids, names, department and account fields.
 * When the class loads, its static block registers the member-list, member-manage and friend-list
 * service paths, each with its parameter names, in the inherited REQUEST_PARAMS_KEY map. Members
 * sort by upper-cased sortName, optionally by status first, and count as equal only when userId
 * and userName both match.
 */
package huawei.ilearning.apps.circle.service.entity;

import android.text.TextUtils;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class CircleMember extends BaseRequestEntity implements Comparable<CircleMember>,Serializable{
	
	private static final long serialVersionUID = -9112427650130612668L;
	public static String LIST_CIRCLE_MEMBER = "mobile/imcircle/imcircle/listCircleMember";
	public static final String[] LIST_CIRCLE_MEMBER_PARAM_KEY = new String[] {"circleIds", "currentPage", "pageSize","isApprove"};
	public static String MANAGE_CIRCLE_MEMBER = "mobile/imcircle/imcircle/manageCircleMember";
	public static final String[] MANAGE_CIRCLE_MEMBER_PARAM_KEY = new String[] {"circleMemberId","circleId", "userId" ,"operType"};
	public static String LIST_FRIENDS = "mobile/imcircle/imcircle/listFriends";
	public static final String[] LIST_FRIENDS_KEY = new String[] {"circleId","name"};
	
	
	
	
	public static final int OPERATION_REFUSE = 0;
	public static final int OPERATION_ACCEPT = 1;
	public static final int OPERATION_DELETE = 2;
	
	public String circleMemberId;
	public String circleId;
	public int status;
	public String imageId;
	public String deptNameCN;
	public String deptNameEN;
	public String mIndex;
	public String sortName;
	public boolean isChecked;
	/**
	 * When true on the left operand, compareTo orders by status before sortName; the right
	 * operand's flag is not consulted.
	 */
	public boolean isNeedComparaState;
	
	public String userId;
	public String userW3AccountCN;
	public String userName;
	public String empNum;
	//for my friends
	public String followingUserId;
	public String ename;
	public String followingEmployeeNumber;
	public String deptName;
	public String followingUserAccount;
	
	
	
	static {
		REQUEST_PARAMS_KEY.put(LIST_CIRCLE_MEMBER, LIST_CIRCLE_MEMBER_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(MANAGE_CIRCLE_MEMBER, MANAGE_CIRCLE_MEMBER_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(LIST_FRIENDS, LIST_FRIENDS_KEY);
	}
	public CircleMember() {
	}
	
	/**
	 * The userW3AccountCN argument goes into userName and deptName into deptNameCN; userId stays
	 * null, so such an instance equals nothing but itself.
	 */
	public CircleMember(int status, String imageId, String userW3AccountCN,
			String empNum, String deptName,  String mIndex) {
		super();
		this.status = status;
		this.imageId = imageId;
		this.userName = userW3AccountCN;
		this.empNum = empNum;
		this.deptNameCN = deptName;
		this.mIndex = mIndex;
	}


	@Override
	public String toString() {
		return "CircleMember [circleMemberId=" + circleMemberId + ", circleId=" + circleId + ", status=" + status
				+ ", imageId=" + imageId + ", deptNameCN=" + deptNameCN + ", deptNameEN=" + deptNameEN + ", mIndex="
				+ mIndex + ", sortName=" + sortName + ", isChecked=" + isChecked + ", isNeedComparaState="
				+ isNeedComparaState + ", userId=" + userId + ", userW3AccountCN=" + userW3AccountCN
				+ ", userName=" + userName + ", empNum=" + empNum + ", followingUserId=" + followingUserId 
				+", ename=" + ename
				+", followingEmployeeNumber=" + followingEmployeeNumber + ", deptName=" + deptName
				+ ", followingUserAccount=" + followingUserAccount + "]";
	}

	@Override
	public int compareTo(CircleMember another) {
		int result = 0;
		// If either sortName is null, neither status nor name is compared and the result stays 0.
		if(this != null && another != null
				&& this.sortName != null && another.sortName != null) {
			// Upper-casing makes the comparison ignore letter case: "abc" and "ABC" compare as 0.
			String str1 = this.sortName.toUpperCase();
			String str2 = another.sortName.toUpperCase();
			//判断是否需要根据状态优先排序
			if(this.isNeedComparaState) {
				int thisStatus = this.status;
				int anotherStatus = another.status;
				//不同状态优先排序不对状态相同的进行名字排序
				if(thisStatus != anotherStatus) {
					// Subtraction puts lower statuses first in an ascending sort: status 1 against
					// 3 gives -2.
					return thisStatus - anotherStatus;
				}
			}
			// An empty sortName on either side leaves the result 0, so such members keep no name
			// order.
			if(!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
				result = str1.compareTo(str2);
			}
		}
		return result;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Sums the userId and userName hashes onto 31; equal members share both fields and
		// therefore the hash.
		int result = prime + ((userId == null) ? 0 : userId.hashCode());
		result = result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// A member missing userId or userName matches only itself, through the identity check
		// above.
		if(this.userId == null || this.userName == null) {
			return false;
		}
		if(obj instanceof CircleMember) {
			CircleMember another = (CircleMember) obj;
			
			if(!this.userId.equals(another.userId)) {
				return false;
			}
			
			if(!this.userName.equals(another.userName)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	
}
