/*
 * Holds one comment's data: author id and name, avatar link, text, dates and two int counts, each
 * behind a plain getter and setter. Nothing is derived or validated; unset numbers read as 0 and
 * unset text as null.
 */
package com.mitano.app.bbsandroid.bean;

public class CommentBean {
	/**
	 * Spelled as the server's JSON field is, which Gson fills it from.
	 */
	private String createionDate;
	
	private int ding;
	
	/**
	 * Stored as given; nothing here checks that floors are positive, unique or in order across
	 * comments.
	 */
	private int floor;
	
	private String headPic;
	
	/**
	 * Defaults to 0 when never set, so 0 cannot be told apart from a missing id.
	 */
	private long messageID;
	
	private String modifiedDate;
	
	/**
	 * A long here, whereas BaseThreadBean and User keep userID as a String.
	 */
	private long userID;
	
	private String username;
	
	private String commentContent;

	public String getCommentContent() {
		return commentContent;
	}

	public String getCreateionDate() {
		return createionDate;
	}

	public int getDing() {
		return ding;
	}

	public int getFloor() {
		return floor;
	}

	public String getHeadPic() {
		return headPic;
	}

	public long getMessageID() {
		return messageID;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public long getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCreateionDate(String createionDate) {
		this.createionDate = createionDate;
	}

	public void setDing(int ding) {
		this.ding = ding;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setMessageID(long messageID) {
		this.messageID = messageID;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
