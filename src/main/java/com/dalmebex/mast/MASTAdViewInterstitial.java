/*
 * An ad view that configures itself in both constructors by calling its own a(boolean). That
 * override turns off the update interval and registers the view as its own request listener. The
 * failure callback and a_ then each post a runnable on the view after interstitialDelay seconds,
 * and the third callback ignores its input.
 */
package com.dalmebex.mast;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class MASTAdViewInterstitial extends y implements bf
{
	public MASTAdViewInterstitial(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.a(attrs);
		this.a(true);
	}

	public MASTAdViewInterstitial(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		super.a(attrs);
		this.a(true);
	}
	
	@Override
	public void a(y adView, Exception e)
	{
		// The delay is in seconds, so a delay of 3 posts after 3000 ms and the default of 0 posts
		// without waiting.
		this.postDelayed(new bh(this), this.interstitialDelay * 1000);		
	}
	
	@Override
	public void a_(y adView) 
	{
		this.postDelayed(new bi(this), this.interstitialDelay * 1000);
	}
	
	@Override
	public void a(y adView, Map<String, String> params,
			Map<String, String> extras)
	{
		// Do Nothing
	}

	@Override
	protected void a(boolean enableControls)
	{
		super.a(enableControls);

		// These run after super.a, so they replace any interval or listener that call set.
		this.setUpdateInterval(0);
		this.setRequestListener(this);
	}

	private int interstitialDelay = 0;
	
	public int getShowInterstitialDelay()
	{
		return interstitialDelay;
	}
	
	int showDuration = 6;

	public void setShowDuration(int showDuration)
	{
		this.showDuration = showDuration;
	}

	public void setShowInterstitialDelay(int showInterstitialDelay)
	{
		this.interstitialDelay = showInterstitialDelay;
	}

}
