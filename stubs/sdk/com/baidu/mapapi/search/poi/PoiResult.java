// Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.poi.PoiResult: the answer of a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	// null when nothing was found
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
