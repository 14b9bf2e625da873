/*
 * Read-only holder for one pushed message. MessageListType gives Gson the generic type for a list
 * of these.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 推送消息
 */
public class MessageBean {

	/**消息id，也是通知id*/
	private int id;

	private String title;

	/**0：通知，1：消息列表有变化*/
	private int type;

	private String url;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
