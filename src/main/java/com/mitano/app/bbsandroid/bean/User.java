/*
 * Keeps one user's account data behind plain getters and setters: ids and names, avatar link,
 * level id and name, int totals, a session id and last-login details. No member computes or checks
 * a value; ints start at 0 and strings at null until set.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * User里包含用户信息，积分，等级，发贴数，回复数
 */
public class User {
	
	/**
	 * A String here, while CommentBean and ThreadInfoBean hold userID as a long.
	 */
	private String userID;
	
	private String username;
	
	private String headPic;

	private String levelName;
	
	private int scores;
	
	private int totalThreadNum;
	
	private int totalCommentNum;
	
	private int rich;
	
	/**
	 * A plain String field; nothing here clears it or tracks when it was set.
	 */
	private String sessionID;

    /**
     * Kept alongside username; neither falls back to the other when null.
     */
    private String nickname;

    private String lastLoginVersion;

    private String lastLoginIp;

    /**
     * Separate from levelName; nothing keeps the id and the name consistent, so each must be set
     * on its own.
     */
    private int levelID;

    public String getHeadPic() {
		return headPic;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public String getLastLoginVersion() {
		return lastLoginVersion;
	}

	public int getLevelID() {
		return levelID;
	}
	
	public String getLevelName() {
		return levelName;
	}
	
	public String getNickname() {
		return nickname;
	}

	public int getRich() {
		return rich;
	}

	public int getScores() {
		return scores;
	}

	public String getSessionID() {
		return sessionID;
	}

	public int getTotalCommentNum() {
		return totalCommentNum;
	}

	public int getTotalThreadNum() {
		return totalThreadNum;
	}

	public String getUserID() {
		return userID;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	
	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}
	
	public void setLastLoginVersion(String lastLoginVersion) {
		this.lastLoginVersion = lastLoginVersion;
	}
	
	public void setLevelID(int levelID) {
		this.levelID = levelID;
	}
	
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setRich(int rich) {
		this.rich = rich;
	}
	
	public void setScores(int scores) {
		this.scores = scores;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setTotalCommentNum(int totalCommentNum) {
		this.totalCommentNum = totalCommentNum;
	}

	public void setTotalThreadNum(int totalThreadNum) {
		this.totalThreadNum = totalThreadNum;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
