package com.zennerel.android.baseActivity;

/**
 * 功能:基础Activity，与BaseFragmentActivity相同
 */
public class BaseActivity extends BaseFragmentActivity {

}
