/*
 * Response for the home query, adding unread counts, two titles, a colour and the hasCircle flag
 * to the base result, and carrying them through Android Parcels via CREATOR.
 */
package huawei.ilearning.apps.iapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

public class IAppHomeResultEntity extends ResultEntity implements Parcelable {
    // iAppResponse 的标准结构
    // iAppResponse
    // |--result
    // |--rtMsg
    // |--il_circleNewsCount
    // |--il_istoreMsgCount
    // |--il_appTitleEN
    // |--il_appTitleCN

    /** 此处代表 app 未读消息数 */
    public int il_istoreMsgCount;
    /** 此处代表 circle 未读消息数 */
    public int il_circleNewsCount;
    /** 此处代表 检索背景色 */
    public String il_appColor;
    /** 此处代表 中文名称 */
    public String il_appTitleCN;
    /** 此处代表 英文名称 */
    public String il_appTitleEN;
    /** 如果为1就显示模块，如果为0就不显示 */
    public int hasCircle;

    public IAppHomeResultEntity() {
    }

    /**
     * Base fields are read first, then three ints and three strings; this order has to mirror
     * writeToParcel exactly, because a Parcel carries no field names.
     */
    public IAppHomeResultEntity(Parcel in) {
        super(in);
        il_istoreMsgCount = in.readInt();
        il_circleNewsCount = in.readInt();
        hasCircle = in.readInt();
        il_appTitleCN = in.readString();
        il_appTitleEN = in.readString();
        il_appColor = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and typed arrays when the object is
     * read back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<IAppHomeResultEntity> CREATOR = new Parcelable.Creator<IAppHomeResultEntity>() {
        @Override
        public IAppHomeResultEntity createFromParcel(Parcel source) {
            return new IAppHomeResultEntity(source);
        }

        @Override
        public IAppHomeResultEntity[] newArray(int size) {
            return new IAppHomeResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first so the Parcel constructor, which calls super(in) before
        // its own reads, finds it at the start.
        super.writeToParcel(dest, flags);
        dest.writeInt(il_istoreMsgCount);
        dest.writeInt(il_circleNewsCount);
        dest.writeInt(hasCircle);
        dest.writeString(il_appTitleCN);
        dest.writeString(il_appTitleEN);
        dest.writeString(il_appColor);
    }
}
