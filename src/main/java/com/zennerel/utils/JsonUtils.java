/*
 * Converts fastjson parse results into plain Java collections. Text is parsed into a JSONObject,
 * then reflect walks it recursively: each nested object becomes a HashMap, each array becomes an
 * ArrayList, and other values are stored unchanged. The two reflect overloads call each other, so
 * any depth of nesting is copied.
 */
package com.zennerel.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {

	/**
	 * 把JSON文本解析为Map<String,Object>
	 * 
	 * @param jsonStr
	 * @return
	 */
	@SuppressWarnings("unused")
	public static Map<String, Object> parseJSON2Map(String jsonStr) {

		JSONObject json = null;
		try {
			json = JSONObject.parseObject(jsonStr);
		} catch (Exception e) {
			return null;
		}
		// A thrown parse error and a null parse result both end in null, so callers must check for
		// null before using the map.
		if (json == null) {
			return null;
		}
		Map<String, Object> map = reflect(json);
		return map;
	}
	
	@SuppressWarnings("unused")
	public static Map<String, Object> parseJSON2MapAndFilter(String jsonStr,String obj) {

		JSONObject json = null;
		try {
			json = JSONObject.parseObject(jsonStr);
		} catch (Exception e) {
			return null;
		}
		Map<String, Object> map = reflectAndFilter(json,obj);
		return map;
	}
	
	/**
	 * 把JSONObject转换为Map<String,Object>
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> parseObject2Map(JSONObject obj){
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// This is a shallow copy: nested JSONObject and JSONArray values go into the map as they
		// are, unlike in reflect.
		for(Object o : obj.keySet()){
			Object value = obj.get(o);
			map.put(o.toString(),value);
		}
		return map;
	}

	/**
	 * 把JSONObject形式的对象转换为Map<String,Object>形式
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<String, Object> reflect(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<?> keys = json.keySet();
		for (Object key : keys) {
			Object value = json.get(key);
			// Example: {"a":[1,{"b":2}]} gives a map whose "a" entry is a List holding 1 and a
			// HashMap with b=2.
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				map.put((String) key, reflect(array));
			} else {
				if (value instanceof JSONObject) {
					map.put(
							(String) key,
							reflect((JSONObject) value));
				} else {
					map.put((String) key, value);
				}
			}
		}
		return map;
	}
	
	/**
	 * 把JSONObject形式的对象转换为Map<String,Object>形式
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<String, Object> reflectAndFilter(JSONObject json,String name) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<?> keys = json.keySet();
		for (Object key : keys) {
			Object value = json.get(key);
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				map.put((String) key, reflect(array));
			} else {
				if (value instanceof JSONObject) {
					map.put(
							(String) key,
							reflect((JSONObject) value));
				} else {
					map.put((String) key, value);
				}
			}
		}
		return map;
	}

	public static Object reflect(JSONArray json) {
		List<Object> list = new ArrayList<Object>();
		// Element order is kept, since the list is filled in the array's iteration order.
		for (Object value : json) {

			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				list.add(reflect(array));
			} else {
				if (value instanceof JSONObject) {
					list.add(reflect((JSONObject) value));
				} else {
					list.add(value);
				}
			}
		}
		return list;
	}

}
