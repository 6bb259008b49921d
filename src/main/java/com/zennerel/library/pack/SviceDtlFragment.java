/*
 * Builds a scrolling service-detail page in code and fills it from one map of fields. onCreateView
 * sets up an empty vertical column inside a PageScrollLimitView, and initData then calls five
 * section builders in a fixed order. Each builder appends its header and views to the column on
 * its first useful call and keeps them in fields, so a later call updates the text or list instead
 * of building again. Sections appear in the order they first receive data, so a section skipped
 * once can show up lower on a later call.
 */
package com.zennerel.library.pack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.adapter.AlonePackAdapter;
import com.zennerel.library.adapter.HListViewAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.FullListView;
import com.zennerel.library.view.HorizontalListView;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.PageScrollLimitView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 服务项目详情
 */
public class SviceDtlFragment extends Fragment {

	/**
	 * Set from the host activity in onCreateView; every view builder below uses it, so no init
	 * method may run before the view is created.
	 */
	protected Context context;
	/**
	 * Vertical column that every section is appended to; null until onCreateView() runs.
	 */
	protected LinearLayout layout;
	protected ComTextView txtPackInfo, txtNote, txtCrowd, txtUseNote;
	protected FullListView prosListView;
	/**
	 * Backing lists handed to the adapters by reference, so they are cleared and refilled in place
	 * rather than replaced.
	 */
	protected List<Map<String, Object>> pros, servics;
	protected HListViewAdapter hadapter;
	protected AlonePackAdapter apAdapter;
	protected HorizontalListView hv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base Fragment implementation returns no view, so its result is ignored and the view
		// is built by the overload below.
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();

