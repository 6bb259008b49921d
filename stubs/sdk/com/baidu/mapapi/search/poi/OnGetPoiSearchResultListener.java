// Stand-in for the Baidu Map SDK interface com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener: the answers of a PoiSearch.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
