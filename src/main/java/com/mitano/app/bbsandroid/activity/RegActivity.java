/*
 * Registers a forum account by phone number: the user first requests an SMS code, then submits
 * that code with a username and password. A successful registration is followed either by an
 * automatic login or, when the screen was opened for a third-party registration, by binding the
 * third-party ID to the new session. Each server step is an asynchronous POST whose success
 * callback parses a JSON body with a numeric "state" and starts the next request. The phone number
 * and credentials are kept in fields between these steps, and the code button is locked by a
 * one-second Timer countdown that reports to the main thread through a Handler.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.EventAgent;
import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE = 0x9000;

	/**
	 * Intent extra keys read in initDatas: the flag and ID are sent to the bind request, and the
	 * boolean picks the bind path after registering.
	 */
	public static final String KEY_THIRD_FLAG = "KEY_THIRD_FLAG";
	public static final String KEY_THIRD_ID = "KEY_THIRD_ID";
	public static final String KEY_THIRD_REG = "KEY_THIRD_REG";

	private EditText phoneEt;
	private EditText acodeEt;
	private EditText usernameEt;
	private EditText pwdEt;

	/**
	 * Set from preferences on start and again on each code-button click; the register button
	 * submits this field, not the current text of phoneEt.
	 */
	private String phoneNumber;
	/**
	 * Filled on the register click and read again in doLoginResult, which runs later, after the
	 * register and login requests.
	 */
	private String username;
	private String password;

	private FinalHttp finalHttp;
	private String thirdID;
	/**
	 * Defaults to 1 when the intent has no flag extra; it is sent as text in the bind request.
	 */
	private int flag;
	LoadingDialog loadingDialog;
	TextView getAuthorCodeBtn;

	boolean thirdReg;

	/**
	 * Countdown start in seconds; the same 30 appears on the button at once, before the first
	 * tick.
	 */
	private final int AUTHOR_CODE_TIME = 30;
	private final int AUTHOR_CODE_DELAY = 1000;
	private final int AUTHOR_CODE_PERIOD = 1000;
	private final int AUTHOR_CODE_STATE_MISS_TIME = 1;
	private final int AUTHOR_CODE_STATE_OVER = 2;
	/**
	 * Written by the Timer thread and read on the main thread when the Handler shows it, so it is
	 * volatile.
	 */
	volatile int authorCodeTime;

	/**
	 * Holds only the most recent countdown timer, so onDestroy can stop it.
	 */
	private Timer codeTimer;

	/**
	 * Created during construction on the main thread, so its messages run there; the Timer thread
	 * may only post message codes here, while the button is changed in this handler.
	 */
	Handler authorCodeHandler = new Handler() {
		@Override
		public void dispatchMessage(final Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case AUTHOR_CODE_STATE_OVER:
				getAuthorCodeBtn.setEnabled(true);
				getAuthorCodeBtn.setText("获取验证码");
				break;
			case AUTHOR_CODE_STATE_MISS_TIME:
				// Reads the counter when the message is handled, which can be after the timer
				// thread has already decremented it, so the number shown may be one lower than
				// when the message was sent.
				getAuthorCodeBtn.setText("验证码（" + authorCodeTime + "）");
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from posting messages to the Handler after the activity
		// is gone; it is null if no code was ever sent.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("RegActivity");
		setContentView(R.layout.activity_reg);
		ViewHelper.setTopButtons(findViewById(R.id.title_bar), R.drawable.back_selector, 0, "注册", this);
		initViews();
		initDatas();
	}

	private void initDatas() {
		flag = getIntent().getIntExtra(KEY_THIRD_FLAG, 1);
		thirdID = getIntent().getStringExtra(KEY_THIRD_ID);
		thirdReg = getIntent().getBooleanExtra(KEY_THIRD_REG, false);
		// Restores the number saved after an earlier successful code request, so a user who
		// returns to this screen can register without asking for a new code.
		phoneNumber = PreferenceStore.getString(this, "REG_PHONE_NUMBER");
		finalHttp = new FinalHttp();
	}

	private void initViews() {
		phoneEt = (EditText) findViewById(R.id.reg_phone_et);
		acodeEt = (EditText) findViewById(R.id.reg_acode_et);
		usernameEt = (EditText) findViewById(R.id.reg_username_et);
		pwdEt = (EditText) findViewById(R.id.reg_pwd_et);
		getAuthorCodeBtn = (TextView) findViewById(R.id.reg_acode_btn);
		getAuthorCodeBtn.setOnClickListener(this);
		findViewById(R.id.reg_btn).setOnClickListener(this);
		// One dialog is shared by the code, login and bind requests; the register request does not
		// get it, so its failure path dismisses it by hand.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("获取验证码...");
	}

	/**
	 * 登陆
	 * 
	 * @param username
	 * @param password
	 */
	private void login(final String username, final String password) {
		final String url = "https://mobileserver.bbs.forum.example/Right/login.do";
		final AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		// The callback is given the shared dialog; doLoginResult runs only on a successful HTTP
		// response.
		finalHttp.post(url, params, new DefaultAjaxCallback(this, loadingDialog) {
			@Override
			public void onSuccess(final String t) {
				super.onSuccess(t);
				doLoginResult(t);
			}
		});

	}

	/**
	 * 登陆结果
	 * 
	 * @param str
	 */
	final void doLoginResult(final String str) {
		try {
			final JSONObject obj = new JSONObject(str);
			final int state = obj.getInt("state");
			// Any nonzero state counts as success here, while the code and bind results test for
			// exactly 1.
			if (state != 0) {
				// The whole response body is mapped onto User, so the login reply carries the
				// session ID read below.
				final User user = new Gson().fromJson(str, User.class);
				ForumDatabase.getInstance(RegActivity.this).saveUser(user);
				PreferenceStore.setString(RegActivity.this, "sessionID", user.getSessionID());
				final Map<String, String> map = new HashMap<String, String>();
				map.put("sessionID", user.getSessionID());
				// These are the field values saved in onClick, not the login method's parameters.
				map.put("username", username);
				map.put("password", password);
				PreferenceStore.setStrings(RegActivity.this, map);
				// RESULT_OK lets the caller that started this screen for a result see that the
				// user is now logged in.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(RegActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (final JSONException e) {
			// A body without a numeric "state" or a "message" ends here with no toast, so the user
			// sees no error.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.reg_acode_btn:
			// 获取手机验证码
			phoneNumber = phoneEt.getText().toString();
			if (isMobileNO(phoneNumber)) {
				sendSms(phoneNumber);
			}
			break;
		case R.id.reg_btn:
			// 注册
			final String authorCode = acodeEt.getText().toString();
			username = usernameEt.getText().toString();
			password = pwdEt.getText().toString();
			// The length is counted after trimming spaces, so " 12345 " trims to 5 characters and
			// is rejected; any 6 characters pass, digits or not.
			if (authorCode.trim().length() != 6) {
				Toast.makeText(RegActivity.this, "验证码格式不符合要求!", Toast.LENGTH_SHORT).show();
			} else {
				// phoneNumber may come from preferences if the code button was not pressed in this
				// session.
				reg(phoneNumber, username, password, authorCode);
			}
			break;
		case R.id.reg_back_btn:
			finish();
			break;
		}
	}

	/**
	 * 注册
	 * 
	 * @param phoneNumber
	 * @param username
	 * @param password
	 */
	private void reg(final String phoneNumber, final String username, final String password, final String authorCode) {
		// Analytics events mark the start here and the server reply in onSuccess.
		EventAgent.onEvent(mContext, "reg_begin");
		final String url = "https://mobileserver.bbs.forum.example/Right/register.do";
		final AjaxParams params = new AjaxParams();
		params.put("phoneNumber", phoneNumber);
		params.put("username", username);
		params.put("password", password);
		params.put("mobcheckcode", authorCode);
		params.put("fromsys", "clubApp");

		finalHttp.post(url, params, new DefaultAjaxCallback(this) {
			@Override
			public void onSuccess(final String t) {
				super.onSuccess(t);
				EventAgent.onEvent(RegActivity.this.mContext, "reg_end");
				// thirdReg picks the path: a normal registration logs in next, a third-party one
				// binds the third-party ID to the new session.
				if (!thirdReg) {
					doRegResult(t);
				} else {
					doThirdBundleResult(t);
				}
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 注册结果
	 * 
	 * @param str
	 */
	final void doRegResult(final String str) {
		try {
			final JSONObject obj = new JSONObject(str);
			final int state = obj.getInt("state");
			if (state != 0) {
				login(username, password);
			} else {
				Toast.makeText(RegActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方登陆验证（绑定、注册）
	 * 
	 * @param str
	 */
	final void doThirdBundleResult(final String str) {
		try {
			final JSONObject obj = new JSONObject(str);
			final int state = obj.getInt("state");
			if (state != 0) {
				final User user = new Gson().fromJson(str, User.class);
				ForumDatabase.getInstance(RegActivity.this).saveUser(user);
				PreferenceStore.setString(RegActivity.this, "sessionID", user.getSessionID());
				bindleThirdID(user.getSessionID());
			} else {
				Toast.makeText(RegActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		} catch (final JSONException e) {
			// The dialog is closed on a parse error here because no further request will close it.
			loadingDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 绑定第三方ID
	 * 
	 * @param sessionID
	 */
	private void bindleThirdID(final String sessionID) {
		String url = "https://mobileserver.bbs.forum.example/Right/thirdLoginBind.do";
		AjaxParams params = new AjaxParams();
		params.put("flag", String.valueOf(flag));
		params.put("sessionID", sessionID);
		params.put("thirdID", thirdID);
		finalHttp.post(url, params, new DefaultAjaxCallback(this, loadingDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doBindleResult(t);
			}
		});
	}

	/**
	 * 第三方绑定结果
	 * 
	 * @param str
	 */
	final void doBindleResult(final String str) {
		try {
			final JSONObject obj = new JSONObject(str);
			final int state = obj.getInt("state");
			// On state 1 the activity finishes without setting a result; the server message is
			// shown whether or not it succeeded.
			if (state == 1) {
				finish();
			}
			Toast.makeText(RegActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phoneNumber
	 */
	private void sendSms(final String phoneNumber) {
		// The dialog is shown here before the request, then handed to the callback.
		loadingDialog.show();
		final String url = "http://mobileserver.bbs.forum.example/Right/regSendSms.do";
		final AjaxParams params = new AjaxParams();
		params.put("phoneNumber", phoneNumber);
		finalHttp.post(url, params, new DefaultAjaxCallback(this, loadingDialog) {
			@Override
			public void onSuccess(final String t) {
				super.onSuccess(t);
				doAcodeResult(t);
			}
		});
	}

	/**
	 * 获取手机验证码结果
	 * 
	 * @param str
	 */
	final void doAcodeResult(final String str) {
		try {
			final JSONObject obj = new JSONObject(str);
			final int state = obj.getInt("state");
			if (state == 1) {
				setGetPhoneAuthorCodeBtn();
				// The saved number is what initDatas restores the next time this screen opens.
				PreferenceStore.setString(RegActivity.this, "REG_PHONE_NUMBER", phoneNumber);
			}
			Toast.makeText(RegActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置验证码按钮状态
	 */
	private void setGetPhoneAuthorCodeBtn() {
		authorCodeTime = AUTHOR_CODE_TIME;
		getAuthorCodeBtn.setEnabled(false);
		getAuthorCodeBtn.setText("验证码（" + authorCodeTime + "）");
		final Timer timer = new Timer();
		codeTimer = timer;
		// The first tick runs after 1000 ms and then every 1000 ms; both constants are 1000, so
		// their order here makes no difference.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Ticks run at counter values 30 down to 0, so the button stays locked for about
				// 31 seconds; at 0 it re-enables, the timer is cancelled and the counter drops to
				// -1.
				if (authorCodeTime == 0) {
					authorCodeHandler.sendEmptyMessage(AUTHOR_CODE_STATE_OVER);
					timer.cancel();
				} else {
					authorCodeHandler.sendEmptyMessage(AUTHOR_CODE_STATE_MISS_TIME);
				}
				authorCodeTime--;
			}
		}, AUTHOR_CODE_PERIOD, AUTHOR_CODE_DELAY);
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(final String mobiles) {
		if (mobiles == null) {
			Toast.makeText(RegActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}

		// Exactly 11 digits starting with 1: "13800000000" passes, while "+8613800000000" and
		// "12345" fail.
		final String phoneNum = "^1\\d{10}$";
		final boolean isMobile = Pattern.compile(phoneNum).matcher(mobiles).matches();
		if (!isMobile) {
			Toast.makeText(RegActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		}
		return isMobile;
	}

}
