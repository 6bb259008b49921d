/*
 * Converts fastjson parse results into plain Java collections: a JSON string is parsed into a
 * JSONObject, then reflect walks it recursively so that nested objects become HashMaps and nested
 * arrays become ArrayLists, while scalar values are stored unchanged. parseJSON2Map and
 * parseJSON2MapAndFilter are the string entry points and return null when parsing throws.
 * parseObject2Map instead makes a one-level copy that leaves nested values as fastjson types. The
 * two reflect overloads call each other, so nesting of any depth is converted.
 */
package com.zennerel.library.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {

	/**
	 * JSON2MAP json字符串转MAP
	 * 使用FastJson
	 */
	public static Map<String,Object> parseJSON2Map(String jsonStr){
		Map<String,Object> map = null;
		JSONObject object = null;
		try{
		object = JSONObject.parseObject(jsonStr);
		}catch(Exception e){
		    // Parse errors are logged and handed back to the caller as null rather than thrown.
		    Log.e("json：：：：：：",""+e);
			return null;
		}
		// A parse that yields no object also returns null, instead of failing inside reflect.
		if (object == null) {
			return null;
		}
		map = reflect(object);
		return map;
	}
	
	/**
	 * JSON2MAP json字符串转MAP
	 * 使用FastJson
	 */
	public static Map<String,Object> parseJSON2MapAndFilter(String jsonStr,String obj){
		Map<String,Object> map = null;
		JSONObject object = null;
		try{
		object = JSONObject.parseObject(jsonStr);
		}catch(Exception e){
			return null;
		}
		map = reflectAndFilter(object,obj);
		return map;
	}
	

	
	/**
	 * 此方法是直接将JSONObjec转化为Map类
	 * JSONObject-->Map
	 */
	public static Map<String, Object> parseObject2Map(JSONObject obj) {
		Map<String, Object> map = new HashMap<String, Object>();

		// Only the top level is copied: nested JSONObject or JSONArray values go into the map as
		// they are, and each key is turned into a string with toString.
		Iterator<?> it = obj.keySet().iterator();
		while (it.hasNext()) {
			Object k1 = it.next();
			Object v1 = obj.get(k1);
			map.put(k1.toString(), v1);
		}

		return map;
	}

	
	/**
	 * JSONObject反射
	 */
	public static HashMap<String, Object> reflect(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<?> keys = json.keySet();
		for (Object key : keys) {
			Object o = json.get(key);
			if (o instanceof JSONArray) {
				// An array value goes through the JSONArray overload and an object value through
				// this method again, so {"a":[{"b":1}]} yields a map whose "a" is a List holding a
				// HashMap with b=1, with no fastjson types left.
				map.put((String) key, reflect((JSONArray) o));
			} else if (o instanceof JSONObject) {
				map.put((String) key, reflect((JSONObject) o));
			} else {
				map.put((String) key, o);
			}
		}
		return map;
	}
	
	
	/**
	 * JSONObject反射，obj 参数未使用
	 */
	public static HashMap<String, Object> reflectAndFilter(JSONObject json, String obj) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<?> keys = json.keySet();
		for (Object key : keys) {
			Object o = json.get(key);
			if (o instanceof JSONArray) {
				map.put((String) key, reflect((JSONArray) o));
			} else if (o instanceof JSONObject) {
				map.put((String) key, reflect((JSONObject) o));
			} else {
				map.put((String) key, o);
			}
		}
		return map;
	}
	
	
	/**
	 * Handles arrays the same way reflect(JSONObject) handles objects: element order is kept, and
	 * null or scalar elements are added unchanged.
	 */
	public static Object reflect(JSONArray json) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : json) {
			if (o instanceof JSONArray) {
				list.add(reflect((JSONArray) o));
			} else if (o instanceof JSONObject) {
				list.add(reflect((JSONObject) o));
			} else {
				list.add(o);
			}
		}
		return list;
	}

}
