/*
 * Turns a finished HTTP exchange into a result object. For a 200 or 204 response it reads the body
 * as text, records service-level headers, decodes the body if the headers mark it as encoded,
 * stores the SSO cookie and tries to parse the text as JSON. The connection is disconnected once
 * reading ends, even when reading fails. Responses with other codes, and bodies read without
 * error, then go through the error handler, which can replace the result with null. The Android
 * context and the error handler are set in the constructor and used by every step.
 */
package com.huawei.mjet.request.receiver;

import android.content.Context;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.redirectservice.MPDealRedirectServiceManager;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHttpReceiver extends MPHttpReceiver {
    private Context context;
    private IHttpErrorHandler httpErrorHandler;

	public DefaultHttpReceiver(Context context, IHttpErrorHandler handler) {
		this.context = context;
		this.httpErrorHandler = handler;
	}

	@Override
	public MPHttpResult receiveHttpResult(MPHttpMethod method,
			MPHttpResult result) {
		// A null method returns the input unchanged: nothing is read, disconnected or passed to
		// the error handler.
		if(method==null)
		{
		    return result;
		}
		MPHttpResult data = result;
		// non-success codes and successfully read bodies go through error handling
		boolean needDeal = true;
		// The finally block disconnects the method even if reading throws an unchecked exception.
		try
		{
			// A 204 is read too, and its body is usually empty, so decoding still runs but JSON
			// parsing is skipped.
			if (result.getResponseCode() == 200 || result.getResponseCode() == 204) {
				needDeal = this.readInputStream(method, result);
			}
		}finally
		{
		    method.disconnect();
		}
		// When reading fails, needDeal is false, so the result is returned as it is, carrying the
		// IOEXCEPTION code and message that readInputStream wrote into it.
		if (needDeal)
			data = dealHttpResult(result);

		return data;
	}

	/**
	 * Saves the SSO cookie unless the JSON result held at call time has an errorInfo starting with
	 * "(1000)". A missing JSON result or a JSONException still leads to the save.
	 */
	private void saveCookieToLocal(MPHttpMethod method, MPHttpResult result){
			if (result != null && result.getJSONResult() != null) {
				JSONObject jsonObjc = result.getJSONResult();
				try {
					// With an empty default, a body without an errorInfo key fails the startsWith
					// test, so the cookie is saved.
					String info = "";
					if (jsonObjc.has("errorInfo")) {
						info = jsonObjc.getString("errorInfo");
					}
					LogTools.p(LOG_TAG, "[Method:saveCookieToLocal] errorInfo:"+info);
					if(info.startsWith("(1000)")){
						LogTools.p(LOG_TAG, "[Method:saveCookieToLocal] 1000 return");
						return;
					}
				} catch (JSONException e) {
					LogTools.e(LOG_TAG, e.getMessage(), e);
				}
			}
			LogTools.p(LOG_TAG, "[Method:saveCookieToLocal] save before:"+Commons.getSSOCookie(context));
			saveCookies(method);
			LogTools.p(LOG_TAG, "[Method:saveCookieToLocal] save after:"+Commons.getSSOCookie(context));
	}

	/**
	 * Protected hook, so a subclass can change where and how the cookie is stored.
	 */
	protected void saveCookies(MPHttpMethod method) {
		Commons.saveSSOCookie(context, method);
	}
	/**
	 * Returns true only if the stream was read and closed without an IOException. A null input
	 * stream counts as success with an empty body. readLine drops line breaks, so a body such as
	 * "a\nb" becomes "ab".
	 */
	protected boolean readInputStream(MPHttpMethod method, MPHttpResult result) {
 	    boolean success = false;
		String strResult = "";
	    StringBuffer resultBuffer = new StringBuffer();
	    BufferedReader buffer = null;
	    try{ 
			InputStream in = method.getInputStream();
			if(in!=null){
				buffer = new BufferedReader(new InputStreamReader(in));
				String strCurrentLine = "";
		       	while((strCurrentLine = buffer.readLine())!=null){
		       		resultBuffer.append(strCurrentLine);
		        }
			}
			success = true;
		}catch (IOException e){
			success = false;
			result.setResponseCode(MPErrorMsgEnum.IOEXCEPTION.code);
			result.setResult(MPErrorMsgEnum.getErrorMsg(context,MPErrorMsgEnum.IOEXCEPTION));
			LogTools.e(LOG_TAG, "[Method:readInputStream]" + e.getMessage(), e);			
		}finally{
			if(buffer !=null){
				try {
					buffer.close();
					buffer = null;
				} catch (IOException e) {
					// A failure while closing also marks the read as failed and overwrites the
					// result, even when every line was read.
					success = false;
					result.setResponseCode(MPErrorMsgEnum.IOEXCEPTION.code);
					result.setResult(MPErrorMsgEnum.getErrorMsg(context,MPErrorMsgEnum.IOEXCEPTION));
					LogTools.e(LOG_TAG, "[Method:readInputStream] IOException:" + e.getMessage(), e);
				} 
			}
		}
		// Order of steps: cache headers, decode the text into the result, save the cookie, then
		// attempt JSON parsing on the decoded result.
		if(success){
			strResult = resultBuffer.toString();
			cacheServiceLevel(method);
			result = decodeResult(result, method, strResult);
	    	saveCookieToLocal(method, result);			
			if(strResult!=null && !strResult.isEmpty()){
				result = convertResultToJson(result);
			}
			LogTools.d(LOG_TAG, "[Method:readInputStream] result:"+result.getResult().toString());
			LogTools.p(LOG_TAG, "[Method:readInputStream] request over..."+method.getUrl());
		}
	    return success;
	}
	
	/**
	 * Caches the service level reported in the response headers for the
	 * request URL.
	 * @param method
	 */
	protected void cacheServiceLevel(MPHttpMethod method) {
		if (method != null) {
			Map<String, List<String>> headers = method.getHeaderFields();
			MPDealRedirectServiceManager.getInstance().cacheServiceLevel(
					context, method.getUrl(), headers);
		}
	}

    /**
     * Sets the result text, decoded through parseEncoded when the response headers mark it as
     * encoded, and stores the headers on the result. It returns the same object it was given.
     */
    protected MPHttpResult decodeResult(MPHttpResult result,MPHttpMethod method,String strResult)
    {
        Map<String, List<String>> headers = method.getHeaderFields();  
    	boolean isResultEncoded = MPHttpRequest.isResponseEncoded(headers);
        result.setResult(isResultEncoded?MPHttpRequest.parseEncoded(context, strResult):strResult);  
    	result.setHeaders(headers);
    	return result;
    } 
    
    /**
     * If the text is not valid JSON, the JSON result stays unset and the string result is kept.
     */
    protected MPHttpResult convertResultToJson(MPHttpResult data) {
    	JSONObject jsonObj = null;
    	String result = data.getResult();
	    try {
			jsonObj = new JSONObject(result);
			data.setJSONResult(jsonObj);
	    } catch (JSONException e) {
			LogTools.e(LOG_TAG,"[Method:convertResultToJson] result type is not json.");
        }
    	return data;
    }

    /**
     * Returns null when the error handler reports that it handled the error; otherwise it returns
     * data unchanged.
     */
    protected MPHttpResult dealHttpResult(MPHttpResult data) {
		if (catchHttpError(data))
			data = null;
		return data;
	}

	/**
	 * Returns false without a handler or when hasHttpError finds no error. Otherwise it returns
	 * the handler's own answer.
	 */
	protected boolean catchHttpError(MPHttpResult data) {
		boolean bRet = false;
		if (httpErrorHandler == null || !MPHttpErrorHandler.hasHttpError(data))
			return bRet;
		if(data!= null)
			LogTools.e(LOG_TAG,"[Method:catchHttpError]  code:"+data.getResponseCode()+","+data.getResult());
		bRet = httpErrorHandler.handleErrorInfo(data);
		return bRet;
	}

	/**
	 * A replacement handler applies to results received after this call.
	 */
	public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler) {
		this.httpErrorHandler = httpErrorHandler;
	}

	public IHttpErrorHandler getHttpErrorHandler() {
		return httpErrorHandler;
	}

	public Context getContext() {
		return context;
	}
}
