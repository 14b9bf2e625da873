/*
 * Collects feedback text and posts it to a feedback endpoint. onCreate builds the title bar, sets
 * up the text field and reads the logged-in user's id from ForumDatabase. onClick refuses empty
 * text and otherwise calls report. report shows a loading dialog and sends the id and text. On a
 * JSON reply with state 1 it shows a toast and closes; any other reply shows the server's message.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.net.DialogAjaxCallback;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends BaseActivity implements OnClickListener {

	private EditText contentEt;
	private Dialog progressDlg;
	/**
	 * Stays null when ForumDatabase returns no user, and is then put into the request as a null
	 * userId.
	 */
	private String userId;
	
	private void initViews() {
		contentEt = (EditText) findViewById(R.id.report_et);
		contentEt.setHint("请输入意见反馈内容...");
	}
	
	private void report(String content) {
		progressDlg = LoadingDialogFactory.createLoadingDialog(this, "反馈中...");
		progressDlg.show();
		
		// The server receives the text in the form Android-<version name> : <entered text>.
		content = "Android-" + AppUtils.getVersionName(this) + " : " + content;
		Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId",  userId);
        param.put("content", content);
        final String url = "http://api.forum.example/interface/feedback.do";
        
        AjaxHelper.getInstance().request(this, url, param, null, new DialogAjaxCallback(this, progressDlg) {
        	@Override
        	public void onFailure() {
        		super.onFailure();
        	}
        	
        	@Override
        	public<T> void onSuccess(T result) {
        		super.onSuccess(result);
        		
        		try {
					JSONObject jo = new JSONObject(String.valueOf(result));
        			// Any state other than 1 counts as a rejection and its message field is shown;
        			// a reply that is not JSON or lacks these fields is only logged, and the
        			// screen stays open.
        			if (jo.getInt("state") == 1) {
        				Toast.makeText(SuggestActivity.this, "反馈成功！", Toast.LENGTH_SHORT).show();
        				SuggestActivity.this.finish();
        			} else {
        				Toast.makeText(SuggestActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        	}
        });
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.backLy:
				finish();
				break;
			case R.id.report_btn:
				String content = contentEt.getText().toString();
				// Only an empty string is refused; text made of spaces alone is still sent.
				if (content.length() > 0) {
					report(content);
				} else {
					Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("SuggestActivity");
		setContentView(R.layout.suggest_layout);
		ViewHelper.setTitleBar(findViewById(R.id.titleLayout), R.drawable.back_btn, 
				"完成", "意见反馈", this);
		initViews();
		
		// Read once on create, so a login made while this screen is open does not change userId.
		User loginUser = ForumDatabase.getInstance(this).getUser();
		if (loginUser != null) {
			userId = loginUser.getUserID();
		}
	}
	
}
