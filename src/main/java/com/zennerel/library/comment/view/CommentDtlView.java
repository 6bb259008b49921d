/*
 * Builds a vertical stack of a service-comment view, a one-pixel grey divider and a user-comment
 * view; after construction, initData passes one data object to both views. If that object is a Map
 * whose "comments" entry holds a non-empty "replylist", initData also appends a third view showing
 * the first reply. That third view is created once and reused on later calls.
 */
package com.zennerel.library.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * 评论详情View
 */
public class CommentDtlView extends LinearLayout {

    protected CommentForServiceView serviceView;
    protected CommentByUserView userView;
    /**
     * Stays null until the first initData call that finds a non-empty reply list; it is added as
     * the last child.
     */
    protected CommentByBtcView btcView;

    public CommentDtlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentDtlView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        serviceView = new CommentForServiceView(context);
        LayoutParams serviceViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(serviceView, serviceViewParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        // The height of 1 is in pixels, so the divider stays one pixel thick on every screen
        // density.
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        addView(line, lineParams);

        userView = new CommentByUserView(context);
        LayoutParams userViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(userView, userViewParams);
    }


    @SuppressWarnings({"unchecked"})
    public void initData(Context context,Object obj) {

        // Both views get the raw object, even when it is null or not a Map, before any reply check
        // runs.
        serviceView.initData(context,obj);
        userView.initData(context,obj);

        if(obj != null && obj instanceof Map){
            Map<String,Object> rstInfo = (Map<String,Object>)obj;
            Map<String,Object> comments = (Map<String,Object>)rstInfo.get("comments");
            // The instanceof test also fails for a null or missing "replylist" value, so no reply
            // view is added then.
            if(comments.get("replylist") instanceof List){
                List<Object> replylist = (List<Object>)comments.get("replylist");
                if(null != replylist && replylist.size() > 0){
                    if(btcView == null){
                        btcView = new CommentByBtcView(context);
                        LayoutParams btcViewParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        addView(btcView, btcViewParams);
                    }
                    // Only the first reply is shown. A later call with an empty or missing list
                    // leaves any existing btcView and its data unchanged.
                    btcView.initData(context,replylist.get(0));
                }
            }
        }
    }
}
