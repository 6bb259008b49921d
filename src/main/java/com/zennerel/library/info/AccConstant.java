/*
 * Holds account and device details as static fields shared across the app, and falls back to the
 * private "accInfo" preferences file when a field is still unset. The preferences handle is
 * created once by getSharedPreferences and cached in sp, and every getter goes through it, so the
 * first call needs a real Context. The user id, phone, image and shop phone getters read
 * preferences only while their cached field is empty.
 */
package com.zennerel.library.info;

import android.content.Context;
import android.content.SharedPreferences;

public class AccConstant {
	public static SharedPreferences sp;

	public static String APPCODE = "NBJLF001";
	public static int BEAUTYID = -1;
	public static int USERID = 0;
	public static String PHONE = "";
	public static String  USERNAME;// 昵称
	public static String USERNAMEIAMGEURL;

	public static String parlorPhone=null;
	public static String provice="浙江省";
	public static String cityName="宁波";
	public static String RATIO = "";
	public static String CARRIERNAME = "";
	public static String NETWORKSTATUS = "";
	public static String SYSTEMVERSION = "";
	public static String PHONENAME = "";// 手机名称
	public static  String PHONETYPE = "";//手机型号
	public static String IDENTITY = "";
	public static String PWD = "";

	public static int getBeautyId(Context ctx) {
		return BEAUTYID;
	}

	public static int getUserId(Context ctx) {
		// Any id below 1 counts as unknown and is reloaded; a missing key yields -1, so with no
		// stored id every call reads preferences again.
		if (USERID < 1) {
			sp = getSharedPreferences(ctx);
			USERID = sp.getInt("userId", -1);
		}
		return USERID;
	}

	public String city = null;

	public static String getUserPhone(Context ctx) {
		String phone = "";
		if ("".equals(PHONE)) {
			sp = getSharedPreferences(ctx);
			// The stored phone is returned but not copied into PHONE, so each call reads
			// preferences until PHONE is set elsewhere.
			phone=sp.getString("phone", "");
		} else {
			phone=PHONE;
		}

		return phone;
	}
	public static String getUserImage(Context ctx) {
		String imageUrl = "";
		if (USERNAMEIAMGEURL == null||"".equals(USERNAMEIAMGEURL)) {
			sp = getSharedPreferences(ctx);
			imageUrl=sp.getString("imageUrl", "");
		} else {
			imageUrl=USERNAMEIAMGEURL;
		}

		return imageUrl;
	}

	public static SharedPreferences getSharedPreferences(Context ctx) {
		// The Context is used only on the first call; later calls return the cached handle.
		if (sp == null)
			sp = ctx.getSharedPreferences("accInfo", Context.MODE_PRIVATE);
		return sp;
	}

	public static String getCity(Context ctx) {
		sp = getSharedPreferences(ctx);
		// No cached field here: reads on every call and gives null when no city is stored.
		return sp.getString("city", null);
	}

	/**商家电话*/
	public static String getParlorPhone(Context ctx) {

		String phone = "";
		// Only null triggers the lookup, so an empty parlorPhone is returned as is; with no stored
		// "telephone" the result is null, not "".
		if (parlorPhone == null) {
			sp = getSharedPreferences(ctx);
			phone=sp.getString("telephone", null);
		} else {
			phone=parlorPhone;
		}
		return phone;
	}

}
