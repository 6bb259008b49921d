/*
 * Opens the screen that belongs to a tab position from 0 to 10, starting each activity from the
 * caller's context and adding extras for some positions. The two URLs used by positions 9 and 10
 * live in static fields that only the constructor sets. An instance must therefore be created
 * before those positions are used, and until then both values are null.
 */
package com.zennerel.utils;

import android.content.Context;
import android.content.Intent;

import com.zennerel.home.WebActivity;
import com.zennerel.mc.M1_AboutOursActivity;
import com.zennerel.mc.M1_AddrMangeActivity;
import com.zennerel.mc.M1_BeautiInfoActivity;
import com.zennerel.mc.M1_FeedBackActivity;
import com.zennerel.mc.M1_MsgCenterActivity;
import com.zennerel.mc.M1_MyFollowActivity;
import com.zennerel.mc.M1_SetActivity;
import com.zennerel.mc.MW1_WalletMainActivity;
import com.zennerel.mc.My_envolopeActivity;
import com.zennerel.order.activity.BaseOrderListActivity;

import java.util.HashMap;

public class IntentChangeUtils {

	/**
	 * These are static, so each new instance overwrites the URLs seen by every later onMyTabChange
	 * call.
	 */
	private static String Redurl,shareUrl;
	
	public IntentChangeUtils(String redUrl, String surl) {
		Redurl = redUrl;
		shareUrl = surl;
	}

	public static void onMyTabChange(Context context, int position) {
		switch (position) {
		case 0:
			Intent imsg = new Intent(context, M1_MsgCenterActivity.class);
			context.startActivity(imsg);
			break;
			
		case 1:
			Intent iaddr = new Intent(context, M1_AddrMangeActivity.class);
			context.startActivity(iaddr);
			break;
			
		case 2:
			Intent iconllect = new Intent(context, M1_MyFollowActivity.class);
			context.startActivity(iconllect);
			break;
			
		case 3:
			Intent iinfo = new Intent(context, M1_BeautiInfoActivity.class);
			context.startActivity(iinfo);
			break;
			
		case 4:
			Intent iabout = new Intent(context, M1_AboutOursActivity.class);
			context.startActivity(iabout);
			break;
			
		case 5:
			Intent iFacback = new Intent(context, M1_FeedBackActivity.class);
			context.startActivity(iFacback);
			break;
			
		case 6:
			Intent iset= new Intent(context, M1_SetActivity.class);
			context.startActivity(iset);
			break;
			
		case 7:
			Intent ioder = new Intent(context, BaseOrderListActivity.class);
			// Position 7 opens the order list with the extra "index" set to 1.
			ioder.putExtra("index", 1);
			context.startActivity(ioder);
			break;
			
		case 8:
			Intent iwacllet = new Intent(context, MW1_WalletMainActivity.class);
			// Position 8 opens the wallet with "isMine" set to false.
			iwacllet.putExtra("isMine", false);
			context.startActivity(iwacllet);
			break;
			
		case 9:
			Intent iRed = new Intent(context, My_envolopeActivity.class);
			// The red-envelope screen receives the URL under the key "Redurl", taken from the last
			// constructor call.
			iRed.putExtra("Redurl", Redurl);
			context.startActivity(iRed);
			break;
			
		case 10:
             HashMap<String, Object> map = new HashMap<String, Object>();
             map.put("uploadUrl", shareUrl);
             map.put("isBack", "Yes");
             // Position 10 opens WebActivity with a map that holds shareUrl under "uploadUrl" and
             // "isBack" set to "Yes".
             WebActivity.start(context, map);
			break;
			
		// Positions outside 0 to 10 are ignored, and no screen is opened.
		default:
			break;
		}
	}
}
