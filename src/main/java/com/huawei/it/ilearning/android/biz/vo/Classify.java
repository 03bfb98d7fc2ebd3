/*
 * Builds a flat, bilingual list of category nodes in which each node points to its parent through
 * rootId instead of holding its children. parseClassify first adds four fixed top-level nodes, the
 * product and professional areas in English and Chinese. It then parses three JSON arrays twice
 * each, once per language, through parseDomanial. parseDomanial places type "2" entries under the
 * product area and type "1" entries under the professional area. Type "3" entries become top-level
 * nodes, each followed by its children. Two further wrappers build nodes from simpler arrays that
 * carry lableId, name and fatherId.
 */
package com.huawei.it.ilearning.android.biz.vo;

import android.util.Log;

import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类
 * 
 * 
 */
public class Classify implements Serializable {
	private static final long serialVersionUID = -6292784767173323513L;
	private long id;
	private String name = "";
	private long rootId;
	private String level = "";
	private boolean leaf = false;
    // 产品域 or 专业细分域 or 技能域
	private String type = "";
	
	/**
	 * The fixed nodes built in addDomanial use the value 7 here.
	 */
	private int sctype; //业务领域类型值共有三种：3.产品域、2.专业细分域、1.技能域

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Defaults to false; parseDomanial sets it to true only for type "3" entries whose
	 * childrenList is missing or empty.
	 */
	public boolean isleaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getRootId() {
		return rootId;
	}

	public void setRootId(long rootId) {
		this.rootId = rootId;
	}

	private int language; // 语言 0.英文,1.中文

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getSctype() {
		return sctype;
	}

