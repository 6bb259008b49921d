/*
 * Shrinks pages as they move off centre, down to at most 0.85: an offset of 0.1 gives scale 0.9,
 * and 0.15 or more gives 0.85.
 */
package com.zennerel.home;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GallyPageTransformer implements ViewPager.PageTransformer {

    private static final float min_scale = 0.85f;

    @Override
    public void transformPage(View page, float position) {

        float scaleFactor = Math.max(min_scale, 1 - Math.abs(position));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

    }
}
