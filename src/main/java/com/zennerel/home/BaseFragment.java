/*
 * Gives fragments a root view: a vertical, full-size LinearLayout with a grey background and a bar
 * from CommonView at the top. Subclasses add their own content to the protected layout after
 * onCreateView.
 */
package com.zennerel.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.view.CommonView;

public class BaseFragment extends Fragment {

    protected Context context;
    protected CommonView comView;
    protected LinearLayout layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context must be set first, because initViewGroup builds every view from it.
        context = getActivity();
         initViewGroup();

        return layout;
    }

    public void initViewGroup() {

        layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#F0F0F4"));

        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        comView = new CommonView();
        View customBarView = comView.customBarView(context, "");
        layout.addView(customBarView);
    }
}