	public void setSctype(int sctype) {
		this.sctype = sctype;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	@Override
	public String toString() {
		return name;
	}

	public static final String LEVEL_ONE = "1";
	public static final String LEVEL_SECOND = "2";

	/**
	 * Negative ids of the fixed top-level nodes; parsed type "2" and type "1" nodes point to them
	 * through rootId.
	 */
	public static final long PRODUCT_AREA = -10;
	public static final long PROFESSIONAL_AREA = -11;

	public static final long ALL = -12;

	/**
	 * 组织分类的父子关系
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<Classify> parseClassify(JSONObject json) {

		// A null json gives null, not an empty list, so callers must check for null.
		if (json == null) {
			return null;
		}

		ArrayList<Classify> lstClassify = new ArrayList<Classify>();

		// The fixed nodes go in first, so they always come before the parsed ones.
		lstClassify.addAll(addDomanial());

		// 技能域（中文）
		ArrayList<Classify> lstChildClassify = parseDomanial(
				json.optJSONArray("allGenreallyList"), "3", 1);
		// parseDomanial returns null when its array key is absent; these checks skip it, so a
		// missing array simply adds nothing.
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}
		// 技能域（英文）
		lstChildClassify = parseDomanial(
				json.optJSONArray("allGenreallyList"), "3", 0);
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}

		// 产品域（中文）
		lstChildClassify = parseDomanial(json.optJSONArray("allProductList"),
				"2", 1);
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}

		// 产品域（英文）
		lstChildClassify = parseDomanial(json.optJSONArray("allProductList"),
				"2", 0);
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}

		// 专业细分域（中文）
		lstChildClassify = parseDomanial(json.optJSONArray("allJobList"), "1",
				1);
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}

		// 专业细分域（英文）
		lstChildClassify = parseDomanial(json.optJSONArray("allJobList"), "1",
				0);
		if (lstChildClassify != null) {
			lstClassify.addAll(lstChildClassify);
		}

		// Order of the result: the four fixed nodes, then skill, product and professional entries,
		// each as Chinese then English; type "3" children follow right after their parent.
		return lstClassify;
	}

	/**
	 * 1.产品领域和专业领域
	 * 
	 * @return
	 */
	private static ArrayList<Classify> addDomanial() {
		// Each fixed node appears twice with the same id and differs only in language and name,
		// taking LanguageInfo index 0 for English and 1 for Chinese. Consumers must filter by
		// language because ids repeat.
		ArrayList<Classify> lstClassify = new ArrayList<Classify>();
		// 产品领域（英文）
		Classify productClassify = new Classify();
		productClassify.setId(PRODUCT_AREA);
		productClassify.setName(LanguageInfo.l_production_area[0]);
		productClassify.setRootId(0);
		productClassify.setLeaf(false);
		productClassify.setLevel(Classify.LEVEL_ONE);
		productClassify.setSctype(7);
		productClassify.setLanguage(0);
		lstClassify.add(productClassify);
		// 产品领域（中文）
		Classify productCnClassify = new Classify();
		productCnClassify.setId(PRODUCT_AREA);
		productCnClassify.setName(LanguageInfo.l_production_area[1]);
		productCnClassify.setRootId(0);
		productCnClassify.setLeaf(false);
		productCnClassify.setLevel(Classify.LEVEL_ONE);
		productCnClassify.setSctype(7);
		productCnClassify.setLanguage(1);
		lstClassify.add(productCnClassify);
		// 专业细分域（英文）
		Classify professionalClassify = new Classify();
		professionalClassify.setId(PROFESSIONAL_AREA);
		professionalClassify.setName(LanguageInfo.l_domain[0]);
		professionalClassify.setRootId(0);
		professionalClassify.setLeaf(false);
		professionalClassify.setLevel(Classify.LEVEL_ONE);
		professionalClassify.setSctype(7);
		professionalClassify.setLanguage(0);
		lstClassify.add(professionalClassify);

		//专业细分域（中文）
		Classify professionalCnClassify = new Classify();
		professionalCnClassify.setId(PROFESSIONAL_AREA);
		professionalCnClassify.setName(LanguageInfo.l_domain[1]);
		professionalCnClassify.setRootId(0);
		professionalCnClassify.setLeaf(false);
		professionalCnClassify.setLevel(Classify.LEVEL_ONE);
		professionalCnClassify.setSctype(7);
		professionalCnClassify.setLanguage(1);
		lstClassify.add(professionalCnClassify);

		return lstClassify;
	}

	/**
	 * 获取中英文的属性，因为接口是英文数据：ename,中文数据：cname
	 * 
	 * @param domain
	 * @param type
	 * @param language
	 * @return
	 */
	private static ArrayList<Classify> parseDomanial(JSONArray domain,
			String type, int language) {
		if (domain == null) {
			return null;
		}
        
		// Chooses the JSON name key: language 1 reads "cname" and any other value reads "ename".
		String NAME = "cname";
		if (language == 1) {
			NAME = "cname";
		} else {
			NAME = "ename";
		}
		
		ArrayList<Classify> lstClassify = new ArrayList<Classify>();
		for (int i = 0; i < domain.length(); i++) {
			Classify classify = new Classify();
			JSONObject object = domain.optJSONObject(i);
			// optLong gives 0 for a missing key. The value becomes this node's id and, for type
			// "3", the rootId of its children.
			Long lableid = object.optLong("lableId");
			classify.setId(lableid);
			classify.setSctype(object.optInt("sctype"));
			classify.setName(object.optString(NAME));
			classify.setType(type);
			classify.setLanguage(language);

			// Type "2" and type "1" match LEVEL_SECOND and LEVEL_ONE because they share the same
			// strings, and both get level "2". Example: a product entry with lableId 42 becomes id
			// 42, rootId -10 and level "2".
			if (LEVEL_SECOND.equals(type)) {
				classify.setRootId(PRODUCT_AREA); // 二级父元素
				classify.setLevel(Classify.LEVEL_SECOND);
				lstClassify.add(classify);
			} else if (LEVEL_ONE.equals(type)) {
				classify.setRootId(PROFESSIONAL_AREA); // 一级父元素
				classify.setLevel(Classify.LEVEL_SECOND);
				lstClassify.add(classify);
			} else { // 技能域，一级父元素处理，可能存在默认的二级域（固定的）
				// 如果有childrenList则leaf没有，如果没有则有leaf，如果有leaf则没有childrenList
				classify.setLevel(Classify.LEVEL_ONE);
				classify.setRootId(0); // 没有父元素
				JSONArray childArr = object.optJSONArray("childrenList");
				// An absent childrenList and an empty one both mark the node as a leaf.
				if (childArr != null && childArr.length() > 0) {
					classify.setLeaf(false);
				} else {
					classify.setLeaf(true);
				}

				lstClassify.add(classify);

				// Children are added right after their parent, with level "2", the parent's type
				// and language, and rootId set to the parent's lableId. Example: parent 5 with
				// children 6 and 7 gives [5, 6, 7], where 6 and 7 have rootId 5.
				if (childArr != null) {
					for (int j = 0; j < childArr.length(); j++) {
						JSONObject childObj = childArr.optJSONObject(j);
						Classify childClassify = new Classify();
						childClassify.setId(childObj.optLong("lableId"));
						childClassify.setSctype(childObj.optInt("sctype"));
						childClassify.setName(childObj.optString(NAME));
						childClassify.setLevel(Classify.LEVEL_SECOND);
						childClassify.setType(type);
						childClassify.setLanguage(language);
						childClassify.setRootId(lableid); // 二级父元素

						lstClassify.add(childClassify);
					}
				}
			}
		}
		return lstClassify;
	}

	/**
	 * A null array gives an empty list. Names come from "name", not cname or ename, and level,
	 * type and language keep their defaults.
	 */
	public static ArrayList<Classify> wrapFirstContent(JSONArray arr) {
		ArrayList<Classify> childList = new ArrayList<Classify>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.optJSONObject(i);
				long id = json.optLong("lableId");
				String name = json.optString("name");
				long fid = json.optLong("fatherId");
				Classify o = new Classify();
				o.setId(id);
				o.setName(name);
				o.setRootId(fid);
				childList.add(o);
			}
		}
		return childList;
	}
   
	//二级分类子列表
	public static ArrayList<Classify> wrapSecondContent(JSONArray arr) {
		ArrayList<Classify> childList = new ArrayList<Classify>();
		for (int i = 0; i < arr.length(); i++) {
			Classify o = new Classify();
			JSONObject json = arr.optJSONObject(i);
			long fid = json.optLong("fatherId");
			o.setLevel(Classify.LEVEL_SECOND);
			o.setId(json.optLong("lableId"));
			o.setName(json.optString("name"));
			o.setRootId(fid); 
			Log.d("classify", "fid: " + fid);
			childList.add(o);
		}

		return childList;
	}
}
