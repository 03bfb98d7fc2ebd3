/*
 * Request entity for publishing or sharing content to circles. operType chooses between publish
 * (1) and share (2). Its static block registers the publish path with the ordered parameter keys
 * the request sends.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class ShareEntity  extends BaseRequestEntity{

    /**
     * 1:发布,2:分享
     */
    public int operType;
    public long courseId;
    public String courseName;
    public String circleIds;
    public String circleMemberIds;
    public String content;
    public int courseType;
    public String ulType;
    
    public static final int OPERTYPE_PUBLISH = 1;
    public static final int OPERTYPE_SHARE = 2;
    /**
     * Fixed value for the ulType field.
     */
    public static final String ULTYPE = "mobileCircleUploadFileshareToCircle";
    /**
     * The path is taken from a Url constant and registered once, so later reassignment does not
     * reach the map.
     */
    public static String PUBLISH_TOPIC = Url.MEAP_DEFAULT_URL_SERVLET_SHARE; 
    /**
     * Includes fileNames, fileSizes and il_moocClazzWeek, which have no field here.
     */
    public static final String SHARE_PUBLISH_PARAM_KEYS[] = {"circleIds", "circleMemberIds", "content","courseId","courseName","courseType","operType","fileNames","fileSizes","il_moocClazzWeek"};

    static {
        REQUEST_PARAMS_KEY.put(PUBLISH_TOPIC, SHARE_PUBLISH_PARAM_KEYS);
       
    }
    
}
