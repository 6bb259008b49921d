/*
 * Adds nothing to the back-button screen it extends; onCreate only calls super.
 */
package com.zennerel.library.base;

import android.os.Bundle;

public class BaseFragmentActivity extends BaseActionActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
