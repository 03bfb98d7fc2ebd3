/*
 * Decodes a "##"-separated string into an id, a type and, for types other than topic and video,
 * attachment fields. For the photo type it also splits the online field on ";" into full picture
 * URLs.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class CourseUrlParseVo {
	/**
	 * The parsed second field is compared against these values.
	 */
	public final static int TYPE_TOPIC = -1;
	public final static int TYPE_VIDEO = -2;
	public final static int TYPE_PHOTO = 2;
	public final static int TYPE_BOKE=1;

	private String id;
	private String type;
	private String attaid;
	private String clientType;
	private String fileSize;
	private String onlineUrl;
	private String[] picUrls;

	public String[] getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String[] picUrls) {
		this.picUrls = picUrls;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAttaid() {
		return attaid;
	}

	public void setAttaid(String attaid) {
		this.attaid = attaid;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}

	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl = onlineUrl;
	}

	public static CourseUrlParseVo parseUrl(String url) {
		CourseUrlParseVo vo = null;
		// A null string, or one without the separator, gives null rather than an empty object.
		if (url == null || !url.contains("##")) {
			return null;
		}
		try {
			vo = new CourseUrlParseVo();
			String[] strs = url.split("##");
			vo.setId(strs[0]);
			vo.setType(strs[1]);
			int type = PublicUtil.parseInt(strs[1]);
			// Other types need at least six fields. With fewer, the ArrayIndexOutOfBoundsException
			// is caught below and the method returns null.
			if (type != TYPE_TOPIC && type != TYPE_VIDEO) {
				vo.setAttaid(strs[2]);
				vo.setClientType(strs[3]);
				vo.setFileSize(strs[4]);
				vo.setOnlineUrl(strs[5]);
				if (TYPE_PHOTO == PublicUtil.parseInt(strs[1])) {
					// "a.jpg;b.jpg" gives two entries, each CSApplication.HEAD_URL followed by
					// "httpHtml" and the file part.
					String[] picUrls=new String[strs[5].split(";").length];
					for(int i=0;i<strs[5].split(";").length;i++){
						picUrls[i]=CSApplication.HEAD_URL+"httpHtml"+strs[5].split(";")[i];
					}
					vo.setPicUrls(picUrls);
				}

			}
		} catch (Exception e) {
			// Any exception throws away the partly filled object and returns null.
			e.printStackTrace();
			return null;
		}
		return vo;
	}
}
