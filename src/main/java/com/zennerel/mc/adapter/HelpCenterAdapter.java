/*
 * Adapts two parallel lists for an animated expandable list: groups supplies question titles, and
 * children supplies one answer per group at the same index. Group rows are plain text views that
 * do not expand themselves. When tapped, they pass the group position and the expanded state seen
 * at bind time to the registered onisExpandedListent, so expanding and collapsing is left to the
 * listener. Child rows render the answer's "content" as HTML. Rows passed back are reused, and
 * only their text and click handler are rebound.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AnimatedExpandableListView;
import com.zennerel.view.ComTextView;

import java.util.List;
import java.util.Map;

/**
 * 帮助中心：问题（组）和解答（子项，每组一条）
 */
public class HelpCenterAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	private Context context;
	private List<Map<String, Object>> groups;
	/**
	 * Indexed by group position, not by child position; it must hold at least as many entries as
	 * groups.
	 */
	private List<Map<String, Object>> children;
	private onisExpandedListent listener;

	public HelpCenterAdapter(Context context, List<Map<String, Object>> groups, List<Map<String, Object>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public void setOnExpandedListent(onisExpandedListent l) {
		this.listener = l;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group has a single child, so childPosition is ignored and the group's own answer
		// map is returned.
		return children.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the lists change, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Every question has exactly one answer row.
		return 1;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		ComTextView tv;
		if (convertView == null) {
			tv = new ComTextView(context);
			tv.setBackgroundColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
			tv.setMinHeight(PhoneUtil.dip2px(48));
			tv.setPadding(PhoneUtil.dip2px(36), 0, PhoneUtil.dip2px(12), 0);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView = tv;
		} else {
			tv = (ComTextView) convertView;
		}
		// The click listener is set on every bind because a reused row may have belonged to
		// another group; isExpanded is the state at the time of this bind.
		tv.setText("" + groups.get(groupPosition).get("title"));
		// 点击问题：交给界面做展开/收起动画
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExpandedListent(isExpanded, groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ComTextView tv;
		// The instanceof test also covers a null convertView, so a fresh row is built whenever the
		// recycled view is missing or of another type.
		if (!(convertView instanceof ComTextView)) {
			tv = new ComTextView(context);
			tv.setBackgroundColor(Color.parseColor("#F7F7F7"));
			tv.setTextColor(Color.parseColor("#666666"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			tv.setLineSpacing(PhoneUtil.dip2px(4), 1.0f);
			tv.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView = tv;
		} else {
			tv = (ComTextView) convertView;
		}
		Object content = children.get(groupPosition).get("content");
		// A missing "content" renders as an empty row rather than the text "null".
		tv.setText(Html.fromHtml(content == null ? "" : "" + content));
		return convertView;
	}

	public interface onisExpandedListent {
		void onExpandedListent(boolean isExpanded, int groupPosition);
	}
}
