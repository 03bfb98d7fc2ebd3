/*
 * Holds one course tag category (ids, names, level, type, course type and a flag) that is passed
 * between Android components as a Parcelable and also serves as a request entity. A static
 * initializer registers the tag list URL with its parameter names in the REQUEST_PARAMS_KEY map
 * from the base class, keyed by that URL.
 */
package com.huawei.it.ilearning.home.seacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 全部课程，查询课程分类二级分类和三级分类
 */
public class V2WholeCourseEntity extends BaseRequestEntity implements Parcelable {
	public String id;
	public String pid;
	public String name;
	public String ename;
	/**
	 * 分类级别
	 */
	public String tagLevel;
	/**
	 * 标签类型
	 */
	public String type;
	public boolean bb;
	
	/**
	 * 课程类型
	 */
	public String courseyepe;

	public V2WholeCourseEntity() {
		super();
	}

	public V2WholeCourseEntity(String name) {
		super();
		this.name = name;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The flag comes last as a
	 * byte, and any nonzero value means true.
	 */
	public V2WholeCourseEntity(Parcel source) {
		id = source.readString();
		pid = source.readString();
		name = source.readString();
		ename = source.readString();
		tagLevel = source.readString();
		type = source.readString();
		courseyepe = source.readString();
		bb = source.readByte() != 0;
	}

	public static String V2_WHOLE_TOC = Url.V2_SERVER_URL + "tagService4m/findTagList";
	public static final String[] V2_WHOLE_TOC_PARAMS = { "type", "pid" };

	static {
		REQUEST_PARAMS_KEY.put(V2_WHOLE_TOC, V2_WHOLE_TOC_PARAMS);
	}
	
	@Override
	public String toString() {
		return "V2WholeCourseEntity [id=" + id + ", pid=" + pid + ", name="
				+ name + ", ename=" + ename + ", tagLevel=" + tagLevel
				+ ", type=" + type + ", bb=" + bb + ", courseyepe="
				+ courseyepe + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(pid);
		dest.writeString(name);
		dest.writeString(ename);
		dest.writeString(tagLevel);
		dest.writeString(type);
		// same order as the Parcel constructor reads
		dest.writeString(courseyepe);
		dest.writeByte((byte) (bb ? 1 : 0));
	}

	public static Parcelable.Creator<V2WholeCourseEntity> CREATOR = new Parcelable.Creator<V2WholeCourseEntity>() {
		@Override
		public V2WholeCourseEntity[] newArray(int size) {
			return new V2WholeCourseEntity[size];
		}

		@Override
		public V2WholeCourseEntity createFromParcel(Parcel source) {
			return new V2WholeCourseEntity(source);
		}
	};
}
