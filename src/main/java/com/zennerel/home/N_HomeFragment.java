/*
 * Builds the home tab as a vertical column, with a city picker on top and, filling the rest, a
 * frame that hosts the service-project child fragment. Picking a city saves it under accInfo.city
 * and broadcasts com.zennerel.android.city.change with the city as an extra. refreshData and
 * onRefresh act on views that onCreateView creates, so before that call both do nothing.
 */
package com.zennerel.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.home.view.SpCityView;
import com.zennerel.library.info.AccConstant;

/**
 * 首页：服务城市选择 + 服务项目(热门项目、所有项目)
 */
public class N_HomeFragment extends Fragment {
	/**
	 * Fixed view id of the project frame. After recreation, findFragmentById needs this same id to
	 * find the fragment the system restored into the frame.
	 */
	private final int PROID = 2001;
	private Context context;
	private SpCityView cityView;
	private ProjectFragment proFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		cityView = new SpCityView(context);
		// Starts the picker on the city already saved in preferences.
		cityView.setSelect(AccConstant.getCity(context));
		cityView.setOnCheckedListener(new SpCityView.OnCheckedListener() {
			@Override
			public void OnChecked(String city) {
				// 保存选中的城市，并通知首页刷新
				SharedPreferences.Editor edit = context.getSharedPreferences("accInfo", 0).edit();
				edit.putString("city", city);
				// commit writes synchronously, so the new city is stored before the broadcast
				// below goes out.
				edit.commit();
				Intent intent = new Intent("com.zennerel.android.city.change");
				intent.putExtra("city", city);
				context.sendBroadcast(intent);
			}
		});
		layout.addView(cityView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout fl = new FrameLayout(context);
		fl.setId(PROID);
		// A height of 0 with weight 1 gives the frame all of the height left under the city view.
		layout.addView(fl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// 视图重建时(如旋转屏幕)沿用系统恢复的服务项目
		proFragment = (ProjectFragment) getChildFragmentManager().findFragmentById(PROID);
		// A new ProjectFragment is added only when none was restored. Adding one each time would
		// stack a second list in the same frame after a rotation.
		if (proFragment == null) {
			proFragment = new ProjectFragment();
			getChildFragmentManager().beginTransaction().add(PROID, proFragment).commit();
		}
		return layout;
	}

	/**
	 * 服务城市加载完成后刷新城市列表
	 */
	public void refreshData(String city) {
		// cityView is null until onCreateView runs. A null city falls back to the saved city.
		if (cityView != null)
			cityView.show(city != null ? city : AccConstant.getCity(context));
	}

	/**
	 * 城市切换后按新城市重新加载服务项目
	 */
	public void onRefresh(String city) {
		if (cityView != null)
			cityView.setSelect(city);
		// The reload is skipped while the project fragment has no view yet.
		if (proFragment != null && proFragment.getView() != null)
			proFragment.onRefresh();
	}
}
