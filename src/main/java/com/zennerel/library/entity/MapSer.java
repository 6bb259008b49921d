/*
 * Wraps a map so it can travel in an Intent as a Serializable. Writing it works only if the map
 * and its values are serializable too.
 */
package com.zennerel.library.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map包装，用于Intent传递服务/套餐数据
 */
public class MapSer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> map;

	public MapSer() {
	}

	public MapSer(Map<String, Object> map) {
		this.map = map;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
