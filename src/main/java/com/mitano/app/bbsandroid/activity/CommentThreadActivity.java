/*
 * Composes and posts a comment on a forum thread. onCreate reads the thread ID, forum ID and
 * optional prefix text from the intent, then initViews builds the image grid, text field, emoji
 * panel, voice input and dialogs. Images come from the album or a camera path through
 * onActivityResult and getBitmap, and tapping a grid item toggles whether it is selected. Emoji go
 * in as image spans over "[code]" text, and dictated text comes from the iFlytek recognizer. The
 * title-bar right button shows the login dialog when no session ID is stored. Otherwise
 * commentThread uploads the selected images and posts the body, and doResult closes the screen on
 * success. The imgs list is shared by the adapter, getBitmap, onActivityResult, onItemClick and
 * commentThread.
 */
package com.mitano.app.bbsandroid.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.AlbumPickAdapter;
import com.mitano.app.bbsandroid.bean.AlbumBean;
import com.mitano.app.bbsandroid.bean.EmoijBean;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.dialog.LoginDialog;
import com.mitano.app.bbsandroid.dialog.OnLoginSuccessListener;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.AppInfoUtils;
import com.mitano.app.bbsandroid.util.HtmlUtil;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.StoragePermissions;
import com.mitano.app.bbsandroid.util.StorageUtil;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.mitano.app.bbsandroid.view.common.EmoijView;
import com.mitano.app.bbsandroid.view.common.NoScrollGridView;
import com.mitano.app.bbsandroid.view.common.OnEmoijClickListener;
import com.mitano.dev.library.image.task.ImageCompressCallback;
import com.mitano.dev.library.image.task.ImageCompressTask;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import runtime.permission.core.PermissionCallback;
import runtime.permission.core.PermissionHelper;

public class CommentThreadActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnLoginSuccessListener, OnEmoijClickListener {
	/**
	 * threadID and forumID are read as longs defaulting to 0; KEY_CONTENT is text placed before
	 * whatever the user types.
	 */
	public static final String KEY_THREADID = "KEY_THREADID";
	public static final String KEY_FORUMID = "KEY_FORUMID";
	public static final String KEY_CONTENT = "KEY_CONTENT";

	AlbumPickAdapter imgAdapter;
	/**
	 * Backing list of imgAdapter; each add or selection change is followed by notifyDataSetChanged
	 * so the grid matches it.
	 */
	List<AlbumBean> imgs;
	/**
	 * Set by loadCamera to a new file path, or by getBitmap from a picked URI; getBitmap(false,
	 * ...) reads it.
	 */
	String takePhotoPath;

	/**
	 * True while the emoji panel stands in for the keyboard. It is flipped by iv_change_input and
	 * reset to false when the text field gains focus.
	 */
	boolean isEmoijInputType;

	private long threadID, forumID;
	/**
	 * Never null after onCreate, which turns a missing extra into an empty string.
	 */
	private String otherContent;

	private LoadingDialog progressDlg;

	/**
	 * Shown while ImageCompressTask runs and dismissed in its callback.
	 */
	Dialog autoRotationDlg;

	private LoginDialog loginDialog;

	/**
	 * The inserted text is the code in brackets, so the body still carries it; a code "smile"
	 * gives the 7-character "[smile]", spanned 0 to 7 with the emoji image. Bounds are set because
	 * ImageSpan draws the drawable at its bounds.
	 */
	private void addEmoij(EmoijBean emoij) {
		int resId = emoij.getResId();
		String codeStr = "[" + emoij.getCode() + "]";

		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()); // 设置边界
		SpannableString spannableString = new SpannableString(codeStr);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(span, 0, codeStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentEt.append(spannableString);
	}

