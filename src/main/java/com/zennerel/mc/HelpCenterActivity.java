/*
 * Loads the help-center articles from the server and shows them in an animated expandable list,
 * one group per article. onCreate sets the layout, and initView then finds the views, which has to
 * happen before getWeb because its callback uses listView and context. When the response code is
 * 1000, the adapter receives the article list plus a parallel child list, and it reports taps back
 * through onExpandedListent, which toggles the group with animation. Network errors leave the list
 * empty.
 */
package com.zennerel.mc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.AnimatedExpandableListView;
import com.zennerel.mc.adapter.HelpCenterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:帮助中心
 */
public class HelpCenterActivity extends Activity implements HelpCenterAdapter.onisExpandedListent{

	private Context context;
	private HelpCenterAdapter mAdapter;
	private LinearLayout back;
	private AnimatedExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_center);
		initView();
		getWeb();
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initView() {
		back=(LinearLayout) findViewById(R.id.back);
		// context must be set before getWeb, because the response callback passes it to the
		// adapter.
		context=HelpCenterActivity.this;
		listView = (AnimatedExpandableListView) findViewById(R.id.list_view);
	}

	public void getWeb() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode",AccConstant.APPCODE);
		HttpUtils hu=new HttpUtils();
		hu.requestResponseByMap(1, "http://android.shop.example/index.php/v1.4.6/Sysarticle/helpCenter", map,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> map) {
						if (null != map&& "1000".equals(map.get("respCode") + "")) {
							List<Map<String, Object>> helpdate = (List<Map<String, Object>>) map.get("list");
							List<Map<String, Object>> children=new ArrayList<Map<String,Object>>();
							// Builds one child per article holding only its content, so child i
							// always belongs to group i.
							for (int i=0;i<helpdate.size();i++){
								Map<String, Object> m = new HashMap<String, Object>();
								m.put("content",helpdate.get(i).get("content"));
								// Inserting at index i is an append here, since i always equals
								// the list's current size.
								children.add(i, m);
							}
							mAdapter = new HelpCenterAdapter(context,helpdate,children);
							mAdapter.setOnExpandedListent(HelpCenterActivity.this);
							listView.setAdapter(mAdapter);
						}
					}

					@Override
					public void onError(String error) {
					}
				});
	}

	@Override
	public void onExpandedListent(boolean isExpanded,int groupPosition) {
		if (isExpanded) {
			listView.collapseGroupWithAnimation(groupPosition);
		} else {
			listView.expandGroupWithAnimation(groupPosition);
		}
	}
}
