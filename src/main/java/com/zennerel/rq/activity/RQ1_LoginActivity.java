/*
 * Shows a login screen whose form comes from LoginMainView. It checks the phone and password
 * lengths, then posts the phone, the MD5 of the password, the app code and a seconds timestamp
 * through HttpUtils. On a success code it copies the returned user fields into the static
 * AccConstant fields and into the "accInfo" preferences, then posts device details and finishes.
 * The launch intent is held in a field and reused as the result, and onDestroy nulls context so
 * that late network callbacks stop early.
 */
package com.zennerel.rq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.android.jpush.JPushLoginActivity;
import com.zennerel.home.HomeActivity;
import com.zennerel.library.account.view.LoginMainView;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.MD5Utils;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

/*
 *类名：RQ1_LoginActivity.java<br>
 *
 *
 *描述：登录页面<br>
 */
public class RQ1_LoginActivity extends JPushLoginActivity implements View.OnClickListener{
    private LoginMainView mainView;

    /**
     * The launching intent is reused as the result intent: "isFinish" is true when the user backs
     * out and false after a successful login.
     */
    private Intent intent = null;// 传递数据

    /**
     * Left null until getSharedPreferences() first opens "accInfo".
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // layout, barView and context are inherited fields, used here after super.onCreate has
        // run.
        initView(layout);
    }

    public void initView(LinearLayout layout) {
        barView.initText("登录", "注册");
        mainView = new LoginMainView(context);
        mainView.setOnClickListener(this);
        ViewGroup.LayoutParams params = new  ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mainView, params);
        mainView.setInputType();

        barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                if (intent != null) {
                    intent.putExtra("isFinish", true);
                    setResult(RESULT_OK, intent);
                }
                // Any exception from hiding the keyboard is swallowed so that finish() still runs.
                try {
                    MddApplication.hideSoftInput(RQ1_LoginActivity.this);
                } catch (Exception e) {
                }
                finish();
            }
        });

        barView.setOnRightClickListener(new BarView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RQ2_RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when both checks pass. The phone is checked first, so only one toast
     * shows: a 10-character phone fails there, and an 11-character phone with a 5-character
     * password fails on the second toast. Only lengths are checked, not whether the characters are
     * digits.
     */
    public boolean verfyParams() {
        boolean z = false;
        if (mainView.etPhone.getText().toString().length() != 11) {
            Toast.makeText(context, "请输入11位的手机号码", 0).show();
        } else if (mainView.etPsw.getText().toString().length() < 6) {
            Toast.makeText(context, "请输入至少6位的密码", 0).show();
        } else {
            z = true;
        }
        return z;
    }

