/*
 * Builds a read-only shop qualification screen entirely in code. onCreate reads a MapSer extra,
 * initScrollView installs a ScrollView holding one white RelativeLayout, and initContentView
 * stacks labelled rows into that layout through initDTextView. Each row is a LinearLayout with a
 * fixed id, placed BELOW the previous row's id and followed by a thin divider, so the vertical
 * order comes from the id chain -1, 1000, 2000 … 9300 and not from the order of the calls.
 */
package com.zennerel.parlor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zennerel.library.entity.MapSer;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.mc.M1_BaseActivity;
import com.zennerel.view.ComTextView;

import java.util.Map;

public class P2_ParlorInfoActivity extends M1_BaseActivity{
	//动态创建父容器
	private RelativeLayout layout;
	//创建类接收成员
	private ComTextView txtName,txtCredit,txtNumber,txtMargin,txtStar,txtEnvironment,txtWorkTime,txtArea,txtBusiness,txtTel,txtAddr,txtInfo;

	
	//定义MapSer对象接收传递过来的map对象
	private MapSer mapser;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.barView.initText("美容院资质", "");
		//获取跳转activity传递过来的map集合
		intent=getIntent();
		// The starting intent must carry a MapSer under "mapser"; without it mapser is null and
		// the mapser.getMap() call below throws.
		mapser= (MapSer) intent.getSerializableExtra("mapser");
		//调用方法动态创建表格
		initScrollView();
		//获取从上个activity传过来的键值对，从中得到想要的value
		initContentView(mapser.getMap());
		
	}
	/**
	 * 方法：创建外部包裹的scrollview
	 */
	public void initScrollView(){
		// Guarded so a second call neither replaces the content view nor creates a second parent
		// container, which initDTextView depends on being set.
		if (layout == null) {
			ScrollView sl = new ScrollView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.setContentView(sl, params);
			// <--创建父容器
			layout = new RelativeLayout(context);
			layout.setBackgroundColor(Color.WHITE);
			// FrameLayout params are used because ScrollView is a FrameLayout subclass and lays
			// its child out with them.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			sl.addView(layout, layoutParams);
			// 创建父容器-->
		}
	}
	
	
	public void initContentView(Map<String, Object> map) {
		// Each row is built only while its field is null, so a repeated call adds no duplicate
		// rows, only another bottom spacer.
		if (txtName == null) {
			txtName = this.initDTextView(-1, 1000, "美容院全称：", Color.parseColor("#DDDDDD"), "");
		}
		if (txtCredit == null) {
			// Concatenating with "" turns a missing key into the text "null" rather than throwing.
			txtCredit = this.initDTextView(1000, 2000, "信  用  等  级：", Color.parseColor("#AAAAAA"), map.get("creditRating") + "");
		}
		if (txtNumber == null) {
			txtNumber = this.initDTextView(2000, 3000, "店  铺  编  号：", Color.parseColor("#DDDDDD"), map.get("creditRating") + "");
		}
		if (txtMargin == null) {
			txtMargin = this.initDTextView(3000, 4000, "保      证     金：", Color.parseColor("#AAAAAA"), "");
		}
		if (txtStar == null) {
			txtStar = this.initDTextView(4000, 5000, "星  级  认  证：", Color.parseColor("#DDDDDD"), "");
		}
		if (txtEnvironment == null) {
			txtEnvironment = this.initDTextView(5000, 6000, "店  面  环  境：", Color.parseColor("#AAAAAA"), "");
		}
		if (txtWorkTime == null) {
			txtWorkTime = this.initDTextView(6000, 7000, "工  作  时  间：", Color.parseColor("#DDDDDD"), "");
		}
		if (txtArea == null) {
			txtArea = this.initDTextView(7000, 8000, "店  铺  面  积：", Color.parseColor("#AAAAAA"), "");
		}
		if (txtBusiness == null) {
			txtBusiness = this.initDTextView(8000, 9000, "主  营  业  务：", Color.parseColor("#DDDDDD"), "");
		}
		if (txtTel == null) {
			// Ids step by 100 from here on. The chain only needs each oid to equal the previous
			// row's id.
			txtTel = this.initDTextView(9000, 9100, "电               话：", Color.parseColor("#AAAAAA"), "");
		}
		if (txtAddr == null) {
			txtAddr = this.initDTextView(9100, 9200, "店  面  地  址：", Color.parseColor("#DDDDDD"), "");
		}
		if (txtInfo == null) {
			// The last divider is white, so it does not show against the white container.
			txtInfo = this.initDTextView(9200, 9300, "店  主  介  绍：", Color.parseColor("#FFFFFF"), "");
		}

		// 创建view
		View v = new View(context);
		v.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));

		// The spacer hangs below the last row (id 9300) to leave 40dp of empty space at the bottom
		// of the scroll area.
		layoutParams.addRule(RelativeLayout.BELOW, 9300);

		layout.addView(v, layoutParams);
	}

	/**
	 * 方法：封装代码块，生成线性布局，textview、线条
	 * 
	 * @param oid 上方布局的id
	 * @param id
	 * @param text1
	 * @param color
	 * @param text2
	 * @return 显示值的textview
	 */
	public ComTextView initDTextView(int oid, int id, String text1, int color,
			String text2) {
		LinearLayout ll = new LinearLayout(context);
		// This id is the anchor both for this row's divider and for the next row, which passes it
		// as its oid.
		ll.setId(id);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// For the first row no sibling has id -1, so it sits at the top of the container.
		layoutParams.addRule(RelativeLayout.BELOW, oid);
		layout.addView(ll, layoutParams);

		ComTextView tag = new ComTextView(context);
		tag.setText(text1);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tag.setTextColor(Color.parseColor("#999999"));
		LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(tag, tagParams);

		ComTextView value = new ComTextView(context);
		value.setText(text2);
		// Adds 3px of extra spacing and multiplies line height by 1.1 for wrapped values.
		value.setLineSpacing(3, 1.1f);
		// The 40dp minimum gives one-line rows a uniform height even when the value is empty.
		value.setMinHeight(PhoneUtil.dip2px(40));
		value.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		value.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(value, valueParams);

		View line = new View(context);
		line.setBackgroundColor(color);
		RelativeLayout.LayoutParams line2Params = new RelativeLayout.LayoutParams(
				PhoneUtil.getWidth(context) - PhoneUtil.dip2px(24), 1);
		line2Params.addRule(RelativeLayout.BELOW, id);
		// -1 is the value of RelativeLayout.TRUE, which turns this boolean rule on and centres the
		// line.
		line2Params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layout.addView(line, line2Params);
		// Only the value view is returned. The caller keeps it to change the text later; the label
		// is not kept.
		return value;
	}
}
