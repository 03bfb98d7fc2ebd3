/*
 * Calls the app center and voting services over HTTP and delivers the results in three ways. The
 * default-app list, voting refresh and voting requests go through MJETHttpProvider and report to
 * the caller's QueryListener. Learning-center lookups call PhoneMPHttpRequest.requestGet on the
 * calling thread and return the result text or null. Vote list, query, create, open/close and
 * delete run on a new Thread and report through a LocalBroadcastManager broadcast; its action
 * tells success, failure or no network, and extras carry the data. All requests share the Context
 * given at construction.
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.IStoreBiz;
import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.MJETHttpProvider;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心业务实现类
 * 
 *@see com.huawei.it.ilearning.android.biz.IStoreBiz
 */
public class IStoreBizImpl implements IStoreBiz {

    /**
     * Shared by all requests and used to get the LocalBroadcastManager, so broadcasts reach only
     * receivers registered in this app's process.
     */
    private Context mContext;
    /**
     * 构造函数
     * @param context
     */
    public IStoreBizImpl(Context context){
    	mContext = context;
    }
	
	@Override
	public void getDefaultApps(HttpProvider.QueryListener listener) {
		// Only isdefault=1 is sent. The response is parsed into Entity<LightApp>, and an anonymous
		// TypeToken subclass captures that generic type because a class literal cannot carry it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("isdefault", "1");
		MJETHttpProvider mHttpProvider = new MJETHttpProvider();
		Type type = new TypeToken<Entity<LightApp>>() {
		}.getType();
		mHttpProvider.queryByGet(mContext, CourseUrl.ISTORE_LIST, params, type,
				listener);

	}

	/**
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#getLearingCenter(int, int)
	 */
	@Override
	public String getLearingCenter(int appId, int taskId) {
		// The app id goes out under the name id here but under appId in getLearningInfo.
		return request(CourseUrl.URL_LEARNING_CENTER, new String[]{"id", "taskId"}, new String[]{appId+"", taskId+""});
	}

	/**
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#getLearningInfo(int, int)
	 */
	@Override
	public String getLearningInfo(int appId, int taskId) {
		return request(CourseUrl.URL_LEARNING_INFO, new String[]{"appId", "taskId"}, new String[]{appId+"", taskId+""});
	}
	
	/**
	 * 请求接口，返回获取的内容
	 * @param url
	 * @param paramNames
	 * @param paramValues
	 * @return
	 */
	private String request(String url, String[] paramNames, String[] paramValues){
		// Stays null unless the reply carries code 200, in which case the text of the result entry
		// is returned.
		String retUrl = null;
		// Names and values are paired by index, so null or unequal-length arrays return null and
		// send no request.
		if (null == paramNames || null == paramValues || paramNames.length != paramValues.length){
			return retUrl;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i=0;i<paramNames.length;i++){
			map.put(paramNames[i], paramValues[i]);
		}
		// a task id of -1 means no task
		if ("-1".equals(map.get("taskId"))){
			// For example, getLearningInfo(5, -1) sends only appId=5.
			map.remove("taskId");
		}
		// The response map is read for a code entry and, when the code is 200, a result entry.
		Map<String, Object> retMap = PhoneMPHttpRequest.requestGet(mContext, url, map);
		if (PublicUtil.parseInt(retMap.get("code").toString()) == 200){
			retUrl = retMap.get("result").toString();
		}
		return retUrl;
		
	}

