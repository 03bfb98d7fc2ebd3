/*
 * Request entity for circle operations such as creating, fetching, joining, answering an invite
 * and disbanding. When the class loads, its static block registers each service path with its
 * ordered parameter-key array in the inherited REQUEST_PARAMS_KEY map. The public fields carry one
 * circle's data. The Parcel constructor and CREATOR rebuild an instance from a parcel in a fixed
 * field order.
 */
package huawei.ilearning.apps.circle.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class FactionEntity extends BaseRequestEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The path comes from a Url constant rather than a literal. The static block registers it once
     * at class load, so reassigning this non-final field later does not change the map key.
     */
    public static String CREATE_FACTION_SERVICES = Url.MEAP_DEFAULT_URL_SERVLET_FACTION;
    /**
     * Order of parameter names for creating a circle. Some names, such as fileData, have no field
     * in this class.
     */
    public static final String[] CREATE_FACTION_SERVICES_PARAM_KEY = {"circleId", "name", "note", "tag", "isPublic", "managerCN", "memberCount", "clang", "fileData"};

    public static String GET_FACTION_DETAIL_SERVICES = "mobile/imcircle/imcircle/findCircle?";
    public static final String[] GET_FACTION_DETAIL_SERVICES_PARAM_KEY = {"circleId"};
    public static String JOIN_FACTION_SERVICES = "mobile/imcircle/imcircle/joinCircle?";
    /**
     * Parameters for joining a circle; operType and isAdmin travel with the circle id and the
     * target users.
     */
    public static final String[] JOIN_FACTION_SERVICES_PARAM_KEY = {"circleId", "isPublic", "operType", "isAdmin", "userIds", "userAccounts"};
    public static String ACCEPT_OR_REFUSE_INVITE = "mobile/imcircle/imcircle/manageCircleMember?";
    /**
     * Parameters for accepting or refusing an invite or application to a circle.
     */
    public static final String[] ACCEPT_OR_REFUSE_INVITE_PARAM_KEY = {"circleId", "circleMemberId", "userId", "circleInviteId", "isAdminInvite", "operType", "isInvite"};
    public static String DISSMISS_FACIONT = "mobile/imcircle/imcircle/disbandmentStudent?";
    public static final String[] DISSMISS_FACIONT_PARAM_KEY = {"circleId"};

    public int   circleId;
    public String name;
    public String note;
    public int    memberCount;
    public String tag;
    public int    isPublic;
    public String managerCN;
    public int    isAdmin;
    public int    status;

    public String fileId;

    public int  imageId;
    
    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<FactionEntity> CREATOR = new Parcelable.Creator<FactionEntity>() {
        
                public FactionEntity createFromParcel(android.os.Parcel source) {
                    return new FactionEntity(source);
                }
        
                public FactionEntity[] newArray(int size) {
                    return new FactionEntity[size];
                }
            };
    public int clang;

    public FactionEntity() {
        super();
    }
    /**
     * Reads in this exact order: circleId, name, note, memberCount, tag, isPublic, managerCN,
     * fileId, isAdmin, status, imageId, clang. The writer must use the same order and types, or
     * every later value shifts. fileId is read right after managerCN, not in declaration order.
     */
    public FactionEntity(Parcel source) {
        this.circleId = source.readInt();
        this.name = source.readString();
        this.note = source.readString();
        this.memberCount = source.readInt();
        this.tag = source.readString();
        this.isPublic = source.readInt();
        this.managerCN = source.readString();
        this.fileId = source.readString();
        this.isAdmin = source.readInt();
        this.status = source.readInt();
        this.imageId = source.readInt();
        this.clang = source.readInt();
    }

    static {
        // Runs once at class load, so these paths are only registered after something touches
        // FactionEntity.
        REQUEST_PARAMS_KEY.put(CREATE_FACTION_SERVICES, CREATE_FACTION_SERVICES_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(GET_FACTION_DETAIL_SERVICES, GET_FACTION_DETAIL_SERVICES_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(JOIN_FACTION_SERVICES, JOIN_FACTION_SERVICES_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(ACCEPT_OR_REFUSE_INVITE, ACCEPT_OR_REFUSE_INVITE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(DISSMISS_FACIONT, DISSMISS_FACIONT_PARAM_KEY);
        
    }
}
