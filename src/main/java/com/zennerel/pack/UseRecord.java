/*
 * Shows a usage-record screen: onCreate hides the title bar, inflates the layout, looks up the
 * list and back views, then builds paging parameters for the current user. The back row closes the
 * activity.
 */
package com.zennerel.pack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;

import java.util.HashMap;
import java.util.Map;

/**使用记录*/
public class UseRecord extends Activity {

    private ListView list_view;
    private Context context;
    private LinearLayout back;
    private int pages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_used_record);
        // initView sets `context`, which getWeb needs for the user id, so the order matters.
        initView();
        getWeb();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        list_view = (ListView) findViewById(R.id.list_view);
        back =(LinearLayout) findViewById(R.id.back);
        context = this;
    }

    private void getWeb() {
        Map<String,Object> params;
        params = new HashMap<String, Object>();
        params.put("uid", AccConstant.getUserId(context));
        params.put("appcode", AccConstant.APPCODE);
        // Zero-based page index; "nums" asks for 20 records per page.
        params.put("pages",pages);
        params.put("nums",20);
    }

}
