/*
 * Builds the server addresses the app calls. Most are static fields that concatenate path segments
 * onto bases from AppProxy.enviroment(). These fields are computed once when the class loads, so
 * the environment must be set before Url is first used. Later changes to it do not reach them. The
 * static methods add per-call ids, accounts and a time-based signature to these bases.
 */
package com.huawei.it.ilearning.libray.http;

import android.util.Log;

import com.huawei.base.utils.MD5Utils;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;

/**
 * MJet 接口调用
 */

public final class Url {

    private static final String TAG = "Url";

    public static final String MEAP_REQUEST_HEADER = "http://w3m.example/";
    public static final String MEAP_REQUEST_HEADER_Test = "http://w3m-beta.example/";

    public static final String IMAGE_SERVICE = "/ilearningmobile/services/imobile/commonService/commonService/getImageService?";

    /**
     * The base ends in "?" so getCommonHeaderUrl can append its query pairs directly.
     */
    public static final String W3_ICON_HEAD = com.huawei.it.ilearning.libray.app.AppProxy.enviroment().URL_OLD_HEAD.concat(IMAGE_SERVICE);

    /**
     * W3M interface header
     */
    public final static String W3M_HEADER = AppProxy.enviroment().URL_W3M_HEAD;


    //-------------------------常量-----------------------
    /**
     * client type
     */
    private static final String CLIENT_TYPE_ANDROID = "2";

    //-------------------------server url-----------------------
    public static String MEAP_DEFAULT_URL_HEADER = AppProxy.enviroment().URL_OLD_HEAD.concat("/ilearningmobile/services/");
    /**
     * Unlike most fields here these are not final, so any code can reassign them at run time.
     */
    public static String MEAP_DEFAULT_URL_SERVLET = AppProxy.enviroment().URL_OLD_HEAD.concat("/ilearningmobile/servlet/");
    public static String MEAP_DEFAULT_URL_UP_LOAD = AppProxy.enviroment().URL_OLD_HEAD.concat("/ilearningmobile/servlet/mobileupload");
    //-------------------------new ilearning-----------------------
    public final static String SERVER_ILEARNNING_MOBILE = AppProxy.enviroment().URL_OLD_HEAD.concat("/ilearningmobile/");
    public final static String SERVER_ILEARNNING_MOBILE_SERVICES = SERVER_ILEARNNING_MOBILE.concat("services/");

    public final static String SERVER_ILEARNNING_MOBILE_SERVLET = SERVER_ILEARNNING_MOBILE.concat("servlet/");


    //-------------------------新书屋-----------------------
    public final static String MEAP_DEFAULT_URL_SERVLET_FACTION = MEAP_DEFAULT_URL_UP_LOAD;
    /**
     * The upload servlet chooses its handler from ulType; the share and file-upload variants
     * differ only in the query they carry.
     */
    public final static String MEAP_DEFAULT_URL_SERVLET_SHARE = MEAP_DEFAULT_URL_UP_LOAD.concat("?ulType=mobileCircleUploadFileshareToCircle");
    public final static String MEAP_DEFAULT_URL_SERVLET_FILE_UPLOAD = MEAP_DEFAULT_URL_UP_LOAD.concat("?ulType=mobileUploadMobileCourseFile&imageType=imageFace&attType=AttachmentDemo&batchId=10&uploadCourseType=jpg");

    public static String getImageUrl(String imageId) {
        // An empty or null id is sent as "0" rather than left blank.
        return AppProxy.enviroment().getNewServiceUrl().concat("method=getStream&u/downloadFile?courseImageId=").concat(EmptyHelper.isEmpty(imageId) ? "0" : imageId);
    }

    /**
     * 首页,下载头像地址
     */
    public static String getCommonHeaderUrl(String account) {
        // The sign is computed from the same time string sent as requestTime, so the server can
        // check both. The language flag is 1 when Language.getLanguage() returns 0 and 0
        // otherwise. The account is inserted without URL encoding.
        StringBuffer sb = new StringBuffer();

        String time = String.valueOf(System.currentTimeMillis());
        sb.append( "ratingW3Account=").append(account)
                .append( "&w3HuaweiAccount=").append(account)
                .append("&requestTime=").append(time)
                .append("&language=").append(String.valueOf((Language.getLanguage() == 0) ? 1 : 0))
                .append("&sign=").append(getSignString(time, account))
                .append("&clientVer=").append("22")
                .append("&clientType=").append(CLIENT_TYPE_ANDROID)
                .append("&imageType_request=").append("ratingType");

        return W3_ICON_HEAD+ sb.toString();
    }

