/*
 * One category from the category list call, holding its title, dates, colours and resources in
 * subItems; the static block registers the URL with keys id and classifyType when the class loads.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

public class LearningCenterEntity extends BaseRequestEntity {

    /**
     * NewEmplLearningEntity registers this same URL string with capitalised keys, so both put
     * calls target one key.
     */
    public static String GET_ALL_LIST = "mobile/store/istore/getCategoryList";
    public static final String[] GET_ALL_LIST_PARAM_KEY = {"id", "classifyType" };
    static {
        REQUEST_PARAMS_KEY.put(GET_ALL_LIST, GET_ALL_LIST_PARAM_KEY);
    }
    public int appCateLanguage;
    public int id;
    public String title;
    public String classifyImgId;
    public String catetionTime;
    public String updateTime;
    public String catetionDate;
    public String updateDate;
    public String appTitle;
    public String appUpdateDate;
    public String appUpdateTime;
    public String headBGColor;
    public List<LearningResEntity> subItems;
    public String newupdateFlag;

}
