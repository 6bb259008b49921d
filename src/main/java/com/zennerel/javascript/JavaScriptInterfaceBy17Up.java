/*
 * Forwards two script calls to the inherited listener: confirm hands both arguments to onEnter,
 * and cancel drops its arguments and calls onCancel.
 */
package com.zennerel.javascript;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JavaScriptInterfaceBy17Up extends JavaScriptInterface {

    public JavaScriptInterfaceBy17Up(Activity act) {
        super(act);
    }

    @JavascriptInterface
    public void callFromJSBasicDataType(int chooseScale,String chooseScaleName) {
        onClicklistener.onEnter(chooseScale,chooseScaleName);
    }

    @JavascriptInterface
    public void callFromJSCancel(int chooseScale,String chooseScaleName) {
        onClicklistener.onCancel();
    }
}
