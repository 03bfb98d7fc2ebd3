/*
 * Holds one node of a subscription category tree together with the request paths used to fetch,
 * cache and submit subscriptions. Instances are stored as rows of the annotated cache table and
 * are passed between components as Parcelables. The parcel constructor and writeToParcel must
 * handle the fields in the same order, and child nodes are nested recursively through CREATOR.
 */
package huawei.ilearning.apps.setting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;

@Table(name = "subscribecache")
public class SubscribeEntity extends BaseRequestEntity implements Parcelable {

    /**
     * Category group; SettingService reads values 1 to 4 here and uses them to place each root
     * node and to pick its children.
     */
    public int il_type;
    public String il_eName;
    /**
     * SettingService treats -1 as a root row and any other value as a child row.
     */
    public int il_id;
    public int il_isSelected;
    public String il_name;
    public int il_treeHeight; // 树层级
    /**
     * Goes through the parcel as a typed list, so a null list stays null on the other side;
     * SettingService.saveSubscribe needs it non-null on every root it saves.
     */
    public ArrayList<SubscribeEntity> il_childrenList;
    public static String GET_ALL_SUBSCRIBE = "imobile/lableService/labelService/getLableTreeList";
    public static final String[] GET_ALL_SUBSCRIBE_PARAM_KEY = new String[]{};

    public static String GET_ALL_CACHE = "";
    public static final String[] GET_ALL_CACHE_PARAM_KEY = new String[]{};

    public static String GET_ROOT_CACHE = "";
    public static final String[] GET_ROOT_CACHE_PARAM_KEY = new String[]{};

    public static String SUBMIT_MY_SUBSCRIBE = "imobile/lableService/labelService/asyncSaveSubscribe";
    /**
     * Parameter names registered for the submit path in the static block below.
     */
    public static final String[] SUBMIT_MY_SUBSCRIBE_PARAM_KEY = new String[]{"jobId", "productId", "deptId", "gennallyId"};

    public static String GET_SPECIAL_LIST="mobileinterface/news/phoneNews/getSpecialList";
    public static final String[] GET_SPECIAL_LIST_PARAM_KEY = new String[]{};
    static {
        REQUEST_PARAMS_KEY.put(GET_ALL_SUBSCRIBE, GET_ALL_SUBSCRIBE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(SUBMIT_MY_SUBSCRIBE, SUBMIT_MY_SUBSCRIBE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(GET_ALL_CACHE, GET_ALL_CACHE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(GET_ROOT_CACHE, GET_ROOT_CACHE_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(GET_SPECIAL_LIST,GET_SPECIAL_LIST_PARAM_KEY);
    }

    public SubscribeEntity() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one method
     * must be mirrored in the other, or every later field is read from the wrong position.
     */
    public SubscribeEntity(Parcel source) {
        this.il_type = source.readInt();
        this.il_eName = source.readString();
        this.il_id = source.readInt();
        this.il_isSelected = source.readInt();
        this.il_name = source.readString();
        this.il_treeHeight = source.readInt();
        this.il_childrenList = source.createTypedArrayList(SubscribeEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.il_type);
        dest.writeString(this.il_eName);
        dest.writeInt(this.il_id);
        dest.writeInt(this.il_isSelected);
        dest.writeString(this.il_name);
        dest.writeInt(this.il_treeHeight);
        dest.writeTypedList(il_childrenList);
    }


    public static final Creator<SubscribeEntity> CREATOR = new Creator<SubscribeEntity>() {
        @Override
        public SubscribeEntity createFromParcel(Parcel source) {
            return new SubscribeEntity(source);
        }

        @Override
        public SubscribeEntity[] newArray(int size) {
            return new SubscribeEntity[size];
        }
    };
}
