/*
 * Lets a user compose a forum thread with a title, a body, emoticons, dictated text and attached
 * images, then either post it or keep it as a draft. onCreate reads the forum id, builds the
 * views, and then fills the fields from intent extras, so initViews must run before initDatas.
 * Images from the camera or the album picker come back through onActivityResult and are appended
 * to the imgs list that backs the grid adapter. Each item's selected flag decides whether
 * pubThread uploads it. Leaving with a non-blank title goes through save(), which offers to store
 * a draft in ForumDatabase before finishing.
 */
package com.mitano.app.bbsandroid.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.permission.request.PermissionCallback;
import app.permission.request.PermissionHelper;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.AlbumPickAdapter;
import com.mitano.app.bbsandroid.bean.AlbumBean;
import com.mitano.app.bbsandroid.bean.EmoijBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.AppInfoUtils;
import com.mitano.app.bbsandroid.util.HtmlUtil;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;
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
import com.stats.analytics.EventAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 发表帖子Activity
 */
public class SendThreadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnEmoijClickListener {

    /**
     * Intent extra keys read in onCreate and initDatas: KEY_IMGS must hold a serializable
     * List<String> of file paths, and KEY_FORUMID a long that falls back to 0 when it is absent.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_IMGS = "KEY_IMGS";
    public static final String KEY_FORUMID = "KEY_FORUMID";

    /**
     * Request code for the album picker. Its result carries a "KEY_IMG_DATA" map whose keys are
     * image paths.
     */
    public static final int REQUEST_CODE = 0x1000;

    long forumID;
    EditText titleEt;
    EditText contentEt;
    View inputOperation;
    ImageView changeInputBtn;
    AlbumPickAdapter imgAdapter;
    /**
     * Backing list shared with imgAdapter, so every change must be followed by
     * notifyDataSetChanged. onItemClick treats the adapter's last position as the add-image cell,
     * so only the positions before it index into this list.
     */
    List<AlbumBean> imgs;
    EmoijView emoijView;
    /**
     * True while the emoticon panel stands in for the keyboard. The content field's focus listener
     * resets it to false whenever that field gains focus.
     */
    boolean isEmoijInputType;
    private TextView VoiceInputBtn;
    private RecognizerDialog recognizerDialog;
    private InitListener initListener;
    private Dialog progressDlg;
    /**
     * Set by takePicture before the camera opens and read back by getBitmap(false, ...) when the
     * camera result arrives, because the path is not taken from the result intent.
     */
    String takePhotoPath;
    Dialog autoRotationDlg;
    /**
     * Every path listed here is deleted in onDestroy.
     */
    private List<String> tempScaleDatas;

    /**
     * Appends the token "[code]" with an ImageSpan over all of it, so the field shows the picture
     * while getText().toString() still yields the text code. For example, code "smile" becomes
     * "[smile]", spanned from 0 to 7. The bounds must be set, or the drawable has an empty size.
     */
    private void addEmoij(EmoijBean emoij) {
        int resId = emoij.getResId();
        String s = "[" + emoij.getCode() + "]";
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannable = new SpannableString(s);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannable.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEt.append(spannable);
    }

