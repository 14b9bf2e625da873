/*
 * Groups a list of ForumBean entries under a type id and name with an int sort value; nothing here
 * orders the list by sort or checks it, and the list is kept and returned by reference.
 */
package com.mitano.app.bbsandroid.bean;

import java.util.List;

public class ForumGroup {
	
	private List<ForumBean> forumList;
	
	private int sort;
	
	private long typeID;
	
	private String typeName;

	public List<ForumBean> getForumList() {
		return forumList;
	}

	public int getSort() {
		return sort;
	}

	public long getTypeID() {
		return typeID;
	}
	
	public String getTypeName() {
		return typeName;
	}

	public void setForumList(List<ForumBean> forumList) {
		this.forumList = forumList;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTypeID(long typeID) {
		this.typeID = typeID;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
