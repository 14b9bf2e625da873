/*
 * Receives ding and reply taps by comment row position.
 */
package com.mitano.app.bbsandroid.adapter;

public interface FloorCommentListener {
	void onDing(int position);
	void onComment(int position);
}
