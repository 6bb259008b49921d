/*
 * Runs GET and POST requests on a worker thread and delivers results through a Handler created,
 * when the instance is built, on the constructing thread's Looper, so the instance belongs on the
 * UI thread for callbacks to land there. Each request method stores its listeners in fields,
 * starts a thread that calls RequstGetHttp or RequstPostHttp, and posts a Message whose what code
 * tells handleMessage which listener to call. GET sends parameters in the query string, POST as a
 * form body with device headers. The handler is cleared after one message, so an instance serves
 * one request.
 */
package com.zennerel.library.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.CustomProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpUtils {
	
	private Context context;
	
	/**
	 * Compared with == in the request methods; any other value starts a thread that sends no
	 * message, so no callback runs.
	 */
	public final int POST = 1;
	public final int GET = 2;
		
	private final String ERROR="请检查网络设置";
	/**
	 * 处理请求结果，处理一次后即释放*/
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			// The loading dialog is closed before dispatching, so it goes away on success and
			// failure alike.
			if(loadDialog!=null){
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
					loadDialog = null;
				}
			}
			
			// what 1 carries a raw string for ResponseListener, 2 the text of a caught exception,
			// 3 a raw string to be parsed into a map for ResponseByMapListener.
			switch (msg.what) {
			case 1:
				responseListener.onResponse(msg.obj.toString());
				break;
			case 2:
				// Shows a toast through the application context, then calls whichever error
				// listeners are set; both may fire.
				CusTomToast.showToast(MddApplication.context,ERROR, 1000);
				if(responseByMapListener!=null){
					responseByMapListener.onError(msg.obj.toString());
				}
				if(responseErrorListener!=null){
					responseErrorListener.onErrorResponse(msg.obj.toString());
				}
				break;
			case 3:
				if(msg.obj.toString()!=null && !"".equals(msg.obj.toString())){
					Map<String, Object> resp = JsonUtils.parseJSON2Map(msg.obj.toString());
					// When parsing yields null, neither onResponse nor onError runs.
					if(resp!=null){
						responseByMapListener.onResponse(resp);
					}	
				} else {
					// An empty body, such as the "" returned for a non-200 status, reaches onError
					// as an empty string.
					if(responseByMapListener!=null){
						responseByMapListener.onError(msg.obj.toString());
					}
				}
				
				break;
			default:
				break;
			}
			
			// Runs after every case; the next request on this instance would have no handler, so
			// create a new HttpUtils per call.
			releaseRes();
		}
		
	};
	 

	
	/**loadDialog*/
	private Dialog loadDialog;
	
	/**Get请求*/
	public String RequstGetHttp(String path, Map<String, Object> params)throws Exception {
		/**添加用户ID*/
		
		if(params==null){
			// A null map is replaced so uid can still be added; a caller's map is changed in
			// place, and any uid key it holds is overwritten.
			params = new HashMap<String, Object>();
		}
		
		if(AccConstant.USERID>0){
			params.put("uid", AccConstant.USERID);
		}
		
		String result = "";
		StringBuilder sb = new StringBuilder();
		sb.append(path);
		// params is never null here, so ? is always appended; an empty map with no user id leaves
		// a URL ending in a bare ?.
		if(params!=null){
			sb.append("?");
		}
		if (params != null && params.size() > 0) {
			Iterator<Entry<String, Object>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				// Values are URL-encoded twice in UTF-8, so "a b" becomes a+b and then a%2Bb. With
				// {page=2} and USERID 5, the result is path?formMap[page]=2&formMap[uid]=5, with
				// pairs in map iteration order.
				sb.append("formMap[").append(entry.getKey()).append("]=")
						.append(URLEncoder.encode(URLEncoder.encode(entry.getValue()+ "", "UTF-8"), "UTF-8")).append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		String string = sb.toString();
		
		URL url = new URL(string);
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		// 10 s to connect and 15 s to read; a timeout is thrown to request, which reports it as
		// what 2.
		urlconn.setConnectTimeout(10000);
		urlconn.setReadTimeout(15000);
		urlconn.connect();
		// Any status other than 200 skips the body and returns the empty string.
		if(urlconn.getResponseCode()== 200){
			InputStreamReader is=new InputStreamReader(urlconn.getInputStream());
			BufferedReader bufferedReader=new BufferedReader(is);
			String readLine = null;
			while((readLine=bufferedReader.readLine())!= null){
				// Lines are joined without separators, so newlines in the body are dropped.
				result+=readLine;
			}
			is.close();
		}
		urlconn.disconnect();	

		return result;
	}
	/**POST请求*/
	public String RequstPostHttp(String path,Map<String, Object> params)throws IOException{
		/**添加用户ID*/
		if(params==null){
			params = new HashMap<String, Object>();
		}
		
		if(AccConstant.USERID>0){
			params.put("uid", AccConstant.USERID);
		}
		
		String result="";
		StringBuilder sb=new StringBuilder();
		// Pairs are key=value joined by &, with neither side URL-encoded, unlike the GET query.
		if(  params != null && params.size() > 0){
		Iterator<Entry<String, Object>> it=params.entrySet().iterator();
		while(it.hasNext()){
					Entry<String, Object> entry=it.next();
					sb.append(entry.getKey()).append("=").append(entry.getValue());
					sb.append("&");
				}
		sb.deleteCharAt(sb.length()-1);
		}
		// Uses the platform default charset, and Content-Length is this byte count rather than the
		// character count.
		byte[] entity=sb.toString().getBytes();
		URL url=new URL(path);
		HttpURLConnection conn=(HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(100000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length", entity.length+"");
		// These headers go on every POST; UID is sent even when it is 0, whereas the uid body
		// parameter is added only when the user id is positive.
		conn.setRequestProperty("APPCODE", AccConstant.APPCODE);
		conn.setRequestProperty("UID", AccConstant.USERID+"");
		conn.setRequestProperty("RATIO", AccConstant.RATIO);
		conn.setRequestProperty("SYSTEMVERSION", AccConstant.SYSTEMVERSION);
		conn.setRequestProperty("PHONENAME", AccConstant.PHONENAME);
		conn.setRequestProperty("PHONETYPE", AccConstant.PHONETYPE);
		conn.setRequestProperty("CARRIERNAME", AccConstant.CARRIERNAME);
		conn.setRequestProperty("NETWORKSTATUS", AccConstant.NETWORKSTATUS);
		conn.setRequestProperty("DEVE", "ANDROID");
		conn.setRequestProperty("IDENTITY", AccConstant.IDENTITY);
		OutputStream os=conn.getOutputStream();
		os.write(entity);
		// On 200 the body is returned at once; any other status falls through and returns the
		// empty string.
		if(conn.getResponseCode()==200){
			InputStreamReader is=new InputStreamReader(conn.getInputStream());
			BufferedReader bufferedReader=new BufferedReader(is);
			String readLine = null;
			while((readLine=bufferedReader.readLine())!=null){
				result+=readLine;
			}
			is.close();
			return result;
		}
		conn.disconnect();
		
		return result;
	}
	
	private String szImei = null;
	private String mtype = null;
	private String mtyb = null;
	private String mSdk =null;
	
	
	/**
	 * 请求方法
	 * 
	 * */
	public void request(final int method, final String path,final Map<String, Object> params, ResponseListener responseListener, ResponseErrorListener responseErrorListener) {
		System.out.println(path);
		this.responseListener = responseListener;
		this.responseErrorListener = responseErrorListener;
		// Network work stays off the calling thread; results return through the handler, so
		// callbacks run on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				if (method==POST) {
					try {
						String result = RequstPostHttp(path, params);
						Message message=new Message();
						message.what=1;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				} else if (method==GET) {
					try {
						String result = RequstGetHttp(path, params);
						Message message=new Message();
						message.what=1;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				}

			}
		}.start();
	}
	
	/**
	 * 请求方法
	 * 
	 * */
	public void request(Context context,final int method, final String path,final Map<String, Object> params, ResponseListener responseListener, ResponseErrorListener responseErrorListener) {
		// Same flow as the overload above; it only also keeps the context.
		this.responseListener = responseListener;
		this.responseErrorListener = responseErrorListener;
		System.out.println(path);
		this.context = context;
		
		new Thread() {
			@Override
			public void run() {
				if (method==POST) {
					try {
						String result = RequstPostHttp(path, params);
						Message message=new Message();
						message.what=1;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				} else if (method==GET) {
					try {
						String result = RequstGetHttp(path, params);
						Message message=new Message();
						message.what=1;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				}

			}
		}.start();
	}

	
	private ResponseListener responseListener;
	private ResponseErrorListener responseErrorListener;
	private ResponseByMapListener responseByMapListener;
	/**
	 * 请求方法
	 * @param method 请求方式
	 * @param path 接口地址
	 * @param params 请求参数
	 * @param responseByMapListener 方法回调</br>
	 * */
	public void requestResponseByMap(final int method, final String path,final Map<String, Object> params, ResponseByMapListener responseByMapListener) {
		// what 3 makes the handler parse the body into a map before calling back.
		this.responseByMapListener = responseByMapListener;
		System.out.println(path);
		
		new Thread() {
			@Override
			public void run() {
				if (method==POST) {
					try {
						String result = RequstPostHttp(path, params);
						Message message=new Message();
						message.what=3;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				} else if (method==GET) {
					try {
						String result = RequstGetHttp(path, params);
						Message message=new Message();
						message.what=3;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				}

			}
		}.start();
	}
	
	/**
	 * 请求方法
	 * @param context 上下文
	 * @param method 请求方式
	 * @param path 接口地址
	 * @param params 请求参数
	 * @param responseByMapListener 方法回调</br>
	 * */
	public void requestResponseByMap(Context context,final int method, final String path,final Map<String, Object> params, ResponseByMapListener responseByMapListener) {
		this.responseByMapListener = responseByMapListener;
		this.context = context;
		// The dialog is shown on the calling thread before the worker starts, so this needs the UI
		// thread; the handler dismisses it whatever the result.
		loadDialog = CustomProgressDialog.createLoadingDialog(context, "");
		loadDialog.show();			
		new Thread() {
			@Override
			public void run() {
				if (method==POST) {
					try {
						String result = RequstPostHttp(path, params);
						Message message=new Message();
						message.what=3;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				} else if (method==GET) {
					try {
						String result = RequstGetHttp(path, params);
						Message message=new Message();
						message.what=3;
						message.obj=result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message=new Message();
						message.what=2;
						message.obj=e.toString();
						handler.sendMessage(message);
					}
				}

			}
		}.start();
	}
		
	/**
	 * 释放资源
	 * */
	public void releaseRes() {
		// Only the handler is dropped; listeners and the dialog field keep their values.
		if (handler != null) {
			handler = null;
		}
	}
	
	/**接口返回字符串请求调用类*/
	public interface ResponseListener{
		void onResponse(String response);
	}
	/**请求失败调用类*/
	public interface ResponseErrorListener{
		void onErrorResponse(String error);
	}
	
	
	/**接口返回Map请求调用类*/
	public interface ResponseByMapListener{
		/**
		 * Receives either exception text or an empty string when the body was empty.
		 */
		void onError(String error);
		void onResponse(Map<String, Object> response);
	}


}
