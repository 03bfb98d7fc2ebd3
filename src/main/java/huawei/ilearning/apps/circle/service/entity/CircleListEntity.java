/*
 * Holds one circle-related record as public fields and, once the class is initialized, registers
 * the parameter names used with two endpoint paths in the inherited REQUEST_PARAMS_KEY map.
 * Equality and ordering both rest on circleId and then name.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class CircleListEntity extends BaseRequestEntity implements Serializable, Comparable<CircleListEntity>{

	private static final long serialVersionUID = 1L;
	public int circleMemberId;
	public int userId;
	public int circleId;
	public int circleInviteId;
	public String name;
	public String note;
	public int scale;
	public int isAdmin;
	public int isAdminInvite;
	public int status;
	public int inviteStatus;
	public int memberCount;
	public int isPublic;
	public int itemType;
	public int imageId;
	public int waitAppCount;
	public boolean isChecked;
	
	/**
	 * This path is the key under which the array below is stored in REQUEST_PARAMS_KEY.
	 */
	public static String CIRCLE_LIST = "mobile/imcircle/imcircle/listCircle";
	public static final String[] CIRCLE_LIST_PARAMS_KEY = new String[] {"name","aboutMe","currentPage", "pageSize"} ;
	
	
	public static String INVITE_LIST = "mobile/imcircle/imcircle/listInviteNews";
	public static final String[] INVITE_LIST_PARAMS_KEY = new String[] {"currentPage", "pageSize" } ;
	
	
	static {
		// Runs once when the class is initialized, mapping each path to its array of parameter
		// names.
		REQUEST_PARAMS_KEY.put(CIRCLE_LIST, CIRCLE_LIST_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(INVITE_LIST, INVITE_LIST_PARAMS_KEY);
	}

	@Override
	public String toString() {
		return "CircleListEntity [circleMemberId=" + circleMemberId + ", userId=" + userId + ", circleId=" + circleId
				+ ", imageId=" + imageId + ", circleInviteId=" + circleInviteId + ", name=" + name + ", note=" + note
				+ ", scale=" + scale + ", isAdmin=" + isAdmin + ", isAdminInvite=" + isAdminInvite + ", status="
				+ status + ", inviteStatus=" + inviteStatus + ", memberCount=" + memberCount + ", isChecked="
				+ isChecked + ", itemType=" + itemType + ", isPublic=" + isPublic + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact same class means a subclass instance never equals a
		// CircleListEntity, so the instanceof check below always passes when it is reached.
		if (getClass() != obj.getClass())
			return false;
		if (obj instanceof CircleListEntity) {
			CircleListEntity another = (CircleListEntity) obj;
			if (circleId != another.circleId)
				return false;
			if (!name.equals(another.name))
				return false;
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash depends only on whether circleId is zero: an id of 0 gives 31, and any other id
		// gives 44. Equal objects share a circleId, so they share a hash, but every nonzero id
		// collides.
		return 31 + (circleId == 0 ? 0 : 13);
	}
	@Override
	public int compareTo(CircleListEntity another) {
		// Orders by circleId, then by name. Gives 0 only when circleId and name both match.
		if (this.circleId != another.circleId)
			return this.circleId < another.circleId ? -1 : 1;
		return this.name.compareTo(another.name);
	}
	
}
