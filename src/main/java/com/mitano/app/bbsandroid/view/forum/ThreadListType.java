/*
 * Gson TypeToken subclass giving List<BaseThreadBean>, used by ForumThreadFragment.doResult for
 * the froumThreadList field.
 */
package com.mitano.app.bbsandroid.view.forum;

import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ThreadListType extends TypeToken<List<BaseThreadBean>> {

	final ForumThreadFragment forumFragment;

	ThreadListType(ForumThreadFragment fragment) {
		forumFragment = fragment;
	}

}
