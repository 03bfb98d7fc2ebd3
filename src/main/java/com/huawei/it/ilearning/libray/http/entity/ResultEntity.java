/*
 * Holds one parsed server reply and offers typed views of its JSON text fields. The network layer
 * fills the public fields, and the getters then parse items, data or result with JSONUtils into
 * lists, single objects, page info or a map. getList0, getList and getListForData share one lazily
 * filled cache, mCollection, which setList can also set. The getV2 variants parse afresh on every
 * call and return null on empty input or parse errors. Parceling carries only the flag, status,
 * message, paging, items and isFromDB fields.
 */
package com.huawei.it.ilearning.libray.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResultEntity implements Parcelable {
    ////////////通用///////////////////////////////////
    public int flag;
    public String flagMsg;
    public String data;
    public String result;
    public String pageVO;

    /////////////////////////////////////////////////
    ////////////分页///////////////////////////////////
    public int totalCount;
    /**
     * Starts at page 1 until the reply or a parcel overwrites it.
     */
    public int currentPage = 1;
    public int pageSize;
    public int totalPage;
    public boolean isFromDB;
    public String items;

    ///////////////////////////////////////////////////
    public int status;

    public ResultEntity() {
    }

    public ResultEntity(Parcel source) {
        // Reads in exactly the order writeToParcel writes, so changing one side without the other
        // shifts every later field. data, result, pageVO, sectionLis and sysDate are not read, so
        // they stay null after unparceling.
        flag = source.readInt();
        status = source.readInt();
        flagMsg = source.readString();
        totalCount = source.readInt();
        currentPage = source.readInt();
        pageSize = source.readInt();
        totalPage = source.readInt();
        items = source.readString();
        isFromDB = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.flag);
        dest.writeInt(this.status);
        dest.writeString(this.flagMsg);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.currentPage);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalPage);
        dest.writeString(this.items);
        dest.writeByte((byte) (isFromDB ? 1 : 0));

    }

    public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel source) {
            return new ResultEntity(source);
        }

        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };


    public <T> List<T> getList0(Class<T> genericType) {
        // mCollection is shared with getList and getListForData. Whichever of the three runs first
        // fills it, and later calls to any of them return that list whatever the source field or
        // genericType. A failed parse leaves it null, so the next call parses again.
        if (mCollection == null) {
            try {
                mCollection = JSONUtils.parseCollection(result, List.class, genericType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (List<T>) mCollection;
    }

    public <T> List<T> getList(Class<T> genericType) {
        if (mCollection == null) {
            try {
                mCollection = JSONUtils.parseCollection(items, List.class, genericType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (List<T>) mCollection;
    }

    public <T> List<T> getListForData(Class<T> genericType) {
        if (mCollection == null) {
            try {
                mCollection = JSONUtils.parseCollection(data, List.class, genericType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (List<T>) mCollection;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getV2List(Class<T> genericType) {
        List<T> list = null;
        String result = null;
        try {
            // Returns null for empty data. If the result key holds JSON null, optString yields the
            // text "null", which is checked here so that null is returned without parsing.
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }
            result = new JSONObject(data).optString("result");
            if ("null".equals(result)) {
                return list;
            }
            list = (List<T>) JSONUtils.parseCollection(result, List.class, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @SuppressWarnings("unchecked")
    public <T> List<T> getV2CardList(Class<T> genericType) {
        List<T> list = null;
        String result = null;
        try {
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }
            result = new JSONObject(data).optString("validCardList");
            list = (List<T>) JSONUtils.parseCollection(result, List.class, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @SuppressWarnings("unchecked")
    public <T> List<T> getV2HomeCardList(Class<T> genericType) {
        List<T> list = null;

        try {
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }
            // Like getCBGList, this treats data itself as a JSON array of genericType.
            list = (List<T>) JSONUtils.parseCollection(data, List.class, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @SuppressWarnings("unchecked")
    public <T> List<T> getCBGList(Class<T> genericType) {
        List<T> list = null;

        try {
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }
            list = (List<T>) JSONUtils.parseCollection(data, List.class, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 最新首页推荐学习返回对象
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getV2HomeRecommedCardList(Class<T> genericType) {
        List<T> list = null;
        try {
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }

            // Builds the list in order: entries from result first, then entries from userCardList
            // appended at the end, and either part may be missing. Any parse error discards both
            // and returns null. For example, 3 cards in result and 2 in userCardList give a list
            // of 5 with the result cards first.
            JSONObject obj = new JSONObject(data);
            list = new ArrayList<T>();
            String recommendCardList = obj.optString("result");
            if (EmptyHelper.isNotEmpty(recommendCardList)) {
                list.addAll((List<T>) JSONUtils.parseCollection(recommendCardList, List.class, genericType));
            }

            int i = 0;

            while (list.size() < 0) {
                ++i;
            }

            String userCard = obj.optString("userCardList");
            if (EmptyHelper.isNotEmpty(userCard)) {
                list.addAll(list.size(), (List<T>) JSONUtils.parseCollection(userCard, List.class, genericType));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    public <T> List<T> findResourceComment(Class<T> genericType) {
        List<T> list = null;
        try {
            if (EmptyHelper.isEmptyOrNull(data)) {
                return list;
            }

            JSONObject obj = new JSONObject(data);
            list = new ArrayList<T>();
            // Uses the same merge as getV2HomeRecommedCardList, but the first part comes from
            // recommendCardList instead of result.
            String recommendCardList = obj.optString("recommendCardList");
            if (EmptyHelper.isNotEmpty(recommendCardList)) {
                list.addAll((List<T>) JSONUtils.parseCollection(recommendCardList, List.class, genericType));
            }

            String userCard = obj.optString("userCardList");
            if (EmptyHelper.isNotEmpty(userCard)) {
                list.addAll(list.size(), (List<T>) JSONUtils.parseCollection(userCard, List.class, genericType));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    @SuppressWarnings("unchecked")
    public <T> List<T> getV2List0(Class<T> genericType) {
        List<T> list = null;
        String result = null;
        try {
            // A null data throws here inside the try, so the catch prints it and null is returned,
            // just as for empty data.
            if (data.length() == 0) {
                return list;
            }
            result = new JSONObject(data).optString("autnHits");
            list = (List<T>) JSONUtils.parseCollection(result, List.class, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getV2TotalPages() {
        int totalPages = 0;
        try {
            if (data.length() == 0) {
                return totalPages;
            }
            // If pageVO is absent, optJSONObject gives null and the chained call throws, so the
            // catch leaves the result at 0.
            totalPages = new JSONObject(data).optJSONObject("pageVO").optInt("totalPages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalPages;
    }

    public PageVO getV2PageVo() {
        String pageVo = null;
        // Returns null when data is empty or when pageVO can't be parsed.
        if (EmptyHelper.isNotEmptyOrNotNull(data)) {
            try {
                pageVo = new JSONObject(data).optString("pageVO");
                return JSONUtils.parseObject(pageVo, PageVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Collection<?> mCollection;

    /**
     * The parsed object is stored in o. If parsing fails, the value from an earlier getSingleT or
     * getSingleT_data call is returned, or null if there was none.
     */
    public <T> Object getSingleT(Class<T> genericType) {
        try {
            o = JSONUtils.parseObject(items, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public <T> Object getSingleT_data(Class<T> genericType) {
        try {
            o = JSONUtils.parseObject(data, genericType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * Sets the cache read by getList0, getList and getListForData, so those return this list
     * without parsing.
     */
    public <T> void setList(List<T> list) {
        mCollection = list;
    }

    private ResultList mListResult;

    public ResultList geResultListEntity() {
        // Cached after the first successful parse of items; a failure leaves it null, so later
        // calls try again.
        if (mListResult == null) {
            try {
                mListResult = JSONUtils.parseObject(items, ResultList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mListResult;
    }

    private HashMap<String, Object> singleData;

    public Object get(String key) {
        // singleData is parsed from items on first use and shared with get(). While it stays null,
        // each call parses again, and a parse error returns null.
        if (singleData == null) {
            try {
                singleData = JSONUtils.parseObject(items, HashMap.class);
                return singleData.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return singleData.get(key);
        }
        return null;
    }


    public Map get() {
        if (singleData == null) {
            try {
                singleData = JSONUtils.parseObject(items, HashMap.class);
                return singleData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return singleData;
        }
        return null;
    }


    @Override
    public String toString() {
        return "V2ResultEntity [flag=" + flag + ", flagMsg=" + flagMsg
                + ", totalCount=" + totalCount + ", currentPage="
                + currentPage + ", pageSize=" + pageSize + ", totalPage="
                + totalPage + ", isFromDB=" + isFromDB + ", result=" + result
                + ", items=" + items + ", status=" + status + ", data=" + data
                + ", sectionLis=" + sectionLis + ", sysDate=" + sysDate
                + ", mListResult=" + mListResult + ", singleData="
                + singleData + ", mCollection=" + mCollection + ", o=" + o
                + "]";
    }

    public String sectionLis;

    private Object o = null;

    public String sysDate;

    /**
     * Codes for callers to compare against; this class itself never checks them.
     */
    public static final int SUCCESS = 1;
    public static final int JSON_FORMAT_ERROR = 10;
    public static final int UNKOWN_ERROR = 0;
    public static final int SESSION_TIME_OUT = -2;
}
