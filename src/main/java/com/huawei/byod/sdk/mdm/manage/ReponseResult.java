/*
 * Holds a parsed server reply and turns decrypted JSON into a new instance. getReponseResult reads
 * the keys in a fixed order inside one try block. The first missing key therefore leaves every
 * later field unset and blanks both explanation texts. packageSize and data are set afterwards,
 * outside that block. Setting msgCode also fills the integer resultCode that callers test.
 */
package com.huawei.byod.sdk.mdm.manage;

import android.util.Log;

import org.json.JSONObject;

/**
 * 服务器返回结果解析
 */
public class ReponseResult {
	private static final String LOG_TAG = "ReponseResult";

	/**
	 * Starts as an empty string, while the other strings start null.
	 */
	private String packageName = "";
	private String msgcode;
	private String action;
	private String apendData;
	private String reponseStr;
	private String updateUrl;
	private double packageSize;
	private String resultDesc;
	private String clientVersion;
	private int resultCode;
	private String cnexplain;
	private String enexplain;
	/** 用户注册状态*/
	private String regFlag;
	/** 分组字段*/
	private String appGroup;

	public int getResultCode() {
		return resultCode;
	}

	public void setMsgcode(String msgcode) {
		this.msgcode = msgcode;
		// msgcode is stored before parsing. For "abc", getMsgcode returns "abc",
		// NumberFormatException is thrown, and resultCode keeps its previous value, which is 0 on
		// a fresh object.
		resultCode=Integer.parseInt(msgcode);
	}

	public String getMsgcode() {
		return msgcode;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setPackageSize(double packageSize) {
		this.packageSize = packageSize;
	}

	public double getPackageSize() {
		return packageSize;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setApendData(String apendData) {
		this.apendData = apendData;
	}

	public String getApendData() {
		return apendData;
	}

	public void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}

	public String getRegFlag() {
		return regFlag;
	}

	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
	}

	public String getAppGroup() {
		return appGroup;
	}

	@Override
	public String toString() {
		return reponseStr;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCnexplain() {
		return cnexplain;
	}

	public void setCnexplain(String cnexplain) {
		this.cnexplain = cnexplain;
	}

	public String getEnexplain() {
		return enexplain;
	}

	public void setEnexplain(String enexplain) {
		this.enexplain = enexplain;
	}

	public ReponseResult getReponseResult(String reponseStr) {
		Log.d("su0052", "getReponseResult:");
		// The raw text is kept on both this object and the returned one; toString gives it back.
		this.reponseStr = reponseStr;
		ReponseResult reponseResult = new ReponseResult();
		reponseResult.reponseStr = reponseStr;
		JSONObject jsonObject = null;
		try {
			// Text that is not JSON goes to the outer catch, which returns an object holding only
			// the raw text, with resultCode 0 and packageSize 0.
			jsonObject = new JSONObject(reponseStr);
			String strSize = "0";
			try {
				Log.d("su0052", "reponseStr:" + this.reponseStr);
				Log.d("su0052", "strResult:" + reponseStr);
				// A msgCode that cannot be read as an int throws here, before any field is set.
				Log.d("su0052", "msgCode:" + jsonObject.getInt("msgCode"));
				Log.d("su0052", "action:" + jsonObject.getString("action"));
				Log.d("su0052", "resultDesc:" + jsonObject.getString("resultDesc"));
				reponseResult.setMsgcode(jsonObject.getString("msgCode"));
				reponseResult.setAction(jsonObject.getString("action"));
				reponseResult.setClientVersion(jsonObject.getString("clientVersion"));
				reponseResult.setResultDesc(jsonObject.getString("resultDesc"));
				reponseResult.setUpdateUrl(jsonObject.getString("updateUrl"));
				strSize = jsonObject.getString("packageSize");
				reponseResult.setApendData(jsonObject.getString("data"));
				reponseResult.setPackageName(jsonObject.getString("packageName"));
				reponseResult.setCnexplain(jsonObject.getString("cnexplain"));
				reponseResult.setEnexplain(jsonObject.getString("enexplain"));
			} catch (Exception e) {
				Log.d("su0052", "e:[getReponseResult]:" + e.toString());
				e.printStackTrace();
				// Both texts are cleared even if one was already read.
				reponseResult.setCnexplain("");
				reponseResult.setEnexplain("");
			}
			// strSize keeps "0" when the inner block failed before reaching packageSize. A value
			// of 0, a negative value or an unparseable one becomes 4096: "-1" gives 4096, while
			// "2048" gives 2048.0.
			if (null != strSize) {
				double dzSize = 4096;
				try {
					dzSize = Double.valueOf(strSize);
				} catch (NumberFormatException e) {
				}
				if (dzSize <= 0) {
					dzSize = 4096;
				}
				reponseResult.setPackageSize(dzSize);
			}
			// Read again outside the inner try, so data is kept even when an earlier key was
			// missing. A missing data key throws into the outer catch after packageSize was
			// already set.
			reponseResult.setApendData(jsonObject.getString("data"));
		} catch (Exception e) {
			Log.d("yangjinbo", "e2:[getReponseResult]:" + e.toString());
			e.printStackTrace();
		}
		return reponseResult;
	}
}