	/**
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#getVotes(int, String, int, int)
	 */
	@Override
	public void getVotes(final int aboutMe,
			final String name, final int currentPage, final int pageSize) {
	    // The request and parsing run off the calling thread. The outcome reaches listeners only
	    // through the broadcast at the end.
	    new Thread(new Runnable() {
            @Override
            public void run() {
    			HashMap<String, String> requestMap = new HashMap<String, String>();
    			requestMap.put("aboutMe", ""+aboutMe);
    			// A null name is left out of the query, while an empty name is still sent.
    			if (null != name){
    				requestMap.put("name", name);
    			}
    			requestMap.put("currentPage", ""+currentPage);
    			requestMap.put("pageSize", ""+pageSize);
    			
    			HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(mContext,
    					CourseUrl.VOTE_LIST, requestMap);
    			// Codes other than 200 skip parsing: 10009 maps to the no-network action, and any
    			// other code maps to the generic failure action.
    			int code = PublicUtil.parseInt(response.get("code").toString());
    			
    			Intent actionIntent = new Intent();
    			if (code == 200){
    				String resJson = response.get("result").toString();
    				LogUtil.d("result votes "+aboutMe+":"+resJson);
    				
    				try{
    					JSONObject jObject =new JSONObject(resJson);  
    					JSONArray memberJSONArray = jObject.getJSONArray("items");  
    					if(memberJSONArray==null){
    						return;
    					}
    					ArrayList<Vote> lstVote = new ArrayList<Vote>();
    					for (int i = 0; i< memberJSONArray.length(); i++) {
    						
    						// Missing fields fall back to the opt defaults, 0 for numbers and an
    						// empty string for text.
    						JSONObject oJsonObj = memberJSONArray.optJSONObject(i);
    						Vote vo = new Vote();
    						vo.setVotingId(oJsonObj.optInt("votingId"));
    						vo.setName(oJsonObj.optString("votingName"));
    						vo.setVotingType(oJsonObj.optInt("votingType"));
    						vo.setStartDate(oJsonObj.optLong("startDateL"));
    						vo.setPassword(oJsonObj.optString("password"));
    						lstVote.add(vo);
    					}
    					// totalPages defaults to 1 when absent.
    					int totalPage = jObject.optInt("totalPages", 1);
    					// The action name ends with aboutMe, so aboutMe 1 gives action_vote_list1,
    					// and each aboutMe value needs its own receiver.
    					actionIntent.setAction("action_vote_list"+aboutMe);
    					actionIntent.putExtra("extra_vote_list", lstVote);
    					actionIntent.putExtra("totalPage", totalPage);
    				}catch(JSONException e){  
    					// A parse error sets the failure action; the list extras are only added
    					// after the loop, so they are never attached.
    					Log.e("Vote List", e.toString());
    					actionIntent.setAction("com.huawei.action.get.data.failure");
    				} 
    				
    			}else{
    				if (code  == 10009){
    					actionIntent.setAction("com.huawei.action.no.network");
    				}else{
    					actionIntent.setAction("com.huawei.action.get.data.failure");
    				}
    			}
    			
    			LocalBroadcastManager.getInstance(mContext).sendBroadcast(actionIntent);
            }
        }).start();
		
		
		
	}
	
	/**
	 * 创建投票
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#creatVote(com.huawei.it.ilearning.android.biz.vo.Vote)
	 */
	@Override
	public void creatVote(Vote vote) {
	    // Shares operVote with operVoting. Only the URL differs, and the vote's own fields,
	    // including operType, fill the request.
	    operVote(CourseUrl.CREAT_VOTE, vote);
		
	}
	

