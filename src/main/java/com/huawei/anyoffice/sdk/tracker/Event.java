package com.huawei.anyoffice.sdk.tracker;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One outgoing event, held as a single JSON object. Every setter adds a property, and a second
 * write to the same key replaces the first, so the last write wins.
 */
public class Event {
	
	private JsonObject mOperate;
	private static String mBasic = null; 
	
	/**
	 * 构造函数
	 * 
	 */
	private Event(){
		mOperate = new JsonObject();
	}
	
	/**
	 * 设置Event类别
	 * 
	 * @param category Event的类别标签
	 * @hide
	 */
	public void setCategory(String category){
		this.mOperate.addProperty("category", category);
	}
	
	/**
	 * 设置行为类型
	 * 
	 * @param action Event的行为标签
	 * @hide
	 */
	public void setAction(String action){
		this.mOperate.addProperty("action", action);
	}
	
	/**
	 * 设置行为参数
	 * 
	 * @param label Event的列外参数标签
	 * @hide
	 */
	public void setLabel(String label){
		this.mOperate.addProperty("label", label);
	}
	/**
	 * 添加其他可选参数
	 * 
	 * @param operation 可选项放到一个Map里面
	 * @hide
	 */
	public void addOperation(Map<String, String> operation){
		String key = null;
		String value = null;
		// The map must not be null, because isEmpty is called on it first. A map key named
		// category, action or label replaces a value set earlier under that name.
		if(!operation.isEmpty()){
			for(Map.Entry<String, String> entry : operation.entrySet()){
				key = entry.getKey();
				value = entry.getValue();
				this.mOperate.addProperty(key, value);
			}
		}
			
	}
	
	/**
	 * Event转换成String类型
	 * 
	 * @return String 返回Event的Json格式字符串
	 * @hide
	 */
	public String toString(){
		// This JSON text is what Tracker.send passes on as the event payload.
		return this.mOperate.toString();
	}
	
	public static class Builder{
		
		Event mEvent;
		
		public Builder(){
			mEvent = new Event();
		}
		
		/**
		 * 设置Event类别
		 * 
		 * @param category Event的类别标签
		 * @hide
		 */
		public Builder setCategory(String category){
			mEvent.setCategory(category);
			return this;
		}
		
		/**
		 * 设置行为类型
		 * 
		 * @param action Event的行为标签
		 * @hide
		 */
		public Builder setAction(String action){
			mEvent.setAction(action);
			return this;
		}
		
		/**
		 * 设置行为参数
		 * 
		 * @param label Event的列外参数标签
		 * @hide
		 */
		public Builder setLabel(String label){
			mEvent.setLabel(label);
			return this;
		}
		
		/**
		 * 添加其他可选参数
		 * 
		 * @param operation 可选项放到一个Map里面
		 * @hide
		 */
		public Builder addOperation(Map<String, String> operation){
			mEvent.addOperation(operation);
			return this;
		}
		
		/**
		 * Returns the builder's own instance rather than a copy, so builder calls made after build
		 * still change this Event.
		 */
		public Event build(){
			return mEvent;
		}
	}

}
