package com.mitano.app.bbsandroid.view.forum;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

/**
 * Sends the main forum list reply to the fragment; failures are ignored, so the stored top forums
 * stay as they are.
 */
class ForumListCallback extends DefaultAjaxCallback {
    final ForumListFragment fragment;

    ForumListCallback(ForumListFragment forumlistfragment, Context context) {
        super(context);
        fragment = forumlistfragment;
    }

    public void onFailure(Throwable throwable, int i, String s) {
    }

    public void onSuccess(String s) {
        // The base handling runs before parsing.
        super.onSuccess(s);
        if (fragment.getActivity() != null) {
            fragment.parseForumList(s);
        }
    }
}
