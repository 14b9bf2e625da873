/*
 * Callback that receives the position of the favorite row whose delete button was tapped.
 */
package com.mitano.app.bbsandroid.adapter;

public interface OnDelListener {
	public void OnDel(int position);
}