	/**
	 * 查询vote
	 * @param votingId
	 */
	@Override
	public void queryVote(final int votingId) {
	    new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread and reports the single vote by broadcast under
                // action_query_vote.
                HashMap<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("votingId", ""+votingId);
                HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(mContext,
                        CourseUrl.QUERY_VOTE, requestMap);
                int code = PublicUtil.parseInt(response.get("code").toString());
                Intent actionIntent = new Intent();
                if (code == 200){
                    String resJson = response.get("result").toString();
                    try{
                        JSONObject jObject =new JSONObject(resJson);
                        // The vote sits under votingVO. Its field names differ from the list
                        // reply: name instead of votingName, and status and ratingStatus for the
                        // two state fields.
                        JSONObject oJsonObj = jObject.getJSONObject("votingVO");
                        Vote vo = new Vote();
                        vo.setVotingId(oJsonObj.optInt("votingId"));
                        vo.setName(oJsonObj.optString("name"));
                        vo.setScale(oJsonObj.optInt("scale"));
                        vo.setPassword(oJsonObj.optString("password"));
                        vo.setVotingType(oJsonObj.optInt("votingType"));
                        vo.setVoteState(oJsonObj.optInt("status"));
                        vo.setRatingState(oJsonObj.optInt("ratingStatus"));
                        vo.setStartDate(oJsonObj.optLong("startDateL"));
                        vo.setEndDate(oJsonObj.optLong("endDateL"));
                        // defaultPeriod and delayPeriod are divided by 60 with integer division,
                        // so 150 becomes 2 and 59 becomes 0.
                        vo.setDefaultPeriod(oJsonObj.optInt("defaultPeriod")/60);
                        vo.setVotingNumber(oJsonObj.optInt("votingNumber"));
                        vo.setDelayPeriod(oJsonObj.optInt("delayPeriod")/60);
                        vo.setGradeNumber(oJsonObj.optInt("gradeNumber"));
                        actionIntent.setAction("action_query_vote");
                        actionIntent.putExtra("extra_vote", vo);
                    }catch(JSONException e){
                        actionIntent.setAction("com.huawei.action.get.data.failure");
                    }
                }else{
                    if (code  == 10009){
                        actionIntent.setAction("com.huawei.action.no.network");
                    }else{
                        actionIntent.setAction("com.huawei.action.get.data.failure");
                    }
                }
                
                
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(actionIntent);
            }
        }).start();
		
	}

	/**
	 * 开启关闭投票
	 * @param vote
	 */
	@Override
	public void operVoting(Vote vote) {
		this.operVote(CourseUrl.OPERATE_VOTE , vote);
	}
	
	/**
	 * 创建投票或者开启关闭质疑等操作
	 * @param actionUrl
	 * @param vote
	 */
	private void operVote(final String actionUrl, final Vote vote){
	    new Thread(new Runnable() {
            @Override
            public void run() {
                // A null vote yields an empty parameter map, and the request is still sent.
                HashMap<String, String> requestMap = getParamToVote(vote);
    
                HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(mContext,
                        actionUrl, requestMap);
                
                int code = PublicUtil.parseInt(response.get("code").toString());
                Intent actionIntent = new Intent();
                if (200 == code){
                    String resultStr = response.get("result").toString();
                    try{
                        JSONObject jsonObj = new JSONObject(resultStr);
                        // getString throws when flag is missing, which leads to the save-failure
                        // action. Flag 1 means success with the returned votingId, or -1 if it is
                        // absent. Flag -2 maps to action_vote_stop_exception, and any other value
                        // maps to save failure.
                        String flag = jsonObj.getString("flag");
                        // The submitted vote is attached before the flag check, so receivers get
                        // it on every flag outcome.
                        actionIntent.putExtra("extra_vote", vote);
                        if ("1".equals(flag)){
                            actionIntent.putExtra("extra_vote_id", jsonObj.optInt("votingId", -1));
                            actionIntent.setAction("com.huawei.action.get.data.success");
                        }else if ("-2".equals(flag)){
                            actionIntent.setAction("action_vote_stop_exception");
                        }else{
                            // 出错
                            actionIntent.setAction("com.huawei.action.save.data.failure");
                        }
                    }catch(JSONException e){
                        actionIntent.setAction("com.huawei.action.save.data.failure");
                    }
                }else{
                    if (code  == 10009){
                        actionIntent.setAction("com.huawei.action.no.network");
                    }else{
                        // Transport errors use the get-data failure action, while a bad or
                        // rejected reply uses the save-data failure action.
                        actionIntent.setAction("com.huawei.action.get.data.failure");
                    }
                }
                
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(actionIntent);
                
            }
        }).start();
	}
	/**
	 * 将vote转换成请求参数
	 * @param vote
	 * @return
	 */
	private HashMap<String, String> getParamToVote(Vote vote){
		HashMap<String, String> requestMap = new HashMap<String, String>();
		if (null != vote){
			// A votingId of -1 is left out of the parameters. Every other field is sent as text,
			// and a null name or password is stored as a null value.
			if (vote.getVotingId() != -1){
				requestMap.put("votingId", vote.getVotingId()+""); 
			}
			requestMap.put("name", vote.getName());
			requestMap.put("scale", vote.getScale()+"");
			requestMap.put("password", vote.getPassword() ); 
			requestMap.put("votingType", vote.getVotingType()+"");
			requestMap.put("operType", vote.getOperType()+"");
			requestMap.put("startDateL", vote.getStartDate()+"");
			requestMap.put("endDateL", vote.getEndDate()+"");
			requestMap.put("defaultPeriod", vote.getDefaultPeriod()+"");
			requestMap.put("votingNumber", vote.getVotingNumber()+"");
			requestMap.put("delayPeriod", vote.getDelayPeriod()+"");
			requestMap.put("gradeNumber", vote.getGradeNumber()+"");
		}
		return requestMap;
	}
	/**
	 * 刷新投票/质疑清单
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#refreshVoting(int, com.huawei.it.ilearning.android.util.HttpProvider.QueryListener, int)
	 */
	@Override
	public void refreshVoting(int votingId, HttpProvider.QueryListener listener, int queryFlag) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("votingId", votingId+"");
		MJETHttpProvider mHttpProvider = new MJETHttpProvider();
		// Unlike getDefaultApps, this passes null as the result type and forwards queryFlag to the
		// provider together with the listener.
		mHttpProvider.queryByGet(mContext, CourseUrl.REFRESH_VOTING, params, null,
				listener, queryFlag);
	}
	
	/**
	 * 投票/评分/质疑
	 * @see com.huawei.it.ilearning.android.biz.IStoreBiz#voting(int, java.lang.String, java.lang.String, java.lang.String, int, long, com.huawei.it.ilearning.android.util.HttpProvider.QueryListener, int)
	 */
	@Override
	public void voting(int votingId, String logId,String voting,String rating,
			int ruleVoting, long ruleDelayPeriod, HttpProvider.QueryListener listener,
			int queryFlag) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("votingId", votingId+"");
		// logId is always put, even when null. Empty or null voting and rating values are left
		// out, because TextUtils.isEmpty treats null and "" alike.
		params.put("logId", logId);
		if(!TextUtils.isEmpty(voting)){
			params.put("voting", voting);
		}
		if(!TextUtils.isEmpty(rating)){
			params.put("rating", rating);
		}
		params.put("ruleVoting", ruleVoting+"");
		params.put("ruleDelayPeriod", ruleDelayPeriod+"");
		
		MJETHttpProvider mHttpProvider = new MJETHttpProvider();
		// The reply is parsed against the raw Entity class, without an element type.
		mHttpProvider.queryByGet(mContext, CourseUrl.VOTING, params, Entity.class,
				listener, queryFlag);
	}
	
	@Override
	public void deleteVote(final long votingId) {
	    new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread and reports by broadcast, with the same code handling as
                // the other vote calls.
                HashMap<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("votingId", ""+votingId);
                HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(mContext,
                        CourseUrl.DELETE_VOTE, requestMap);
                int code = PublicUtil.parseInt(response.get("code").toString());
                Intent actionIntent = new Intent();
                if (code == 200){
                    String resJson = response.get("result").toString();
                    try{
                        JSONObject jObject =new JSONObject(resJson);
                        JSONArray memberJSONArray = jObject.getJSONArray("items");  
                        if(memberJSONArray==null){
                            return;
                        }
                        
                        // Only the first item's votingId is reported; an empty array makes
                        // getJSONObject throw, which sends the failure broadcast.
                        JSONObject oJsonObj = memberJSONArray.getJSONObject(0);  
                        int returnVoteId = oJsonObj.optInt("votingId");
                        // The id read from the reply, 0 if the item lacks votingId, is broadcast
                        // under the myvote_detele action.
                        actionIntent.setAction("myvote_detele");
                        actionIntent.putExtra("extra_myvote_detele", returnVoteId);
                    }catch(JSONException e){
                        Log.e("Vote Delete", e.toString());
                        actionIntent.setAction("com.huawei.action.get.data.failure");
                    }
                }else{
                    if (code  == 10009){
                        actionIntent.setAction("com.huawei.action.no.network");
                    }else{
                        actionIntent.setAction("com.huawei.action.get.data.failure");
                    }
                }
                
                
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(actionIntent);
                
            }
        }).start();
		
	}
	

}
