/*
 * Carries the summary data of one forum thread: ids, title, counts, dates, int flags, an image URL
 * and a list of image entries, all reached through paired getters and setters. Numeric fields
 * start at 0 and references at null until set, so a 0 id or count can mean either a real zero or a
 * value never filled. The image list is held by reference, and no member copies or validates
 * anything.
 */
package com.mitano.app.bbsandroid.bean;

import java.util.List;

/**
 * 帖子的基础信息
 */
public class BaseThreadBean {

	/**
	 * Separate from threadID below; both are long and start at 0, and nothing here keeps them
	 * equal or relates one to the other.
	 */
	private long id;

	/**评论数*/
	private int commentNum;

	/**版块id*/
	private long forumID;

	/**标题*/
	private String title;

	private long threadID;

	/**是否有图*/
    private int includePic;

	private String url;

	/**创建时间*/
	private String creationDate;

	/**修改时间*/
	private String modifiedDate;

	private int type;
	
	/**
	 * A flag held as an int rather than a boolean, so any int value can be stored; the setter does
	 * not limit it to 0 or 1.
	 */
	private int isBest;

	private int joins;
	
	/**
	 * Same int-as-flag form as isBest, with no range check in its setter.
	 */
	private int isCommend;

	/*图片url*/
	private String imgUrl;

	/**
	 * Held as a String here, while CommentBean and ThreadInfoBean keep userID as a long, so
	 * comparing ids across these beans needs a conversion.
	 */
	private String userID;
	
	private String trackClickUrl;

    /**所包含的图片*/
    private List<BaseThreadImgBean> imageList;

    private String username;

	public int getCommentNum() {
		return commentNum;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public long getForumID() {
		return forumID;
	}

	public long getId() {
		return id;
	}

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; it is null until setImageList runs.
     */
    public List<BaseThreadImgBean> getImageList() {
        return imageList;
    }

	public String getImgUrl() {
		return imgUrl;
	}

    public int getIncludePic() {
        return includePic;
    }

	public int getIsBest() {
		return isBest;
	}
	
	public int getIsCommend() {
		return isCommend;
	}
	
	public int getJoins() {
		return joins;
	}
	
	public String getModifiedDate() {
		return modifiedDate;
	}

	public long getThreadID() {
		return threadID;
	}

	public String getTitle() {
		return title;
	}

	public String getTrackClickUrl() {
		return trackClickUrl;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserID() {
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

	public void setForumID(long forumID) {
		this.forumID = forumID;
	}

	public void setId(long id) {
		this.id = id;
	}

    /**
     * Keeps the caller's list reference as given, so later changes to that list reach this bean
     * too.
     */
    public void setImageList(List<BaseThreadImgBean> imageList) {
        this.imageList = imageList;
    }

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

    public void setIncludePic(int includePic) {
        this.includePic = includePic;
    }

	public void setIsBest(int isBest) {
		this.isBest = isBest;
	}
	
	public void setIsCommend(int isCommend) {
		this.isCommend = isCommend;
	}
	
	public void setJoins(int joins) {
		this.joins = joins;
	}
	
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setThreadID(long threadID) {
		this.threadID = threadID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrackClickUrl(String trackClickUrl) {
		this.trackClickUrl = trackClickUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
