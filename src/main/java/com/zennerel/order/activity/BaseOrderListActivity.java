/*
 * Hosts the order screens as the two pages of a pager that cannot be swiped, so pages change only
 * when one of the two header text views is tapped. initView must run first because
 * fragmentOnreplace and pagerOnreplace read the view and fragment lists it builds, and position i
 * in fmList pairs with tab i in tvList. What the back button does depends on the "index" extra of
 * the launching intent.
 */
package com.zennerel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.android.baseActivity.BaseFragmentActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.order.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseOrderListActivity extends BaseFragmentActivity {
	FragmentManager fm=getSupportFragmentManager();
	private Context context;
	private List<Fragment> fmList;
	private ImageView back;
	private int currIndex=0;
	private int index;
	private TextView tv_order_online, tv_oeder_queick;
	private List<TextView> tvList;
	private NoScrollViewPager view_pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base_order_list);
		initView();
		fragmentOnreplace();
		pagerOnreplace();
		// A missing extra defaults to 0, which takes the branch that sets MddApplication.intent to
		// "mine" and calls BroadCastInten.finishActivity before finishing; any other value only
		// finishes.
		index=getIntent().getIntExtra("index",0);
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(index==0){
					MddApplication.intent="mine";
					BroadCastInten.finishActivity(context, null);
					finish();
				}else{
					finish();
				}
			}
		});
	}
	private void initView() {
		context=this;
		back = (ImageView) findViewById(R.id.back);
		tv_order_online = (TextView) findViewById(R.id.tv_order_online);
		tv_oeder_queick = (TextView) findViewById(R.id.tv_oeder_queick);
		view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
		view_pager.setNoScroll(true);
		tvList=new ArrayList<>();
		tvList.add(tv_order_online);
		tvList.add(tv_oeder_queick);
		//只有2个页面
		fmList = new ArrayList<>();
		// Order matters: index 0 is the online order list and index 1 the quick reservation list,
		// matching tv_order_online and tv_oeder_queick.
		fmList.add(new O1_OrderListActivity());
		fmList.add(new QuickReservationOrderActivity());
	}
	private void pagerOnreplace() {
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fmList.get(position);
			}
			@Override
			public int getCount() {
				return fmList.size();
			}
		};
		view_pager.setAdapter(adapter);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The new tab is disabled and the previous one re-enabled, so the selected tab is
				// the one that cannot be tapped; currIndex starts at 0 to match the pager's first
				// page.
				tvList.get(arg0).setEnabled(false);
				tvList.get(currIndex).setEnabled(true);
				currIndex=arg0;
				// Page 1 gets the quick tab's highlighted drawable and the online tab's plain left
				// one; page 0 reverses them.
				if (currIndex == 1) {
					tv_order_online.setBackgroundResource(R.drawable.order_online_left);
					tv_oeder_queick.setBackgroundResource(R.drawable.order_quick_true);
				} else {
					tv_order_online.setBackgroundResource(R.drawable.order_online_true);
					tv_oeder_queick.setBackgroundResource(R.drawable.order_quick_right);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void fragmentOnreplace() {
		for (int i = 0; i < fmList.size(); i++) {
			// Each tab's view id is overwritten with its position, 0 or 1, so the shared click
			// handler can pass v.getId() straight to setCurrentItem.
			tvList.get(i).setId(i);
			tvList.get(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						view_pager.setCurrentItem(v.getId());
				}
			});
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
