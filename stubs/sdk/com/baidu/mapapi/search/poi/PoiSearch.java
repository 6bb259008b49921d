// Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.poi.PoiSearch: there is no map data here, so a city search
// answers, on the main thread as Baidu does, that no place was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(null));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
