/*
 * Builds a loading dialog that shows a caller-supplied message in a custom layout and style, and
 * that the back key can cancel. The class extends ProgressDialog, but the static factory returns a
 * plain Dialog that callers show and dismiss themselves.
 */
package com.zennerel.library.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.R;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Every call inflates a new view and creates a new Dialog, so nothing is cached or shared
	 * between calls.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog_cus, null);// 得到加载view
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView1);// 提示文字
	    tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context,R.style.cus_loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

}
