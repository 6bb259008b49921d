/*
 * Sets up JPush for a login screen: onCreate initializes the SDK, onResume resumes push delivery,
 * and subclasses call setAlias to register a user id as the push alias. Each request is posted as
 * a message to mHandler, which calls JPushInterface.setAliasAndTags with either an alias or a tag
 * set and attaches the matching callback. When the callback gets result code 6002 and ExampleUtil
 * reports a connection, it posts the same message again 40 seconds later. Every other result code
 * is ignored.
 */
package com.zennerel.android.jpush;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zennerel.rq.activity.BaseRQActivity;

import java.util.Set;

/**
 * 极光推送的设置别名的登陆界面
 */
public class JPushLoginActivity extends BaseRQActivity {

	   /**
	    * These codes tell handleMessage whether msg.obj holds an alias String or a tag Set.
	    */
	   private final int MSG_SET_ALIAS = 1001;
	    private final int MSG_SET_TAGS = 1002;

	    /**
	     * The handler is the single path for both first attempts and delayed retries, so every
	     * call to setAliasAndTags runs on the thread that created the activity.
	     */
	    @SuppressLint("HandlerLeak")
	    private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case MSG_SET_ALIAS:
	                    // 调用 JPush 接口来设置别名。
	                    JPushInterface.setAliasAndTags(getApplicationContext(),
	                            (String) msg.obj,
	                            null,
	                            mAliasCallback);
	                    break;
	                case MSG_SET_TAGS:
	                    // 调用 JPush 接口来设置标签。
	                    JPushInterface.setAliasAndTags(getApplicationContext(),
	                            null,
	                            (Set<String>) msg.obj,
	                            mTagsCallback);
	                    break;
	            }
	        }
	    };

	    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

	        @Override
	        public void gotResult(int code, String alias, Set<String> tags) {
	            switch (code) {
	                case 6002:
	                    // 超时，联网时 40 秒后重试
	                    if (ExampleUtil.isConnected(getApplicationContext())) {
	                        // The retry reuses the tag set from the result; 1000 * 40 is 40,000
	                        // ms. If no connection is reported, the tags are not retried.
	                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 40);
	                    }
	                    break;
	                default:
	                    break;
	            }
	        }

	    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 超时，联网时 40 秒后重试
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Same retry as for tags, but it re-sends the alias the result carried,
                        // under MSG_SET_ALIAS.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 40);
                    }
                    break;

                default:
                    break;
            }

        }

    };

	    /*
	        onCreate() 中初始化极光推送，onResume() 中恢复推送。
	     */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The SDK is initialized here because onCreate always runs before onResume calls
	        // resumePush.
	        JPushInterface.init(getApplicationContext());
	    }

	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	JPushInterface.resumePush(getApplicationContext());
	    }

	    protected void setAlias(String uid) {
	        // The cast selects obtainMessage(int, Object), so the uid ends up in msg.obj, where
	        // handleMessage reads it as a String.
	        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, (Object)uid));
	    }
	   
	}
