/*
 * Uploads files and text fields as a single multipart/form-data POST inside an AsyncTask.
 * doInBackground builds every part header first and adds up the exact body length, so the request
 * can use fixed-length streaming. It then writes the text fields, each file with its header and a
 * trailing CRLF, and the closing boundary, publishing percentages as bytes go out. Results are
 * judged by the errors list: onPostExecute calls the result listener only when that list is empty,
 * and otherwise shows a toast and passes the codes on.
 */
package com.zennerel.android.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.view.CusTomToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 图片上传：multipart/form-data 提交文件和文本参数，回调进度，结果在主线程返回
 */
public class HttpMultipartPost extends AsyncTask<Void, Integer, String> {

	private Map<String, Object> files;      //字段名 -> 本地图片路径
	private Map<String, Object> params;     //字段名 -> 文本值
	private String url;
	/**
	 * Filled during doInBackground with each file's path in upload order, then handed to the
	 * result listener.
	 */
	private List<String> fileNames = new ArrayList<String>();
	/**
	 * Empty means success; it holds the HTTP status when that status is not 200, or -1 when an
	 * exception was thrown.
	 */
	private List<Integer> errors = new ArrayList<Integer>();
	private OnResultListener onResultListener;
	private OnErrorListener onErrorListener;
	private OnProgressListener onProgressListener;

	/**
	 * The context is not kept; the error toast uses the application context.
	 */
	public HttpMultipartPost(Context context, Map<String, Object> files, Map<String, Object> params, String url) {
		this.files = files;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... args) {
		String boundary = "----MddFormBoundary" + System.currentTimeMillis();
		/**添加用户ID*/
		if (AccConstant.USERID > 0) {
			// This writes into the caller's params map, so uid stays in that map after the upload.
			params.put("uid", AccConstant.USERID);
		}
		try {
			// 先算出总长度，按实际写出的字节回调进度
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (Entry<String, Object> entry : params.entrySet()) {
				text.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			List<byte[]> heads = new ArrayList<byte[]>();
			List<File> fileList = new ArrayList<File>();
			long total = text.size();
			for (Entry<String, Object> entry : files.entrySet()) {
				// The value is turned into a path by string concatenation, so its text form is
				// used whatever its type.
				File file = new File(entry.getValue() + "");
				// Unknown extensions fall back to application/octet-stream in the part header.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8");
				heads.add(head);
				fileList.add(file);
				fileNames.add(file.getPath());
				// The 2 counts the CRLF written after each file's bytes.
				total += head.length + file.length() + 2;
			}
			byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
			// Example: 100 bytes of text, one 1000-byte file with a 120-byte header and a 38-byte
			// end marker give 100 + 120 + 1000 + 2 + 38 = 1258.
			total += end.length;

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(100000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The declared length has to equal the bytes written, which is why the whole body is
			// measured before connecting.
			conn.setFixedLengthStreamingMode((int) total);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Device and session values from AccConstant go out as request headers on every
			// upload.
			conn.setRequestProperty("APPCODE", AccConstant.APPCODE);
			conn.setRequestProperty("UID", AccConstant.USERID + "");
			conn.setRequestProperty("RATIO", AccConstant.RATIO);
			conn.setRequestProperty("SYSTEMVERSION", AccConstant.SYSTEMVERSION);
			conn.setRequestProperty("PHONENAME", AccConstant.PHONENAME);
			conn.setRequestProperty("PHONETYPE", AccConstant.PHONETYPE);
			conn.setRequestProperty("CARRIERNAME", AccConstant.CARRIERNAME);
			conn.setRequestProperty("NETWORKSTATUS", AccConstant.NETWORKSTATUS);
			conn.setRequestProperty("DEVE", "ANDROID");
			conn.setRequestProperty("IDENTITY", AccConstant.IDENTITY);
			OutputStream os = conn.getOutputStream();
			os.write(text.toByteArray());
			// Progress also counts text and header bytes: with the example above, after 500 file
			// bytes the value is (100 + 120 + 500) * 100 / 1258 = 57.
			long written = text.size();
			byte[] buffer = new byte[8192];
			for (int i = 0; i < fileList.size(); i++) {
				os.write(heads.get(i));
				written += heads.get(i).length;
				InputStream in = new FileInputStream(fileList.get(i));
				int len;
				// isCancelled stops copying the current file; the loop then goes on to the next
				// file and the end marker.
				while ((len = in.read(buffer)) != -1 && !isCancelled()) {
					os.write(buffer, 0, len);
					written += len;
					publishProgress((int) (written * 100 / total));
				}
				in.close();
				os.write("\r\n".getBytes());
			}
			os.write(end);
			os.flush();
			// 100 is published after the whole body is flushed, even when no file bytes caused an
			// update.
			publishProgress(100);
			String result = "";
			// Response lines are joined without separators; a non-200 status leaves the result
			// empty and records the code.
			if (conn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
			} else {
				errors.add(conn.getResponseCode());
			}
			conn.disconnect();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(-1);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (onProgressListener != null) {
			onProgressListener.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Only one of the two listeners is called; the toast appears on every error, with or
		// without an error listener.
		if (errors.isEmpty()) {
			if (onResultListener != null) {
				onResultListener.onResult(result, fileNames);
			}
		} else {
			CusTomToast.showToast(MddApplication.context, "请检查网络设置", 1000);
			if (onErrorListener != null) {
				onErrorListener.onError(errors);
			}
		}
	}

	public void setOnResultListener(OnResultListener onResultListener, OnErrorListener onErrorListener) {
		this.onResultListener = onResultListener;
		this.onErrorListener = onErrorListener;
	}

	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}

	/** 上传结果：result 为接口返回的JSON，fileNames 为上传的图片路径 */
	public interface OnResultListener {
		void onResult(String result, List<String> fileNames);
	}

	/** 上传失败：HTTP状态码，网络异常为 -1 */
	public interface OnErrorListener {
		void onError(List<Integer> errors);
	}

	/** 上传进度 0~100 */
	public interface OnProgressListener {
		void onProgress(int progress);
	}
}
