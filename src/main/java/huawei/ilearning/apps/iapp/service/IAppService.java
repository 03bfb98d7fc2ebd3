/*
 * Static request helpers in which each public method hands one server call to ThreadUtils.execute
 * and returns at once, so the request runs off the caller's thread. Inside the runnable, most
 * methods pass an endpoint constant, the request id, the caller's handler and the varargs straight
 * to BaseService's execWithParams. getLearningCenterList and getLearningInfoList first read the
 * shared static isTest flag; when it is set they call execTestWithParams with a
 * StringCallbackListener subclass whose onComplete swaps the received string for canned data. Each
 * runnable catches any exception and only prints or logs it, so no error reaches the caller.
 */
package huawei.ilearning.apps.iapp.service;

import android.content.Context;

import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.iapp.entity.CourseDetailEntity;
import huawei.ilearning.apps.iapp.entity.IAppHomeEntity;
import huawei.ilearning.apps.iapp.entity.IAppVisitCountEntity;
import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.entity.LearningResEntity;
import huawei.ilearning.apps.iapp.entity.NewEmplLearningEntity;
import huawei.ilearning.apps.iapp.entity.SpecialListEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IAppService extends BaseService {
    /**
     * Public, mutable and shared by every caller. Only the two list methods that check it change
     * behaviour; the other requests ignore it.
     */
    public static boolean isTest = false;

    /**
     * Returns before the request runs. The result reaches the caller only through the handler
     * passed in.
     */
    public static void getLearningCenterList(final Context context , final int requestId, final EntityCallbackHandlerExtra handler,
                                             final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    if(isTest){
                        // The handler is wrapped in a StringCallbackListener so that onComplete
                        // can rewrite the result string before handing it on. The first argument
                        // to execTestWithParams is passed as null.
                        execTestWithParams(null,context, requestId, LearningCenterEntity.GET_ALL_LIST, new StringCallbackListener(handler){
                            @Override
                            public void onComplete(int requestId, int errorCode, String result) {

                                // Builds by hand the wrapper the caller expects: flag 1 with
                                // message "success", on page 1.
                                ResultEntity re = new ResultEntity();
                                re.flag = 1;
                                re.flagMsg = "success";
                                re.currentPage = 1;
                                List<LearningCenterEntity> clist = new ArrayList<LearningCenterEntity>();

                                // Creates four entries with ids 0 to 3. Each entry holds one sub
                                // item whose first two numbers are offset by the loop index, so i
                                // = 2 gives 648 and 502.
                                for(int i=0;i<4;i++){
                                    LearningCenterEntity e = new LearningCenterEntity();
                                    LearningResEntity ce = new LearningResEntity(i + 646, i + 500, "1110图书测试001", "15", 9, 1, 0
                                            , "/servlet/attachementDownloadServlet?id=102261", "2014-12-26", "istore://book:500", null, null, 779, 0, 0, 406);
                                    e.subItems = new ArrayList<LearningResEntity>();
                                    e.subItems.add(ce);
                                    e.id = i;
                                    e.title = "企业文化"+i;
                                    e.newupdateFlag = "1";
                                    e.catetionDate = "2014-11-14T14:38:13.000+0800";
                                    e.updateDate = "2014-11-14T14:38:13.000+0800";
                                    e.appUpdateDate = "2014-11-14T14:38:13.000+0800";
                                    e.appUpdateTime = "2014/12/31 10:32";
                                    e.catetionTime = "2014/12/31 10:32";
                                    e.updateTime = "2014/12/31 10:32";
                                    e.headBGColor="#0080ff";
                                    e.appTitle="终端零售学院";
                                    e.appCateLanguage=0;
                                    clist.add(e);
                                }
                                // items is set to the JSON of the list before the wrapper itself
                                // is serialized. The list's JSON is therefore nested inside the
                                // outer JSON.
                                re.items = JSONUtils.toJSON(clist);
                                result = JSONUtils.toJSON(re);
                                // Whatever result string arrived is discarded. super.onComplete
                                // receives the built JSON together with the original requestId and
                                // errorCode.
                                super.onComplete(requestId, errorCode, result);
                            }
                        }, args);
                    }else{
                        // Normal path: the caller's handler is passed through unchanged.
                        execWithParams(context,requestId, LearningCenterEntity.GET_ALL_LIST, handler, args);
                    }
                }catch(Exception e){
                    // The failure is only printed. The caller gets no exception and no error value
                    // from this method.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the visit-count request on a background thread. Any exception is printed and not
     * rethrown.
     */
    public static void requestAddVisitCount(final Context context, final int requestId, final EntityCallbackHandlerExtra handler,
            final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    execWithParams(context, requestId, IAppVisitCountEntity.URL_ISTORE_ADD_VISIT_COUNT, handler, args);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same pattern as requestAddVisitCount, but for the CourseUrl.ISTORE_LIGHTAPP_DOWNLOAD
     * endpoint.
     */
    public static void requestAppDownloadCount(final Context context, final int requestId, final EntityCallbackHandlerExtra handler,
            final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    execWithParams(context, requestId, CourseUrl.ISTORE_LIGHTAPP_DOWNLOAD, handler, args);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same background pattern, for the IAppHomeEntity.QUERY_FINDISTOREHOME endpoint.
     */
    public static void findIStoreHome(final Context context, final int requestId, final EntityCallbackHandlerExtra handler,
            final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    execWithParams(context, requestId, IAppHomeEntity.QUERY_FINDISTOREHOME, handler, args);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the methods above, this one takes a plain StringCallbackListener. It logs failures
     * through LogUtils with the exception message instead of printing the stack trace.
     */
    public static void getNewEmplLearningList(final Context context, final int requestId,
            final StringCallbackListener handler, final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execWithParams(context, requestId, NewEmplLearningEntity.QUERY_NEWEMPL_LEARNING_LIST,
                            handler, args);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Follows the same isTest switch as getLearningCenterList. In test mode, though, the
     * replacement text is read from an app asset instead of being built in code.
     */
    public static void getLearningInfoList(final Context context , final int requestId, final EntityCallbackHandlerExtra handler,
            final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    if(isTest){
                        execTestWithParams(null,context, requestId, MessageItem.GET_LEARNING_INFO_LIST, new StringCallbackListener(handler){
                            @Override
                            public void onComplete(int requestId, int errorCode, String result) {

                                // The result is reset first, so an empty string is forwarded if
                                // the asset cannot be opened or read.
                                result = "";
                                InputStream is = null;
                                try {
                                    is = context.getAssets().open("mock/learning_info.txt");
                                    // The bytes are decoded with the platform default charset,
                                    // because no charset is given to the String constructor.
                                    result = new String(PublicUtil.inputStreamToByte(is));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream is closed in finally whether or not the read
                                    // succeeded. A failure while closing is printed and otherwise
                                    // ignored.
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Forwards the asset text, or the empty string, in place of the
                                // received result.
                                super.onComplete(requestId, errorCode, result);
                            }
                        }, args);
                    }else{
                        // Outside test mode the request goes through execWithParams like the other
                        // methods.
                        execWithParams(context,requestId, MessageItem.GET_LEARNING_INFO_LIST, handler, args);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Background request for the SpecialListEntity.GET_SPECIAL_LIST endpoint. Exceptions are
     * logged, not rethrown.
     */
    public static void getSpecialList(final Context context, final int requestId,
            final StringCallbackListener handler, final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execWithParams(context, requestId, SpecialListEntity.GET_SPECIAL_LIST, handler, args);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Background request for the CourseDetailEntity.GET_COUSE_DETAIL endpoint. The varargs go
     * through to execWithParams unchanged.
     */
    public static void getCourseUrl(final Context context, final int requestId,
                                  final StringCallbackListener handler, final Object... args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execWithParams(context, requestId, CourseDetailEntity.GET_COUSE_DETAIL, handler, args);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Background request for the LearningResEntity.GET_SEARCH_LIST endpoint, with the same
     * logging-only failure handling as getSpecialList.
     */
    public static void getHRsearchList(final Context context, final int requestId,
        final StringCallbackListener handler, final Object... args) {
      ThreadUtils.execute(new Runnable() {
        @Override
        public void run() {
          try {
            execWithParams(context, requestId, LearningResEntity.GET_SEARCH_LIST, handler, args);
          } catch (Exception e) {
            LogUtils.e(e.getMessage());
          }
        }
      });
    }

}
