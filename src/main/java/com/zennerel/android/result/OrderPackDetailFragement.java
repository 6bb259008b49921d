/*
 * Shows the contents of service packages from a list of maps that is passed through the fragment
 * arguments. newInstance stores the list, and onCreateView reads it back, finds the outer
 * container and then builds the rows. For each package map it inflates a title block with the name
 * and price. Inside that block it inflates one row per entry of the package's "list", each showing
 * a service name, a duration, a fixed count text and a cover image. All views are built in a
 * single pass when the view is created.
 */
package com.zennerel.android.result;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查看详情
 * */
public class OrderPackDetailFragement extends Fragment {
	/**
	 * Bundle key that newInstance writes and onCreateView reads, so the two must use the same
	 * value.
	 */
	public static String ListData = "data";
	private ArrayList<Map<String, Object>> mData;
	private LinearLayout lin_pack_content;
	private int type;
	/**2位小数*/
	private  DecimalFormat df = new DecimalFormat("0.00");
	protected ImageLoader instance;
	/**
	 * The list is stored as Serializable, so every map and every value in it must survive Bundle
	 * serialization.
	 */
	public static OrderPackDetailFragement newInstance(ArrayList<Map<String, Object>> value) {
		OrderPackDetailFragement instance = new OrderPackDetailFragement();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ListData, value);
		instance.setArguments(bundle);
		return instance;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.layout_inflate_order_pack_detail, container, false);
		Bundle arguments = getArguments();
		// This relies on the fragment having been created through newInstance. Otherwise
		// getArguments returns null, or the "data" entry is missing.
		mData = (ArrayList<Map<String, Object>>) arguments.getSerializable(ListData);
		arguments.get("type");
		initView(view);
		initData();

		return view;
	}


	private void initView(View v) {
		lin_pack_content = (LinearLayout) v.findViewById(R.id.lin_pack_content);
		// initData is called after initView because it needs both lin_pack_content and the loader
		// set here.
		instance = ImageLoader.getInstance();
	}

	private void initData() {
		// -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. The 10dp top margin spaces
		// every package after the first, and all of those packages share this one params object.
		RelativeLayout.LayoutParams Rlparams = new RelativeLayout.LayoutParams(-1, -2);
		Rlparams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		for (int i = 0; i < mData.size(); i++) {
			LinearLayout packContentLL = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_inflate_result_by_pack_title, null);
			View line = packContentLL.findViewById(com.zennerel.library.R.id.line);
			//服务主题
			if (i == 0) {
				lin_pack_content.addView(packContentLL);
				line.setVisibility(View.GONE);
			}else {
				line.setVisibility(View.VISIBLE);
				lin_pack_content.addView(packContentLL, Rlparams);
			}
			TextView tv_packName = (TextView) packContentLL.findViewById(R.id.tv_packName);//套餐名
			TextView tv_packPrice = (TextView) packContentLL.findViewById(R.id.tv_packPrice);//套餐价格
			// This id is looked up inside the inflated title block, so it finds that block's own
			// service container and not the fragment's field.
			LinearLayout lin_packp_content = (LinearLayout) packContentLL.findViewById(R.id.lin_pack_content);//包含项目
			tv_packName.setText(mData.get(i).get("packageName")+"");
			tv_packPrice.setText("￥"+mData.get(i).get("price"));
			// Each package map must hold a non-null "list" of service maps, or size() below
			// throws.
			List<Map<String, Object>> serviceList = (List<Map<String, Object>>) mData.get(i).get("list");
			for (int j = 0; j < serviceList.size(); j++) {
				RelativeLayout serviceRL = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_inflate_pack_content, null);
				serviceRL.findViewById(com.zennerel.library.R.id.view_padding);
				// Every service row except the first gets 10dp of bottom padding. With three
				// services, rows 2 and 3 are padded.
				if (j != 0) {
					serviceRL.setPadding(0, 0, 0, PhoneUtil.dip2px(10));
				}
					lin_packp_content.addView(serviceRL);
				TextView seriveName = (TextView) serviceRL.findViewById(R.id.tv_serviceName);//服务信息
				TextView  tv_serviceTime= (TextView) serviceRL.findViewById(R.id.tv_serviceTime);//服务时间
				TextView  tv_serviceNum= (TextView) serviceRL.findViewById(R.id.tv_serviceNum);//服务次数
				ImageView img_service = (ImageView) serviceRL.findViewById(R.id.img_service);

				seriveName.setText(serviceList.get(j).get("serviceName")+"");
				tv_serviceTime.setText(serviceList.get(j).get("serviceTime")+"分钟");
				// The count text is the same for every service and does not come from the data.
				tv_serviceNum.setText("预约1次");

				// A missing "serviceCover" is passed to the loader as the string "null".
				instance.displayImage(serviceList.get(j).get("serviceCover") + "",img_service,MddApplication.getParOptions(getActivity(), PhoneUtil.dip2px(2)));
			}
		}
	}
}
