/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, which keeps both sides in step. Any field added must be written and read in the same
 * order, and CREATOR builds instances through that constructor.
 */
package com.huawei.it.university.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class LockMessage extends BaseRequestEntity implements Parcelable{

	
	public LockMessage(){
		
	}
	
	private LockMessage(Parcel in){
	}


	public static final Creator<LockMessage> CREATOR  = new Creator<LockMessage>() {

		@Override
		public LockMessage createFromParcel(Parcel source) {
			return new LockMessage(source);
		}

		@Override
		public LockMessage[] newArray(int size) {
			return new LockMessage[size];
		}
	};
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
