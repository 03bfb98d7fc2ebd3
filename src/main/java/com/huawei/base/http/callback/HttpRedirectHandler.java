package com.huawei.base.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 302跳转的实现
 * Title:HttpRedirectHandler
 * 
 */
public interface HttpRedirectHandler {
	/***
	 * 生成一个浏览器可以理解的请求
	 * @param redirectHttpResp
	 * @return 
	 */
	HttpRequestBase getDirectRequest(HttpResponse redirectHttpResp);
}
