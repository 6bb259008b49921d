/*
 * Shows three pack pages in a ViewPager inflated from activity_pack_list, with a text tab and an
 * underline image for each page. initView builds three index-aligned lists, so fragment i, tab i
 * and line i belong together. Both the pager's page listener and the tab click listeners rely on
 * that alignment. onCreate runs initView before the other setup methods because they read these
 * lists and views.
 */
package com.zennerel.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;

import java.util.ArrayList;
import java.util.List;

public class PackListActivity extends FragmentActivity {

	private ViewPager pager;
	private LinearLayout back;
	private List<Fragment> fragList;
	private List<ImageView> lineList;
	private List<TextView> tvList;
	/**
	 * The last selected page; onPageSelected uses it to undo the old tab's look before storing the
	 * new position.
	 */
	private int currIndex = 0;
	private TextView Online,Store,Used,packUsed;
	private ImageView Line1,Line2,Line3;
	private boolean isFirst;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pack_list);
		initView();
		btnOnclick();
		pagerOnreplace();
		fragmentOnreplace();
		
	}
	
	private void initView()
	{
		context=this;
		pager=(ViewPager)findViewById(R.id.pager);
		
		back=(LinearLayout)findViewById(R.id.back);//返回按钮
		packUsed=(TextView)findViewById(R.id.tv_package_used);//使用记录
		Online=(TextView)findViewById(R.id.tv_online);//在线套餐
		Store=(TextView)findViewById(R.id.tv_strore);//实体套餐
		Used=(TextView)findViewById(R.id.tv_used);//已购套餐
		Line1=(ImageView)findViewById(R.id.tv_line1);
		Line2=(ImageView)findViewById(R.id.tv_line2);
		Line3=(ImageView)findViewById(R.id.tv_line3);
		
		fragList=new ArrayList<Fragment>();
		fragList.add(new OnlinePackFragment());
		fragList.add(new StorePackFragment());
		fragList.add(new UsedPageFragment());
		
		tvList=new ArrayList<TextView>();
		tvList.add(Online);
		tvList.add(Store);
		tvList.add(Used);
		
		lineList=new ArrayList<ImageView>();
		lineList.add(Line1);
		lineList.add(Line2);
		lineList.add(Line3);
	}
	
	/**
	 * PAGER适配器，根据点击对ViewPager进行设置
	 */
	private void pagerOnreplace()
	{
		// getItem returns the prebuilt fragment for each position instead of creating one.
		PagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				
				return fragList.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				
				return fragList.get(position);
			}
		};
		
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The new tab is disabled and the previous one re-enabled, so the disabled state
				// marks the current tab; the underlines switch the same way.
				tvList.get(position).setEnabled(false);
				tvList.get(currIndex).setEnabled(true);
				lineList.get(position).setVisibility(View.VISIBLE);
				lineList.get(currIndex).setVisibility(View.INVISIBLE);
				currIndex=position;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * FRAGMENT跳转
	 */
	private void fragmentOnreplace()
	{
		for (int i = 0; i < fragList.size(); i++) 
		{
			// Each tab's id is replaced by its list index (0, 1 or 2) so the click handler can
			// pass v.getId() to setCurrentItem. After this, these views can no longer be found by
			// their layout ids.
			tvList.get(i).setId(i);
			tvList.get(i).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(v.getId());
					// Only the clicked tab's underline is shown here; the tab's enabled state is
					// left to onPageSelected.
					if(v.getId()==0)
					{
						lineList.get(0).setVisibility(View.VISIBLE);
						lineList.get(1).setVisibility(View.INVISIBLE);
						lineList.get(2).setVisibility(View.INVISIBLE);
						
					}else if(v.getId()==1)
					{
						lineList.get(1).setVisibility(View.VISIBLE);
						lineList.get(0).setVisibility(View.INVISIBLE);
						lineList.get(2).setVisibility(View.INVISIBLE);
						
					}else if(v.getId()==2)
					{
						lineList.get(2).setVisibility(View.VISIBLE);
						lineList.get(0).setVisibility(View.INVISIBLE);
						lineList.get(1).setVisibility(View.INVISIBLE);
						
					}
				}
			});
		}
	}
	
	private void btnOnclick()
	{
		// Back closes the screen, and the usage-record text opens P2_UseRecord.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		packUsed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(context,P2_UseRecord.class);
				startActivity(in);
			}
		});
		
	}
	
}
