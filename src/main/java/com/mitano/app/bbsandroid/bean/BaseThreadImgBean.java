/*
 * Holds the url of one image in a thread, read and written through accessors.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 帖子所包含的图片
 */
public class BaseThreadImgBean {

	/*图片url*/
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
