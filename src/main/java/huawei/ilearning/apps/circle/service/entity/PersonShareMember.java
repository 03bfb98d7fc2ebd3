/*
 * Entity for a user who can receive a share. Its static block registers two services: listing
 * shareable users with paging and a search name, and sharing a course to a circle. The eleven
 * string fields hold a user's identity and display details, filled either one by one or through
 * the all-fields constructor.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class PersonShareMember extends BaseRequestEntity implements Serializable {
    private static final long serialVersionUID = -8112427650130612668L;
    public static String LIST_SHARE_MEMBER = "mobile/mooc/imccourse/getMoocFindUserFriend";
    public static final String[] PERSON_SHARE_PARAM_KEY = {"state", "searchName", "currentPage", "pageSize"};
    public static  String SHARE_TO_CORCLE = "mobile/imcircle/imcircle/shareToCircle";
    /**
     * Unlike the other key arrays this one is not final, so the parameter list can be replaced or
     * altered at run time, and the map still holds the array registered at load.
     */
    public static String[] SHARE_CIRCLE_PARAM_KEY = {"operType","w3userIds","courseName","courseType","il_moocClazzId","courseId"};
    
    static {
        // The shared map ties each service path to its ordered keys. Both registrations happen
        // when this class is first loaded.
        REQUEST_PARAMS_KEY.put(LIST_SHARE_MEMBER,PERSON_SHARE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(SHARE_TO_CORCLE, SHARE_CIRCLE_PARAM_KEY);
    }
    public PersonShareMember() {
        super();
    }
    /**
     * Every argument is a String, so passing them in the wrong order still compiles and silently
     * fills the wrong fields. The order is userAccount, userId, personRelationId, userName, cname,
     * ename, deptName, showName, then the three following* values.
     */
    public PersonShareMember(String userAccount, String userId, String personRelationId, String userName, String cname,
            String ename, String deptName, String showName, String followingUserName, String followingEmployeeNumber,
            String followingUserAccount) {
        super();
        this.userAccount = userAccount;
        this.userId = userId;
        this.personRelationId = personRelationId;
        this.userName = userName;
        this.cname = cname;
        this.ename = ename;
        this.deptName = deptName;
        this.showName = showName;
        this.followingUserName = followingUserName;
        this.followingEmployeeNumber = followingEmployeeNumber;
        this.followingUserAccount = followingUserAccount;
    }
    public String userAccount;
    public String userId;
    public String personRelationId;
    public String userName;
    public String cname;
    public String ename;
    public String deptName;
    public String showName;
    public String followingUserName;
    public String followingEmployeeNumber;
    public String followingUserAccount;
    
    @Override
    public String toString() {
        // Prints every field, including nulls as "null".
        return "PersonShareMember [userAccount=" + userAccount + ", userId=" + userId + ", personRelationId="
                + personRelationId + ", userName=" + userName + ", cname=" + cname + ", ename=" + ename + ", deptName="
                + deptName + ", showName=" + showName + ", followingUserName=" + followingUserName
                + ", followingEmployeeNumber=" + followingEmployeeNumber + ", followingUserAccount="
                + followingUserAccount + "]";
    }

}
