/*
 * Fetches, caches and submits subscription categories, with every remote or cache-backed call
 * handed to a background thread through ThreadUtils and the BaseService request helpers.
 * saveSubscribe replaces the local SubscribeEntity table with roots plus their direct children. In
 * that table, root rows are told apart by il_id == -1. findRootSubscribe reads the roots back in
 * type order, and findAllSubscribe then attaches each root's children, so its input must be the
 * four roots ordered by type 1 to 4. Both cache queries ignore the incoming message and pass a
 * ResultEntity JSON string to the caller's callback.
 */
package huawei.ilearning.apps.setting.service;

import android.content.Context;
import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.exception.DbException;
import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.iapp.utils.IAppPublicConst;
import huawei.ilearning.apps.setting.entity.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingService extends BaseService {

    /**
     * 远程获取分类信息树
     */
    public static void getSubscribe(final Context c, final int requestCode, final EntityCallbackHandlerExtra r, final Object... params) {
        // The request runs off the calling thread; any exception is only printed, so the callback
        // may never be invoked on failure.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                try {
                    execWithParams(c, requestCode, SubscribeEntity.GET_ALL_SUBSCRIBE, r, params);
                } catch(final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存订阅到本地 先删除所有分类表，再保存根节点及其子节点
     */
    public static void saveSubscribe(final Context c, final List<SubscribeEntity> list) {
        try {
            // Every stored subscription row is cleared first, so the table afterwards holds
            // exactly what this call writes. A null list throws inside the try after this
            // clearing, and the exception is only printed.
            deleteAll(c, SubscribeEntity.class);
            List<SubscribeEntity> tempList = new ArrayList<>();
            for(int i = 0; i < list.size(); i++) {
                // Each root is queued before its own children and only one level is flattened, so
                // children of children are not saved.
                tempList.add(list.get(i));
                // A root with a null il_childrenList is stored without children.
                if (list.get(i).il_childrenList != null)
                for(int j = 0; j < list.get(i).il_childrenList.size(); j++)
                    tempList.add(list.get(i).il_childrenList.get(j));
            }
            // All rows go in a single saveAll call after the list is fully built.
            saveAll(c, tempList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the insertion point that keeps the list sorted by ascending il_type: the first index
     * whose type is not smaller than the given one. For types [1, 3] and type 2, the result is 1,
     * giving [1, 2, 3]. For type 3, the scan stops at the existing 3, so a later row of equal type
     * is placed before earlier ones.
     */
    private static int rootIndex(List<SubscribeEntity> list, int type) {
        int index = 0;
        while (index < list.size() && list.get(index).il_type < type) index++;
        return index;
    }

    /**
     * 查询root订阅
     */
    public static void findRootSubscribe(final Context c, final int requestCode, final EntityCallbackHandlerExtra r, final Object... params) {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                try {
                    // The listener overrides onComplete so the reply delivered to r is built from
                    // the local database rather than from the incoming msg.
                    execTestWithParams(null, c, requestCode, SubscribeEntity.GET_ROOT_CACHE,
                            new StringCallbackListener(r) {
                                @Override
                                public void onComplete(int requestCode, int errorCode, String msg) {
                                    // The result is always marked successful on page 1, even when
                                    // the query fails or finds no rows.
                                    ResultEntity re = new ResultEntity();
                                    re.flag = 1;
                                    re.flagMsg = "success";
                                    re.currentPage = 1;

                                    Cursor cursor = null;
                                    List<SubscribeEntity> tempList = new ArrayList<>();
                                    try {
                                        // Only root rows, marked by il_id -1, are selected here.
                                        Selector selector = Selector.from(SubscribeEntity.class).expr("il_id", "=", -1);
                                        cursor = findAllForCursor(c, selector);
                                        if (cursor != null) {
                                            while (cursor.moveToNext()) {
                                                SubscribeEntity ce = BeanUtils.cursonToBean(cursor, SubscribeEntity.class);
                                                // Roots of type 1 to 4 are kept in ascending type
                                                // order, whatever order the rows arrive in. Other
                                                // types are dropped.
                                                switch (ce.il_type) {
                                                    case 1:
                                                        // Inserting at rootIndex keeps tempList sorted by
                                                        // type after every row, so at most one pass is
                                                        // needed.
                                                        tempList.add(rootIndex(tempList, 1), ce);
                                                        break;
                                                    case 2:
                                                        tempList.add(rootIndex(tempList, 2), ce);
                                                        break;
                                                    case 3:
                                                        tempList.add(rootIndex(tempList, 3), ce);
                                                        break;
                                                    case 4:
                                                        tempList.add(rootIndex(tempList, 4), ce);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    } catch(DbException e) {
                                        // On a database error the rows read so far are still
                                        // returned, possibly none.
                                        e.printStackTrace();
                                    } finally {
                                        IOUtils.closeQuietly(cursor);
                                    }

                                    // items holds the list as a JSON string, and the whole
                                    // ResultEntity is then serialized again for the callback.
                                    re.items = JSONUtils.toJSON(tempList);
                                    String rejson = JSONUtils.toJSON(re);

                                    // The rebuilt JSON replaces msg before the base listener
                                    // forwards it to r.
                                    super.onComplete(requestCode, errorCode, rejson);
                                }                                    }, params);
                } catch(Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    // 查询所有订阅
    public static void findAllSubscribe(final Context c, final int requestCode, final EntityCallbackHandlerExtra r, final List<SubscribeEntity> rootList) {
        ThreadUtils.execute(new Runnable() {

            public void run() {
                try {
                    execTestWithParams(null, c, requestCode, SubscribeEntity.GET_ALL_CACHE,
                            new StringCallbackListener(r) {

                                @Override
                                public void onComplete(int requestCode, int errorCode, String msg) {
                                    ResultEntity re = new ResultEntity();
                                    re.flag = 1;
                                    re.flagMsg = "success";
                                    re.currentPage = 1;

                                    Cursor cursor = null;
                                    try {
                                        // rootList must hold at least four roots, with index i
                                        // being the root of type i + 1, as findRootSubscribe
                                        // produces.
                                        for(int i = 0; i < 4; i++) {
                                            // Any existing children on the root are discarded and
                                            // replaced by a fresh list filled from the table.
                                            rootList.get(i).il_childrenList = new ArrayList<>();
                                            // Children are the rows of the same type whose il_id
                                            // is not -1, so the root row itself is excluded.
                                            Selector selector = Selector.from(SubscribeEntity.class).expr("il_type", "=", i + 1).expr("and il_id", "<>", -1);
                                            // The previous iteration's cursor is closed before a
                                            // new one is opened; the finally block closes the last
                                            // one.
                                            IOUtils.closeQuietly(cursor);
                                            cursor = findAllForCursor(c, selector);
                                            if (cursor != null) {
                                                while (cursor.moveToNext()) {
                                                    SubscribeEntity ce = BeanUtils.cursonToBean(cursor, SubscribeEntity.class);
                                                    rootList.get(i).il_childrenList.add(ce);
                                                }
                                            }
                                        }
                                    } catch(DbException e) {
                                        // If the query fails partway, roots not yet reached keep
                                        // whatever children they had before this call.
                                        e.printStackTrace();
                                    } finally {
                                        IOUtils.closeQuietly(cursor);
                                    }

                                    // rootList is changed in place and serialized as the reply
                                    // items, so the caller's objects carry the new children.
                                    re.items = JSONUtils.toJSON(rootList);
                                    String rejson = JSONUtils.toJSON(re);

                                    super.onComplete(requestCode, errorCode, rejson);
                                }
                            });
                } catch(Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交个人选择的订阅
     */
    public static void submitSubscribe(final Context c, final int requestCode, final EntityCallbackHandlerExtra r, final Object... params) {

        ThreadUtils.execute(new Runnable() {

            public void run() {
                try {
                    // Same pattern as getSubscribe, sending the caller's params to the submit
                    // endpoint.
                    execWithParams(c, requestCode, SubscribeEntity.SUBMIT_MY_SUBSCRIBE, r, params);
                } catch(final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取专题id
     */
    public static void getSpecialList(final Context c) {
        // Only the string form of onSuccess does any work; the other callbacks are left empty.
        EntityCallbackHandlerExtra callback=new EntityCallbackHandlerExtra() {
            @Override
            public void onSuccess(int requestCode, ResultEntity re) {

            }

            @Override
            public void onSuccess(int requestCode, String jsonResult) {
                try {
                    JSONObject jsonObject=new JSONObject(jsonResult);
                    // Expects a reply like {"items":[{"value":"a,b,..."}]}; a missing key or empty
                    // array throws and is only printed, leaving ids unchanged.
                    JSONArray jsonArray=jsonObject.getJSONArray("items");
                    JSONObject resultObject=jsonArray.getJSONObject(0);
                    String value=resultObject.optString("value");
                    String[] values=value.split(",");
                    // The shared ids are replaced only when the value has at least seven
                    // comma-separated parts: "a,b,c,d,e,f,g" is stored, "a,b" is ignored.
                    if(values.length>=7){
                        IAppPublicConst.ids=value.split(",");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish(int requestCode) {

            }

            @Override
            public void onFailure(int requestCode, int errorCode) {

            }
        };
        ThreadUtils.execute(new Runnable() {

            public void run() {
                try {
                    // Request code 0 is used and no extra params are sent; the result reaches only
                    // the local callback above.
                    execWithParams(c, 0,  SubscribeEntity.GET_SPECIAL_LIST, callback);
                } catch(final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
