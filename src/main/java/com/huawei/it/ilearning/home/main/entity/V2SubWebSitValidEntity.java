package com.huawei.it.ilearning.home.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2SubWebSitValidEntity extends BaseRequestEntity implements  Parcelable{

    /**
     * Public fields with accessors. The no-argument constructor leaves subWebId at 0 and webName
     * null.
     */
    public int subWebId;

    public String webName;

    public static String GET_SUBWEBSITVALID_LIST = Url.V2_SERVER_URL + "subWebCBGService/getSubWebSitValidList";
    public static final String[] GET_ANNOUNCEMENT_LIST_PARAMS = new String[] {
    };
    static {
        // Registers the URL with an empty parameter list when the class first loads.
        REQUEST_PARAMS_KEY.put(GET_SUBWEBSITVALID_LIST, GET_ANNOUNCEMENT_LIST_PARAMS);
    }
    public int getSubWebId(){
        return subWebId;
    }

    public void setSubWebId(int mSubWebId){
        subWebId = mSubWebId;
    }

    public String getWebName(){
        return webName;
    }

    public void setWebName(String mWebName){
        webName = mWebName;
    }

    public V2SubWebSitValidEntity(){}

    public V2SubWebSitValidEntity(int subWebId,String webName){
        this.subWebId = subWebId;
        this.webName = webName;
    }
    /**
     * Reads the int, then the string, the same order writeToParcel writes them. Changing one order
     * without the other mixes up both fields.
     */
    public V2SubWebSitValidEntity(Parcel source){
        subWebId = source.readInt();
        webName = source.readString();
    }

    /**必须有此,否则程序崩溃*/
    public static Parcelable.Creator<V2SubWebSitValidEntity> CREATOR = new Creator<V2SubWebSitValidEntity>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * Parcelable.writeToParcel().
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public V2SubWebSitValidEntity createFromParcel(Parcel source) {
            // Goes through the Parcel constructor, so the read order is kept in one place.
            return new V2SubWebSitValidEntity(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public V2SubWebSitValidEntity[] newArray(int size) {
            // Every slot starts as null. The caller fills them.
            return new V2SubWebSitValidEntity[size];
        }
    };

    /**
     * 这里一般都直接写0
     * @return
     */
    @Override
    public int describeContents() {
        // Only an int and a string are written, with no file descriptors, so no content flags are
        // set.
        return 0;
    }

    /**
     * 将该类的所有属性的值都放进该Parcel里。注意写入的顺序必须和下面读取的顺序一致。
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null webName goes through writeString and is read back as null.
        dest.writeInt(subWebId);
        dest.writeString(webName);
    }

    @Override
    public String toString() {
        return "V2SubWebSitValidEntity [subWebId=" + subWebId + ", webName="+ webName + "]";
    }

}
