/*
 * Offers two ways to book, quick or online, behind two image buttons, and lets the user in only
 * when a stored user id is positive. Otherwise it sends them to the login screen. The quick path
 * posts the app code and user id to the server and branches on the returned respCode. It may open
 * the quick form, the login screen, or an error popup built by showErroPop, which stores the popup
 * in the pop field for its dismiss handlers. The online path sets two shared MddApplication flags
 * and opens the ordinary booking screen for a result with an empty AppoiCondition.
 */
package com.zennerel.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.QuickApponintmentFormActivity;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约方式选择页(快速预约or线上预约)
 */
public class QuickAppointmentActvity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate before any listener exists, so isLogin and the popup
     * inflater can use it from click callbacks.
     */
    private Context context;

    /**
     * Reassigned on every showErroPop call; the dismiss listeners read the field when clicked, so
     * they close the most recently created popup.
     */
    private PopupWindow pop;
    private ImageView tv_appointmet_quick, tv_appointmet_online,iv_back;
    private String QUICKSTATE;
    /**
     * Request code handed to startActivityForResult for the online booking screen, so its result
     * comes back tagged with 11.
     */
    private final int APPORESULTCODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content;
        // moving this call later throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_appointment_way);

        context = this;

        tv_appointmet_quick = (ImageView) findViewById(R.id.tv_appointmet_quick);
        tv_appointmet_online = (ImageView) findViewById(R.id.tv_appointmet_online);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_appointmet_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a positive user id no request is sent; the user goes to login and must
                // tap again afterwards.
                if (isLogin()) {
                    getQuickstate();
                } else {
                    Intent intent = new Intent(QuickAppointmentActvity.this, RQ1_LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        tv_appointmet_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    AppoiCondition appo = new AppoiCondition();
                    // These MddApplication fields are static and shared across screens, so they
                    // are set before the booking screen starts and reads them.
                    MddApplication.flag = false;
                    MddApplication.changable = true;
                    Intent intent = new Intent(context, A1_AppoByOrdinActivity.class);
                    intent.putExtra("appo", appo);
                    intent.putExtra("statu", 1);
                    startActivityForResult(intent, APPORESULTCODE);
                } else {
                    Intent intent = new Intent(QuickAppointmentActvity.this, RQ1_LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * 获取预约信息(快速预约状态以及技师信息)
     */
    private void getQuickstate() {
        HttpUtils http = new HttpUtils();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        params.put("uid", AccConstant.USERID);
        // The uid comes from the static AccConstant.USERID field, while isLogin reads
        // getUserId(context); both must refer to the same user for the request to match the login
        // check.
        http.request(http.POST, "http://api.example/index.php/v1.4.6/Services/getQuickReservation", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty body ends here silently, with no message to the user.
                if (response == null || "".equals(response)) {
                    return;
                }
                Log.e("快速预约", response);
                Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                // 根据返回码处理不同情况
                if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                    // 成功
                    Intent intent = new Intent();
                    // Codes are compared as "" + value, so a code parsed as Integer 1000 or String
                    // "1000" both match. Values are concatenated the same way, so a missing bpName
                    // is passed on as the text "null".
                    intent.setClass(context, QuickApponintmentFormActivity.class);
                    intent.putExtra("is_again","no");
                    intent.putExtra("bpName",""+resp.get("bpName"));
                    intent.putExtra("address",""+resp.get("address"));
                    intent.putExtra("setBp",""+resp.get("setBp"));
                    intent.putExtra("bp_id", "" + resp.get("bp_id"));
                    startActivity(intent);
                } else if (resp != null && "1003".equals("" + resp.get("respCode"))) {
                    Intent intent = new Intent(context, RQ1_LoginActivity.class);
                    startActivity(intent);
                } else if (resp != null && "2028".equals("" + resp.get("respCode"))) {
                    // Codes 2028 and 2029 show the server's respContent text; any other code, or a
                    // body that does not parse, does nothing.
                    showErroPop("" + resp.get("respContent"), "2028");
                } else if (resp != null && "2029".equals("" + resp.get("respCode"))) {
                    showErroPop("" + resp.get("respContent"), "2029");
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            // Network failures are ignored, so the button simply appears to do nothing.
            @Override
            public void onErrorResponse(String error) {
                //错误
            }
        });
    }

    /**
     *  是否登录
     */
    public boolean isLogin() {
        // A stored id of zero or below counts as logged out.
        return AccConstant.getUserId(context) > 0;
    }

    /**
     * 显示快速预约错误弹窗
     * @param msg
     */
    private void showErroPop(String msg, String type) {
        // Inflated without a parent, so the root's layout params are ignored; the PopupWindow
        // constructor below gives it full-screen size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_appointment_error, null);
        TextView sure = (TextView) contentView.findViewById(R.id.tv_error_sure);
        TextView contents = (TextView) contentView.findViewById(R.id.tv_error_content);
        ImageView img = (ImageView) contentView.findViewById(R.id.img);
        //设置图片格式
        if (type.equals("2029")){
            // Only type "2029" gets the first image; every other type, here 2028, gets the second.
            img.setImageResource(R.drawable.quick_error_type1);
        }else {
            img.setImageResource(R.drawable.quick_error_type2);
        }
        //设置文字内容
        contents.setText(msg);
        // Tapping anywhere on the full-screen content closes the popup, not only the confirm
        // button.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // On older Android releases a PopupWindow closes on outside touch or back only when it has
        // a background drawable; a default ColorDrawable is transparent and meets that need.
        ColorDrawable dw = new ColorDrawable();
        pop.setBackgroundDrawable(dw);

        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means the interceptor consumes nothing, so touches reach the
                // popup's normal handling.
                return false;
            }
        });

        // Centered over this activity's decor view with no offset.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent delivered to this callback closes the screen.
        finish();
    }
}