    /**
     * On any exception the whole map becomes null rather than a partial map, and that null is what
     * login() receives.
     */
    public Map<String, Object> initParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("mobile", mainView.etPhone.getText().toString());
            params.put("psw",
                    MD5Utils.getMD5Code(mainView.etPsw.getText().toString()));
            params.put("appcode", AccConstant.APPCODE);
            // Converts milliseconds to whole seconds by integer division, e.g. 12345678 ms becomes
            // 12345.
            params.put("requesttime", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            params = null;
        }
        return params;
    }

    /**
     * The response is matched by turning respCode into a string, so a missing code becomes "null"
     * and matches no branch, and nothing is shown.
     */
    public void login(final Map<String, Object> params) {
        HttpUtils http = new HttpUtils();
        http.requestResponseByMap(context, 1,
                "http://app.example/index.php/v1.4.6/reg/login", params,
                new HttpUtils.ResponseByMapListener() {
                    @Override
                    public void onResponse(Map<String, Object> resp) {
                        // context is null once onDestroy has run, so a reply that arrives after
                        // the screen is gone is dropped here.
                        if (context == null) {
                            return;
                        }
                        if ("1000".equals("" + resp.get("respCode"))) {
                            // uid must be an integer string, or parseInt throws a
                            // NumberFormatException inside this callback.
                            AccConstant.USERID = Integer.parseInt("" + resp.get("uid"));
                            AccConstant.PHONE = "" + resp.get("mobile");
                            AccConstant.USERNAME = "" + resp.get("nickname");
                            AccConstant.USERNAMEIAMGEURL = "" + resp.get("imgUrl");
                            // Saves the MD5 hash taken from the sent params, not the typed
                            // password.
                            AccConstant.PWD = ""+params.get("psw");

                            SharedPreferences share = getSharedPreferences();
                            SharedPreferences.Editor edit = share.edit();
                            edit.putString("imageUrl", AccConstant.USERNAMEIAMGEURL);
                            edit.putString("userName", AccConstant.USERNAME);
                            edit.putInt("userId", AccConstant.USERID);
                            edit.putString("phone", AccConstant.PHONE);
                            edit.putString("pwd",AccConstant.PWD);
                            // commit() writes synchronously, so the saved account is on disk
                            // before the alias is set and the screen finishes.
                            edit.commit();

                            setAlias(AccConstant.PHONE);
                            // Runs before finish(), while mainView still holds the phone and
                            // password fields it reads again.
                            getPhoneInfo();
                            if (intent != null) {
                                intent.putExtra("isFinish", false);
                                setResult(RESULT_OK, intent);
                            } else {
                                // This intent names HomeActivity but is only passed to setResult.
                                // It is never started.
                                Intent intent = new Intent(context,
                                        HomeActivity.class);
                                intent.putExtra("isFinish", false);
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        } else if ("1001".equals("" + resp.get("respCode"))) {
                            Toast.makeText(context, "号码没注册", 0).show();
                        } else if ("1002".equals("" + resp.get("respCode"))) {
                            CusTomToast.showToast(context, "密码错误", 1000);
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * If getDeviceId throws, for example a SecurityException without the phone permission, the
     * later Build reads are skipped too. The IMEI, model, brand and release are then all sent as
     * null.
     */
    private void getPhoneInfo() {
        // 获取手机的IMEI
        String szImei = null;
        String mtype = null;
        String mtyb = null;
        String mSdk = null;
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            szImei = TelephonyMgr.getDeviceId();
            mtype = android.os.Build.MODEL; // 手机型号
            mtyb = android.os.Build.BRAND;// 手机品牌
            mSdk = android.os.Build.VERSION.RELEASE; // android系统版本号
        } catch (Exception e) {
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        params.put("identity", szImei);
        // The same IMEI value is sent under both identity and reidentity.
        params.put("reidentity", szImei);

        // Prefers a non-empty city from AccConstant.getCity, which is called up to three times,
        // and otherwise falls back to the static cityName.
        if (AccConstant.getCity(context) != null
                && !AccConstant.getCity(context).equals("")) {
            params.put("city", AccConstant.getCity(context));
        } else {
            params.put("city", AccConstant.cityName);
        }
        params.put("mtype", mtype);
        params.put("mtyb", mtyb);
        params.put("mSdk", mSdk);

        params.put("mobile", mainView.etPhone.getText().toString());
        params.put("psw",
                MD5Utils.getMD5Code(mainView.etPsw.getText().toString()));

        HttpUtils http = new HttpUtils();
        // Both the response and any error are ignored, so this request never affects the login
        // flow.
        http.request(1, "http://app.example/index.php/v1.4.6/Welcome/install",
                params, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 4001:// 登录
                // The form's own verfyData check must pass before the length checks run. Its
                // failure shows a generic toast instead of the specific ones.
                if (mainView.verfyData()) {
                    if (verfyParams()) {
                        login(initParams());
                    }
                } else {
                    CusTomToast.showToast(context, "请输入正确的手机号码和密码", 1000);
                }
                break;
            case 4002:// 修改密码
                Intent intent = new Intent(context,
                        RQ2_ResetPswActivity.class);
                startActivity(intent);
                break;
            case 4003:// 快速登录
                Intent intent1 = new Intent(context,
                        RQ2_FastLoginActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Opens "accInfo" on first use and caches it in sp for later calls.
     */
    private SharedPreferences getSharedPreferences() {
        if (sp == null) {
            sp = getSharedPreferences("accInfo", MODE_PRIVATE);
        }
        return sp;
    }

    @Override
    protected void onDestroy() {
        // context is cleared before the superclass teardown, so the null check in the login
        // callback sees it.
        context = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns RESULT_OK also closes this one. Other result codes leave
        // it open.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the left-bar action but does not hide the keyboard. It still returns the
        // superclass result after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否点击了返回键
            if (intent != null) {
                intent.putExtra("isFinish", true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
