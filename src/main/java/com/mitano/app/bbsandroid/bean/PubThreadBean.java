/*
 * Holds the result of publishing a thread: the target forum's id and name, the thread id, its
 * title and URL. Ids read 0 and strings null until set, and nothing here checks them.
 */
package com.mitano.app.bbsandroid.bean;

public class PubThreadBean {
	
	private long forumID; //发表到的栏目id
	
	private String forumName; //发表到的栏目名称
	
	private long threadID; //帖子id
	
	private String title;
	
	private String url;

	public long getForumID() {
		return forumID;
	}

	public String getForumName() {
		return forumName;
	}

	public long getThreadID() {
		return threadID;
	}

	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return url;
	}

	public void setForumID(long forumID) {
		this.forumID = forumID;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public void setThreadID(long threadID) {
		this.threadID = threadID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
