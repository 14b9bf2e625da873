package com.mitano.app.bbsandroid;

import com.mitano.app.bbsandroid.util.PreferenceStore;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Polls the message list every pollInterval while the service runs. Each reply is handed to
 * MsgService.handleResponse on the main thread; an interrupt (onDestroy) ends the loop.
 */
class PollThread extends Thread {

	static final String MESSAGE_LIST_URL = "https://mobileserver.bbs.example/Right/getMessageList.do";

	final MsgService service;

	PollThread(MsgService service) {
		this.service = service;
		service.running = true;
	}

	@Override
	public void run() {
		while (service.running) {
			AjaxParams params = new AjaxParams();
			// A null session is dropped by AjaxParams.
			params.put("sessionID", PreferenceStore.getString(service, "sessionID"));
			params.put("lastMessageId", String.valueOf(service.lastMessageId));
			new FinalHttp().post(MESSAGE_LIST_URL, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						service.handleResponse(t);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			try {
				Thread.sleep(service.pollInterval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
