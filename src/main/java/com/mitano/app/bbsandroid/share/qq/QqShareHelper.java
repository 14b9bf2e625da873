/*
 * Packs the share fields into a Bundle for the QQ SDK and calls the SDK on a new thread. Results
 * come back through QqUiListener, which posts them to the activity's UI thread for the callback
 * kept on this helper. That callback is one shared field, so if a new share starts before the last
 * one reports, both results go to the newer callback.
 */
package com.mitano.app.bbsandroid.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

public class QqShareHelper {

	Activity activity;
	QQShare qqShare = null;
	private Tencent tencent = null;
	QQShareCallback callback;

	public QqShareHelper(Activity activity, String appId) {
		this.activity = activity;
		tencent = Tencent.createInstance(appId, activity);
		qqShare = new QQShare(activity, tencent.getQQToken());
	}

	/**
	 * 开启一个线程，启动QQ的分享功能
	 */
	private void startShareThread(final Bundle bundle) {
		new Thread(new QqShareRunnable(this,bundle)).start();
	}

	/**
	 * 分享到QQ
	 */
	public void shareToQq(String title, String targetUrl,
						  String summary, String imagePath, String appName,
						  QQShareCallback callback) {
		this.callback = callback;
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imagePath);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		params.putInt("req_type",
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// Hides the Qzone option in the QQ share screen.
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
				QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		startShareThread(params);
	}

}
