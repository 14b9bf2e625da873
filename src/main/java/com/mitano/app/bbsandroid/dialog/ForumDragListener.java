/*
 * Applies a drag in the sort grid to the dialog's forum list by removing the item and then
 * reinserting it. For example, [A,B,C,D] dragged from 0 to 2 becomes [B,C,A,D]. The adapter is
 * then refreshed.
 */
package com.mitano.app.bbsandroid.dialog;

import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.widget.OnItemChangeListener;

class ForumDragListener implements OnItemChangeListener {

  final ForumSortDialog forumDialog;

  ForumDragListener(ForumSortDialog forumDialog) {
    this.forumDialog = forumDialog;
  }

  @Override
  public void onItemChanged(int fromPosition, int toPosition) {
    MyForumBean f = forumDialog.forums.get(fromPosition);
    forumDialog.forums.remove(fromPosition);
    forumDialog.forums.add(toPosition, f);
    forumDialog.forumAdapter.notifyDataSetChanged();
  }
}
