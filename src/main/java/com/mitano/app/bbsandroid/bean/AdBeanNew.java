/*
 * Holds one advertisement's data as plain String fields, each with a getter and setter and no
 * logic between them. Every field starts null until its setter runs, and no setter checks or trims
 * its input, so callers must treat any value as possibly null or empty.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 广告bean
 */
public class AdBeanNew {

	/**广告标题*/
	private String title;

	/**广告描述*/
	private String content;

	/**跳转地址*/
	private String adUrl;

	/**
	 * Kept as text rather than a number, so no numeric parsing or range check happens here;
	 * whatever text is set comes back unchanged.
	 */
	private String adId;

	/**广告状态*/
	private String status;

	/**广告类型*/
	private String adType;

	/**图片地址*/
	private String imageUrl;

	/**
	 * Despite the name, stored as a String: nothing here converts it to a number, so a caller that
	 * needs a count must parse it and handle null or non-numeric text itself.
	 */
	private String pointImageNum;

	/**广告显示时的网页*/
	private String trackShowUrl;

	/**点击广告时的网页*/
	private String trackClickUrl;

	public String getAdId() {
		return adId;
	}

	public String getAdType() {
		return adType;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPointImageNum() {
		return pointImageNum;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTrackClickUrl() {
		return trackClickUrl;
	}

	public String getTrackShowUrl() {
		return trackShowUrl;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPointImageNum(String pointImageNum) {
		this.pointImageNum = pointImageNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrackClickUrl(String trackClickUrl) {
		this.trackClickUrl = trackClickUrl;
	}

	public void setTrackShowUrl(String trackShowUrl) {
		this.trackShowUrl = trackShowUrl;
	}
}
