// Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.poi.PoiSearch: a city search looks through the small place
// list below (name, address, city, location) for the places of that city whose name or address holds the keyword, and
// answers on the main thread, as Baidu does (getAllPoi() is null when nothing was found).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final Object[][] PLACES = {
			{ "天一广场", "宁波市海曙区中山东路188号", "宁波", 29.8722, 121.5571 },
			{ "日月星城", "宁波市鄞州区天童南路588号", "宁波", 29.8125, 121.5498 },
			{ "宁波万达广场", "宁波市鄞州区四明中路999号", "宁波", 29.8196, 121.5597 },
			{ "鼓楼步行街", "宁波市海曙区中山西路2号", "宁波", 29.8748, 121.5468 },
			{ "西湖文化广场", "杭州市下城区中山北路", "杭州", 30.2770, 120.1650 },
	};

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		String city = option.mCity == null ? null : option.mCity.replace("市", "");
		for (Object[] place : PLACES) {
			if (place[2].equals(city) && (((String) place[0]).contains(option.mKeyword) || ((String) place[1]).contains(option.mKeyword))) {
				PoiInfo info = new PoiInfo();
				info.name = (String) place[0];
				info.address = (String) place[1];
				info.location = new LatLng((Double) place[3], (Double) place[4]);
				found.add(info);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(found.isEmpty() ? null : found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
