/*
 * Describes the keyword search request and one search hit. The search URL and its parameters
 * keyWord, param and searchType are registered with the inherited REQUEST_PARAMS_KEY table when
 * the class is first initialized. The upper-case public fields hold the hit's title, id, resource
 * URL, resource and cover ids, and several RESERVE_NUM fields. All of them are strings, including
 * sizes, scores and durations. Getters and setters simply expose these same public fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2WholeCourse2Entity extends BaseRequestEntity {

	/**
	 * Not final, unlike the parameter array, so it can be replaced through setV2_WHOLE2_TOC.
	 */
	public static String V2_WHOLE2_TOC = Url.V2_SERVER_URL + "searchSupport/search";
	public static final String V2_WHOLE2_TOC_PARAMS[] = { "keyWord",//搜索key
		"param","searchType"
		};

	/**接口返回参数*/
	public String DRETITLE;  //议题标题名称
	public String DOC_ID; //议题ID
	public String RESERVE_FIELD1; //课程资源url地址："/lcms……
	public String RESERVE_FIELD4; //课程资源id
	public String RESERVE_FIELD5; //封面资源id
	public static String getV2_WHOLE2_TOC() {
		return V2_WHOLE2_TOC;
	}
	/**
	 * Only changes the static field. The table entry keeps the URL string from class
	 * initialization, so a request made with the new URL does not find that registration.
	 */
	public static void setV2_WHOLE2_TOC(String v2_WHOLE2_TOC) {
		V2_WHOLE2_TOC = v2_WHOLE2_TOC;
	}
	/**
	 * Returns the array itself, not a copy; its elements stay writable even though the field is
	 * final.
	 */
	public static String[] getV2Whole2TocParams() {
		return V2_WHOLE2_TOC_PARAMS;
	}
	public String RESERVE_NUM_FIELD13; //释放场景
	/**
	 * Kept as a string; a caller must parse it before doing arithmetic.
	 */
	public String RESERVE_NUM_FIELD11;  //课程大小，单位kb
	
	public String RESERVE_NUM_FIELD10; //play_type,课程类别
	public String RESERVE_NUM_FIELD12; //课程评分
	public String RESERVE_NUM_FIELD8;  //用户是否学习 
	public String RESERVE_FIELD7; //发布者
	public String DRECONTENT; //课程概述
	
	
	public String getRESERVE_NUM_FIELD8() {
		return RESERVE_NUM_FIELD8;
	}
	public void setRESERVE_NUM_FIELD8(String rESERVE_NUM_FIELD8) {
		RESERVE_NUM_FIELD8 = rESERVE_NUM_FIELD8;
	}
	//已核算的学习时长
	public String RESERVE_NUM_FIELD14;
	//课程时长
	public String RESERVE_NUM_FIELD15;
    public String getRESERVE_NUM_FIELD14() {
		return RESERVE_NUM_FIELD14;
	}
	public void setRESERVE_NUM_FIELD14(String mRESERVE_NUM_FIELD14) {
		this.RESERVE_NUM_FIELD14 = mRESERVE_NUM_FIELD14;
	}
	public String getRESERVE_NUM_FIELD15() {
		return RESERVE_NUM_FIELD15;
	}
	public void setRESERVE_NUM_FIELD15(String mRESERVE_NUM_FIELD15) {
		this.RESERVE_NUM_FIELD15 = mRESERVE_NUM_FIELD15;
	}
	public String getDRETITLE() {
		return DRETITLE;
	}
	public void setDRETITLE(String dRETITLE) {
		DRETITLE = dRETITLE;
	}
	public String getDOC_ID() {
		return DOC_ID;
	}
	public void setDOC_ID(String dOC_ID) {
		DOC_ID = dOC_ID;
	}
	public String getRESERVE_FIELD4() {
		return RESERVE_FIELD4;
	}
	public void setRESERVE_FIELD4(String rESERVE_FIELD4) {
		RESERVE_FIELD4 = rESERVE_FIELD4;
	}
	public String getRESERVE_FIELD5() {
		return RESERVE_FIELD5;
	}
	public void setRESERVE_FIELD5(String rESERVE_FIELD5) {
		RESERVE_FIELD5 = rESERVE_FIELD5;
	}
	public String getRESERVE_NUM_FIELD13() {
		return RESERVE_NUM_FIELD13;
	}
	public void setRESERVE_NUM_FIELD13(String rESERVE_NUM_FIELD13) {
		RESERVE_NUM_FIELD13 = rESERVE_NUM_FIELD13;
	}
	public String getRESERVE_NUM_FIELD11() {
		return RESERVE_NUM_FIELD11;
	}
	public void setRESERVE_NUM_FIELD11(String rESERVE_NUM_FIELD11) {
		RESERVE_NUM_FIELD11 = rESERVE_NUM_FIELD11;
	}
	public String getRESERVE_NUM_FIELD10() {
		return RESERVE_NUM_FIELD10;
	}
	public void setRESERVE_NUM_FIELD10(String rESERVE_NUM_FIELD10) {
		RESERVE_NUM_FIELD10 = rESERVE_NUM_FIELD10;
	}
	public String getRESERVE_NUM_FIELD12() {
		return RESERVE_NUM_FIELD12;
	}
	public void setRESERVE_NUM_FIELD12(String rESERVE_NUM_FIELD12) {
		RESERVE_NUM_FIELD12 = rESERVE_NUM_FIELD12;
	}
	
	public String getDRECONTENT() {
		return DRECONTENT;
	}
	public void setDRECONTENT(String dRECONTENT) {
		DRECONTENT = dRECONTENT;
	}
	public String getRESERVE_FIELD7() {
		return RESERVE_FIELD7;
	}
	public void setRESERVE_FIELD7(String rESERVE_FIELD7) {
		RESERVE_FIELD7 = rESERVE_FIELD7;
	}
	@Override
	public String toString() {
		return "V2WholeCourse2Entity{" +
				"DRETITLE='" + DRETITLE + '\'' +
				", DOC_ID='" + DOC_ID + '\'' +
				", RESERVE_FIELD4='" + RESERVE_FIELD4 + '\'' +
				", RESERVE_FIELD5='" + RESERVE_FIELD5 + '\'' +
				", RESERVE_NUM_FIELD13='" + RESERVE_NUM_FIELD13 + '\'' +
				", RESERVE_NUM_FIELD11='" + RESERVE_NUM_FIELD11 + '\'' +
				", RESERVE_NUM_FIELD10='" + RESERVE_NUM_FIELD10 + '\'' +
				", RESERVE_NUM_FIELD12='" + RESERVE_NUM_FIELD12 + '\'' +
				", RESERVE_NUM_FIELD8='" + RESERVE_NUM_FIELD8 + '\'' +
				", RESERVE_FIELD7='" + RESERVE_FIELD7 + '\'' +
				", DRECONTENT='" + DRECONTENT + '\'' +
				'}';
	}
	static {
		// Runs after V2_WHOLE2_TOC's initializer, so the URL string it registers is the one built
		// from Url.V2_SERVER_URL.
		REQUEST_PARAMS_KEY.put(V2_WHOLE2_TOC, V2_WHOLE2_TOC_PARAMS);
	}
	public String getRESERVE_FIELD1() {
		return RESERVE_FIELD1;
	}
	public void setRESERVE_FIELD1(String RESERVE_FIELD1) {
		this.RESERVE_FIELD1 = RESERVE_FIELD1;
	}
}
