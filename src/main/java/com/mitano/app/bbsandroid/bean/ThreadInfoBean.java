/*
 * Holds one thread's detail: its message id, title, content, dates, author id, name and avatar,
 * int counts, a lock flag and the ids of neighbouring threads. Each field has a plain getter and
 * setter; none derives a value or checks input, so unset numbers read 0 and unset strings null.
 */
package com.mitano.app.bbsandroid.bean;

public class ThreadInfoBean {
	
	/**
	 * A String here, while CommentBean keeps messageID as a long, so matching the two needs a
	 * conversion.
	 */
	private String messageID;
	
	private int commentNum;
	
	private String creationDate;
	
	private String modifiedDate;
	
	private String threadContent;
	
	private int ding;
	
	private int joins;
	
	/**
	 * An int flag with no range check in its setter, so any int can be stored.
	 */
	private int isLock;
	
	private long userID;
	
	private String headPic;
	
	/**
	 * Held as String ids that stay null when unset; nothing here links or validates them against
	 * real threads.
	 */
	private String preThreadID;
	
	private String nextThreadID;
	
	private String username;
	
	/**
	 * Spelled as the server's JSON field is, which Gson fills it from.
	 */
	private String threadTile;

	public int getCommentNum() {
		return commentNum;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public int getDing() {
		return ding;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getJoins() {
		return joins;
	}

	public String getMessageID() {
		return messageID;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getNextThreadID() {
		return nextThreadID;
	}

	public String getPreThreadID() {
		return preThreadID;
	}

	public String getThreadContent() {
		return threadContent;
	}

	/**
	 * Follows the field's spelling, so callers reach the title through getThreadTile and
	 * setThreadTile.
	 */
	public String getThreadTile() {
		return threadTile;
	}

	public long getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setDing(int ding) {
		this.ding = ding;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public void setJoins(int joins) {
		this.joins = joins;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setNextThreadID(String nextThreadID) {
		this.nextThreadID = nextThreadID;
	}

	public void setPreThreadID(String preThreadID) {
		this.preThreadID = preThreadID;
	}

	public void setThreadContent(String threadContent) {
		this.threadContent = threadContent;
	}

	public void setThreadTile(String threadTile) {
		this.threadTile = threadTile;
	}
	
	public void setUserID(long userID) {
		this.userID = userID;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
}
