/*
 * Holds one HR course category: id, image URL, title and type. Loading the class registers the
 * category request URL with an empty parameter-name list in the inherited REQUEST_PARAMS_KEY map.
 * It implements Parcelable so it can be passed inside a Bundle or an Intent.
 */
package huawei.ilearning.apps.iapp.hrfuneng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 
 * v2获取hr课程分类列表
 *
 */
public class HRCategoryEntity extends BaseRequestEntity implements Parcelable {

	public static String URL_GET_CATEGORY = Enviroment.V2_SERVER_URL + "hrenableService/getCategory";
	public static final String[] PARAMS_GET_CATEGORY = new String[]{};
	
	static{
		// Runs once at class initialization and maps the URL to the parameter names it needs, here
		// none.
		REQUEST_PARAMS_KEY.put(URL_GET_CATEGORY, PARAMS_GET_CATEGORY);
	}
	
	public String id; //分类id
	public String imageUrl; //分类图片
	public String iconTitle; //分类 名称
	public String classifyType; //分类类型
	
	public HRCategoryEntity(){
		
	}
	
	/**
	 * Fields are read in the same order writeToParcel writes them: id, imageUrl, iconTitle,
	 * classifyType. Changing one order without the other would shift the values.
	 */
	public HRCategoryEntity(Parcel in){
		id = in.readString();
		imageUrl = in.readString();
		iconTitle = in.readString();
		classifyType = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imageUrl);
		dest.writeString(iconTitle);
		dest.writeString(classifyType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild single instances and arrays from a Parcel.
	 */
	public static Parcelable.Creator<HRCategoryEntity> CREATOR = new Parcelable.Creator<HRCategoryEntity>(){

		@Override
		public HRCategoryEntity[] newArray(int size) {
			return new HRCategoryEntity[size];
		}

		@Override
		public HRCategoryEntity createFromParcel(Parcel source) {
			return new HRCategoryEntity(source);
		}
		
	};

	@Override
	public String toString() {
		return "HRCategoryEntity [id=" + id + ", imageUrl=" + imageUrl + ", iconTitle=" + iconTitle + ", classifyType="
				+ classifyType + "]";
	}
	
	
}
