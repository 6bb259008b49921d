/*
 * Reuses the parlor comment list for a service, switching the id parameter name to "service_id"
 * before onResume builds the request.
 */
package com.zennerel.pack;

import android.annotation.SuppressLint;

/**
 * 项目/套餐详情的 用户评论Fragment
 */
@SuppressLint("ValidFragment")
public class CommentsFragment extends com.zennerel.parlor.CommentsFragment {

	public CommentsFragment(int serviceId) {
		super(serviceId);
		idKey = "service_id";
	}
}
