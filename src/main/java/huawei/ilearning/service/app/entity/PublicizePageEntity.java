/*
 * Holds one promotional guide returned by the server: its id, title, attachment id and URL, start,
 * end and current timestamps, and version. When the class loads, a static block registers the
 * service path, with an empty parameter-key array, in the inherited REQUEST_PARAMS_KEY map. The
 * Parcel constructor and CREATOR rebuild an entity from a Parcel.
 */
package huawei.ilearning.service.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 获取宣贯图片信息
 *
 */
public class PublicizePageEntity extends BaseRequestEntity implements Serializable {

    private static final long serialVersionUID = -2099117568510061615L;

    /**
     * 获取宣贯图片信息接口
     */
    public static String GET_PUBLICIZE_PAGE_SERVICE = "mobile/imbook/imbook/newFindGuide?";

    /**
     * The array is empty, so no named parameter keys are registered for this request path.
     */
    public static final String[] GET_PUBLICIZE_PAGE_PARAM_KEY = {

    };

    static {
        // This runs once, when the class is loaded, so the mapping exists only after the class has
        // been loaded.
        REQUEST_PARAMS_KEY.put(PublicizePageEntity.GET_PUBLICIZE_PAGE_SERVICE,
                GET_PUBLICIZE_PAGE_PARAM_KEY);
    }

    /*
     * 宣贯指南id
     */
    public int il_guideId;

    /**
     * 宣贯标题
     */
    public String il_guideTitle;

    /**
     * 宣贯指南附件存放地址
     */
    public String il_attachmentId;
    public String il_attachmentUrl;

    /**
     * 宣贯开始时间
     */
    public long il_startDate;

    /**
     * 宣贯结束时间
     */
    public long il_endDate;

    /**
     * 当前时间
     */
    public long il_curDate;

    /**
     * 宣贯当前版本
     */
    public int il_version;

    public PublicizePageEntity() {
        super();

    }

    /**
     * Fields are read in a fixed order: an int, three strings, three longs, then an int. The
     * Parcel must hold them in exactly this order, or values land in the wrong fields.
     */
    public PublicizePageEntity(Parcel source) {
        super();
        this.il_guideId = source.readInt();
        this.il_guideTitle = source.readString();
        this.il_attachmentId = source.readString();
        this.il_attachmentUrl = source.readString();
        this.il_startDate = source.readLong();
        this.il_endDate = source.readLong();
        this.il_curDate = source.readLong();
        this.il_version = source.readInt();

    }

    /**
     * createFromParcel builds each entity through the Parcel constructor. newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<PublicizePageEntity> CREATOR = new Parcelable.Creator<PublicizePageEntity>() {
        @Override
        public PublicizePageEntity createFromParcel(Parcel in) {
            return new PublicizePageEntity(in);
        }

        @Override
        public PublicizePageEntity[] newArray(int size) {
            return new PublicizePageEntity[size];
        }

    };
}
