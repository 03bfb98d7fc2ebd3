/*
 * Data holder for one publicize page entry: an id, title, attachment id and URL, start, end and
 * current times as longs, and a version. It can be built empty and filled through its public
 * fields, or rebuilt from an Android Parcel.
 */
package com.huawei.it.university.ad.entity;

import android.os.Parcel;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class PublicizePageEntity extends BaseRequestEntity implements Serializable{

    private static final long serialVersionUID = -2099117568510061615L;
    /**
     * 条目ID
     */
    public int il_guideId;
    /**
     * 条目标题
     */
    public String il_guideTitle;
    /**
     * 附件id
     */
    public String il_attachmentId;
    /**
     * 附件地址
     */
    public String il_attachmentUrl;
    /**
     * 开始时间
     */
    public long il_startDate;
    /**
     * 结束时间
     */
    public long il_endDate;
    /**
     * 客户端sdk使用，不需要录入
     */
    public long il_curDate;
    /**
     * 版本号
     */
    public int il_version;
    
    public PublicizePageEntity() {
    }
    
    /**
     * Reads the fields in a fixed order: an int, three strings, three longs, then an int. The
     * Parcel must have been written in exactly this order, or values land in the wrong fields.
     */
    public PublicizePageEntity(Parcel source){
        il_guideId = source.readInt();
        il_guideTitle = source.readString();
        il_attachmentId = source.readString();
        il_attachmentUrl = source.readString();
        il_startDate = source.readLong();
        il_endDate = source.readLong();
        il_curDate = source.readLong();
        il_version = source.readInt();
    }
}
