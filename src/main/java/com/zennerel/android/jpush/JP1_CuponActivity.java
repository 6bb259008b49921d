/*
 * An empty Activity subclass that declares no members or lifecycle overrides.
 */
package com.zennerel.android.jpush;

import android.app.Activity;

public class JP1_CuponActivity extends Activity {

}
