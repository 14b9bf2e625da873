/*
 * A Gson TypeToken capturing List<MyForumBean>, so the forum list parser can turn the JSON "list"
 * array into beans.
 */
package com.mitano.app.bbsandroid.view.forum;

import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyForumListType extends TypeToken<List<MyForumBean>> {
    final ForumListFragment fragment;

    MyForumListType(ForumListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
