/*
 * Handles taps on guide pages; only a tap on the final page opens MainActivity and closes the
 * guide.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Intent;
import android.view.View;

import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.AppConstants;

/**
 * 引导界面按钮事件监听
 *
 */
class GuideClickListener implements View.OnClickListener {
	
	final GuidePagerAdapter owner;
	final int position;
	
	GuideClickListener(GuidePagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// 最后一页
		if (position == AppConstants.GUIDE_PAGES.length - 1) {
			// Fades into MainActivity and finishes the guide activity so Back does not return to
			// it.
			Intent intent = new Intent(owner.activity, MainActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			owner.activity.finish();
		}
	}
	
}
