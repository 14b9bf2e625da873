/*
 * Groups EmoijBean entries under a typeName; the list is kept and returned by reference and is
 * null until set.
 */
package com.mitano.app.bbsandroid.bean;

import java.util.List;

public class EmoijGroupBean {
	
	private String typeName;
	
	private List<EmoijBean> emoijs;

	public List<EmoijBean> getEmoijs() {
		return emoijs;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public void setEmoijs(List<EmoijBean> emoijs) {
		this.emoijs = emoijs;
	}
	
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
