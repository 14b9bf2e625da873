/*
 * Applies day or night colors to views for the theme fixed at construction. Each method ignores a
 * null view and returns this, so calls can be chained. DAY picks the day value and NIGHT the night
 * one, mostly taken from ThemeColors; applyTextColor and applyBackgroundColor take both colors
 * from the caller.
 */
package com.mitano.app.bbsandroid.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import candy.library.me.maxwin.view.XListView;

public class ThemeApplier{

	private Theme theme;
	
	/**
	 * The theme cannot change later; build a new applier to switch.
	 */
	public ThemeApplier(Theme theme){
		this.theme=theme;
	}
	
	public ThemeApplier applyWebTheme(WebView webView){
		if(webView!=null){
			// Runs the page's own setTxtColor script. For NIGHT the URL is
			// javascript:setTxtColor('#EEEEEE'); a page without that function gets no color
			// change.
			String data="javascript:setTxtColor('"+((theme==Theme.DAY)?"#000000":"#EEEEEE")+"')";
			webView.loadUrl(data);
		}
		return this;
	}
	
	public ThemeApplier applyTextColor(TextView textView, int day, int night){
		if(textView!=null){
			textView.setTextColor((theme==Theme.DAY)?day:night);
		}
		return this;
	}
	
	public ThemeApplier applyBackground(View view){
		if(view!=null){
			view.setBackgroundColor((theme==Theme.DAY)?ThemeColors.dayBackground:ThemeColors.nightBackground);
		}
		return this;
	}
	
	public ThemeApplier applyPrimaryText(TextView textView){
		if(textView!=null){
			textView.setTextColor((theme==Theme.DAY)?ThemeColors.dayText:ThemeColors.nightText);
		}
		return this;
	}
	
	public ThemeApplier applyListHint(XListView xListView){
		if(xListView!=null){
			xListView.setHintColor((theme==Theme.DAY)?ThemeColors.dayListHint:ThemeColors.nightListHint);
		}
		return this;
	}
	
	public ThemeApplier applySecondaryText(TextView textView){
		if(textView!=null){
			// Uses the title text colors, which hold the same values as the primary text ones.
			textView.setTextColor((theme==Theme.DAY)?ThemeColors.dayTitleText:ThemeColors.nightTitleText);
		}
		return this;
	}
	
	public ThemeApplier applyCaptionText(TextView textView){
		if(textView!=null){
			textView.setTextColor((theme==Theme.DAY)?ThemeColors.dayCaptionText:ThemeColors.nightCaptionText);
		}
		return this;
	}
	
	public ThemeApplier applyBackgroundColor(View view, int day, int night){
		if(view!=null){
			view.setBackgroundColor((theme==Theme.DAY)?day:night);
		}
		return this;
	}
	
	public ThemeApplier applyHintText(TextView textView){
		if(textView!=null){
			textView.setTextColor((theme==Theme.DAY)?ThemeColors.dayHintText:ThemeColors.nightHintText);
		}
		return this;
	}
	
}
