/*
 * Holds a forum's id, name and ftsort value, plus two local fields. The icon drawable id is what
 * RecommendForumGridAdapter shows, and the selected flag makes ForumGroupAdapter grey that forum's
 * row.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 版块分类下的一个版块
 */
public class ForumBean {

	/**版块id*/
	private long forumID;

	/**版块名*/
	private String name;

	private int ftsort;

	/**图标资源id（本地）*/
	private int resId;

	/**是否已选（本地）*/
	private boolean selected;

	public long getForumID() {
		return forumID;
	}

	public int getFtsort() {
		return ftsort;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setForumID(long forumID) {
		this.forumID = forumID;
	}

	public void setFtsort(int ftsort) {
		this.ftsort = ftsort;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
