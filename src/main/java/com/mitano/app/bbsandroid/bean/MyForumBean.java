/*
 * Holds one forum entry: ids, an icon path, name, URL, a long effectTime and int ordering and
 * open-type values, through plain getters and setters with no validation.
 */
package com.mitano.app.bbsandroid.bean;

public class MyForumBean {
	
    /**版块id*/
    private long forumID;

    private long effectTime;

    private long typeID;

    /**
     * A second int ordering value beside sort below; this class neither combines them nor orders
     * anything by either.
     */
    private int ftsort;

    /**图标*/
    private String iconPath;

    /**版块名*/
    private String name;

    /**
     * Starts at -1 rather than 0, so a bean whose setter never ran can be told apart from one set
     * to 0; every other int here starts at 0.
     */
    private int openType = -1;

    /**版块的url*/
    private String url;

    private int sort;

	public long getEffectTime() {
		return effectTime;
	}

	public long getForumID() {
		return forumID;
	}

	public int getFtsort() {
		return ftsort;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getName() {
		return name;
	}

	public int getOpenType() {
		return openType;
	}

	public int getSort() {
		return sort;
	}

	public long getTypeID() {
		return typeID;
	}

	public String getUrl() {
		return url;
	}

	public void setEffectTime(long effectTime) {
		this.effectTime = effectTime;
	}

	public void setForumID(long forumID) {
		this.forumID = forumID;
	}

	public void setFtsort(int ftsort) {
		this.ftsort = ftsort;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTypeID(long typeID) {
		this.typeID = typeID;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
