/*
 * Splits the text after the first ? on &, then each pair on its first =; for example, a=1&b=x=y&c
 * gives a→1, b→x=y and c→empty.
 */
package com.zennerel.home;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析网页跳转链接(如 app://share?title=..&content=..)的参数
 */
public class UrlUtil {

	/** 取出 ? 后面的参数，key=value 以 & 分隔 */
	public static Map<String, String> getRequestParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : url.substring(url.indexOf("?") + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return params;
	}
}
