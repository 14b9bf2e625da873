package com.mitano.app.bbsandroid.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mitano.app.bbsandroid.util.NetworkUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.Map;

/**
 * Sends a request through FinalHttp and drives a DialogAjaxCallback: onDisconnect without a
 * network, onFailure on an error, else onProcess on a background thread and then onSuccess on
 * the UI thread with the raw response body.
 */
public class AjaxHelper {

	private static AjaxHelper instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AjaxHelper getInstance() {
		if (instance == null) {
			instance = new AjaxHelper();
		}
		return instance;
	}

	public void request(Context context, String url, Map<String, Object> params, Class<?> resultType,
			DialogAjaxCallback callback) {
		post(context, url, params, resultType, callback);
	}

	/**
	 * resultType is null at every call site: the body is handed on as a String.
	 */
	public void post(Context context, String url, Map<String, Object> params, Class<?> resultType,
			final DialogAjaxCallback callback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			callback.onDisconnect();
			return;
		}
		AjaxParams ajaxParams = new AjaxParams();
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (param.getValue() != null) {
					ajaxParams.put(param.getKey(), String.valueOf(param.getValue()));
				}
			}
		}
		new FinalHttp().post(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(final String t) {
				new Thread() {
					@Override
					public void run() {
						final String data = callback.onProcess(t);
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(data);
							}
						});
					}
				}.start();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callback.onFailure();
			}
		});
	}
}
