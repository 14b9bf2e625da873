/*
 * Takes the top-thread reply started by ForumThreadFragment.loadTopThreads and writes it to the
 * database for that fragment's forumID: a non-empty list replaces the saved top threads, an empty
 * one clears them. It does not touch the fragment's list, which reads them back on its next
 * pull-down refresh. Failures are ignored without calling the base handler, and a JSON error only
 * prints its trace.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.content.Context;

import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TopThreadCallback extends DefaultAjaxCallback {

	final ForumThreadFragment forumFragment;

	TopThreadCallback(ForumThreadFragment fragment, Context context) {
		super(context);
		forumFragment = fragment;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {// ignored

	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);

		try {
			JSONObject json = new JSONObject(t);
			Type type = new TopThreadListType(this).getType();
			List<BaseThreadBean> list = new Gson().fromJson(json
					.getString("list"), type);
			if (!list.isEmpty()) {
				ForumDatabase.getInstance(forumFragment.getActivity())
						.saveTopThreads(forumFragment.forumID, list);
			} else {
				ForumDatabase.getInstance(forumFragment.getActivity())
						.clearTopThreads(forumFragment.forumID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
