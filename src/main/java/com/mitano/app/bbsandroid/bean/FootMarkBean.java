/*
 * Records one visited thread with its forum id and name, thumbnail URL, title, a long time value
 * and the user id, held in plain fields with getters and setters.
 */
package com.mitano.app.bbsandroid.bean;

public class FootMarkBean {
	
	private long forumID;//版块id
	
	private String forumName;//版块名称
	
	private String imgUrl;//缩略图
	
	private long threadID;//贴子id
	
	private String title;//主题
	
	/**
	 * A long, unlike the String dates in the other beans; nothing here fills it with the current
	 * time or fixes its unit, so the caller supplies both.
	 */
	private long time; //时间戳
	
	private String userID;//用户id

	public long getForumID() {
		return forumID;
	}

	public String getForumName() {
		return forumName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public long getThreadID() {
		return threadID;
	}

	public long getTime() {
		return time;
	}
	
	public String getTitle() {
		return title;
	}

	public String getUserID() {
		return userID;
	}

	public void setForumID(long forumID) {
		this.forumID = forumID;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setThreadID(long threadID) {
		this.threadID = threadID;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
