/*
 * Result entity that adds a hasCircle flag to the base ResultEntity and carries it through a
 * Parcel, after the superclass's own fields.
 */
package huawei.ilearning.apps.circle.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

public class FactionResultEntity extends ResultEntity implements Parcelable{
    public int hasCircle;
    
    public FactionResultEntity() {
        super();
    }

    /**
     * Both methods go through the Parcel constructor, so reading and writing stay in one place.
     */
    public static final Creator<FactionResultEntity> CREATOR = new Creator<FactionResultEntity>() {
        
        @Override
        public FactionResultEntity[] newArray(int size) {
            return new FactionResultEntity[size];
        }
        
        @Override
        public FactionResultEntity createFromParcel(Parcel source) {
            return new FactionResultEntity(source);
        }
    };
    
    /**
     * The superclass reads its fields first, and then hasCircle is read. This matches
     * writeToParcel, which writes super fields before hasCircle.
     */
    public FactionResultEntity(Parcel source) {
        super(source);
        hasCircle = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hasCircle);
    }
}
