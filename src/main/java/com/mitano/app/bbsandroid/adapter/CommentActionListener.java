/*
 * Callbacks for thread-page actions; positions are adapter positions, where 0 is the header.
 */
package com.mitano.app.bbsandroid.adapter;

public interface CommentActionListener {

	void onDing(int position);

	void onComment(int position);
	
	void onTopComment();
	
	void onLoadImgs(int index, String[] imgUrls);
}
