// Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.poi.PoiDetailResult: the detail of one place (a type only here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
