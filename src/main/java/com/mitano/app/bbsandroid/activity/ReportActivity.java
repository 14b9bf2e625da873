/*
 * Sends a report about a thread to the forum server. The thread and forum IDs come from the
 * launching intent, the user ID comes from the stored user, and the report text is typed into a
 * single box. Pressing the title-bar menu button builds a reason string that puts the forum ID in
 * front of the text, posts it with a loading dialog, and closes the screen when the server answers
 * with state 1.
 */
package com.mitano.app.bbsandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.net.DialogAjaxCallback;
import com.mitano.app.bbsandroid.util.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	/** threadID */
	public static final String KEY_THREAD_ID = "KEY_THREAD_ID";

	public static final String KEY_FORUM_ID = "KEY_FORUM_ID";

	private long threadID;

	private long forumID;

	/**
	 * Stays null when no user is stored; the request is still sent with that value.
	 */
	private String userId;

	private EditText contentEt;

	private LoadingDialog progressDlg;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ReportActivity");
		setContentView(R.layout.activity_report);
		ViewHelper.setTitleBar(findViewById(R.id.title_bar), R.drawable.back_selector, "完成", "举 报", this);
		initViews();
		final User user = ForumDatabase.getInstance(this).getUser();
		if (user != null) {
			userId = user.getUserID();
		}
		// Both IDs default to 0 when the intent does not carry them.
		threadID = getIntent().getLongExtra(KEY_THREAD_ID, 0);
		forumID = getIntent().getLongExtra(KEY_FORUM_ID, 0);
	}

	private void initViews() {
		contentEt = (EditText) findViewById(R.id.report_content_et);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_menu_btn:
			final String content = contentEt.getText().toString();
			// Only empty text is rejected; input made only of spaces passes the check.
			if (content.length() > 0) {
				report(content);
			} else {
				Toast.makeText(this, "举报内容不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void report(final String content) {
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage("举报中...");
		progressDlg.show();

		// For forum 12 and the text "spam" the reason becomes "板块ID：12 - 内容：spam", so the forum ID
		// travels inside the text rather than as its own parameter.
		StringBuilder sb = new StringBuilder();
		sb.append("板块ID：").append(forumID).append(" - ").append("内容：").append(content);
		String reason = sb.toString();

		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("threadID", threadID);
		map.put("reason", reason);
		AjaxHelper.getInstance().post(this, "http://bbs.app.forum.example/interface/report.do", map, null,
				new DialogAjaxCallback(this, progressDlg) {
					@Override
					public <T> void onSuccess(final T t) {
						super.onSuccess(t);
						try {
							// The generic reply is turned into a string with String.valueOf before
							// it is parsed as JSON; state 1 means success, and any other state
							// shows the server message.
							final JSONObject obj = new JSONObject(String.valueOf(t));
							final int state = obj.getInt("state");
							if (state == 1) {
								Toast.makeText(ReportActivity.this, "举报成功！", Toast.LENGTH_SHORT).show();
								ReportActivity.this.finish();
							} else {
								Toast.makeText(ReportActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (final JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

}
