/*
 * Handles a tap on the thread page's image ad: it reports the ad's click-tracking URL through the
 * hosting activity, then opens AdActivity with the ad URL passed under the "jumpUrl" extra.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Intent;
import android.view.View;

import com.mitano.app.bbsandroid.activity.AdActivity;
import com.mitano.app.bbsandroid.activity.ThreadContentActivity;
import com.mitano.app.bbsandroid.bean.AdBeanNew;

class AdClickListener implements View.OnClickListener {

	final ThreadContentAdapter adapter;
	final AdBeanNew newAd;
	AdClickListener(ThreadContentAdapter adapter, AdBeanNew newAd) {
		this.adapter = adapter;
		this.newAd = newAd;
	}
	
	public void onClick(View v) {
		((ThreadContentActivity)adapter.activity).trackAd(newAd.getTrackClickUrl());
		Intent intent = new Intent(adapter.activity, AdActivity.class);
		intent.putExtra("jumpUrl", newAd.getAdUrl());
		adapter.activity.startActivity(intent);
	}
}
