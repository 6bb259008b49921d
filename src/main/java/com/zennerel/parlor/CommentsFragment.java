/*
 * Shows user comments for a parlor through CommListFragment, sending the parlor id under idKey
 * together with the app code. Subclasses change idKey in their constructor, and the value is read
 * here when onResume first builds the parameters.
 */
package com.zennerel.parlor;

import android.annotation.SuppressLint;

import com.zennerel.configure.Configure;
import com.zennerel.library.fragment.CommListFragment;
import com.zennerel.library.info.AccConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 美容院详情的 用户评论Fragment
 */
@SuppressLint("ValidFragment")
public class CommentsFragment extends CommListFragment {

	/** 评论对象的参数名：美容院 bp_id，项目 service_id */
	protected String idKey = "bp_id";

	public CommentsFragment(int beautyId) {
		super(beautyId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 评论按页追加，只在第一次显示时请求
		if (params == null) {
			// This local map shadows the inherited params field tested above.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(idKey, beautyId);
			params.put("appcode", AccConstant.APPCODE);
			setParams(params, Configure.URL_COMMENTS_CLIST);
		}
	}
}
