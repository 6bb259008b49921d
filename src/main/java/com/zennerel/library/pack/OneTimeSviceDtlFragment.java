/*
 * Shows the detail page of a one-time service as one scrollable column of sections: introduction,
 * explanation, service steps, products and usage notes. onCreateView builds an empty vertical
 * layout inside a PageScrollLimitView. Each init method appends its section to that layout when it
 * first has data, so the order of first calls decides the order on screen. initData runs them in a
 * fixed order and must come after onCreateView, since every method uses the context and layout
 * fields. The outer scroll view must be set through setMyMainScrollView before the inner scroll
 * callback fires. The step list starts at three entries, and a footer toggles it to the full list
 * and back.
 */
package com.zennerel.library.pack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zennerel.html.utils.HtmlUtils;
import com.zennerel.library.R;
import com.zennerel.library.adapter.AlonePackAdapter;
import com.zennerel.library.adapter.HListViewAdapter;
import com.zennerel.library.pack.adapter.SerContentListAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.FullListView;
import com.zennerel.library.view.HorizontalListView;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.PageScrollLimitView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 一次性服务项目界面
 */
public class OneTimeSviceDtlFragment extends Fragment {

	/**
	 * Set from getActivity in onCreateView. Every view built here uses it, so no init method may
	 * run before onCreateView.
	 */
	protected Context context;
	/**
	 * Column that every section is appended to; sections appear in the order they are first added.
	 */
	protected LinearLayout layout;
	//项目简介
	protected ComTextView txtPackInfo;
	//项目产品
	protected HorizontalListView hv;
	protected HListViewAdapter hadapter;
	//项目说明-适用人群
	protected ComTextView txtCrowd;
	//项目说明-注意事项
	protected ComTextView txtNote;
	// 服务内容
	protected LinearLayout stepExplain;
	protected SerContentListAdapter sAdapter;
	/**
	 * steplist holds every step from the data, while showSteplist is the part the adapter
	 * displays: either the first three or all of them.
	 */
	protected List<Map<String, Object>> steplist;
	protected List<Map<String, Object>> showSteplist;
	//套餐内容
	protected AlonePackAdapter apAdapter;
	protected List<Map<String, Object>> servics;
	/**
	 * pros is the list instance given to the products adapter. It is refilled in place on each
	 * initPackProducts call that has products.
	 */
	protected List<Map<String, Object>> pros;
	//使用说明
	protected ComTextView txtUseNote;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		return onCreateView();
	}

	/**
	 * Public so the root can be built without an inflater. It reads the context field, so context
	 * must already be set.
	 */
	public PageScrollLimitView onCreateView() {
		PageScrollLimitView scrollView = new PageScrollLimitView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.addView(layout, layoutParams);
		// 子视图滚到顶部时才允许外层滚动
		scrollView.setOnChildScrollUpListener(new PageScrollLimitView.OnChildScrollUpListener() {
			@Override
			public void onChildScrollUp(boolean isTop) {
				// sl is the outer view from setMyMainScrollView. It may scroll only while the
				// inner content sits at its top, so it must be set before this callback fires.
				sl.setScrollable(isTop);
			}
		});
		return scrollView;
	}
	
	/**
	 * 初始化服务介绍
	 */
	public void initPackInfo(Map<String, Object> params) {
		// The header, text and divider are created only on the first call; later calls only update
		// the text.
		if (txtPackInfo == null) {
			// 标签
			ComTextView txtPackInfoTitle = getTagView("【项目介绍】");
			layout.addView(txtPackInfoTitle);
			txtPackInfo = new ComTextView(context);
			txtPackInfo.setBackgroundColor(Color.WHITE);
			txtPackInfo.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
			txtPackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtPackInfo.setTextColor(Color.parseColor("#333333"));
			LayoutParams txtPackInfoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(txtPackInfo, txtPackInfoParams);
			//加一条线
			View LineView = new View(context);
			LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
			LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
			layout.addView(LineView, lineParams);
		}		
		
		// serviceDesc is rendered as HTML; a null value leaves the previous text in place.
		if (params.get("serviceDesc") != null) {
			new HtmlUtils(context).ShowHtml(txtPackInfo, ""+ params.get("serviceDesc"));
		} 
	}
	
	/**
	 * 初始化说明 服务步骤
	 */
	public void initStepExplain(Map<String, Object> params) {	
		// The section is built at most once. If steplist is missing or empty, nothing is added and
		// stepExplain stays null, so a later call that has steps can still build it.
		if (stepExplain == null) {
			List<Map<String, Object>> datas = (List<Map<String, Object>>) params.get("steplist");
			if (datas != null && datas.size() != 0) {
				stepExplain = new LinearLayout(context);
				stepExplain.setBackgroundResource(R.drawable.top_line_bbbbbb);
				stepExplain.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams stepExplainParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				layout.addView(stepExplain, stepExplainParams);
				ComTextView txtTag = getTagView("【服务内容】");
				// getTagView sets LinearLayout.LayoutParams, so this cast holds. Narrowing the
				// width to wrap content lets the step summary text share the row with the header.
				LayoutParams txtTagParams = (LayoutParams) txtTag.getLayoutParams();
				txtTagParams.width = LayoutParams.WRAP_CONTENT;
				txtTag.setLayoutParams(txtTagParams);
				stepExplain.addView(txtTag);
				ComTextView txtStep = new ComTextView(context);
				txtStep.setTextColor(Color.parseColor("#999999"));
				txtStep.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
				LayoutParams txtStepParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				stepExplain.addView(txtStep, txtStepParams);				
				FullListView lvStep = new FullListView(context);
				lvStep.setFocusable(false);
				// The empty selector and the zero-height transparent divider remove the press
				// highlight and any gaps between steps.
				Drawable drawable = new ColorDrawable();
				lvStep.setSelector(drawable);
				lvStep.setBackgroundColor(Color.WHITE);
				lvStep.setDivider(new ColorDrawable(0x00FFFFFF));
				lvStep.setDividerHeight(0);
				LayoutParams lvStepParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.addView(lvStep, lvStepParams);
				// 适配器
				if (sAdapter == null && datas != null) {
					if (datas.size() != 0) {
						steplist = new ArrayList<Map<String, Object>>();
						showSteplist = new ArrayList<Map<String, Object>>();
						steplist.addAll(datas);
						// 默认最多显示前3个步骤
						for (int i = 0; i < (steplist.size() > 3 ? 3 : steplist.size()); i++) {
							showSteplist.add(steplist.get(i));
						}
						// Shows serviceTime from the map and the total step count, not the number
						// currently shown.
						txtStep.setText("服务内容（共" + params.get("serviceTime")+ "分钟 "+datas.size()+"个步骤）");
						sAdapter = new SerContentListAdapter(context, showSteplist);
						LinearLayout stepFooterView = getStepFooterView();
						// The footer appears only when there are more than three steps. Its text
						// view is handed to the adapter, and a failed cast is ignored.
						if (steplist.size() > 3) {
							// Added before setAdapter; false makes the footer row unselectable.
							lvStep.addFooterView(stepFooterView,null,false);
							try {
								ComTextView childAt = (ComTextView) stepFooterView.getChildAt(0);
								sAdapter.setFooterView(childAt);
							} catch (Exception e) {

							}
						}
						lvStep.setAdapter(sAdapter);
						//加一条线
						View LineView = new View(context);
						LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
						LayoutParams lineParams = new LayoutParams(
								LayoutParams.MATCH_PARENT, 2);
						layout.addView(LineView, lineParams);
					}else {
						stepExplain.setVisibility(View.GONE);
					}
				}
			}
		}		
	}
	
	/**
	 * Builds the list footer: a right-aligned text whose click switches the list between the first
	 * three steps and all steps.
	 */
	public LinearLayout getStepFooterView(){
		LinearLayout llFooterView = new LinearLayout(context);
		llFooterView.setGravity(Gravity.RIGHT);
		AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		llFooterView.setLayoutParams(params1);
		final ComTextView footerView = new ComTextView(context);
		footerView.setText("更多步骤");
		footerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		footerView.setTextColor(Color.parseColor("#4bb2f5"));
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		footerView.setMinWidth(PhoneUtil.dip2px(45));
		footerView.setMinimumHeight(PhoneUtil.dip2px(35));
		LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		llFooterView.addView(footerView, 0, txtParams);
		// 注册监听事件
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The collapsed state is recognised by a size of exactly 3. With 5 steps, one
					// click goes from 3 to 5 and the next from 5 back to 3. Any exception is
					// caught and ignored.
					if (showSteplist.size() != 3) {
						showSteplist.clear();
						for (int i = 0; i < 3; i++) {
							showSteplist.add(steplist.get(i));
						}
					} else {
						showSteplist.clear();
						showSteplist.addAll(steplist);
					}
					// The adapter displays showSteplist, so this refresh is needed after the list
					// is changed in place.
					sAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}
		});
		return llFooterView;		
	}
	
	/**
	 * 包说明
	 * 
	 * @param params
	 */
	public void initPackExplain(Map<String, Object> params) {
		// The section header is added only while txtCrowd does not yet exist and at least one of
		// peopleUse or note is non-empty.
		if ((txtCrowd == null) && ((params.get("peopleUse") != null
				&& !"".equals("" + params.get("peopleUse"))) || (params.get("note") != null && !"".equals("" + params.get("note"))))) {
			ComTextView txtTag = getTagView("【项目说明】");
			layout.addView(txtTag);
			
		}
		// A value that is null, empty or the text "null" hides the row. The shown HTML has every
		// "null" substring removed, e.g. "nullabc" shows as "abc".
		if (params.get("peopleUse") != null
				&& !"".equals("" + params.get("peopleUse"))&& !"null".equals("" + params.get("peopleUse"))) {
			// getExplainContentView appends the row to layout when it is created, so the first
			// call that has data fixes the row's position.
			if (txtCrowd == null) {
				txtCrowd = getExplainContentView("适用人群：");
			}				
			txtCrowd.setVisibility(View.VISIBLE);
			new HtmlUtils(context).ShowHtml(txtCrowd, (""+ params.get("peopleUse")).replace("null", ""));
		} else {
			if (txtCrowd != null) {
				txtCrowd.setVisibility(View.GONE);
			}
		}
		if (params.get("note") != null && !"".equals("" + params.get("note"))&& !"null".equals("" + params.get("note"))) {
			if (txtNote == null) {
				txtNote = getExplainContentView("注意事项：");
			}			
			txtNote.setVisibility(View.VISIBLE);
			new HtmlUtils(context).ShowHtml(txtNote, ("" + params.get("note")).replace("null", ""));
			//加一条线
			View LineView = new View(context);
			LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
			LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
			layout.addView(LineView, lineParams);
		} else {
			if (txtNote != null) {
				txtNote.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * @param data
	 */
	public void initPackProducts(Map<String, Object> data) {
		//有数据，列表展示
		try {
			//产品
			List<Map<String, Object>> products = (List<Map<String, Object>>) data.get("productlist");		
			// With no products, no section is added. Any exception, such as a value that is not a
			// list, also returns without changing anything.
			if (products == null || products.size() == 0) {
				return;
			}
			if (pros == null) {
				pros = new ArrayList<Map<String, Object>>();
			}			
			pros.clear();
			pros.addAll(products);
		} catch (Exception e) {
			return;
		}		
		// Built once. The adapter is given the pros instance, which later calls refill in place
		// rather than replace.
		if (hv == null) {
			// 标签
			ComTextView txtTag = getTagView("【项目产品】");
			layout.addView(txtTag);
			
			hv = new HorizontalListView(context, null);
			hv.setBackgroundColor(Color.WHITE);
			hv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			LayoutParams hvParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(150));
			layout.addView(hv, hvParams);
			hadapter = new HListViewAdapter(context, pros);
			hv.setAdapter(hadapter);
		}
	}
	
	// 使用说明
	public void initUseNote(Map<String, Object> data) {
		// Shown only when useDes is present and non-empty. Unlike the other sections, the text is
		// set as plain text rather than HTML, and a later call without useDes leaves the old text.
		if (data.get("useDes") != null && !"".equals("" + data.get("useDes"))) {			
			if (txtUseNote == null) {
				// 标签
				ComTextView txtPackInfoTitle = getTagView("【使用说明】");
				layout.addView(txtPackInfoTitle);
				txtUseNote = new ComTextView(context);
				txtUseNote.setBackgroundColor(Color.WHITE);
				txtUseNote.setPadding(PhoneUtil.dip2px(12), 0,PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
				txtUseNote.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
				txtUseNote.setTextColor(Color.parseColor("#333333"));
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// The 40dp bottom margin leaves space below this section, which initData adds
				// last.
				params.setMargins(0, 0, 0, PhoneUtil.dip2px(40));
				layout.addView(txtUseNote, params);
			}			
			txtUseNote.setText(""+ data.get("useDes"));
		}
	}
	
	/**
	 * Builds a white row with a grey title and a content text, appends it to layout straight away
	 * and returns the content view for the caller to fill.
	 */
	public ComTextView getExplainContentView(String title){
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundColor(Color.WHITE);
		parent.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setBackgroundColor(Color.WHITE);
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		txtTag.setTextColor(Color.parseColor("#999999"));
		LayoutParams txtTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtTag.setLayoutParams(txtTagParams);
		parent.addView(txtTag);
		
		ComTextView txtContent = new ComTextView(context);
		txtContent.setBackgroundColor(Color.WHITE);
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtContent.setTextColor(Color.parseColor("#333333"));
		LayoutParams txtContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtContent.setLayoutParams(txtContentParams);
		parent.addView(txtContent);
		
		layout.addView(parent, params);
		return txtContent;
	}
	
	/**
	 * Creates a section header with a top-line background and full width. It is not attached to
	 * any parent, so the caller must add it.
	 */
	public ComTextView getTagView(String title) {
		ComTextView txtTag = new ComTextView(context);
		txtTag.setBackgroundResource(R.drawable.top_line_bbbbbb);
		txtTag.setPadding(PhoneUtil.dip2px(11), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtTag.setTextColor(Color.parseColor("#F04877"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtTag.setLayoutParams(params);
		return txtTag;
	}
	
	private MyMainScrollView sl;
	/**
	 * Stores the outer scroll view that the root's child-scroll callback enables and disables.
	 */
	public void setMyMainScrollView(MyMainScrollView sl){
		this.sl =sl;
	}
	
	/**
	 * Fixes the on-screen order of first-time sections: info, explanation, steps, products, then
	 * usage notes.
	 */
	public void initData(Map<String, Object> params){
		initPackInfo(params);
		initPackExplain(params);
		initStepExplain(params);
		initPackProducts(params);				
		initUseNote(params);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
