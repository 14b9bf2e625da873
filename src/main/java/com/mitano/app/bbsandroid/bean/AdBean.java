/*
 * Plain holder for a forum's text advert: title, HTML content and url, set and read through
 * accessors with no checks.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 版块的文字广告（adInfo）
 */
public class AdBean {

	private String title;

	/**广告内容（HTML）*/
	private String content;

	private String url;

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
