/*
 * Runs a guide of swipeable ViewPager pages, moving a dot indicator as the page changes, and goes
 * to MainActivity when the user flings left on the last page. Every touch first passes through a
 * GestureDetector in dispatchTouchEvent. Its fling handler acts only while onPageSelected has set
 * isShowLast, and only for a leftward swipe of at least flaggingWidth, which is a third of the
 * screen width. onCreate sets gestureDetector and flaggingWidth before touches arrive.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.GuidePagerAdapter;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.ScreenUtil;

public class LeadActivity extends BaseActivity implements OnPageChangeListener, OnClickListener{
	private ImageView[] leadIndecatorImgs;
	private View leadIndicatorView;
	private int preIndex;
	private GestureDetector gestureDetector;
	// 跳转链接移动的距离
	int flaggingWidth;
	/**
	 * Set by onPageSelected while the last page is shown; it gates the fling shortcut to the main
	 * screen.
	 */
	boolean isShowLast = false;
	
	private void initViews() {
		ViewPager leadVp = (ViewPager) findViewById(R.id.vp_guide);
		GuidePagerAdapter leadAdapter = new GuidePagerAdapter(this,AppConstants.LEAD_PAGES);
		leadVp.setAdapter(leadAdapter);
		leadVp.setOnPageChangeListener(this);
		
		leadIndicatorView = findViewById(R.id.se_indicator);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leadIndicatorView.getLayoutParams();
		// Lifts the indicator by 5% of the screen height, for example 96 px on a 1920 px tall
		// screen.
		int indicatorHeight = (int) (ScreenUtil.getScreenHeight(this)*0.05);
		params.bottomMargin = indicatorHeight;
		leadIndicatorView.setLayoutParams(params);
		
		leadIndecatorImgs = new ImageView[4];
		leadIndecatorImgs[0] = (ImageView) findViewById(R.id.iv_indicator_0);
		leadIndecatorImgs[1] = (ImageView) findViewById(R.id.iv_indicator_1);
		leadIndecatorImgs[2] = (ImageView) findViewById(R.id.iv_indicator_2);
		leadIndecatorImgs[3] = (ImageView) findViewById(R.id.iv_indicator_3);
		leadIndecatorImgs[0].setImageResource(R.drawable.screen_point1);
		// Page 0 starts highlighted, and preIndex records it so the first page change can dim it.
		preIndex = 0 ;
	}

	void GoToMainActivity(){
		Intent intent = new Intent(LeadActivity.this,MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		finish();
	}
	class GuideViewTouch extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (!isShowLast) {
				return false;
			}

			// Only flings that are more horizontal than vertical count. On a 1080 px wide screen
			// flaggingWidth is 360, so a swipe from x=900 to x=500 (distance 400) opens the main
			// screen, while a rightward swipe of any length falls through and returns false.
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {

				if (  e1.getX() - e2.getX() >= flaggingWidth || 
					  e1.getX() - e2.getX() <= -flaggingWidth) {

					if ( e1.getX() - e2.getX() >= flaggingWidth ) {//跳转新页面

						GoToMainActivity();
						return true;
					}
				}
			}
			return false;
		}
	}
	/**
	 * 事件优先由GestureDetector处理。
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (gestureDetector.onTouchEvent(ev)){
			// A consumed fling turns the event into a cancel before it reaches the ViewPager, so
			// the pager drops the gesture instead of also finishing it as a page swipe.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {

		// Leaves the guide for the screen built by IntentFactory.createEnterIntent and finishes,
		// so Back does not return here.
		Intent intent = IntentFactory.createEnterIntent(this);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("LeadActivity");
		setContentView(R.layout.activity_guide);
		gestureDetector = new GestureDetector(new GuideViewTouch());
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		flaggingWidth = dm.widthPixels / 3;
		initViews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator is hidden on the last page, where the fling shortcut is enabled; position
		// also indexes the four indicator images, so it must stay below four.
		if(position == AppConstants.LEAD_PAGES.length-1){
			isShowLast = true;
			leadIndicatorView.setVisibility(View.GONE);
		}else{
			isShowLast = false;
			leadIndicatorView.setVisibility(View.VISIBLE);
		}
		// Highlights the new dot, dims the previous one, then stores the new index for the next
		// change.
		leadIndecatorImgs[position].setImageResource(R.drawable.screen_point1);
		leadIndecatorImgs[preIndex].setImageResource(R.drawable.screen_point2);
		preIndex = position;
	}
	
}
