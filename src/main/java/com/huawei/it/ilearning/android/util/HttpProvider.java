/*
 * Runs a query on a shared pool of five threads, either by reading a mock asset file or by calling
 * the subclass's doHttpRequest, then parses the JSON reply with Gson and hands the outcome to the
 * caller's QueryListener through mHandler. Each outcome is a message whose obj holds the listener
 * and a payload, arg1 the query flag and arg2 the server flag. Every started task posts exactly
 * one result message (success, failure, timeout or no network) and then a finish message from its
 * finally block, so onFinish always comes last.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 查询课程列表的父类
 */
public abstract class HttpProvider {
    /**
     * Message codes that handleMessage switches on; each picks one QueryListener callback.
     */
    private static final int MSG_NET_TIME_OUT = 0x555;
    private static final int MSG_FAILURE = 0x333;
    private static final int MSG_SUCCESSD_ENTITY = 0x111;
    private static final int MSG_SUCCESS_JSON_STRING = 0x222;
    private static final int MSG_NO_NET_WORK = 0x444;
    private static final int MSG_FINISH = 0x666;
    private static final boolean MOCK_FLAG = true;
    /**
     * Static, so every provider instance shares these five threads; further requests wait in the
     * pool's queue.
     */
    private static Executor mExecutor = Executors.newFixedThreadPool(5);
    /**
     * Written on a pool thread before the matching message is sent; the handler reads the listener,
     * query flag and result that each message carries.
     */
    private Entity<?> data;
    private QueryListener listener;
    private int queryFlag;
    private String jsonResult;
    private int flag;
    private String flagMsg;
    /**
     * A Handler built without a Looper binds to the thread that constructs the provider, so a
     * provider must be created on a thread with a Looper, and callbacks run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // args[0] is always the listener and args[1] the payload; arg2 carries the server flag
            // and is read only for failures.
            Object[] args = (Object[]) msg.obj;
            QueryListener listener = (QueryListener) args[0];
            int queryFlag = msg.arg1;
            switch (msg.what) {
            case MSG_NET_TIME_OUT:
                listener.onNetTimeout(queryFlag);
                break;
            case MSG_FAILURE:
                listener.onFailure(msg.arg2, (String) args[1], queryFlag);
                break;
            case MSG_SUCCESSD_ENTITY:
                listener.onSucceed((Entity<?>) args[1], queryFlag);
                break;
            case MSG_SUCCESS_JSON_STRING:
                listener.onSucceed((String) args[1], queryFlag);
                break;
            case MSG_NO_NET_WORK:
                listener.onNoNetWork(queryFlag);
                break;
            case MSG_FINISH:
                listener.onFinish(queryFlag);
                break;

            }

        }

    };

    /**
     * 执行http请求，返回服务端的json字符串
     * 
     * @param mContext
     *            上下文
     * @param url
     *            请求的url地址
     * @param requestMap
     *            请求参数，map类型
     */
    public abstract String doHttpRequest(Context mContext, String url, Map<String, String> requestMap);

