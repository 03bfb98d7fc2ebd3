package com.huawei.it.ilearning.libray.http;

import android.content.Context;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.client.HttpRequest;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import java.util.Map;

/**
 * adpter for http request
 */
public interface IHttpAdapter {

	/**
	 * 请求引擎：使用同步方式获取响应字符串
	 *
	 * @param context Context
	 * @param url     string url
	 * @param headers head map
	 * @return string string
	 * @throws HttpException HttpException
	 */
	public String execForString(Context context, String url, Map<String, Object> headers) throws HttpException;

    /**
     * 请求引擎：使用同步方式获取响应字符串
     *
	 * @param context  Context
     * @param method method
     * @param url     string url
     * @param headers head map
     * @return string
     * @throws HttpException HttpException
     */
    public String execForString(Context context, HttpRequest.HttpMethod method, String url, Map<String, Object> headers) throws HttpException;

	/**
	 * 请求引擎：异步请求
	 *
	 * @param context  Context
     * @param url     string url
	 * @param headers head map
	 */
	public void exec(Context context, int requestCode, String url, Map<String, Object> headers, StringCallbackListener callback);

    /**
     * 请求引擎：异步请求
     *
	 * @param context  Context
     * @param method method
     * @param url     string url
	 * @param headers head map
     */
    public void exec(Context context, int requestCode, HttpRequest.HttpMethod method, String url, Map<String, Object> headers, StringCallbackListener listener);

	/**
     * 请求引擎：abstract
     * 
	 * @param context  Context
     * @param method method
     * @param url    string url
     * @param headers headpara
     * @param callback callback
     * @param formRequest formRequest
     */
    public void exec(Context context, int requestCode, HttpRequest.HttpMethod method, String url, Object headers, StringCallbackListener callback, boolean formRequest);
    
    /**
     * check the enviroment for this method
     * 
     * @param context context
	 * @param devMode devMode
	 * @return boolean boolean
     */
    boolean checkAdapter(Context context, boolean devMode);

	/**
	 * 获取seesion
	 *
	 * @param context Context
	 * @return Map
     */
    Map<String, Object> getSession(Context context);
}
