/*
 * Holds one guide page returned by the guide request: id, title, attachment id and URL, three long
 * date values and a version. The URL is built with concatHuHeader and has no parameter keys. An
 * instance is built empty or filled from a Parcel.
 */
package com.huawei.it.ilearning.libray.ads;

import android.os.Parcel;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * Registers its request info when the class is loaded, like the other entities, and again in each
 * constructor.
 */
public class PublicizePageEntity extends BaseRequestEntity implements
        Serializable {

    private static final long serialVersionUID = -2099117568510061615L;

    // url地址
    public static String GET_AD_PAGE = BaseRequestEntity
            .concatHuHeader("mobileinterface/mobileintservice/huappnewfindguide");

    // 参数key
    public static final String[] GET_AD_PAGE_PARAMS = {};

    static {
        BaseRequestEntity.addRequestInfo(GET_AD_PAGE, GET_AD_PAGE_PARAMS);
    }

    public int il_guideId;
    public String il_guideTitle;
    public String il_attachmentId;
    public String il_attachmentUrl;
    public long il_startDate;
    public long il_endDate;
    public long il_curDate;
    public int il_version;

    public PublicizePageEntity(Parcel source) {
        // 添加到请求缓存
        BaseRequestEntity.addRequestInfo(GET_AD_PAGE, GET_AD_PAGE_PARAMS);
        // The reads must follow this order: int, three strings, three longs, int. The code that
        // writes the Parcel must use the same order, or every later field gets a shifted value.
        il_guideId = source.readInt();
        il_guideTitle = source.readString();
        il_attachmentId = source.readString();
        il_attachmentUrl = source.readString();
        il_startDate = source.readLong();
        il_endDate = source.readLong();
        il_curDate = source.readLong();
        il_version = source.readInt();
    }

    /**
     * Leaves every field at its Java default: 0 for the numbers and null for the strings.
     */
    public PublicizePageEntity() {
        // 添加到请求缓存
        BaseRequestEntity.addRequestInfo(GET_AD_PAGE, GET_AD_PAGE_PARAMS);
    }
}
