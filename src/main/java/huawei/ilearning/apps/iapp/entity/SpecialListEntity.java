/*
 * On class load the static block registers the special list URL with an empty key array, so no
 * parameter keys are listed for it.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 获取活动专题列表
 */
public class SpecialListEntity extends BaseRequestEntity {
    public static String GET_SPECIAL_LIST = "mobileinterface/news/phoneNews/getSpecialList";
    public static String[] GET_SPECIAL_LIST_PARAM = new String[] {};
    

    static {
        REQUEST_PARAMS_KEY.put(GET_SPECIAL_LIST, GET_SPECIAL_LIST_PARAM);
    }
}
