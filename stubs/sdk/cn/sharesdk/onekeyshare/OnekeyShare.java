// Stand-in for the ShareSDK class cn.sharesdk.onekeyshare.OnekeyShare: the share panel. No share platform is reached from here,
// so show() only logs what would be shared and nothing calls back.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share " + params);
	}
}
