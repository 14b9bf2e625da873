/*
 * Dialog for reordering the user's forums by dragging them in a grid. The forums list is shared:
 * ForumAdapter displays it, ForumDragListener reorders it in place, and the confirm button hands
 * that same list to the OnSortConfirmListener. Callers fill the list through updateForums after
 * construction.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ForumAdapter;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.util.ScreenUtil;
import com.mitano.app.bbsandroid.widget.DragGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForumSortDialog extends Dialog implements View.OnClickListener {

    private DragGridView gridView;
    public final Map<Long, Integer> forumIndexMap = ChinaBBSApp
            .getInstance().iconResources;
    List<MyForumBean> forums;
    ForumAdapter forumAdapter;
    private OnSortConfirmListener sortListener;

    public ForumSortDialog(Context activity) {
        super(activity, R.style.CommonDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View mainView = inflater.inflate(R.layout.dialog_forum_sort, null);
        this.setContentView(mainView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sized from the screen: on a 1080×1920 screen the dialog is 972 px wide and 1536 px tall,
        // with the int casts truncating any fraction.
        params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.9);
        params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.8);
        window.setAttributes(params);
        // Must run after setContentView, because findViewById searches the content view that was
        // just set.
        bindClickListeners();
        gridView = (DragGridView) findViewById(R.id.forums_vp_grid);
        forums = new ArrayList<MyForumBean>();
        forumAdapter = new ForumAdapter(activity, forums);
        gridView.setAdapter(forumAdapter);
        gridView.setOnChangeListener(new ForumDragListener(this));
    }

    private void bindClickListeners() {
        findViewById(R.id.forums_sort_close).setOnClickListener(this);
        (findViewById(R.id.forums_sort_cfm)).setOnClickListener(this);
    }

    public void setSortListener(OnSortConfirmListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first. Only confirm notifies the listener; close reports
        // nothing.
        this.dismiss();
        switch (v.getId()) {
            case R.id.forums_sort_cfm:
                if (sortListener != null) {
                    // Passes the live list, not a copy, so a later updateForums changes what any
                    // stored reference sees.
                    sortListener.onSortConfirmed(forums);
                }
                break;
        }

    }

    public void updateForums(List<MyForumBean> forums) {
        // Clears and refills the list instead of reassigning it, so the list given to the adapter
        // and the drag listener stays the same object.
        this.forums.clear();
        this.forums.addAll(forums);
        this.forumAdapter.notifyDataSetChanged();
    }
}
