/*
 * Runs the account screen: one content area shows either a login form or the signed-in user's
 * info, and the list below opens per-user pages. A password login posts the form to the login
 * endpoint. QQ and Weibo sign-ins first get an account ID from their SDK listener, which then
 * calls thirdLogin with flag 1 or 2. The server callbacks in this package call back into the
 * package-private methods here, and each success stores the user in the database and the session
 * ID in preferences. A stored session ID marks the user as signed in; onResume uses it to pick the
 * view and re-checks it with the server.
 */
package com.mitano.app.bbsandroid.view.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.FootMarkActivity;
import com.mitano.app.bbsandroid.adapter.ArrayPairAdapter;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.BitmapUtils;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.google.gson.Gson;
import com.sina.weibo.sdk.WeiboListener;
import com.sina.weibo.sdk.WeiboUtil;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText usernameEt;
	private EditText passwordEt;
	private CheckBox autoLoginBox;
	private String username;
	private String password;
	/**
	 * Package-private so AvatarLoadListener can set the image when the avatar arrives after
	 * showUserInfo has returned.
	 */
	ImageView avatarView;

	private WeiboUtil weiboUtil;
	/**
	 * Handed to weiboUtil in onActivityCreated; its onComplete starts thirdLogin with flag 2.
	 */
	private WeiboListener weiboListener = new WeiboAuthListener(this);
	private Tencent tencent;
	private FinalHttp finalHttp;
	private LinearLayout contentLayout;
	/**
	 * Set when the login button sends a request. It is cleared by doResult, by
	 * LoginCallback.onFailure, or by the empty-field check. While it is true, further login taps
	 * are ignored.
	 */
	boolean loginInProgress = false;

	/**
	 * Shared by a fresh login (through doResult) and by the refresh after checkOnline (through
	 * UserInfoCallback). The session ID is written only when it is non-empty, so a reply without
	 * one does not write that key. The username and password saved are whatever the fields hold
	 * when this runs.
	 */
	final void onLoginSuccess(String response) {
		Gson gson = new Gson();
		User user = gson.fromJson(response, User.class);
		ForumDatabase forumDatabase = ForumDatabase.getInstance(getActivity());
		forumDatabase.saveUser(user);
		showUserInfo(user);
		Map<String, String> userProp = new HashMap<String, String>();
		if (user != null && user.getSessionID() != null
				&& !"".equals(user.getSessionID())) {
			PreferenceStore.setString(getActivity(), "sessionID",
					user.getSessionID());
			userProp.put("sessionID", user.getSessionID());
		}
		userProp.put("username", username);
		userProp.put("password", password);
		PreferenceStore.setStrings(getActivity(), userProp);
		PreferenceStore.setBoolean(getActivity(), "isAutoLogin",
				autoLoginBox.isChecked());
	}

	/**
	 * Asks the server to sign in with a QQ (flag 1) or Weibo (flag 2) account ID.
	 * ThirdLoginCallback keeps both values so handleThirdLogin can offer binding if the ID is not
	 * yet known.
	 */
	final void thirdLogin(int flag, String thirdID) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("flag", String.valueOf(flag));
		params.put("thirdID", thirdID);
		DefaultAjaxCallback callback = new ThirdLoginCallback(this,
				getActivity(), flag, thirdID);
		finalHttp.post("https://mobileserver.bbs.example/Right/thirdLogin.do", params, callback);
	}

	/**
	 * A state of 2 means the third-party ID is not yet bound to a site account, so the bind dialog
	 * is shown. Any other state is read as a User, which is saved and shown. The server's message
	 * is toasted in both cases; a body that is not JSON only logs the error.
	 */
	final void handleThirdLogin(int flag, String thirdID, String response) {
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("state") == 2) {
				showBindDialog(flag, thirdID);
			} else {
				Gson gson = new Gson();
				User user = gson.fromJson(response, User.class);
				ForumDatabase forumDatabase = ForumDatabase
						.getInstance(getActivity());
				forumDatabase.saveUser(user);
				PreferenceStore.setString(getActivity(),
						"sessionID", user.getSessionID());
				showUserInfo(user);
			}
			String msg = result.getString("message");
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flag 2 names the Weibo account in the message, and every other flag names QQ. Both buttons
	 * carry the flag and ID on to the login or register screen.
	 */
	private void showBindDialog(int flag, String openID) {
		String which = (flag == 2) ? "新浪微博"
				: "QQ";
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage("该" + which + "账号尚未与示例网账号绑定，请问您是否有示例网账号？")
				.setPositiveButton("有，去登录", new LoginClickListener(this, flag,
						openID))
				.setNegativeButton("还没，去注册", new RegisterClickListener(this,
						flag, openID)).show();
	}

	/**
	 * Replaces whatever the content area holds with the user info layout. If loadBitmap returns an
	 * image it is set at once; otherwise AvatarLoadListener sets it later, and both paths process
	 * it the same way. The draft count is read when this runs, so it only changes when the view is
	 * rebuilt, as on each onResume.
	 */
	private void showUserInfo(User user) {
		contentLayout.removeAllViews();
		View userInfoView = View.inflate(getActivity(),
				R.layout.layout_login_user_info, null);
		contentLayout.addView(userInfoView);
		TextView nicknameView = (TextView) userInfoView
				.findViewById(R.id.nickname);
		TextView roughView = (TextView) userInfoView.findViewById(R.id.rough);
		TextView remindView = (TextView) userInfoView.findViewById(R.id.remind);
		Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(getActivity(),
				user.getHeadPic(), false, 0, 0, new AvatarLoadListener(this));
		if (bitmap != null) {
			Bitmap b = BitmapUtils
					.processBitmap(bitmap, 100);
			avatarView.setImageBitmap(b);
		}
		nicknameView.setText(user.getNickname());
		roughView.setText("草稿（" + ForumDatabase.getInstance(getActivity())
				.getRoughCount() + "）");
		roughView.setOnClickListener(new UserRoughClickListener(this));
		remindView.setText("提醒");
	}

	/**
	 * Any non-zero state counts as success, while state 0 shows the server's message. The finally
	 * block clears loginInProgress even when the body is not JSON, so the button is not left
	 * blocked once this has run.
	 */
	final void doResult(String response) {
		MobclickAgent.onEvent(getActivity(), "login_end");
		try {
			JSONObject object = new JSONObject(response);
			if (object.getInt("state") != 0) {
				onLoginSuccess(response);
			} else {
				String msg = object.getString("message");
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			loginInProgress = false;
		}
	}

	/**
	 * Must run before showLoginForm and showUserInfo, which both use contentLayout and avatarView.
	 */
	private void initViews() {
		ListView listView = (ListView) getView().findViewById(R.id.listView);
		listView.setAdapter(new ArrayPairAdapter(getActivity()));
		listView.setOnItemClickListener(this);
		getView().findViewById(R.id.settings).setOnClickListener(this);
		contentLayout = (LinearLayout) getView().findViewById(R.id.contentView);
		avatarView = (ImageView) getView().findViewById(R.id.avatar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		finalHttp = new FinalHttp();
		weiboUtil = new WeiboUtil(getActivity());
		weiboUtil.setAppKey("YOUR_SINA_WEIBO_APP_KEY", weiboListener);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getActivity().getApplicationContext());
		// Order matters here: the form must be built before autoLoginBox is read. With auto-login
		// off, username and password keep their earlier values, which are null on first creation,
		// so no request is sent.
		initViews();
		showLoginForm();
		if (autoLoginBox.isChecked()) {
			username = PreferenceStore.getString(getActivity(), "username");
			password = PreferenceStore.getString(getActivity(), "password");
		}
		if (username != null && password != null) {
			login(username, password);
		}
	}

	/**
	 * LoginCallback routes the reply to doResult.
	 */
	private void login(String username, String password) {
		MobclickAgent.onEvent(getActivity(), "login_begin");
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		DefaultAjaxCallback callback = new LoginCallback(this,
				getActivity());
		finalHttp.post("https://mobileserver.bbs.example/Right/login.do", params, callback);
	}

	private void weiboLogin() {
		MobclickAgent.onEvent(getActivity(), "sinaweibo_login");
		weiboUtil.authorize(false);
	}

	/**
	 * The loading dialog opened here is dismissed by QqLoginListener on cancel, error or
	 * completion. A QQ session that is still valid is logged out before tencent.login starts a new
	 * one.
	 */
	private void qqLogin() {
		MobclickAgent.onEvent(getActivity(), "qq_login");
		final LoadingDialog progressDialog = new LoadingDialog(getActivity());
		progressDialog.setMessage("授权加载中...");
		progressDialog.show();
		String openID = PreferenceStore.getString(getActivity(),
				"TENCENT_OPENID");
		String token = PreferenceStore.getString(getActivity(),
				"TENCENT_PAY_TOKEN");
		String expiresIn = PreferenceStore.getString(getActivity(),
				"TENCENT_EXPIRE_IN");
		if (tencent.isSessionValid()) {
			tencent.logout(getActivity());
		}
		tencent.login(getActivity(), "all", new QqLoginListener(this,
				progressDialog));
	}

	/**
	 * Rebuilds the form each time it is shown, so the field references and the auto-login box
	 * point at the new views. The box reflects the stored isAutoLogin flag, and the avatar is
	 * reset to the default image.
	 */
	final void showLoginForm() {
		contentLayout.removeAllViews();
		View loginView = View.inflate(getActivity(),
				R.layout.layout_login_form, null);
		loginView.findViewById(R.id.reg).setOnClickListener(this);
		loginView.findViewById(R.id.login).setOnClickListener(this);
		usernameEt = (EditText) loginView.findViewById(R.id.username);
		passwordEt = (EditText) loginView.findViewById(R.id.password);
		autoLoginBox = (CheckBox) loginView.findViewById(R.id.autoLogin);
		boolean autoLogin = PreferenceStore.getBooleanOrFalse(getActivity(),
				"isAutoLogin");
		autoLoginBox.setChecked(autoLogin);
		loginView.findViewById(R.id.miWeibo).setOnClickListener(this);
		loginView.findViewById(R.id.qq).setOnClickListener(this);
		loginView.findViewById(R.id.wangjimima).setOnClickListener(this);
		avatarView.setImageResource(R.drawable.ic_missile);
		contentLayout.addView(loginView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings:
			startActivity(IntentFactory.createSettingsIntent(getActivity()));
			break;
		case R.id.reg:
			startActivity(IntentFactory.createRegisterIntent(getActivity()));
			break;
		case R.id.wangjimima:
			startActivity(IntentFactory.createForgotPasswordIntent(getActivity()));
			break;
		case R.id.miWeibo:
			weiboLogin();
			break;
		case R.id.login:
			// A tap while a request is pending does nothing.
			if (loginInProgress) {
				return;
			}
			loginInProgress = true;
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(usernameEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(passwordEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			username = usernameEt.getText().toString();
			password = passwordEt.getText().toString();
			// Fields that are empty or only whitespace are rejected and the flag is released. For
			// example, a password of three spaces fails, while a valid pair is sent untrimmed.
			if (username.trim().length() == 0 || password.trim().length() == 0) {
				loginInProgress = false;
				Toast.makeText(getActivity(), "用户名或者密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			login(username, password);
			break;
		case R.id.qq:
			qqLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0, 4 and 5 open their screens at once; rows 1 to 3 open only when isLoggedIn finds
		// a session ID.
		switch (position) {
		case 0:
			startActivity(
					new Intent(getActivity(), FootMarkActivity.class));
			break;
		case 1:
			if (isLoggedIn()) {
				startActivity(
						IntentFactory.createMyThreadsIntent(getActivity()));
			}
			break;
		case 2:
			if (isLoggedIn()) {
				startActivity(
						IntentFactory.createMyRepliesIntent(getActivity()));
			}
			break;
		case 3:
			if (isLoggedIn()) {
				startActivity(
						IntentFactory.createMyFavoritesIntent(getActivity()));
			}
			break;
		case 4:
			startActivity(IntentFactory.createFeedbackIntent(getActivity()));
			break;
		case 5:
			startActivity(IntentFactory.createAboutIntent(getActivity()));
			break;
		default:
			break;
		}
	}

	/**
	 * Any non-null stored session ID counts as signed in. Without one, a toast is shown and false
	 * is returned.
	 */
	private boolean isLoggedIn() {
		String sessionID = PreferenceStore.getString(getActivity(),
				"sessionID");
		if (sessionID == null) {
			Toast.makeText(getActivity(), "抱歉，您还没有登录！", Toast.LENGTH_SHORT)
					.show();
		}
		return sessionID != null;
	}

	/**
	 * Runs after onActivityCreated, so it can replace the form shown there with the stored user.
	 * The check goes through checkOnline, then OnlineCheckCallback, which either shows the form or
	 * calls fetchUserInfo.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String sessionID = PreferenceStore.getString(getActivity(),
				"sessionID");
		if (sessionID == null) {
			showLoginForm();
		} else {
			User user = ForumDatabase.getInstance(getActivity()).getUser();
			showUserInfo(user);
			checkOnline();// 检查是否在线，获取最新用户信息
		}
	}

	private void checkOnline() {
		AjaxParams params = new AjaxParams();
		String sessionID = PreferenceStore.getString(getActivity(),
				"sessionID");
		params.put("sessionID", sessionID);
		DefaultAjaxCallback callback = new OnlineCheckCallback(this,
				getActivity());
		finalHttp.post("https://mobileserver.bbs.example/Right/checkOnline.do", params, callback);
	}

	/**
	 * Called only from OnlineCheckCallback when the server reports state 1. UserInfoCallback
	 * stores and shows the reply the same way as a new login.
	 */
	final void fetchUserInfo() {
		String sessionID = PreferenceStore.getString(getActivity(),
				"sessionID");
		AjaxParams params = new AjaxParams();
		params.put("sessionID", sessionID);
		final DefaultAjaxCallback callback = new UserInfoCallback(this,
				getActivity());
		finalHttp.post("https://mobileserver.bbs.example/Right/getUserInfo.do", params, callback);
	}

	/**
	 * Returns the helper created in onActivityCreated; it is null before that.
	 */
	public WeiboUtil getWeiboUtil() {
		return weiboUtil;
	}
}
