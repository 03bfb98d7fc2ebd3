/*
 * Carries a list reply made of a timestamp, a total count and its entries as JSON text in info,
 * and can be parceled between Android components. getList parses info into objects of the
 * requested type once and caches the collection for later calls.
 */
package com.huawei.it.ilearning.libray.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.base.utils.JSONUtils;

import java.util.Collection;
import java.util.List;

public class ResultList implements Parcelable {

    private String timestamp;
    private int total_num;
    private String info;

    public ResultList() {
    }

    public ResultList(Parcel source) {
        // Read order must match writeToParcel. The cached collection is not parceled, so a copy
        // parses info again on its first getList call.
        this.timestamp = source.readString();
        this.total_num = source.readInt();
        this.info = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeInt(this.total_num);
        dest.writeString(this.info);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private Collection<?> mCollection;

    @SuppressWarnings("unchecked")
    public <T> Collection<T> getList(Class<T> genericType) {
        // Once cached, the list is returned whatever genericType is passed later. A failed parse
        // leaves the cache null, so the next call tries again.
        if (mCollection == null) {
            try {
                mCollection = JSONUtils.parseCollection(info, List.class, genericType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (Collection<T>) mCollection;
    }

    public static final Creator<ResultList> CREATOR = new Creator<ResultList>() {
        @Override
        public ResultList createFromParcel(Parcel source) {
            return new ResultList(source);
        }

        @Override
        public ResultList[] newArray(int size) {
            return new ResultList[size];
        }
    };
}
