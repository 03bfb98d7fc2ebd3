/*
 * Holds one parsed HTTP reply: status, message, paging counts and raw JSON text in item, items and
 * data. Getters turn that text on demand into typed objects, lists, maps or paging data through
 * JSONUtils. Parse failures are printed and give null rather than throwing. Several getters cache
 * their first result in private fields, so later calls return it unchanged. Parcelling carries
 * only status, msg, the paging counts, items and isFromDB; item, data, systemdate and the caches
 * do not survive it.
 */
package com.huawei.base.http.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.base.utils.JSONUtils;
import com.huawei.it.ilearning.libray.http.entity.ResultList;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http请求返回结果统一处理类
 *
 * **/
public class ResultEntity implements Parcelable {
	/**
	 * Last successful result of getSingleT, overwritten by each call that parses without error.
	 */
	private Object o = null;
	/**
	 * Map parsed from items, shared by both get methods.
	 */
	private Map singleData;
	/**
	 * One cache shared by getList and getListForData, so whichever runs first fixes the list both
	 * return; setList replaces it directly.
	 */
	private Collection<?> mCollection;
	/**
	 * Cache for geResultListEntity.
	 */
	private ResultList mListResult;
	
	/** 成功 **/ 
	public static final int SUCCESS = 1;
	/** 未知的错误 **/
    public static final int UNKOWN_ERROR = 0;
	/**session 过期，需要重新登录**/ 
	public static final int SESSION_TIME_OUT = -2;
	/** json格式异常 **/
	public static final int JSON_FORMAT_ERROR = 10;

    public int status;
	public String msg;
	public int totalCount;
	public int currentPage = 1;
	public long systemdate;
	public int pageSize;
	public int totalpage;
    public boolean isFromDB;

	public String item;//对象
	public String data;
	public String items;//数组

	public ResultEntity() {
		
	}
	@Override
	public String toString() {
		return "V2ResultEntity [flag=" + status + ", flagMsg=" + msg
				+ ", totalCount=" + totalCount + ", currentPage=" + currentPage
				+ ", pageSize=" + pageSize + ", totalPage=" + totalpage
				+ ", isFromDB=" + isFromDB + ", items=" + items + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly; a field added here
        // must be read there at the same position.
        dest.writeInt(status);
		dest.writeString(msg);
		dest.writeInt(totalCount);
		dest.writeInt(currentPage);
		dest.writeInt(pageSize);
		dest.writeInt(totalpage);
		dest.writeString(items);
		dest.writeByte((byte)(isFromDB?1:0));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(Class<T> genericType) {
		if (mCollection == null) {
			try {
				// On failure the cache stays null, so the next call parses again; once set, later
				// calls return the same list whatever class is passed.
				mCollection = (Collection<T>) JSONUtils.parseCollection(items, List.class, genericType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (List<T>) mCollection;
	}

	@SuppressWarnings("unchecked")
	public <T> T getItem(Class<T> genericType) {
		T t = null ;
		try {
			// Not cached: item is parsed again on every call.
			t = (T) JSONUtils.parseObject(item, genericType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public <T> Object getSingleT(Class<T> genericType){
		try {
			// This parses items, not item; if parsing throws, o keeps and returns the previous
			// result.
			o = JSONUtils.parseObject(items, genericType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public <T> void setList(List<T> list) {
		mCollection = list;
	}
	
	public ResultList geResultListEntity(){
        if(mListResult == null){
            try {
				// Cached like getList; a failed parse leaves null and is retried on the next call.
				mListResult = JSONUtils.parseObject(items,ResultList.class);
			}catch (Exception e) {
				e.printStackTrace();
			}
        }
        return mListResult;
    }
	
	public ResultEntity(Parcel in){
	    // Reads fields in the same order writeToParcel wrote them.
	    status = in.readInt();
        msg = in.readString();
        totalCount = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        totalpage = in.readInt();
        items = in.readString();
        isFromDB = in.readByte() != 0;
	}
	
	public static final Parcelable.Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
        
        @Override
        public ResultEntity createFromParcel(Parcel source) {
            return new ResultEntity(source);
        }
    };
	
	public Object get(String name) {
		Object value = null;
		if (singleData == null) {
			try {
				singleData = (Map) JSONUtils.parseObject(items, HashMap.class);
				// If parsing throws or yields null, the exception is caught, singleData stays
				// null, and null is returned.
				value = singleData.get(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			value = singleData.get(name);
		}

		return value;
	}
	
	public Map get(){
		if (singleData == null) {
			try {
				singleData = (Map) JSONUtils.parseObject(items, HashMap.class);
			} catch (Exception e) {
				e.printStackTrace();
				singleData = null;
			}
		}
		return singleData;
	}
	
	//data
	@SuppressWarnings("unchecked")
	public <T> List<T> getListForData(Class<T> genericType) {
        if (mCollection == null) {
            try {
                // Because mCollection is shared, a list already built by getList from items is
                // returned here instead of one parsed from data.
                mCollection = (Collection<T>) JSONUtils.parseCollection(data, List.class, genericType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (List<T>) mCollection;
    }
	/**
	 * 解析data中result字段的列表
	 * @param genericType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getListForDataInResult(Class<T> genericType) {
        List<T> results = null;
        try {
            // 数据命中
            if (!EmptyHelper.isEmptyOrNull(data)) {
                JSONObject jsonO = new JSONObject(data);
                String result = jsonO.optString("result");
                // Android's optString gives the text "null" for a JSON null value, so that case
                // returns null without parsing; a missing key gives an empty string, which goes to
                // the parser.
                if ("null".equals(result)){
                    return null;
                }
                // The result is not cached, so every call parses data again.
                results = (List<T>) JSONUtils.parseCollection(result, List.class, genericType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }
	/**
     * 解析data中pageVO字段的分页信息
     * @return
     */
    @SuppressWarnings("unchecked")
    public PageVO  getPagerVoForDataInResult() {
        PageVO results = null;
        try {
            // 数据命中
            if (!EmptyHelper.isEmptyOrNull(data)) {
                JSONObject jsonO = new JSONObject(data);
                // Unlike the result lookup, there is no check for a JSON null here, and nothing is
                // cached; any parse error yields null.
                String result = jsonO.optString("pageVO");
                results = JSONUtils.parseObject(result, PageVO.class);
                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }
}
