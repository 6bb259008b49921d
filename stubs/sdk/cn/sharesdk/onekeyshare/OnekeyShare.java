// Stand-in for the ShareSDK class cn.sharesdk.onekeyshare.OnekeyShare: the share panel. No share platform is reached from here,
// so show() records what would be shared (OnekeyShare.shared, newest last) and, as the chosen platform does after a completed
// share, hands it to the listener set by setCallback (onComplete, on the main thread).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {
	/** ShareSDK's action code of a share */
	private static final int ACTION_SHARE = 9;
	/** the shares shown so far, newest last */
	public static final List<Map<String, String>> shared = new ArrayList<Map<String, String>>();

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private PlatformActionListener callback;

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
		this.callback = callback;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share " + params);
		shared.add(params);
		final PlatformActionListener listener = callback;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onComplete(new Platform(), ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}
}
