/*
 * Shows the image urls passed in KEY_IMGS as ViewPager pages, starting at the index in KEY_INDEX
 * (0 when absent). The title bar takes its title from KEY_TITLE, and its back button finishes the
 * activity.
 */
package com.mitano.app.bbsandroid.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ImagePagerAdapter;
import com.mitano.app.bbsandroid.util.ViewHelper;

/**
 * 图片查看器：帖子里的图片（KEY_IMGS），从点击的那张（KEY_INDEX）开始，可缩放、左右翻页。
 */
public class ImageViewerActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ImageViewerActivity");
		setContentView(R.layout.activity_image_viewer);
		ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, null,
				getIntent().getStringExtra("KEY_TITLE"), this);

		ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
		pager.setAdapter(new ImagePagerAdapter(this, getIntent().getStringArrayExtra("KEY_IMGS")));
		// Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter or no pages.
		pager.setCurrentItem(getIntent().getIntExtra("KEY_INDEX", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		}
	}
}