    /**
     * A null listener starts nothing. mockFileName, when not empty, replaces both the network
     * check and the HTTP call, so mock data loads offline.
     */
    public void queryByGet(final Context context, final String url, final Map<String, String> requestMap,
            final Type type, final QueryListener listener, final int queryFlag, final String mockFileName) {
        if (listener != null) {
            // Overwritten by each call, but the Runnable uses its own captured parameters, so
            // overlapping calls on one instance still report to their own listener.
            this.listener = listener;
            this.queryFlag = queryFlag;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = null;
                        if (!TextUtils.isEmpty(mockFileName)) {
                            InputStream in = context.getAssets().open(mockFileName);
                            try {
                                result = new String(PublicUtil.inputStreamToByte(in), "utf-8");
                            } finally {
                                in.close();
                            }
                        } else if (!PublicUtil.isNetworkConnected(context) && listener != null) {
                            // The return still runs the finally block, so onNoNetWork is followed
                            // by onFinish.
                            send(MSG_NO_NET_WORK, listener, queryFlag, 0, null);
                            return;
                        } else {
                            result = doHttpRequest(context, url, requestMap);
                        }
                        // Malformed JSON makes Gson throw; that falls into the general catch and
                        // reports failure with flag -1 and the local failure message.
                        parseResult(context, result, type, listener, queryFlag);

                    } catch (SocketTimeoutException exs) {
                        // Caught before Exception because SocketTimeoutException is a subclass of
                        // it; in the other order a timeout would be reported as a plain failure.
                        if (listener != null) {
                            send(MSG_NET_TIME_OUT, listener, queryFlag, 0, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            send(MSG_FAILURE, listener, queryFlag, -1, context.getString(R.string.l_get_data_failure));
                        }
                    } finally {
                        if (listener != null) {
                            send(MSG_FINISH, listener, queryFlag, 0, null);
                        }

                    }

                }
            });
        }
    }

    /**
     * Same request without a mock file.
     */
    public void queryByGet(final Context context, final String url, final Map<String, String> requestMap,
            final Type type, final QueryListener listener, int queryFlag) {
        queryByGet(context, url, requestMap, type, listener, queryFlag, null);
    }

    /**
     * Same request with query flag 0 and no mock file.
     */
    public void queryByGet(final Context context, final String url, final Map<String, String> requestMap,
            final Type type, final QueryListener listener) {
        queryByGet(context, url, requestMap, type, listener, 0, null);

    }

    /**
     * With type null the reply is parsed as a bare Entity only to read its flag, and the raw
     * string is delivered on success. Example: {"flag":-2,"flagMsg":"x"} calls onFailure(-2, "x",
     * queryFlag). Gson gives null for a null or empty result, which is reported as failure with
     * flag -1.
     */
    private void parseResult(Context context, String result, Type type, QueryListener listener, int queryFlag)
            throws Exception {
        Entity<?> data;
        if (type != null)
            data = new Gson().fromJson(result, type);
        else
            data = new Gson().fromJson(result, Entity.class);
        if (data != null) {
            if (data.flag < 0) {
                // 返回的状态小于0，将错误的信息的和标志返回给上层
                flag = data.flag;
                flagMsg = data.flagMsg;
                send(MSG_FAILURE, listener, queryFlag, data.flag, data.flagMsg);
            } else {
                if (type != null) {
                    this.data = data;
                    send(MSG_SUCCESSD_ENTITY, listener, queryFlag, 0, data);
                } else {
                    jsonResult = result;
                    send(MSG_SUCCESS_JSON_STRING, listener, queryFlag, 0, result);
                }
            }
        } else {
            flag = -1;
            flagMsg = context.getString(R.string.l_get_data_failure);
            send(MSG_FAILURE, listener, queryFlag, -1, context.getString(R.string.l_get_data_failure));
        }
    }

    /**
     * obtainMessage(what, arg1, arg2, obj) places queryFlag in arg1 and flag in arg2.
     */
    private void send(int what, QueryListener listener, int queryFlag, int flag, Object payload) {
        mHandler.sendMessage(mHandler.obtainMessage(what, queryFlag, flag, new Object[] { listener, payload }));
    }

    /**
     * 查询结果回调接口
     */
    public interface QueryListener {
        // 成功返回数据的值
        public void onSucceed(Entity<?> data, int flag);

        /**
         * Receives the raw JSON text when the query was made with a null type.
         */
        public void onSucceed(String jsonResult, int flag);

        // 返回失败的信息
        public void onFailure(int flag, String msg, int queryFlag);

        // 网络问题，查询数据失败
        public void onNoNetWork(int queryFlag);

        /**
         * Called when doHttpRequest throws SocketTimeoutException.
         */
        public void onNetTimeout(int queryFlag);

        // 返回成功或者失败后执行
        public void onFinish(int queryFlag);

    }
}
