/*
 * Pairs an int resId with a String code through plain getters and setters; resId reads 0 and code
 * null until set.
 */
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
	
	public void setResId(int resId) {
		this.resId = resId;
	}
}
