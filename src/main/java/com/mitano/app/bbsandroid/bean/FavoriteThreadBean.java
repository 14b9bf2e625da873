/*
 * Holds one favorited thread's record: the favorite's own id, when it was added, the thread's id,
 * title, forum and URL, and several int counts, all through plain getters and setters. No member
 * derives one field from another or checks any value.
 */
package com.mitano.app.bbsandroid.bean;

public class FavoriteThreadBean {
	
	/**
	 * Its own id, separate from threadid; both start at 0 when unset.
	 */
	private long favoriteId;
	
	/**
	 * Kept as raw text; nothing here parses it, so its format is whatever the setter received.
	 */
	private String favtime; //收藏添加时间
	
	private int hits; //帖子查看量
	
	private int replys; //帖子回复量
	
	private long threadid; //帖子id
	
	private long forumid; //所属栏目id
	
	private String forumname;//所属版块名
	
	private String title;
	
	private int joins; //帖子总参与数
	
	/**
	 * Neither this nor totalsize is computed from the other here; each holds only what its setter
	 * was given, so the two can disagree.
	 */
	private int totalpage; //总页数
	
	private int totalsize; //总帖数
	
	private String threadurl;
	
	public long getFavoriteId() {
		return favoriteId;
	}

	public String getFavtime() {
		return favtime;
	}
	
	public long getForumid() {
		return forumid;
	}

	public String getForumname() {
		return forumname;
	}

	public int getHits() {
		return hits;
	}

	public int getJoins() {
		return joins;
	}

	public int getReplys() {
		return replys;
	}

	public long getThreadid() {
		return threadid;
	}

	public String getThreadurl() {
		return threadurl;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public int getTotalsize() {
		return totalsize;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public void setFavtime(String favtime) {
		this.favtime = favtime;
	}

	public void setForumid(long forumid) {
		this.forumid = forumid;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setJoins(int joins) {
		this.joins = joins;
	}

	public void setReplys(int replys) {
		this.replys = replys;
	}

	public void setThreadid(long threadid) {
		this.threadid = threadid;
	}

	public void setThreadurl(String threadurl) {
		this.threadurl = threadurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public void setTotalsize(int totalsize) {
		this.totalsize = totalsize;
	}
	
}
