/*
 * Shows the about page, with a title bar holding a back icon and a label that gives the current
 * version string followed by AppConstants.VERSION_NAME. The activity is its own click listener,
 * and a back click closes it.
 */
package com.mitano.app.bbsandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.util.ViewHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("AboutActivity");
		setContentView(R.layout.activity_about);
		String bTitle = getResources().getString(R.string.title_about);
		// Passes this activity as the title bar's click handler, and onClick reacts only to the
		// titlebar_back id.
		ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, null, bTitle, this);
		initViews();
	}

	private void initViews() {
		TextView verTxt = (TextView) findViewById(R.id.about_version);
		verTxt.setText(getResources().getString(R.string.current_version) + AppConstants.VERSION_NAME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;

		default:
			break;
		}
	}
}
