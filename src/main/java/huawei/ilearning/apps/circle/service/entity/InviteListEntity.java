/*
 * Describes one invite or news entry for a circle. Its static block registers the invite-list path
 * with paging parameters (currentPage, pageSize) in the shared request-key map.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class InviteListEntity extends BaseRequestEntity implements Serializable {
    
    private static final long  serialVersionUID = 1L;
    /**
     * Non-final, but the map key is fixed to this value at class load.
     */
    public static String       INVITE_LIST        = "mobile/imcircle/imcircle/listInviteNews?";
    public static final String INVITE_LIST_PARAMS_KEY[] = { "currentPage", "pageSize" };
    
    public int    circleMemberId;
    public int    circleId;
    public int    userId;
    public int    imageId;
    public String name;
    public String note;
    public int    isAdminInvite;
    public int    status;
    
    static {
        // Only the page parameters are registered; the instance fields below are not sent as
        // request keys.
        REQUEST_PARAMS_KEY.put(INVITE_LIST, INVITE_LIST_PARAMS_KEY);
    }
    
    
    @Override
    public String toString() {
        return "InviteListEntity [circleMemberId="+circleMemberId+", circleId=" + circleId + ", userId=" + userId + ", imageId=" + imageId + ", name=" + name + ", note=" + note + ", isAdminInvite="
                + isAdminInvite + ", status=" + status + "]";
    }
    
}
