/*
 * The two display themes by which ThemeApplier chooses colors.
 */
package com.mitano.app.bbsandroid.util;

public enum Theme {
	
	DAY,NIGHT;
	
}
