/*
 * Sends a web page link with a title and an optional thumbnail to WeChat through the SDK. It
 * always closes the caller's loading dialog, and shows a short toast when the send fails.
 */
package com.mitano.app.bbsandroid.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.tencent.mm.sdk.openapi.SendToWX;

/**
 * Shares a web page to WeChat.
 */
public class WeChatShare {

	/**
	 * scene：0 微信好友，1 朋友圈；thumb 可为 null。发出后关闭调用方显示的 dialog。
	 */
	public static void shareWebpage(Activity activity, Bitmap thumb, String title,
			String webpageUrl, int scene, LoadingDialog dialog) {
		boolean sent = SendToWX.send(title, webpageUrl, scene, thumb);
		dialog.dismiss();
		if (!sent) {
			Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