    public static String getSignString(String time, String account) {
        // The MD5 input is a fixed key string, then the account, then the time, in that order; the
        // server must hash the same order to match.
        return MD5Utils.md5("YOUR_SIGN_KEY" + account + time);
    }

    /**
     * 黄页头像地址
     */
    public static String getYellowPageUrl(String account) {
        // A null or empty account falls back to face id 0.
        if (EmptyHelper.isNotEmptyOrNotNull(account)) {
            return W3M_HEADER + "m/uniportal/service/MEAPRESTServlet?service=idatawsres&method=getStream&yellowpage/face/" + account + "/120/0/face.jpg";
        } else {
            return W3M_HEADER + "m/uniportal/service/MEAPRESTServlet?service=idatawsres&method=getStream&yellowpage/face/0/120/0/face.jpg";
        }
    }

    /**
     * 课程附件下载地址
     */
    public static String getCourseDownloadUrl(String attachmentId, String attachmentType) {
        // Empty ids are only logged; the URL is built with them anyway, a null one as "null".
        if (EmptyHelper.isEmpty(attachmentId) || EmptyHelper.isEmpty(attachmentType)) {
            Log.d(TAG, "attachmentId:" + attachmentId + ",attachmentType:" + attachmentType);
        }
        return MEAP_DEFAULT_URL_SERVLET.concat("download?dlType=CourseAttachmentDownloadService&attachmentId=").concat(String.valueOf(attachmentId)).concat("&attachmentType=").concat(String.valueOf(attachmentType));

    }

    public static String getIAppDownLoadUrl(String id) {
        // String.concat throws NullPointerException on a null id, so this method and the two below
        // need a non-null id.
        return MEAP_DEFAULT_URL_SERVLET.concat("attachementBreakPointDownloadServlet?hookType=LAPPDOWNLOAD&id=").concat(id);
    }

    public static String getiLearningImageDownLoadUrl(String id) {
        return MEAP_DEFAULT_URL_SERVLET.concat("attachementDownloadServlet?id=").concat(id);
    }

    public static String getCircleImageDownLoadUrl(String id) {
        return MEAP_DEFAULT_URL_SERVLET.concat("attachementCircleDownloadServlet?id=").concat(id);
    }

//------------------------------------------------------------------------------------新的学习------------------------>

    public final static String V2_SERVER_URL = AppProxy.enviroment().getNewServiceUrl();
    public final static String V2_SERVER_URL_COMMENT = AppProxy.enviroment().getNewServiceCommentUrl();
    public final static String V2_SERVER_URL_CBG = AppProxy.enviroment().getNewServiceCBG();
    public final static String SERVER_URL = AppProxy.enviroment().URL_OLD_HEAD;

    public final static String SERVER_URL_WITH_HEADER = SERVER_URL.concat("/ilearningmobile/");

    public final static String SERVER_URL_ILEARNING_MOBILE = com.huawei.it.ilearning.libray.app.AppProxy.enviroment().getIlearningMobileHeader();
    public final static String SERVER_URL_ILEARNING_MOBILE_SERVICE = SERVER_URL_ILEARNING_MOBILE.concat("services/");

    /**
     * The base ends with "download?", so callers append the query pairs directly.
     */
    public final static String SERVER_URL_ILEARNING_MOBILE_SERLET = SERVER_URL_ILEARNING_MOBILE.concat("method=getStream&servlet/download?");

    /*   W3M 定位地址 */
    public final static String URL_LOCATION = com.huawei.it.ilearning.libray.app.AppProxy.enviroment().getW3mLBSUrlHeader().concat("services/business/mapManager/mapManagerService/isIndoorTerminalIClass");
    public final static String URL_HU_SERVER_URL = AppProxy.enviroment().getHuServerUrl();
    public final static String URL_NEW_RICH_TEXT_URL = AppProxy.enviroment().getNewRichTextUrl();


}
