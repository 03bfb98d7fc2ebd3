/*
 * Turns a history JSON response into a HistoryRetVo in two shapes. parseMyHistory keeps each date
 * group separate, in parallel names and items lists. parseHistory flattens the groups into one
 * list, where each group starts with a TYPE_DATE header row followed by its TYPE_ITEM rows. Both
 * read the group names from "pxList" and then read the array stored under each name as a top-level
 * key.
 */
package com.huawei.it.ilearning.android.util;

import android.util.Log;

import com.huawei.it.ilearning.android.biz.vo.ret.HistoryItemVo;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyHistoryParseUtil {

	public static HistoryRetVo parseMyHistory(String json) throws Exception {
		Log.d("history", "return JSON=" + json);
		JSONObject obj = new JSONObject(json);
		HistoryRetVo retVo = new HistoryRetVo();
		// getString and getInt throw JSONException for a missing key, which ends the whole parse.
		retVo.setFlag(obj.getString("flag"));
		retVo.setFlagMsg(obj.getString("flagMsg"));
		retVo.setTotalCount(obj.getInt("totalCount"));
		retVo.setToday(obj.getString("today"));
		retVo.setYesterday(obj.getString("yesterday"));
		List<String> names = new ArrayList<String>();
		List<List<HistoryItemVo>> items = new ArrayList<List<HistoryItemVo>>();
		// A JSON null in pxList reads as the string "null", which skips group parsing and leaves
		// both lists empty.
		if (obj.getString("pxList") != null
				&& !"null".equals(obj.getString("pxList"))) {
			JSONArray nameJA = obj.getJSONArray("pxList");
			if (nameJA != null) {
				for (int i = 0; i < nameJA.length(); i++) {
					String name = nameJA.get(i).toString();
					List<HistoryItemVo> itemVos = new ArrayList<HistoryItemVo>();
					// Each group name is also a key. For example, pxList ["d1","d2"] means arrays
					// are read from obj["d1"] and obj["d2"].
					JSONArray ja = obj.getJSONArray(name);
					for (int j = 0; j < ja.length(); j++) {
						JSONObject o = ja.getJSONObject(j);
						HistoryItemVo itemVo = new HistoryItemVo();
						// A missing field stops filling this item, but the partly filled item is
						// still added.
						try {
							itemVo.setCOURSEID(o.getString("COURSEID"));
							itemVo.setCOURSETIME(o.getString("COURSETIME"));
							itemVo.setFILESIZE(o.getString("FILESIZE"));
							itemVo.setFILESIZE1(o.getString("FILESIZE1"));
							itemVo.setPXDATE(o.getString("PXDATE"));
							itemVo.setRN(o.getString("RN"));
							itemVo.setSWIMAGEID(o.getString("SWIMAGEID"));
							itemVo.setTITLE(o.getString("TITLE"));
							itemVo.setVISTDATE(o.getString("VISTDATE"));
							itemVo.setVISTTIME(o.getString("VISTTIME"));
							itemVo.setYESTERDAY(o.getString("YESTERDAY"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						itemVos.add(itemVo);
					}
					items.add(itemVos);
					// names and items are filled in step, so index i of each refers to the same
					// group.
					names.add(nameJA.get(i).toString());
				}
			}
		}

		retVo.setNames(names);
		retVo.setItems(items);

		return retVo;
	}
	
	public static HistoryRetVo parseHistory(String json) throws Exception {
		Log.d("history", "return JSON=" + json);
		JSONObject obj = new JSONObject(json);
		HistoryRetVo retVo = new HistoryRetVo();
		retVo.setFlag(obj.getString("flag"));
		retVo.setFlagMsg(obj.getString("flagMsg"));
		retVo.setTotalCount(obj.getInt("totalCount"));
		// totalPage is optional and becomes 0 when absent.
		retVo.setTotalPage(obj.optInt("totalPage"));
		retVo.setToday(obj.getString("today"));
		retVo.setYesterday(obj.getString("yesterday"));
		List<HistoryItemVo> itemVos = new ArrayList<HistoryItemVo>();
		if (obj.getString("pxList") != null
				&& !"null".equals(obj.getString("pxList"))) {
			JSONArray nameJA = obj.getJSONArray("pxList");
			if (nameJA != null) {
				for (int i = 0; i < nameJA.length(); i++) {
					String name = nameJA.get(i).toString();
					// Header row for the group. For example, pxList ["A"] with two entries under
					// "A" yields [date A, item, item].
					HistoryItemVo it = new HistoryItemVo();
					it.setType(HistoryItemVo.TYPE_DATE);
					it.setDateString(name);
					itemVos.add(it);
					JSONArray ja = obj.getJSONArray(name);
					for (int j = 0; j < ja.length(); j++) {
						JSONObject o = ja.getJSONObject(j);
						HistoryItemVo itemVo = new HistoryItemVo();
						itemVo.setType(HistoryItemVo.TYPE_ITEM);
						try {
							itemVo.setDateString(name);
							itemVo.setCOURSEID(o.optString("COURSEID"));
							itemVo.setCOURSETYPE(o.optString("COURSETYPE"));
							itemVo.setCOURSETIME(o.optString("COURSETIME"));
							itemVo.setFILESIZE(o.optString("FILESIZE"));
							itemVo.setFILESIZE1(o.optString("FILESIZE1"));
							itemVo.setPXDATE(o.optString("PXDATE"));
							itemVo.setRN(o.optString("RN"));
							itemVo.setSWIMAGEID(o.optString("SWIMAGEID"));
							itemVo.setTITLE(o.optString("TITLE"));
							itemVo.setVISTDATE(o.optString("VISTDATE"));
							itemVo.setVISTTIME(o.optString("VISTTIME"));
							itemVo.setYESTERDAY(o.optString("YESTERDAY"));
							itemVo.setMTYPE(o.optString("MTYPE"));
							// Missing string fields become "", PURVIEW becomes 0, and FINISHSTATE
							// defaults to 1.
							itemVo.setFinishState(o.optInt("FINISHSTATE",1));
							itemVo.setPURVIEW(o.optInt("PURVIEW"));
							itemVo.setIl_author(o.optString("IL_AUTHOR"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						itemVos.add(itemVo);
					}
				}
			}
			// The list is attached only inside this branch. When pxList is "null", the item list
			// on retVo is never set here.
			retVo.setItemVos(itemVos);

		}
		return retVo;
	}
}
