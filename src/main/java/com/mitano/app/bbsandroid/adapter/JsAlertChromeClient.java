/*
 * Turns the JavaScript alert calls from the thread page's image click handler into listener
 * callbacks instead of dialogs. When an ad is set, the last URL is treated as the ad, so a tap on
 * it logs an analytics event rather than opening the viewer.
 */
package com.mitano.app.bbsandroid.adapter;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

class JsAlertChromeClient extends WebChromeClient {
	final ThreadContentAdapter adapter;

	JsAlertChromeClient(ThreadContentAdapter adapter) {
		this.adapter = adapter;
	}

	// the message is "url1,url2,...imgUrlIndex<index>"; the last image is the ad when one is shown
	@Override 
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  { 
				
		if (adapter.listener != null && message.contains("imgUrlIndex")) {
			
			String[] parts = message.split("imgUrlIndex");
			// The text after the marker is the tapped index, and the text before it is the
			// comma-joined URL list.
			String which = parts[1];
			
			String[] allImgUrls = parts[0].split(",");
			int index = 0;
			if (which != null) {
				index = Integer.valueOf(which);
			}
			
			if (adapter.adBean != null) {
				
				// For example, with "a,b,adimgUrlIndex1" and an ad set, index 1 is not 2, so
				// onLoadImgs gets index 1 with the array [a, b]; index 2 would log the ad event
				// instead.
				if (index == allImgUrls.length-1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name - url:", adapter.adBean.getTitle() + " - " + adapter.adBean.getUrl());
					MobclickAgent.onEvent(adapter.activity, "ad_threadcontent", map);
				} else {
					String[] imgUrls = new String[allImgUrls.length-1];

					for(int i=0; i<allImgUrls.length-1; i++) {
						imgUrls[i] = allImgUrls[i];
					}

					adapter.listener.onLoadImgs(index, imgUrls);
				}
			} else {
				adapter.listener.onLoadImgs(index, allImgUrls);
			}
		}

		// Cancelling the result and returning true tells the WebView the alert is handled, so no
		// dialog appears, whether or not the message matched.
		result.cancel();
		
		return true; 

	}
}