	private void closeInputKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEt.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void commentThread(String forumId, String threadId, String body) {
		MobclickAgent.onEvent(mContext, "comment");
		AjaxParams params = new AjaxParams();
		// The limit of 10 counts every entry in imgs, selected or not, and is checked before any
		// part is added.
		if (imgs.size() > 10) {
			Toast.makeText(this, R.string.err_detail_too_much_img,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Parts are numbered by selected position: three entries with the middle one deselected
		// give file0 and file1. i still advances when a file cannot be opened, so that number is
		// skipped.
		int i = 0;
		for (AlbumBean bean : imgs) {
			if (bean.isSelected()) {
				File imgFile = new File(bean.getPath());
				try {
					params.put("file" + i, new FileInputStream(imgFile),
							imgFile.getName(), "image/jpeg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				i++;
			}
		}

		// Shown only after the size check, so the early return leaves no dialog up.
		progressDlg.show();

		params.put("threadID", threadId);
		body = HtmlUtil.replaceEmoticonsWithImages(body);
		params.put("body", body);
		params.put("forumID", forumId);
		// The same session ID that onClick has already checked is not null.
		params.put("sessionID",
				PreferenceStore.getString(this, "sessionID"));
		String url = "https://mobileserver.bbs.example/Right/pubComment.do";

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(url, params, new DefaultAjaxCallback(this, progressDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doResult(t);
			}
		});
	}

	/**
	 * Any non-zero state counts as posted, and RESULT_OK tells the calling screen so. The server
	 * message is toasted in both cases.
	 */
	final void doResult(String json) {
		try {
			JSONObject jo = new JSONObject(json);

			int state = jo.getInt("state");
			if (state != 0) {
				setResult(RESULT_OK);
				finish();
			}
			Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT)
					.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With pick true the path comes from the intent's URI; with false, data is ignored and the
	 * path loadCamera stored is used. A non-zero compress flag sends the file through the task
	 * with the dialog up; 0 adds it unchanged.
	 */
	private void getBitmap(boolean pick, Intent data) {
		if (pick) {
			Uri uri = data.getData();
			if (uri == null)
				return;
			takePhotoPath = AppInfoUtils.getPathFromUri(this, uri);
		}
		// A null or empty path adds nothing.
		if (takePhotoPath != null && !takePhotoPath.equals("")) {
			ImageCompressCallback callback = new ImageCompressCallback() {
				@Override
				public void result(boolean success, String path) {
					// The callback adds the file the task finished with, whether or not success is
					// true.
					if (autoRotationDlg.isShowing())
						autoRotationDlg.dismiss();

					AlbumBean bean = new AlbumBean();
					bean.setPath(path);
					bean.setSelected(true);
					imgs.add(bean);
					imgAdapter.notifyDataSetChanged();
				}
			};

			ImageCompressTask task = new ImageCompressTask(callback);
			int flag = task.getCompressFlag(takePhotoPath);
			if (flag != 0) {
				autoRotationDlg.show();
				task.execute(takePhotoPath);
			} else {
				AlbumBean bean = new AlbumBean();
				bean.setPath(takePhotoPath);
				bean.setSelected(true);
				imgs.add(bean);
				imgAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		NoScrollGridView imgGv = (NoScrollGridView) findViewById(R.id.gv_img);
		imgs = new ArrayList<AlbumBean>();
		imgAdapter = new AlbumPickAdapter(imgGv, this, imgs);
		imgGv.setAdapter(imgAdapter);
		imgGv.setOnItemClickListener(this);

		contentEt = (EditText) findViewById(R.id.et_content);
		contentEt.setFocusable(true);
		contentEt.setFocusableInTouchMode(true);
		contentEt.requestFocus();
		// Any focus change hides the emoji panel. Gaining focus shows the input toolbar, resets
		// the toggle icon and clears isEmoijInputType; losing focus hides the toolbar.
		contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFucus) {
				emoijView.setVisibility(View.GONE);
				if (hasFucus) {
					isEmoijInputType = false;
					inputOperation.setVisibility(View.VISIBLE);
					changeInputBtn
							.setImageResource(R.drawable.tab_btn_table_selector);
				} else
					inputOperation.setVisibility(View.GONE);
			}
		});

		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage("评论中...");

		autoRotationDlg = LoadingDialogFactory.createLoadingDialog(this,
				"图片处理中...");

		emoijView = (EmoijView) findViewById(R.id.emoij_view);
		emoijView.setOnEmoijClickListener(this);
		emoijView.setVisibility(View.GONE);
		inputOperation = findViewById(R.id.ly_input_operation);
		changeInputBtn = (ImageView) findViewById(R.id.iv_change_input);
		TextView voiceInputBtn = (TextView) findViewById(R.id.tv_voiceinput);
		View doneBtn = findViewById(R.id.tv_close);

		doneBtn.setOnClickListener(this);
		changeInputBtn.setOnClickListener(this);
		voiceInputBtn.setOnClickListener(this);

		loginDialog = new LoginDialog(this);
		loginDialog.setLoginListener(this);

		// Initialised here so the speech utility exists before showVoiceInput builds a
		// RecognizerDialog.
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
	}

	/**
	 * 跳转相机
	 */
	final void loadCamera() {
		if (!StorageUtil.isExternalStorageAvailable()) {
			Toast.makeText(this, "SD卡不存在，或空间不足！", Toast.LENGTH_SHORT).show();
		} else {
			// The name is the current time in milliseconds plus ".jpg". The same 8448 passed here
			// is the request code onActivityResult matches to call getBitmap(false, ...).
			String name = System.currentTimeMillis() + ".jpg";
			takePhotoPath = AppInfoUtils.createFilePath(this, "cache", name,
					8448);
		}
	}

	/**
	 * 跳转相册
	 */
	final void loadImgs() {
		// Without permission it only asks for it; the user must pick the album again once it is
		// granted.
		if (!StoragePermissions.hasStoragePermission(this))
			StoragePermissions.requestStoragePermission(this);
		else {
			Intent intent = IntentFactory.createAlbumIntent(this);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code is matched in onActivityResult. There, only the path keys of the
			// KEY_IMG_DATA map are used.
			startActivityForResult(intent, AlbumSelectImgActivity.REQUEST_CODE);
		}
	}

	private void openInputKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Joins the first candidate "w" of each "cw" entry in "ws":
	 * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". On a parse error it returns
	 * whatever was joined before the error; null or empty input gives "".
	 */
	public static String parseIatResult(String json) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}

		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	private void showSelectAddImgAction() {
		new AlertDialog.Builder(this)
				.setTitle("选择方式：")
				.setItems(new String[] { "拍照", "手机相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 is the camera and item 1 is the album.
								if (which == 0)
									loadCamera();
								else
									loadImgs();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8448
				&& resultCode == RESULT_OK) {
			getBitmap(false, data);
		} else if (requestCode == AlbumSelectImgActivity.REQUEST_CODE
				&& resultCode == RESULT_OK) {
			Serializable imgMap = data.getSerializableExtra("KEY_IMG_DATA");
			@SuppressWarnings("unchecked")
			Map<String, Integer> maps = (Map<String, Integer>) imgMap;
			// Each path becomes a new selected entry with no duplicate check, so picking a path
			// already in the grid adds it twice.
			for (String path : maps.keySet()) {
				AlbumBean bean = new AlbumBean();
				bean.setPath(path);
				bean.setSelected(true);
				imgs.add(bean);
			}
			imgAdapter.notifyDataSetChanged();
		} else if (requestCode == RegActivity.REQUEST_CODE
				&& resultCode == RESULT_OK) {
			if (loginDialog.isShowing())
				loginDialog.dismiss();
			// RegActivity.REQUEST_CODE comes back from signing up through the login dialog, which
			// also logs in. Replaying the title-bar click sends the comment the user was trying to
			// post.
			findViewById(R.id.tv_title_right).performClick();
		}
	}

	/**
	 * 表情
	 */
	EmoijView emoijView;
	EditText contentEt;
	View inputOperation;
	ImageView changeInputBtn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_input:
			// Showing the emoji panel hides the keyboard, and hiding the panel brings the keyboard
			// back, so only one of them is visible at a time.
			isEmoijInputType = !isEmoijInputType;
			if (isEmoijInputType) {
				emoijView.setVisibility(View.VISIBLE);
				changeInputBtn.setImageResource(R.drawable.tab_btn_keyboard_selector);
				closeInputKeyBoard();
			} else {
				emoijView.setVisibility(View.GONE);
				changeInputBtn
						.setImageResource(R.drawable.tab_btn_table_selector);
				openInputKeyBoard();
			}
			break;

		case R.id.tv_voiceinput:
			// 检查是否有录音权限
			if (PermissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO)) {
				showVoiceInput();
			} else {
				// When the permission is granted, permissionCallback opens the dialog itself, so
				// the user need not tap again.
				PermissionHelper.requestPermission(this, Manifest.permission.RECORD_AUDIO, permissionCallback);
			}
			break;

		case R.id.tv_close:
			inputOperation.setVisibility(View.GONE);
			if (isEmoijInputType)
				emoijView.setVisibility(View.GONE);
			else
				closeInputKeyBoard();
			// Clearing focus also runs the focus listener with false, which hides the toolbar and
			// emoji panel.
			contentEt.clearFocus();
			break;

		case R.id.tv_close_page:
			finish();
			break;

		case R.id.tv_title_right:
			// A null session ID means no login; this branch is the one replayed by performClick
			// after sign-up.
			if (PreferenceStore.getString(this,
					"sessionID") == null) {
				loginDialog.show();
				Toast.makeText(this, "抱歉，请先登陆！", Toast.LENGTH_SHORT).show();
				break;
			}
			String content = contentEt.getText().toString();
			// Only the typed text is checked, so a KEY_CONTENT prefix alone does not allow
			// posting.
			if (content.length() == 0) {
				Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The prefix and the typed text are joined with no separator.
			commentThread(String.valueOf(forumID), String.valueOf(threadID),
					otherContent + content);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("CommentThreadActivity");
		setContentView(R.layout.activity_comment_thread);
		StoragePermissions.requestStoragePermission(this);
		View titleBar = findViewById(R.id.ly_title_bar);
		// This activity is passed as the listener; its onClick handles tv_title_right, the posting
		// button.
		ViewHelper.setTitleBar(titleBar, R.drawable.title_bar_bg, "完成", "评 论",
				this);
		threadID = getIntent().getLongExtra(KEY_THREADID, 0);
		forumID = getIntent().getLongExtra(KEY_FORUMID, 0);
		otherContent = getIntent().getStringExtra(KEY_CONTENT);
		otherContent = otherContent == null ? "" : otherContent;

		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last position opens the add-image chooser. Any other position toggles that entry, so
		// deselected images stay in the grid but commentThread skips them.
		if (position == imgAdapter.getCount() - 1)
			showSelectAddImgAction();
		else {
			AlbumBean bean = imgs.get(position);
			bean.setSelected(!bean.isSelected());
			imgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoginSuccess(String userJson) {
		loginDialog.dismiss();
	}

	@Override
	public void onSelectEmoilj(EmoijBean bean) {
		addEmoij(bean);
	}

	/**
	 * 语音
	 */

	public void showVoiceInput() {
		MobclickAgent.onEvent(mContext, "audioinput");
		RecognizerDialog iatDialog = new RecognizerDialog(this,
				new InitListener() {

					@Override
					public void onInit(int code) {
					}
				});
		iatDialog.setParameter("domain", "iat");
		iatDialog.setParameter("sample_rate", "16000");
		iatDialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onError(SpeechError error) {
			}

			@Override
			public void onResult(RecognizerResult result, boolean isLast) {
				String text = parseIatResult(result.getResultString());
				contentEt.append(text);
				contentEt.setSelection(contentEt.length());
			}
		});
		iatDialog.show();
	}

	/**
	 * A refusal does nothing, so voice input stays closed until the user tries again.
	 */
	private PermissionCallback permissionCallback = new PermissionCallback(){

		@Override
		public void permissionGranted() {
			showVoiceInput();
		}

		@Override
		public void permissionRefused() {
			
		}
	};
}
