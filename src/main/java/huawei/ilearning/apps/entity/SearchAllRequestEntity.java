/*
 * Holds the fields of one course search result, moves them through Android Parcels and registers
 * the parameter keys of the search-all request path. A static block stores SEARCH_ALL_PARAMS_KEY
 * under SEARCH_ALL in the REQUEST_PARAMS_KEY map inherited from BaseRequestEntity when the class
 * is initialised. The Parcel constructor and writeToParcel must read and write the same eight
 * fields in the same order, or values land in the wrong fields. getData separately turns a JSON
 * array of search hits into Course objects.
 */
package huawei.ilearning.apps.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAllRequestEntity extends BaseRequestEntity implements Parcelable, Serializable
{
    private static final long serialVersionUID = -850170086215595119L;

    /**
     * Rebuilds entities through the Parcel constructor, so it relies on writeToParcel keeping the
     * field order that constructor reads.
     */
    public static final Parcelable.Creator<SearchAllRequestEntity> CREATOR = new Parcelable.Creator<SearchAllRequestEntity>()
    {
        public SearchAllRequestEntity createFromParcel(Parcel source)
        {
            return new SearchAllRequestEntity(source);
        }

        public SearchAllRequestEntity[] newArray(int size)
        {
            return new SearchAllRequestEntity[size];
        }
    };

    /**
     * Its value is used as the map key when the class is initialised; assigning another value
     * later does not change the key already registered.
     */
    public static String SEARCH_ALL = "mobile/imbook/imbook/searchAll"; // 查询搜索

    /**
     * 搜索的参数key
     * */
    public static final String[] SEARCH_ALL_PARAMS_KEY = new String[] { "title", "clientVer", "pageSize", "currentPage" };

    static
    {
        // Runs once at class initialisation, so the keys are registered before any static member
        // or instance of this class is used.
        REQUEST_PARAMS_KEY.put(SEARCH_ALL, SEARCH_ALL_PARAMS_KEY);
    }
    public long il_courseId;// 课程编号
    public long il_courseImageId;// 课程拥有的课程图片IMID
    public String il_courseName;// 课程名称
    public int il_courseType;// 课程类型
    public int il_finishState;// 完结状态
    public int il_praiseCount;// 赞数
    public int il_subType;// 子类型
    public long il_visitCount;// 浏览量

    /**
     * @return the il_courseId
     */
    public long getIl_courseId()
    {
        return il_courseId;
    }

    /**
     * @param il_courseId
     *            the il_courseId to set
     */
    public void setIl_courseId(long il_courseId)
    {
        this.il_courseId = il_courseId;
    }

    /**
     * @return the il_courseImageId
     */
    public long getIl_courseImageId()
    {
        return il_courseImageId;
    }

    /**
     * @param il_courseImageId
     *            the il_courseImageId to set
     */
    public void setIl_courseImageId(long il_courseImageId)
    {
        this.il_courseImageId = il_courseImageId;
    }

    /**
     * @return the il_courseName
     */
    public String getIl_courseName()
    {
        return il_courseName;
    }

    /**
     * @param il_courseName
     *            the il_courseName to set
     */
    public void setIl_courseName(String il_courseName)
    {
        this.il_courseName = il_courseName;
    }

    /**
     * @return the il_courseType
     */
    public int getIl_courseType()
    {
        return il_courseType;
    }

    /**
     * @param il_courseType
     *            the il_courseType to set
     */
    public void setIl_courseType(int il_courseType)
    {
        this.il_courseType = il_courseType;
    }

    /**
     * @return the il_finishState
     */
    public int getIl_finishState()
    {
        return il_finishState;
    }

    /**
     * @param il_finishState
     *            the il_finishState to set
     */
    public void setIl_finishState(int il_finishState)
    {
        this.il_finishState = il_finishState;
    }

    /**
     * @return the il_praiseCount
     */
    public int getIl_praiseCount()
    {
        return il_praiseCount;
    }

    /**
     * @param il_praiseCount
     *            the il_praiseCount to set
     */
    public void setIl_praiseCount(int il_praiseCount)
    {
        this.il_praiseCount = il_praiseCount;
    }

    /**
     * @return the il_subType
     */
    public int getIl_subType()
    {
        return il_subType;
    }

    /**
     * @param il_subType
     *            the il_subType to set
     */
    public void setIl_subType(int il_subType)
    {
        this.il_subType = il_subType;
    }

    /**
     * @return the il_visitCount
     */
    public long getIl_visitCount()
    {
        return il_visitCount;
    }

    /**
     * @param il_visitCount
     *            the il_visitCount to set
     */
    public void setIl_visitCount(long il_visitCount)
    {
        this.il_visitCount = il_visitCount;
    }

    /**
     * @param parcel
     *            the parcel to read the fields from
     */
    public SearchAllRequestEntity(Parcel parcel)
    {
        super();
        // Reads in the order writeToParcel writes: course id, image id, name, type, subtype,
        // finish state, praise count, visit count; subtype comes before finish state in both
        // places.
        this.il_courseId = parcel.readLong();
        this.il_courseImageId = parcel.readLong();
        this.il_courseName = parcel.readString();
        this.il_courseType = parcel.readInt();
        this.il_subType = parcel.readInt();
        this.il_finishState = parcel.readInt();
        this.il_praiseCount = parcel.readInt();
        this.il_visitCount = parcel.readLong();
    }

    /**
     * <默认构造函数>
     */
    public SearchAllRequestEntity()
    {
        super();
    }

    @Override
    public String toString()
    {
        // Field order here is for reading logs only and has no link to the parcel order.
        return "SearchAllRequestEntity [il_courseId=" + il_courseId + ", il_courseImageId=" + il_courseImageId + ", il_courseName=" + il_courseName
                + ", il_courseType=" + il_courseType + ", il_finishState=" + il_finishState + ", il_praiseCount=" + il_praiseCount + ", il_subType="
                + il_subType + ", il_visitCount=" + il_visitCount + "]";
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // 写入数据

        dest.writeLong(il_courseId);
        // Each write mirrors one read in the Parcel constructor; a new field must be added at the
        // same position in both.
        dest.writeLong(il_courseImageId);
        dest.writeString(il_courseName);
        dest.writeInt(il_courseType);
        dest.writeInt(il_subType);
        dest.writeInt(il_finishState);
        dest.writeInt(il_praiseCount);
        dest.writeLong(il_visitCount);
    }

    public static List<Course> getData(JSONArray jsonArray)
    {
        // Returned even when the input is null or empty, so callers get an empty list rather than
        // null.
        List<Course> list = new ArrayList<Course>();
        
        try
        {
            if (null != jsonArray && jsonArray.length() != 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // Missing keys fall back to the opt defaults, 0 for numbers and an empty
                    // string for text, so absent fields do not throw.
                    Course course = new Course(-1);
                    // getJSONObject throws if element i is not an object. The catch below then
                    // returns the courses already built for earlier indexes, so a bad third
                    // element yields two courses.
                    JSONObject value = jsonArray.getJSONObject(i);
                    course.setId(value.optLong("il_courseId"));
                    LogUtil.d("il_courseId=" + value.optLong("il_courseId"));
                    // The image id is stored as text in the image URL field; no download address
                    // is built here.
                    course.setImageUrl(value.optString("il_courseImageId"));
                    LogUtil.d("il_courseImageId=" + value.optLong("il_courseImageId"));
                    course.setTitle(value.optString("il_courseName"));
                    LogUtil.d("il_courseName=" + value.optString("il_courseName"));
                    course.setCategory(value.optInt("il_courseType"));
                    course.setFinishState(value.optInt("il_finishState"));
                    course.setAcclaimNumber(value.optInt("il_praiseCount"));
                    course.setViewCount(value.optLong("il_visitCount"));

                    list.add(course);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.d(SearchAllRequestEntity.class.getSimpleName(), e.toString());
            e.printStackTrace();
        }
        return list;
    };
}