		return onCreateView();
	}

	/**
	 * Returns the root scroll view holding the empty column; sections are added later by the init
	 * methods.
	 */
	public PageScrollLimitView onCreateView() {
		PageScrollLimitView scrollView = new PageScrollLimitView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(layout, layoutParams);

		// Forwards whether the inner page is at its top to the outer scroll view, so the outer one
		// scrolls only in that state.
		scrollView.setOnChildScrollUpListener(new PageScrollLimitView.OnChildScrollUpListener() {
			@Override
			public void onChildScrollUp(boolean isTop) {
				// sl comes only from setMyMainScrollView, which must be called before the page is
				// scrolled.
				sl.setScrollable(isTop);
			}
		});

		return scrollView;
	}

	/**
	 * Builds the intro header, text and divider only once, guarded by txtPackInfo, then sets the
	 * text on every call.
	 */
	public void initPackInfo(Map<String, Object> params) {
		if (txtPackInfo == null) {
			// 套餐标识
			ComTextView txtPackInfoTitle = getTagView("【套餐介绍】");
			layout.addView(txtPackInfoTitle);
			txtPackInfo = new ComTextView(context);
			txtPackInfo.setBackgroundColor(Color.WHITE);
			txtPackInfo.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
			txtPackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtPackInfo.setTextColor(Color.parseColor("#333333"));
			LinearLayout.LayoutParams txtPackInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(txtPackInfo, txtPackInfoParams);

			View LineView = new View(context);
			LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			layout.addView(LineView, lineParams);
		}

		// serviceDesc is wrapped in a body and parsed as HTML; a missing key is concatenated as
		// the text "null".
		txtPackInfo.setText(Html.fromHtml("<html><body>" + params.get("serviceDesc") + "</body></html>"));
	}

	@SuppressWarnings("unchecked")
	public void initPackList(Map<String, Object> data) {
		try {
			// A wrong type in servicelist throws ClassCastException, which the catch turns into a
			// silent return with nothing built.
			List<Map<String, Object>> servic = (List<Map<String, Object>>) data.get("servicelist");
			// A null or empty list leaves the previous items and views untouched.
			if (servic == null || servic.size() == 0)
				return;
			if (servics == null) {
				servics = new ArrayList<Map<String, Object>>();
			}
			servics.clear();
			servics.addAll(servic);
			// On the first call the adapter does not exist yet; it is created below over the same
			// servics list.
			if (apAdapter != null) {
				apAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			return;
		}

		// Runs only after a non-empty list was copied, so the adapter always starts with data.
		if (prosListView == null) {
			// 项目列表标识
			ComTextView txtTag = getTagView("【预约项目】");
			layout.addView(txtTag);
			prosListView = new FullListView(context);
			prosListView.setBackgroundColor(Color.WHITE);
			prosListView.setDivider(new ColorDrawable(0xDDDDDDDD));
			prosListView.setDividerHeight(1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(prosListView, params);
			apAdapter = new AlonePackAdapter(context, servics);
			prosListView.setAdapter(apAdapter);

			View LineView = new View(context);
			LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			layout.addView(LineView, lineParams);
		}
	}

	public void initPackExplain(Map<String, Object> params) {
		// The header is added only while txtCrowd is still null and at least one of peopleUse or
		// note is non-empty once turned into a string.
		if (txtCrowd == null && ((params.get("peopleUse") != null && !"".equals("" + params.get("peopleUse"))) || (params.get("note") != null && !"".equals("" + params.get("note"))))) {
			// 项目说明标识
			ComTextView txtTag = getTagView("【项目说明】");
			layout.addView(txtTag);
		}

		// Values are compared by their string form, so an empty string or an object printing as
		// "null" counts as absent; for example, peopleUse = "" hides the row.
		if (params.get("peopleUse") != null && !"".equals("" + params.get("peopleUse")) && !"null".equals("" + params.get("peopleUse"))) {
			if (txtCrowd == null) {
				// getExplainContentView appends the row to the column at once, so the row appears
				// where the column ends at this moment.
				txtCrowd = getExplainContentView("适用人群：");
			}
			txtCrowd.setVisibility(View.VISIBLE);
			txtCrowd.setText(Html.fromHtml("<html><body>" + params.get("peopleUse") + "</body></html>"));
		} else {
			if (txtCrowd != null) {
				txtCrowd.setVisibility(View.GONE);
			}
		}

		// Same presence test as for peopleUse; a missing note hides an existing row rather than
		// removing it.
		if (params.get("note") != null && !"".equals("" + params.get("note")) && !"null".equals("" + params.get("note"))) {
			if (txtNote == null) {
				txtNote = getExplainContentView("注意事项：");
			}
			txtNote.setVisibility(View.VISIBLE);
			txtNote.setText(Html.fromHtml("<html><body>" + params.get("note") + "</body></html>"));
			// The divider follows the note row and is added whenever a note is present.
			View LineView = new View(context);
			LineView.setBackgroundColor(Color.parseColor("#e1e1e1"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			layout.addView(LineView, lineParams);
		} else {
			if (txtNote != null) {
				txtNote.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void initPackProducts(Map<String, Object> data) {
		try {
			// Same copy-in-place scheme as initPackList; a bad cast or an empty list returns
			// before any view is made.
			List<Map<String, Object>> products = (List<Map<String, Object>>) data.get("productlist");
			if (products == null || products.size() == 0)
				return;
			if (pros == null) {
				pros = new ArrayList<Map<String, Object>>();
			}
			pros.clear();
			pros.addAll(products);

		} catch (Exception e) {
			return;
		}

		if (hv == null) {
			// 项目产品标识
			ComTextView txtTag = getTagView("【项目产品】");
			layout.addView(txtTag);
			// The horizontal strip gets a fixed height of dip2px1(150) and shares the pros list
			// with its adapter.
			hv = new HorizontalListView(context, null);
			hv.setBackgroundColor(Color.WHITE);
			hv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			LinearLayout.LayoutParams hvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					PhoneUtil.dip2px1(150));
			layout.addView(hv, hvParams);
			hadapter = new HListViewAdapter(context, pros);
			hv.setAdapter(hadapter);
		}
	}

	public void initUseNote(Map<String, Object> data) {

		// A null or empty useDes skips the section, and any view built on an earlier call keeps
		// its old text.
		if (data.get("useDes") == null ||
				"".equals("" + data.get("useDes"))) {
			return;
		}

		if (txtUseNote == null) {
			// 使用说明标识
			ComTextView txtPackInfoTitle = getTagView("【使用说明】");
			layout.addView(txtPackInfoTitle);
			txtUseNote = new ComTextView(context);
			txtUseNote.setBackgroundColor(Color.WHITE);
			txtUseNote.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
			txtUseNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtUseNote.setTextColor(Color.parseColor("#333333"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The bottom margin gives this final section space below it.
			params.setMargins(0, 0, 0, PhoneUtil.dip2px(40));
			layout.addView(txtUseNote, params);
		}

		// Unlike the other HTML fields, useDes is parsed without a wrapping body.
		txtUseNote.setText(Html.fromHtml(data.get("useDes") + ""));
	}

	/**
	 * Builds a row with a gray label and an empty content view, appends it to the column, and
	 * returns the content view for the caller to fill.
	 */
	public ComTextView getExplainContentView(String title) {
		// A LinearLayout is horizontal by default, so the label sits to the left of the content.
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundColor(Color.WHITE);
		parent.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ComTextView txtTag = new ComTextView(context);
		txtTag.setBackgroundColor(Color.WHITE);
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtTag.setTextColor(Color.parseColor("#999999"));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtTag.setLayoutParams(txtTagParams);
		parent.addView(txtTag);
		ComTextView txtContent = new ComTextView(context);
		txtContent.setBackgroundColor(Color.WHITE);
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtContent.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams txtContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtContent.setLayoutParams(txtContentParams);
		parent.addView(txtContent);
		layout.addView(parent, params);

		return txtContent;
	}

	/**
	 * Returns a styled section header but does not add it; each caller appends it to the column
	 * itself.
	 */
	public ComTextView getTagView(String title) {
		ComTextView txtTag = new ComTextView(context);
		txtTag.setBackgroundResource(R.drawable.top_line_bbbbbb);
		txtTag.setPadding(PhoneUtil.dip2px(11), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtTag.setTextColor(Color.parseColor("#F04877"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtTag.setLayoutParams(params);

		return txtTag;
	}

	private MyMainScrollView sl;

	public void setMyMainScrollView(MyMainScrollView sl) {
		this.sl = sl;
	}

	/**
	 * Order matters: each builder appends to the end of the column, so this sequence sets the
	 * order in which sections appear on screen.
	 */
	public void initData(Map<String, Object> params) {
		initPackInfo(params);
		initPackList(params);
		initPackExplain(params);
		initPackProducts(params);
		initUseNote(params);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

}
