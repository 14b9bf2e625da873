/*
 * Day and night color pairs used by ThemeApplier, parsed once from hex strings when the class
 * loads. The private constructor keeps the class from being instantiated.
 */
package com.mitano.app.bbsandroid.util;

import android.graphics.Color;

public class ThemeColors {

    protected final static int dayBackground=Color.parseColor("#FFFFFF");

    protected final static int nightBackground=Color.parseColor("#333333");

    protected final static int dayText=Color.parseColor("#424242");

    protected final static int nightText=Color.parseColor("#EEEEEE");

    /**
     * Holds the same values as the primary text pair above; ThemeApplier uses this pair for
     * secondary text.
     */
    protected final static int dayTitleText=Color.parseColor("#424242");

    protected final static int nightTitleText=Color.parseColor("#EEEEEE");

    protected final static int dayHintText=Color.parseColor("#858585");

    protected final static int nightHintText=Color.parseColor("#aaaaaa");

    protected final static int dayCaptionText=Color.parseColor("#2a2a2a");

    protected final static int nightCaptionText=Color.parseColor("#aaaaaa");

    protected final static int dayListHint=Color.parseColor("#2a2a2a");

    protected final static int nightListHint=Color.parseColor("#aaaaaa");
    
    private ThemeColors(){
    	
    }
}
