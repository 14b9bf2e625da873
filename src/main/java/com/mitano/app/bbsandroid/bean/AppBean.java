/*
 * Holds a recommended app's name, description, icon url and download url, and exposes them through
 * getters only.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 推荐应用
 */
public class AppBean {

	private String name;

	private String description;

	/**图标url*/
	private String iconUrl;

	/**下载地址*/
	private String url;

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
