/*
 * Builds, without showing it, a loading dialog whose message is the given text. It uses the
 * dialog_view layout from dialog_loading, stretched to fill the dialog.
 */
package com.mitano.app.bbsandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;

public class LoadingDialogFactory {
	public static Dialog createLoadingDialog(Context context,String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.progressMessageTextView);// 提示文字
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		// This later call decides the result, so the returned dialog can be closed with the back
		// key.
		loadingDialog.setCancelable(true);
		return loadingDialog;

	}
}
