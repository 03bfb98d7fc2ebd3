/*
 * Holds paging state for a list request and lets Android pass it between components as a
 * Parcelable.
 */
package com.huawei.base.http.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 分页信息承载类
 * 
 *  
 */
public class PageVO implements Parcelable {
	public int totalRows; // 总纪录数
	public int curPage; // 当前页数
	public int startIndex; // 起始记录索引
	public int endIndex; // 结束记录索引
	public int pageSize; // 每页记录数
	public int totalPages; // 总页数
	public String orderBy; // 排序规则:"userName desc" or "userName asc"

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, with orderBy sixth. The Parcel constructor must read
        // them in exactly the same order, or values land in the wrong fields.
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeInt(totalRows);
        dest.writeInt(curPage);
        dest.writeInt(pageSize);
        dest.writeString(orderBy);
        dest.writeInt(totalPages);
    }
    
    public PageVO() {
    }
    
    public PageVO(Parcel in) {
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
        this.totalRows = in.readInt();
        this.curPage = in.readInt();
        this.pageSize = in.readInt();
        this.orderBy = in.readString();
        this.totalPages = in.readInt();
    }
    
    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<PageVO> CREATOR = new Creator<PageVO>() {
        @Override
        public PageVO[] newArray(int size) {
            return new PageVO[size];
        }

        @Override
        public PageVO createFromParcel(Parcel source) {
            return new PageVO(source);
        }
    };
}
