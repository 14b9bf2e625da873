/*
 * Login form anchored to the bottom of the screen. Confirm goes through LoginButtonListener, which
 * fills username and password and calls login. login shows the loading dialog and posts both
 * values, and LoginCallback passes the reply to doResult. On success, the user, session id and
 * credentials are persisted and OnLoginSuccessListener is told; otherwise the server's message is
 * shown. Analytics events mark the start and end of each attempt.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog {

    private OnLoginSuccessListener loginListener;
    private LoadingDialog loadingDialog;
    Activity activity;

    public LoginDialog(Activity callerActivity) {
        super(callerActivity, R.style.TransparentDialog);
        this.activity = callerActivity;

        initViews();
    }

    public LoginDialog(Context context) {
        super(context, R.style.TransparentDialog);
        // With a non-Activity context, activity stays null and is passed as is to the analytics
        // calls.
        this.activity = context instanceof Activity ? (Activity) context : null;

        initViews();
    }

    /**
     * LoginButtonListener sets these right before login, and doResult reads them, so a reply is
     * stored with the credentials last entered.
     */
    String username;
    String password;

    final void doResult(String resultString) {
        MobclickAgent.onEvent(activity, "login_end");
        try {
            JSONObject result = new JSONObject(resultString);
            // Any non-zero state counts as success. The same response text is then parsed as a
            // User, so the user fields sit at the top level beside state.
            if(result.getInt("state") != 0) {
                User loginedUser = new Gson().fromJson(resultString, User.class);

                ForumDatabase.getInstance(getContext()).saveUser(loginedUser);
                PreferenceStore.setString(getContext(), "sessionID", loginedUser.getSessionID());
                Map<String, String> preferenceMap = new HashMap<String, String>();
                preferenceMap.put("sessionID", loginedUser.getSessionID());
                preferenceMap.put("username", username);
                preferenceMap.put("password", password);
                PreferenceStore.setStrings(getContext(), preferenceMap);

                // The listener receives the session id, and only after the database and
                // preferences have been written.
                if(loginListener != null) {
                    loginListener.onLoginSuccess(loginedUser.getSessionID());
                }
            } else {
                // With state 0, the JSON must carry a message. If message or state is missing,
                // getString or getInt throws, and the catch only prints the trace, so no toast
                // appears and the listener is not called.
                Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMessage("登陆中...");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_login, null);
        setContentView(contentView);
        // The dialog is not cancelable, so back presses and outside taps leave it open;
        // CancelLoginListener's dismiss is the way out.
        setCancelable(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);

        final EditText usernameField = (EditText) contentView.findViewById(R.id.dialog_login_username);
        final EditText passwordField = (EditText) contentView
                .findViewById(R.id.dialog_login_password);

        (contentView.findViewById(R.id.dialog_login_confirm)).setOnClickListener(
                new LoginButtonListener(this, usernameField, passwordField));

        (contentView.findViewById(R.id.dialog_login_settings)).setOnClickListener(
                new OpenRegisterListener(this));

        (contentView.findViewById(R.id.dialog_login_cancel)).setOnClickListener(
                new CancelLoginListener(this));
    }

    final void login(String username, String password) {
        MobclickAgent.onEvent(activity, "login_begin");
        // The loading dialog is shown before the request goes out and is handed to LoginCallback
        // for its base class.
        loadingDialog.show();
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        params.put("password", password);
        new FinalHttp().post("https://mobileserver.bbs.example/Right/login.do", params, new LoginCallback(this,
                getContext(), loadingDialog));
    }

    public void setLoginListener(OnLoginSuccessListener loginListener) {

        this.loginListener = loginListener;
    }

}
