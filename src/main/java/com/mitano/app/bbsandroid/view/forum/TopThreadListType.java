/*
 * Gson TypeToken subclass giving List<BaseThreadBean>, which TopThreadCallback uses to parse the
 * reply's list field.
 */
package com.mitano.app.bbsandroid.view.forum;

import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TopThreadListType extends TypeToken<List<BaseThreadBean>> {

	final TopThreadCallback callback;

	TopThreadListType(TopThreadCallback callback) {
		this.callback = callback;
	}

}