    private void closeInputKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(contentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Expects JSON with an int "state" and a string "message". A nonzero state finishes the
     * activity, and the message is toasted either way. Malformed JSON or a missing key only prints
     * the stack trace and leaves the screen open with no toast.
     */
    final void doResult(String object) {
        JSONObject result;
        try {
            result = new JSONObject(object);
            int state = result.getInt("state");
            if (state != 0) {
                finish();
            }
            Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With pick true, the path is resolved from the Uri in data; with pick false, the earlier
     * takePhotoPath is used. A null or empty path adds nothing. A nonzero needCompress result
     * shows the processing dialog and compresses in the background; otherwise the original file is
     * added directly.
     */
    private void getBitmap(boolean pick, Intent data) {
        if (pick) {
            Uri selectedImg = data.getData();
            if (selectedImg == null) {
                return;
            }
            takePhotoPath = AppInfoUtils.getFilePathFromUri(this, selectedImg);;
        }
        if (takePhotoPath == null || takePhotoPath.equals("")) {
            return;
        }

        ImageCompressTask compressTask = new ImageCompressTask(new ImageCompressCallback() {

            @Override
            public void result(boolean isSuccess, String imgPath) {
                if (autoRotationDlg.isShowing())
                    autoRotationDlg.dismiss();
                // The bean is added whatever isSuccess is, using the path the task reports.
                AlbumBean bean = new AlbumBean();
                bean.setPath(imgPath);
                bean.setSelected(true);

                imgs.add(bean);
                imgAdapter.notifyDataSetChanged();
            }
        });
        if (compressTask.needCompress(takePhotoPath) != 0) {
            autoRotationDlg.show();
            compressTask.execute(takePhotoPath);
        } else {
            AlbumBean bean = new AlbumBean();
            bean.setPath(takePhotoPath);
            bean.setSelected(true);

            imgs.add(bean);
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After RECORD_AUDIO is granted, opens dictation. A refusal does nothing, so the button simply
     * has no effect.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        public void permissionGranted() {
            showVoiceInput();
        }

        public void permissionRefused() {
        }
    };

    /**
     * Writes into imgs, imgAdapter, titleEt and contentEt, which all exist only after initViews.
     * Pre-filled images are marked selected, so they are uploaded unless the user toggles them
     * off.
     */
    private void initDatas() {

        if (getIntent().hasExtra(KEY_IMGS)) {
            List<String> selectedImgs = (List<String>) getIntent().getSerializableExtra(KEY_IMGS);
            for (String path : selectedImgs) {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setPath(path);
                albumBean.setSelected(true);
                imgs.add(albumBean);
            }
            imgAdapter.notifyDataSetChanged();
        }
        if (getIntent().hasExtra(KEY_TITLE)) {
            String title = getIntent().getStringExtra(KEY_TITLE);
            titleEt.setText(title);
        }

        if (getIntent().hasExtra(KEY_CONTENT)) {
            String content = getIntent().getStringExtra(KEY_CONTENT);
            contentEt.setText(content);
        }
    }

    private void initViews() {
        // imgs is created here before the adapter receives it. The focus listener below uses
        // emoijView, inputOperation and changeInputBtn, which are assigned later in this method.
        // requestFocus runs before the listener is attached, so that first focus change does not
        // reach it.
        NoScrollGridView imgGridview = (NoScrollGridView) findViewById(R.id.img_gridview);
        imgs = new ArrayList<AlbumBean>();
        imgAdapter = new AlbumPickAdapter(imgGridview, this, imgs);
        imgGridview.setAdapter(imgAdapter);

        imgGridview.setOnItemClickListener(this);

        titleEt = (EditText) findViewById(R.id.title_et);
        contentEt = (EditText) findViewById(R.id.content_et);
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();
        contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change hides the emoticon panel. Gaining focus returns to keyboard
                // mode and shows the input toolbar; losing it hides the toolbar.
                emoijView.setVisibility(View.GONE);
                if (hasFocus) {
                    isEmoijInputType = false;
                    inputOperation.setVisibility(View.VISIBLE);
                    changeInputBtn.setImageResource(R.drawable.emotion_icon);
                } else {
                    inputOperation.setVisibility(View.GONE);
                }

            }
        });

        progressDlg = LoadingDialogFactory.createLoadingDialog(this, "发帖中...");
        autoRotationDlg = LoadingDialogFactory.createLoadingDialog(this, "图片处理中...");

        emoijView = (EmoijView) findViewById(R.id.emoij_view);
        emoijView.setOnEmoijClickListener(this);
        emoijView.setVisibility(View.GONE);

        inputOperation = findViewById(R.id.input_operation);
        changeInputBtn = (ImageView) findViewById(R.id.change_input_type_btn);
        VoiceInputBtn = (TextView) findViewById(R.id.voice_input_btn);
        View hideInputBtn = findViewById(R.id.hide_input_btn);

        hideInputBtn.setOnClickListener(this);
        changeInputBtn.setOnClickListener(this);
        VoiceInputBtn.setOnClickListener(this);

        // Initialises the speech SDK, which the RecognizerDialog built in showVoiceInput relies
        // on.
        SpeechUtility.createUtility(this, "appid=IFLYTEK_APP_ID");
    }

    final void loadCamera() {
        // Stops with a toast before launching the camera when StorageUtil reports that external
        // storage is unavailable.
        if (!StorageUtil.isExternalStorageAvailable()) {
            Toast.makeText(this, "SD卡不存在，或空间不足！", Toast.LENGTH_SHORT).show();
            return;
        }
        takePicture();
    }

    final void loadImgs() {
        Intent intent = IntentFactory.getAlbumIntent(this);

        // The picked images come back through onActivityResult under REQUEST_CODE.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void openInputKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles rather than forces the keyboard. It is called only when leaving
        // emoticon mode, right after closeInputKeyBoard had hidden it.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Joins the first candidate word of each "ws" entry. For example,
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields "你好". A null or empty input gives "",
     * and a parse failure returns whatever was appended before it.
     */
    public static String parseIatResult(String json) {
        if (TextUtils.isEmpty(json))
            return "";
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

    private void pubThread(String forumID, String title, String content) {
        EventAgent.onEvent(mContext, "send_thread");
        AjaxParams params = new AjaxParams();
        // More than 10 images in the list, selected or not, stops the post before anything is
        // sent.
        if (imgs.size() > 10) {
            Toast.makeText(this, R.string.exction_img_sended, Toast.LENGTH_SHORT).show();
            return;
        }
        int i = 0;
        // Only selected images are attached, as file0, file1 and so on, counted over selected
        // items only. For example, three images with the middle one unselected give file0 and
        // file1. Because "file" + i++ is evaluated before the stream is opened, a file that cannot
        // be opened is skipped but still uses up its number.
        for (AlbumBean bean : imgs) {
            if (bean.isSelected()) {
                File file = new File(bean.getPath());
                try {
                    params.put("file" + i++, new FileInputStream(file), file.getName(),
                            "image/jpeg");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The same dialog is handed to DefaultAjaxCallback below.
        progressDlg.show();
        params.put("title", title);
        // The raw text still holds the bracketed codes written by addEmoij, because the spans are
        // lost in toString.
        params.put("body", HtmlUtil.replaceEmoticonsWithImages(content));
        params.put("forumID", forumID);
        // The session id is read from PreferenceStore under "sessionID".
        params.put("sessionID", PreferenceStore.getString(this, "sessionID"));

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://forum-api.example/Right/pubThread.do", params, new DefaultAjaxCallback(this, progressDlg) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // After the base callback has run, doResult decides whether the screen closes.
                doResult(t);
            }
        });
    }

    /**
     * Save stores the title, the text body with its bracketed emoticon codes, and every image path
     * whatever its selection, then finishes. Discard finishes without storing. Cancelling the
     * dialog leaves the screen open.
     */
    private void save() {
        new AlertDialog.Builder(this).setTitle("提醒").setMessage("是否保存到草稿箱？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String title = titleEt.getText().toString();
                        String content = contentEt.getText().toString();
                        List<String> imgPaths = new ArrayList<>();
                        for (AlbumBean bean : imgs) {
                            imgPaths.add(bean.getPath());
                        }

                        ForumDatabase.getInstance(SendThreadActivity.this).addRough(forumID, title,
                                content, imgPaths);
                        finish();
                    }
                }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void showSelectAddImgAction() {

        // Item 0 opens the camera and item 1 opens the album.
        new AlertDialog.Builder(this).setTitle("选择方式：")
                .setItems(new String[]{"拍照", "手机相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            loadCamera();
                        } else {
                            loadImgs();
                        }
                    }

                }).show();
    }

    private void takePicture() {
        // 8448: request code of the camera result handled in onActivityResult
        takePhotoPath = AppInfoUtils.takePhoto(this,
                "cache", String.valueOf(System.currentTimeMillis()) + ".jpg", 8448);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result uses pick=false, so the path comes from takePhotoPath and not from
        // data.
        if (requestCode == 8448 && resultCode == Activity.RESULT_OK) {
            getBitmap(false, data);
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Only the map's keys are used, as paths, in the map's own iteration order; the values
            // are ignored.
            Map<String, ?> itemResult = (Map<String, ?>) data
                    .getSerializableExtra("KEY_IMG_DATA");
            Set<String> keys = itemResult.keySet();
            for (String key : keys) {

                AlbumBean bean = new AlbumBean();
                bean.setPath(key);
                bean.setSelected(true);
                imgs.add(bean);
            }
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        // left_btn and right_btn are the title bar buttons set up in onCreate with this activity
        // as their listener.
        switch (v.getId()) {
            case R.id.left_btn:
                // A blank title, after trimming, closes at once without offering a draft, even
                // when the body or images hold content.
                if (titleEt.getText().toString().trim().length() <= 0) {
                    finish();
                    return;
                }
                save();
                break;
            case R.id.right_btn:
                String title = titleEt.getText().toString();
                // Only the content is trimmed, and lengths count chars. So a title of 2 spaces,
                // "abc" and 3 spaces is 8 chars and passes, and every emoticon adds all the
                // characters of its "[code]" token.
                String content = contentEt.getText().toString().trim();

                if (title.length() == 0) {
                    Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The title must be 8 to 25 chars, and the trimmed content 10 to 50000.
                if (title.length() < 8 || title.length() > 25) {
                    Toast.makeText(this, "标题长度应在8~25个汉字！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (content.length() == 0) {
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.length() < 10 || content.length() > 50000) {
                    Toast.makeText(this, "帖子内容长度应在10~50000个字之间！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                pubThread(String.valueOf(forumID), title, content);
                break;
            case R.id.change_input_type_btn:
                // Entering emoticon mode hides the keyboard, and leaving it toggles the keyboard
                // back.
                isEmoijInputType = !isEmoijInputType;
                if (isEmoijInputType) {
                    emoijView.setVisibility(View.VISIBLE);
                    changeInputBtn.setImageResource(R.drawable.keyboard_icon);
                    closeInputKeyBoard();
                } else {
                    emoijView.setVisibility(View.GONE);
                    changeInputBtn.setImageResource(R.drawable.emotion_icon);
                    openInputKeyBoard();
                }
                break;
            case R.id.voice_input_btn:
                // Dictation opens directly when RECORD_AUDIO is already held; otherwise
                // permissionCallback opens it after the grant.
                if (PermissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    showVoiceInput();
                } else {
                    PermissionHelper.requestPermission(this, Manifest.permission.RECORD_AUDIO, permissionCallback);
                }
                break;
            case R.id.hide_input_btn:
                // Hides the toolbar and either the panel or the keyboard, then clears focus. The
                // focus listener then hides the toolbar and panel as well.
                inputOperation.setVisibility(View.GONE);
                if (isEmoijInputType) {
                    emoijView.setVisibility(View.GONE);
                } else {
                    closeInputKeyBoard();
                }
                contentEt.clearFocus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SendThreadActivity");
        setContentView(R.layout.send_thread_activity);
        View titleView = findViewById(R.id.title_view);
        ViewHelper.setTitleBar(titleView, R.drawable.back_btn_style, "完成", "发 帖",
                SendThreadActivity.this);

        forumID = getIntent().getLongExtra(KEY_FORUMID, 0);
        initViews();
        // Created after initViews and before initDatas. onDestroy iterates it, so it must not be
        // null once onCreate has run.
        tempScaleDatas = new ArrayList<>();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String filePath : tempScaleDatas) {
            new File(filePath).delete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the other positions toggle selection, which controls uploading in pubThread but
        // not which paths save() stores.
        if (position == imgAdapter.getCount() - 1) {
            showSelectAddImgAction();
        } else {
            AlbumBean bean = imgs.get(position);
            bean.setSelected(!bean.isSelected());
            imgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isContrimed = false;
        // Back works like left_btn: a blank title finishes; otherwise the save dialog shows and
        // the event is consumed, so the default back handling does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (titleEt.getText().toString().trim().length() <= 0) {
                finish();
                return true;
            }
            save();
            isContrimed = true;
        } else {
            // Any other key goes to the default handling.
            isContrimed = super.onKeyDown(keyCode, event);
        }
        return isContrimed;
    }

    @Override
    public void onSelectEmoilj(EmoijBean emoij) {
        addEmoij(emoij);
    }

    /**
     * Builds a new recognizer dialog on each call, using the "iat" domain at a 16000 sample rate.
     * Each result chunk is parsed and appended to the end of the body, with the cursor moved to
     * the end, whether or not isLast is set. The init status and errors are ignored.
     */
    public void showVoiceInput() {
        EventAgent.onEvent(mContext , "audioinput");
        initListener = new InitListener() {

            @Override
            public void onInit(int status) {
            }
        };
        recognizerDialog = new RecognizerDialog(this, initListener);
        recognizerDialog.setParameter("domain", "iat");
        recognizerDialog.setParameter("sample_rate", "16000");
        recognizerDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                String text = parseIatResult(results.getResultString());
                contentEt.append(text);
                contentEt.setSelection(contentEt.length());
            }

            @Override
            public void onError(SpeechError error) {
            }
        });
        recognizerDialog.show();
    }
}
