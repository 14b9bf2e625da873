/*
 * Lets a user link an outside account ID to a forum account by logging in with forum credentials.
 * bindleClick posts the username and password to the login endpoint. On a non-zero state, doResult
 * stores the returned User in the database and its session ID in preferences, then calls
 * bindleThirdID. bindleThirdID posts the flag, session ID and third ID to the bind endpoint.
 * doBindleResult then closes the screen when state is 1 and shows the server's message. initDatas
 * must have run in onCreate before any click, because it reads the intent extras and creates
 * finalHttp.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BindleUserActivity extends BaseActivity {
	/**
	 * Callers put the outside ID as a String under KEY_THIRD_ID and the flag as an int under
	 * KEY_THIRD_FLAG; initDatas reads both.
	 */
	public static final String KEY_THIRD_ID = "KEY_THIRD_ID";
	public static final String KEY_THIRD_FLAG = "KEY_THIRD_FLAG";

	@ViewInject(id = R.id.et_username)
	EditText usernameEt;
	@ViewInject(id = R.id.et_password)
	EditText passwordEt;
	@ViewInject(id = R.id.tv_bindle, click = "bindleClick")
	TextView bindleBtn;
	@ViewInject(id = R.id.tv_title_right, click = "finishClick")
	TextView closeBtn;

	private String thirdID;
	private int flag;
	private FinalHttp finalHttp;

	/**
	 * Called only from doResult after a successful login, with the session ID that login just
	 * returned; no dialog is handed to this callback.
	 */
	private void bindleThirdID(final String sessionID) {
		AjaxParams params = new AjaxParams();
		params.put("flag", String.valueOf(flag));
		params.put("sessionID", sessionID);
		params.put("thirdID", thirdID);
		String url = "https://mobileserver.bbs.example/Right/thirdLoginBind.do";
		finalHttp.post(url, params, new DefaultAjaxCallback(this) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doBindleResult(t);
			}
		});
	}

	/**
	 * Only state 1 closes the screen; any other value leaves it open for another try. There is no
	 * return after finish, so the server message is toasted in both cases. A reply without "state"
	 * or "message" falls into the catch, and no toast appears.
	 */
	final void doBindleResult(String bindleJson) {
		try {
			JSONObject json = new JSONObject(bindleJson);
			int state = json.getInt("state");
			if (state == 1)
				finish();
			String message = json.getString("message");
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any non-zero state counts as a successful login, and Gson maps the whole reply onto User, so
	 * the reply's field names must match User's fields.
	 */
	final void doResult(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			int state = jo.getInt("state");
			if (state != 0) {
				Gson gson = new Gson();
				User user = gson.fromJson(json, User.class);
				ForumDatabase db = ForumDatabase.getInstance(this);
				db.saveUser(user);
				// "sessionID" is the same preference key CommentThreadActivity checks to decide
				// whether the user is logged in.
				PreferenceStore.setString(this, "sessionID",
						user.getSessionID());
				bindleThirdID(user.getSessionID());
			} else
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT)
						.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initDatas() {
		// A missing flag extra gives 1; a missing ID extra leaves thirdID null, and that null is
		// what gets posted.
		flag = getIntent().getIntExtra(KEY_THIRD_FLAG, 1);
		thirdID = getIntent().getStringExtra(KEY_THIRD_ID);
		finalHttp = new FinalHttp();
	}

	/**
	 * 绑定账号
	 */
	public void bindleClick(View view) {
		// The dialog is handed to the login callback below rather than dismissed in this method.
		Dialog progressDlg = LoadingDialogFactory.createLoadingDialog(this,
				"绑定...");
		progressDlg.show();

		String username = usernameEt.getText().toString();
		String password = passwordEt.getText().toString();

		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		String url = "https://mobileserver.bbs.example/Right/login.do";
		finalHttp.post(url, params, new DefaultAjaxCallback(this, progressDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doResult(t);
			}
		});
	}

	public void finishClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("BindleUserActivity");
		setContentView(R.layout.activity_bindle_user);
		// Must follow setContentView, since it binds the @ViewInject fields and their click
		// handlers by view ID from the inflated layout.
		FinalActivity.initInjectedView(this);

		View titleBar = findViewById(R.id.ly_title_bar);
		ViewHelper.setTitleBar(titleBar, 0, "关闭", "绑定账号", null);

		// Runs last, but still before any click can reach bindleClick, which needs finalHttp.
		initDatas();
	}
}
