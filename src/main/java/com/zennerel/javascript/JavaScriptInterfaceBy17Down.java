/*
 * Forwards two script calls to the inherited listener: confirm passes both arguments to onEnter,
 * while cancel ignores its arguments and calls onCancel.
 */
package com.zennerel.javascript;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JavaScriptInterfaceBy17Down extends JavaScriptInterface {

    public JavaScriptInterfaceBy17Down(Activity act) {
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
