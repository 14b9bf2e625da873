/*
 * Holds one local image's path and a selected flag. The flag starts false and can be changed
 * freely with setSelected.
 */
package com.mitano.app.bbsandroid.bean;

/**
 * 相册中的一张图片
 */
public class AlbumBean {

	/**本地图片路径*/
	private String path;

	private boolean selected;

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
