/*
 * Holds a forum id, title, content and a list of image strings, with plain getters and setters.
 */
package com.mitano.app.bbsandroid.bean;

import java.util.List;

public class RoughBean {
	
	private long forumID;
	
	private String title;
	
	private String content;
	
	/**
	 * Kept and returned by reference, not copied; null until setImgs runs.
	 */
	private List<String> imgs;

	public String getContent() {
		return content;
	}

	public long getForumID() {
		return forumID;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public String getTitle() {
		return title;
	}
	
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setForumID(long forumID) {
		this.forumID = forumID;
	}
	
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
