/*
 * Gson TypeToken subclass whose getType gives List<HotThread>, used by HotThreadFragment.doResult
 * to parse the reply.
 */
package com.mitano.app.bbsandroid.view.forum;

import com.mitano.app.bbsandroid.bean.HotThread;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotThreadListType extends TypeToken<List<HotThread>> {

	final HotThreadFragment hotThreadFragment;

	HotThreadListType(HotThreadFragment fragment) {
		hotThreadFragment = fragment;
	}

}
