/*
 * Receives ForumSortDialog's own list, in dragged order, on confirm.
 */
package com.mitano.app.bbsandroid.dialog;

import com.mitano.app.bbsandroid.bean.MyForumBean;

import java.util.List;

public interface OnSortConfirmListener {
    
    public void onSortConfirmed(List<MyForumBean> forums);

}
