/*
 * Base for the script bridge objects: holds the activity and the listener that subclass methods
 * called from JavaScript forward to.
 */
package com.zennerel.javascript;

import android.app.Activity;

public class JavaScriptInterface {

    public Activity act;

    public JavaScriptInterface(Activity act){
        this.act = act;
    }

    public interface OnClicklistener{

        /**
         * 确定消息
         */
        void onEnter(int chooseScale,String chooseScaleName);

        /**
         * 动态吐司
         */
        void toastMessage(String info);

        /**
         * 执行 清空动作
         */
        void onCancel();
    }

    /**
     * Must be set before any script call, since subclasses use it without a null check.
     */
    public OnClicklistener onClicklistener;

    public void setOnClicklistener(OnClicklistener onClicklistener){
         this.onClicklistener = onClicklistener;
    }
}
