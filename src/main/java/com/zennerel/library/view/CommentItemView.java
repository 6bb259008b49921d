/*
 * Stacks one comment row vertically: the user part is always present, and a reply part is created
 * on the first initData call that has replies and reused after that. Only the first entry of
 * replylist is shown. When there are no replies, an existing reply part is hidden so a reused row
 * does not show stale data.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

import java.util.List;
import java.util.Map;

public class CommentItemView extends LinearLayout {
	protected CommentByUserItemView userItemView;
	protected CommentByReplyItemView btcItemView;
	protected LayoutParams layoutParams1;

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommentItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrss) {
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The negative top margin pulls the reply part upward so it overlaps the bottom of the
		// user part.
		layoutParams1.setMargins(0, -PhoneUtil.dip2px(10), 0, 0);
		userItemView = new CommentByUserItemView(context);
		addView(userItemView, layoutParams);
	}

	public void initData(Context context, Map<String, Object> params) {
		Log.e("params", "" + params);
		// Any exception, including one from the user part, is swallowed, and the reply handling
		// for that call is then skipped.
		try {
			userItemView.initData(context, params);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> reply = (List<Map<String, Object>>) params
					.get("replylist");
			if (reply != null && reply.size() > 0) {
				if (btcItemView == null) {
					btcItemView = new CommentByReplyItemView(context);
					addView(btcItemView, layoutParams1);
				}
				btcItemView.setVisibility(View.VISIBLE);
				btcItemView.initData(context, reply.get(0));
			} else {
				if (btcItemView != null) {
					btcItemView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}
}
