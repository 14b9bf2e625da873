/*
 * Shows the browsing history ("足迹") as a list of visited threads, loaded once from ForumDatabase,
 * and opens a thread when a row is tapped. The title bar's right button toggles MyAdapter into an
 * edit mode in which each row shows a delete button. A tap on that button calls back into the
 * activity's OnDelListener, which removes the record from the database and the bean from
 * footMarkBeans, then refreshes the list. The adapter reads footMarkBeans through the activity on
 * every call, so that list is the only source of rows and must change only together with
 * notifyDataSetChanged.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.FootMarkBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FootMarkActivity extends BaseActivity implements OnClickListener {
    /**
     * Starts empty and is replaced in onCreate by the database result; getCount and getView read
     * it through the activity, so the rows always reflect this field.
     */
    ArrayList<FootMarkBean> footMarkBeans = new ArrayList<>();
    private TextView delBtn;
    private ListView listView;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are looked up by position in footMarkBeans because the adapter's getItem
            // returns null; each thread detail the next screen needs is passed as an extra, along
            // with "footmark" as the source.
            Intent intent = IntentFactory.createThreadIntent(FootMarkActivity.this);
            intent.putExtra("KEY_FORUMID", footMarkBeans.get(position).getForumID());
            intent.putExtra("KEY_THREADID", footMarkBeans.get(position).getThreadID());
            intent.putExtra("KEY_FORUMNAME", footMarkBeans.get(position).getForumName());
            intent.putExtra("KEY_TITLE", footMarkBeans.get(position).getTitle());
            intent.putExtra("KEY_IMG_URL", footMarkBeans.get(position).getImgUrl());
            intent.putExtra("KEY_FROM", "footmark");
            startActivity(intent);
        }
    };
    MyAdapter myAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.btn_titlebar_right:
                // Flips edit mode and relabels the button to match: "取 消" while delete buttons are
                // shown, "编 辑" otherwise; the refresh makes getView show or hide them on every
                // visible row.
                myAdapter.setDel(!myAdapter.isDel());
                if (myAdapter.isDel()) {
                    delBtn.setText("取 消");
                } else {
                    delBtn.setText("编 辑");
                }
                myAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("FootMarkActivity");
        setContentView(R.layout.activity_footmark);
        // The "编 辑" label given here is the initial state that onClick toggles.
        ViewHelper.setTitleBar(findViewById(R.id.layout_titlebar), R.drawable.reply1, "编 辑", "足迹", this);
        listView = (ListView) findViewById(R.id.list_footmark);
        // Loaded once per creation; later deletions remove the row from both the database and this
        // list, so no reload is needed.
        footMarkBeans = ForumDatabase.getInstance(this).getFootmarks();
        myAdapter = new MyAdapter(this);
        myAdapter.setOnDelListener(new OnDelListener() {
            @Override
            public void OnDel(int position) {
                // The database record is deleted before the list entry is removed, so `position`
                // still points at the same bean. Reversed, it would hit the next row's record, or go
                // out of bounds on the last row.
                ForumDatabase.getInstance(mContext).deleteFootmark(
                        String.valueOf(footMarkBeans.get(position).getTime()));
                footMarkBeans.remove(position);
                myAdapter.notifyDataSetChanged();

            }
        });
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        delBtn = (TextView) findViewById(R.id.btn_titlebar_right);
        MobclickAgent.onEvent(mContext, "footmark");
    }

    public interface OnDelListener {
        public void OnDel(int position);
    }

    class MyAdapter extends BaseAdapter {
        final FootMarkActivity activity;
        OnDelListener listener;
        private LayoutInflater mInflater;
        private boolean isDel;

        MyAdapter(FootMarkActivity activity) {
			super();
			this.activity = activity;
            this.mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return activity.footMarkBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers here index footMarkBeans by position instead of using getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the layout parameters of the item's root element
                // are not applied.
                convertView = mInflater
                        .inflate(
                                R.layout.item_footmark,
                                null);

                holder = new ViewHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.forumTime = (TextView) convertView.findViewById(R.id.forum_time);
                holder.delBtn = (TextView) convertView.findViewById(R.id.btn_footmark_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebound on every call so a recycled row deletes its current position
            holder.delBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnDel(position);
                    }
                }
            });
            holder.title.setText(activity.footMarkBeans.get(position).getTitle());
            // The stored visit time in milliseconds is first formatted as a "yyyy-MM-dd kk:mm:ss"
            // string, which DateUtils.formatRelativeTime then converts for display after the
            // "浏览时间:" prefix.
            holder.forumTime.setText("浏览时间:" + DateUtils.formatRelativeTime(DateUtils
                    .formatMillis("yyyy-MM-dd kk:mm:ss",
                            activity.footMarkBeans.get(position).getTime())));
            // Visibility is set on every call, not only on inflation, because a recycled row keeps
            // whatever state its previous position left it in.
            if (isDel) {
                holder.delBtn.setVisibility(View.VISIBLE);
            } else {
                holder.delBtn.setVisibility(View.GONE);
            }
            return convertView;
        }

        public boolean isDel() {
            return isDel;
        }

        public void setDel(boolean del) {
            isDel = del;
        }

        public void setOnDelListener(OnDelListener listener) {
            this.listener = listener;
        }

        /**
         * Caches the three views of one row and is stored as that row's tag.
         */
        class ViewHolder {
            TextView title, forumTime, delBtn;
			final MyAdapter adapter;
            ViewHolder(MyAdapter adapter) {
				super();
				this.adapter = adapter;
			}
        }
    }

}
