/*
 * Builds the settings screen in code: a list of seven rows from maps, with a sign-out button
 * pinned beneath it. onCreate fills datas, hands it to SetAdapter, then asks the server for
 * version info. The response listener sets isNew, versionName and appUrl, and the first row's
 * click handler later reads them to show a toast or the update dialog. Click positions match the
 * order rows are added in initData, so adding or reordering rows means changing both together.
 * Sign-out clears the static AccConstant account fields and the "accInfo" preferences, then closes
 * the screen.
 */
package com.zennerel.mc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.adapter.SetAdapter;
import com.zennerel.utils.APPInfoUtil;
import com.zennerel.utils.DataCleanManager;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [设置界面activity]
 *
 */
public class M1_SetActivity extends M1_BaseActivity {
	/**
	 * Row models for the list. Each map has a "title" and, for some rows, an "other" text that
	 * SetAdapter shows. The item click switch relies on the index order.
	 */
	private List<Map<String, Object>> datas;
	private SetAdapter sAdapter;// 设置
	/**
	 * Set true only by a respCode 8001 response. It stays false if the request fails or has not
	 * answered yet.
	 */
	private boolean isNew = false;// 是否是最新版，默认为过期
	private String versionName;// 版本号
	/**
	 * Filled only by a respCode 8000 response. While it is null, tapping the update row shows
	 * nothing.
	 */
	private String appUrl;// 更新路径
	/**
	 * Cache size read once in initData. It stays null if DataCleanManager throws, and the
	 * cleared-cache toast reuses it.
	 */
	private String totalCacheSize = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("设置","");
		// Must run before initViewGroup, because the adapter is created from datas.
		initData();
		initViewGroup();
		getCheckUpdate(APPInfoUtil.getLocalVersionCode(context));
	}

	public void initData() {
		// Rows are built only while datas is null, so a second call keeps the existing list and
		// the cache figure.
		if (datas == null) {
			datas = new ArrayList<Map<String, Object>>();
			Map<String, Object> update = new HashMap<String, Object>();
			update.put("title", "检查更新");
			update.put("other", "当前版本 " + APPInfoUtil.getVersionName(context));
			datas.add(update);

			Map<String, Object> moti = new HashMap<String, Object>();
			moti.put("title", "修改密码");
			datas.add(moti);

			Map<String, Object> cleanCache = new HashMap<String, Object>();
			cleanCache.put("title", "清理缓存");
			// If reading the size fails, the row gets a null "other" value and the screen still
			// opens.
			try {
				//获取缓存的图片大小并写入
				totalCacheSize = DataCleanManager.getTotalCacheSize(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cleanCache.put("other", totalCacheSize);
			datas.add(cleanCache);
			
			Map<String, Object> help = new HashMap<String, Object>();
			help.put("title", "帮助中心");
			datas.add(help);

			Map<String, Object> opinion = new HashMap<String, Object>();
			opinion.put("title", "意见反馈");
			datas.add(opinion);

			Map<String, Object> agree = new HashMap<String, Object>();
			agree.put("title", "服务承诺");
			datas.add(agree);

			Map<String, Object> about = new HashMap<String, Object>();
			about.put("title", "关于我们");
			datas.add(about);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViewGroup() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(layout, layoutParams);
		ListView lv = new ListView(context);
		// With no background set on the list, the 1px transparent gap shows the parent's #F0F0F4
		// between rows.
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));// 设置透明
		lv.setDividerHeight(1);
		// Height 0 with weight 1 gives the list all the height the sign-out button leaves, which
		// keeps the button at the bottom.
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		layout.addView(lv, lvParams);
		sAdapter = new SetAdapter(context, datas);
		lv.setAdapter(sAdapter);

		// 退出登录
		ComTextView tvSignOut = new ComTextView(context);
		tvSignOut.setText("退出登录");
		tvSignOut.setTextColor(Color.parseColor("#666666"));
		tvSignOut.setGravity(Gravity.CENTER);
		tvSignOut.setBackgroundResource(R.drawable.bg_666666_30);
		tvSignOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams tvSignOutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		tvSignOutParams.setMargins(PhoneUtil.dip2px(30), 0,
				PhoneUtil.dip2px(30), PhoneUtil.dip2px(20));
		layout.addView(tvSignOut, tvSignOutParams);
		tvSignOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The in-memory account fields are cleared first. The stored copy under the same
				// keys is then overwritten with 0 and empty strings.
				AccConstant.PHONE = "";// 客户电话
				AccConstant.USERID =0;// 客户ID
				AccConstant.USERNAMEIAMGEURL = "";// 用户头像URL
				SharedPreferences sp = getSharedPreferences("accInfo", 0);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("userId", 0);
				edit.putString("phone","");
				edit.putString("imageUrl","");
				// commit() writes synchronously before finish() closes the screen.
				edit.commit();
				finish();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 根据对象分类跳转页面
				Intent intent;
				switch (position) {
					// 检查更新
					case 0:
						// The result depends on what the update listener has set by the time of
						// the tap. If isNew is true, a toast appears. If appUrl is set, the dialog
						// opens. With neither, nothing happens.
						if (isNew) {
							CusTomToast.showToast(context, "已经是最新版本", 0);
						} else {
							if (appUrl != null) {
								dialog();
							}
						}
						// Rewrites row 0's secondary text with the installed version name, the
						// same value initData put there.
						if (datas != null) {
							datas.get(0).put("other",
									"当前版本 " + APPInfoUtil.getVersionName(context));
						}
						break;
					// 修改密码
					case 1:
						intent = new Intent(context,
								M3_MotifiPswActivity.class);
						startActivity(intent);
						break;
					// 清理缓存
					case 2:
						// Clears both the disk and memory caches of the shared ImageLoader. The
						// toast reports the size measured when the screen was built, not a fresh
						// figure.
						ImageLoader.getInstance().clearDiskCache();
						ImageLoader.getInstance().clearMemoryCache();
						Toast.makeText(context,
								"成功清理" + totalCacheSize + "缓存", Toast.LENGTH_SHORT).show();
						try {
							// Nulling "other" and then notifying the adapter blanks the size shown
							// on row 2.
							datas.get(position).put("other", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						sAdapter.notifyDataSetChanged();
						break;
					// 帮助中心
					case 3:
						Intent intentHelp = new Intent(context, HelpCenterActivity.class);
						context.startActivity(intentHelp);
						break;
					// 意见反馈
					case 4:
                        Intent intentOpinion = new Intent(context, M1_FeedBackActivity.class);
						context.startActivity(intentOpinion);
						break;
					// 服务承诺
					case 5:
						intent = new Intent(context, M2_ServiceAgreementActivity.class);
						startActivity(intent);
						break;
					// 关于我们
					case 6:
						intent = new Intent(context, M1_AboutOursActivity.class);
						startActivity(intent);
						break;
				}
			}
		});
	}

	// 获取检查更新的数据
	public void getCheckUpdate(int version) {
		// Sends the app code and the given version code. Only the 8000 and 8001 response codes
		// change state; other codes and onError leave the update row silent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("version_code", version);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://android.beautyapp.example/index.php/v1.4.6/Appupload/index", params,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> respMap) {
						// 判断是否为最新版本
						if ("8000".equals(respMap.get("respCode") + "")) {
							// Appending "" turns a missing key into the text "null". After any
							// 8000 response, appUrl is therefore non-null, and a tap will show the
							// dialog.
							versionName = respMap.get("versionName") + "";
							appUrl = respMap.get("appUrl") + "";
						} else if ("8001".equals(respMap.get("respCode") + "")) {
							// 已是最新版本
							isNew = true;
						}
					}

					@Override
					public void onError(String error) {
					}
				});
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("检测到有新版本更新，是否下载更新？");
		builder.setTitle("提示");
		// With cancel disabled, back presses and outside taps don't close the dialog, so only its
		// two buttons do.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the stored appUrl to APPInfoUtil.update when the user confirms.
				APPInfoUtil.update(context, appUrl);
				sAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
