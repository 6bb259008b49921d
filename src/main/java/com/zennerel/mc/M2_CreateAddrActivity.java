/*
 * Shows a search fragment and an address fragment in one container built in code, and switches
 * between them by hiding one and showing the other. On a fresh start onCreate adds both fragments
 * with the address one hidden. On recreation the fragment manager restores them and they are found
 * again by tags "0" and "1". changeFragment(0 or 1) swaps which one is visible.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

/**
 * [添加新地址界面Activity]
 */

public class M2_CreateAddrActivity extends M1_BaseActivity {
    private M3_SearchFragment m3_SearchFragment;// 搜索地址界面fragment
    private M3_AddressFragment m3_AddressFragment;// 添加地址界面fragment
    private LinearLayout layout;// 用于切换fragment的容器
    /**
     * Given to the container through setId so that fragment transactions can name it as their
     * target.
     */
    private final int ROOTID = 1;// 容器的view id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barView.initText("添加新地址","");
        // Runs before any fragment transaction, because each one adds into the view with id
        // ROOTID.
        initLayout(context);
        // Fragments are added only on a fresh start, since after recreation the manager restores
        // them itself and adding them again would make duplicates.
        if (savedInstanceState == null) {
            addFragment();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // These tags must match the ones used in addFragment and changeFragment.
            m3_SearchFragment = (M3_SearchFragment) fragmentManager.findFragmentByTag("0");
            m3_AddressFragment = (M3_AddressFragment) fragmentManager.findFragmentByTag("1");
        }
    }

    public void initLayout(Context context) {
        layout = new LinearLayout(context);
        layout.setId(ROOTID);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setContentView(layout, layoutParams);
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        m3_SearchFragment = new M3_SearchFragment();
        m3_AddressFragment = new M3_AddressFragment();
        beginTransaction.add(ROOTID, m3_SearchFragment, "0").add(ROOTID,
                m3_AddressFragment, "1");
        // Both fragments are added up front, so later switches only change visibility and each
        // fragment keeps its state.
        beginTransaction.show(m3_SearchFragment).hide(m3_AddressFragment);
        beginTransaction.commit();
    }

    /**
     * 切换fragment
     */
    public void changeFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        // Position 0 shows search and 1 shows address. Any other value commits a transaction with
        // no operations.
        switch (position) {
            case 0:
                beginTransaction.hide(m3_AddressFragment);
                if (m3_SearchFragment != null) {
                    beginTransaction.show(m3_SearchFragment);
                } else {
                    // This path re-creates a missing fragment under the same tag, so
                    // findFragmentByTag can still find it after recreation.
                    m3_SearchFragment = new M3_SearchFragment();
                    beginTransaction.add(ROOTID, m3_SearchFragment, "0");
                }
                break;
            case 1:
                beginTransaction.hide(m3_SearchFragment);
                if (m3_AddressFragment != null) {
                    beginTransaction.show(m3_AddressFragment);
                } else {
                    m3_AddressFragment = new M3_AddressFragment();
                    beginTransaction.add(ROOTID, m3_AddressFragment, "1");
                }
                break;
            default:
                break;
        }
        beginTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public M3_AddressFragment getM3_AddressFragment() {
        return m3_AddressFragment;
    }

    public M3_SearchFragment getM3_SearchFragment() {
        return m3_SearchFragment;
    }

    public void toBack() {
        // Pops the newest entry on the support fragment manager's back stack.
        getSupportFragmentManager().popBackStack();
    }
}
