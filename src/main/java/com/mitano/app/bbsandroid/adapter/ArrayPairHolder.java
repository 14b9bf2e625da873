/*
 * Caches the label TextView of one option row so ArrayPairAdapter can rebind recycled rows.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ArrayPairHolder {
	final ArrayPairAdapter adapter;
	
	ArrayPairHolder(ArrayPairAdapter adapter) {
		this.adapter = adapter;
	}
	TextView valueTxt;
}
