/*
 * Hands a successful forum-list response to the owning fragment for parsing, and silently drops
 * failures.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

class ForumListCallback extends DefaultAjaxCallback {
    final ForumListFragment fragment;

    ForumListCallback(ForumListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    public void onSuccess(String response) {
        super.onSuccess(response);
        // Parsing needs getActivity() for database access, so a reply that arrives after the
        // fragment detaches is ignored.
        if (fragment.getActivity() != null) {
            fragment.parseForumList(response);
        }
    }
}
