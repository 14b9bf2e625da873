package com.mitano.app.bbsandroid.view.forum;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

/**
 * On success, onComplete runs before doResult, unless the fragment has left its activity. On
 * failure it only finishes the header, and the list stays as it was.
 */
class ForumThreadCallback extends DefaultAjaxCallback {

	final ForumThreadFragment forumFragment;

	ForumThreadCallback(ForumThreadFragment fragment, Context context) {
		super(context);
		forumFragment = fragment;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		forumFragment.onComplete();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		if (forumFragment.getActivity() == null) {
			return; // the forum was left before its list came
		}
		forumFragment.onComplete();
		forumFragment.doResult(t);
	}

}
