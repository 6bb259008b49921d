/*
 * Redemption screen: a code typed into ExChangeMainView, or returned by the barcode scanner, is
 * posted with the user id and app code to the wallet exchange endpoint. onSend and
 * onActivityResult fill the shared params map the same way and both call toReCharge. Its response
 * handler shows a toast and, on code "1000", also calls BroadCastInten.finishActivity and closes
 * this screen.
 */
package com.zennerel.mc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.barcode.camera.Capture;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.wallet.view.ExChangeMainView;

import java.util.HashMap;
import java.util.Map;

public class MW2_ExChangeMainActivity extends M1_BaseActivity implements ExChangeMainView.OnClicklistener{
	
		private ExChangeMainView exChangeView;
		/**
		 * Created on the first submit with uid and appcode; later submits only replace "code".
		 */
		private Map<String, Object> params;
		private final int RESULTSCANCODE = 1;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				state = true;
				barView.initText("兑换","");
				initViewGroup();
		}
		
		/**
		 * 生成主视图
		 */
		public void initViewGroup() {
		        exChangeView = new ExChangeMainView(context);		        
		        exChangeView.setOnClicklistener(this);
		        exChangeView.setBackgroundColor(Color.parseColor("#F3F3F6"));
		        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.MATCH_PARENT);
		        setContentView(exChangeView,params);
		}
		
		public void toReCharge(Map<String, Object> params){
			HttpUtils http = new HttpUtils();
			http.requestResponseByMap(1, "http://api.wallet.example/index.php/v1.4.6/Wallet/exchange", 
					params, new HttpUtils.ResponseByMapListener() {
						
						@Override
						public void onResponse(Map<String, Object> result) {
							Log.e("兑换错误", ""+result);
							// Any code other than "1000" gets the same used-or-expired message,
							// and the screen stays open for another try.
							if("1000".equals(result.get("respCode")+"")){
								CusTomToast.showToast(context, "兑换成功",1000);
								BroadCastInten.finishActivity(getApplicationContext(), null);
								finish();
							}else{
								CusTomToast.showToast(context, "兑换已被兑换或过期",1000);
							}
						}
						
						@Override
						public void onError(String msg) {
							CusTomToast.showToast(context, "网络错误!请检查网络",1000);
						}
			});
		}

		@Override
		public void onSend(View v) {
			String code = exChangeView.etValue.getText().toString();
			// An empty field shows a prompt instead of sending a request.
			if(code.length()>0){
				if(params==null){
					params = new HashMap<String, Object>();
					params.put("uid", AccConstant.getUserId(context));
					params.put("appcode", AccConstant.APPCODE);
				}
				params.put("code", code);
				toReCharge(params);
			}else{
				CusTomToast.showToast(context, "请输入兑换码",1000);
			}
		}

		@Override
		public void onScanCode(View v) {
			Intent intent = new Intent(context,Capture.class);
    		// The request code lets onActivityResult recognise the scanner's result.
    		startActivityForResult(intent, RESULTSCANCODE);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        // A cancelled or failed scan returns here without touching params.
		        if(resultCode != RESULT_OK){
		        		return;
		        }
		        switch(requestCode){
		        		case RESULTSCANCODE:
		        		{
		        			// Reads the scanned text from the "code" extra; an empty string sends
		        			// nothing.
		        			String code = data.getStringExtra("code");
		        			if(code.length()>0){
		        				if(params==null){
		    						params = new HashMap<String, Object>();
		    						params.put("uid", AccConstant.getUserId(context));
		    						params.put("appcode", AccConstant.APPCODE);
		    					}
		    					params.put("code", code);
		        				toReCharge(params);
		        			}
		        		}
		        		break;
		        }
		}


}
