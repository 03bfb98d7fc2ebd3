/*
 * Request entity for the visit count increment; when the class loads, the static block registers
 * its URL with the keys id, opreType and appType in the inherited REQUEST_PARAMS_KEY.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class IAppVisitCountEntity  extends BaseRequestEntity implements Serializable {
    /** 序列化ID*/
	private static final long serialVersionUID = 1951963055362822029L;
	/** 增加访问次数接口 URL*/
    public static String URL_ISTORE_ADD_VISIT_COUNT = "mobile/store/istore/addVisitCount";
    /** URL_ISTORE_ADD_VISIT_COUNT 参数*/
    public static String[] PARAMS_ISTORE_ADD_VISIT_COUNT = { "id", "opreType", "appType" };

    static {
        REQUEST_PARAMS_KEY.put(URL_ISTORE_ADD_VISIT_COUNT, PARAMS_ISTORE_ADD_VISIT_COUNT);
    }
}
