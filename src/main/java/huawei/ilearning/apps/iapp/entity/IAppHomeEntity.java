/*
 * Describes one home page entry, a banner, news item or course, and gotoResourceDetailHR turns it
 * into an Intent and starts the matching screen. The static block registers the home query URL
 * with its single id key when the class loads. The Parcel constructor restores only the seven news
 * and course fields, so the four app picture fields stay null.
 */
package huawei.ilearning.apps.iapp.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import huawei.ilearning.apps.iapp.GMDPTopicActivity;
import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;

import java.io.Serializable;

public class IAppHomeEntity extends BaseRequestEntity implements Serializable {
    /** 序列化ID */
    private static final long serialVersionUID = 1L;
    /** 获取iApp 主页数据的 接口 URL */
    public static String QUERY_FINDISTOREHOME = "mobile/store/istore/findIStoreHome";
    /** QUERY_FINDISTOREHOME 参数 */
    public static final String[] QUERY_FINDISTOREHOME_PARAM_KEY = { "id" };
    static {
        REQUEST_PARAMS_KEY.put(QUERY_FINDISTOREHOME, QUERY_FINDISTOREHOME_PARAM_KEY);
    }

    public IAppHomeEntity() {
    }

    /**
     * Reads int, string, string, int, string, string, string in this fixed order; the parcel must
     * have been written in the same order, or values land in the wrong fields.
     */
    public IAppHomeEntity(Parcel in) {
        il_newsId = in.readInt();
        il_title = in.readString();
        il_description = in.readString();
        il_courseId = in.readInt();
        il_courseType = in.readString();
        il_url = in.readString();
        il_imageId = in.readString();
    }

    /** 轮播广告图片Id */
    public String il_imageId;
    /** 新闻Id */
    public int il_newsId;
    /** 新闻标题 */
    public String il_title;
    /** 接口的URL */
    public String il_url;
    /** 此处代表iData课程Id或课程Id */
    public int il_courseId;
    /** 此处代表目前分享应用中的类型 0-MOOC； 1-ILEARNING */
    public String il_courseType;
    /** APP图标名称的图片Id */
    public String il_appPic1;
    /** APP图标1 内容的描述 */
    public String il_appPic2;
    /** APP图标2 内容的描述 */
    public String il_appPic3;
    /** APP图标3 内容的描述 */
    public String il_apppic4;
    /** 课程描述 */
    public String il_description;

    /**
     * 华为云学习点击进入事件
     * 
     * @param context
     * @param entity
     */
    public static void gotoResourceDetailHR(Context context, IAppHomeEntity entity) {
        // Nothing starts when the entity or its URL is null or empty, although no branch below
        // uses the URL itself.
        if (entity == null || entity.il_url == null || entity.il_url.isEmpty()) {
            return;
        }
        // A course id of exactly 4904 skips the type check and opens GMDPTopicActivity with
        // appType 1.
        if (entity.il_courseId == 4904) {
            Intent intent = new Intent(context, GMDPTopicActivity.class);
            intent.putExtra("appType", 1);
            context.startActivity(intent);
        } else if (entity.il_courseType != null) {
            // il_courseType must hold digits: "1" with course id 12 calls processFocus(context, 1,
            // "12"), while a non-numeric type makes parseInt throw NumberFormatException before
            // any screen starts.
            Intent intent = PublicUtil.processFocus(context, Integer.parseInt(entity.il_courseType),
                    String.valueOf(entity.il_courseId));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MoocCourseDetailActivity.class);
            // Fixed ids: the course id goes in as a long extra and the task id as an int extra, so
            // the receiver must read each with the matching getter.
            intent.putExtra("intent_extra_mooc_course_id", 1981L);
            intent.putExtra("intent_extra_mooc_task_id", 4984);
            context.startActivity(intent);
        }

    }

    @Override
    public String toString() {
        return "IAppHomeEntity{il_newsId=" + il_newsId + ", il_title='" + il_title + "', il_description='"
                + il_description + "', il_courseId=" + il_courseId + ", il_courseType='" + il_courseType + "', il_url='"
                + il_url + "', il_imageId='" + il_imageId + "', il_appPic1='" + il_appPic1 + "', il_appPic2='"
                + il_appPic2 + "', il_appPic3='" + il_appPic3 + "', il_apppic4='" + il_apppic4 + "'}";
    }

}
