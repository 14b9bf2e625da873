package com.mitano.app.bbsandroid.bean;

public class EmoijBean {
	
	private int resId;
	private String code;
	
	public String getCode() {
		return code;
	}
	
	public int getResId() {
		return resId;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Despite its plural name, this sets the single resId read by getResId.
	 */
	public void setResIds(int resIds) {
		this.resId = resIds;
	}
}
