/*
 * Settings screen that binds stored preferences to its controls and writes each change straight
 * back. onCreate creates the three-slot font button array. initViews then finds the views and
 * wires their listeners, and initDatas reads the stored values into them. That order matters
 * because initDatas sets states on views that initViews looked up. Toggles save on every change,
 * and font buttons go through setFontBtnStyle, which tracks the highlighted index in preFontIndex.
 * The update check shows loadingDialog, posts the installed version code and hands the reply to
 * doAppUpdateResult.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.CacheCleaner;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.FileSizeUtil;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.mitano.app.bbsandroid.widget.OnStateChangeListener;
import com.mitano.app.bbsandroid.widget.SlipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置Activity
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /** 字号选择按钮 */
    private TextView[] setFontBtns;
    /** 自动加载正文按钮 */
    private SlipButton autoLoadBtn;
    /** 2G/3G网络下显示图片按钮 */
    private SlipButton showImgBtn;
    /** 提示声音按钮 */
    private SlipButton tipSoundBtn;
    /** 夜间模式按钮 */
    private SlipButton nightBtn;
    /** 清除缓存TV */
    private TextView clearCacheSize;
    
    /** memory 字号缓存 */
    private int preFontIndex = -1;
    
    /**
     * Dismisses the loading dialog on any incoming message, whatever its content.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		loadingDialog.dismiss();
    	};
    };
    
    /** 对话框Dialog */
    LoadingDialog loadingDialog;

    /** 版本更新 */
    private void appUpdate() {
        // The installed version code is recorded only when none is stored yet, since 0 is the
        // default read back. A stored value is left for doAppUpdateResult to overwrite with the
        // server's code.
        final int versionCode = AppUtils.getVersionCode(this);
        int preVersionCode = PreferenceStore.getInt(this, AppConstants.VERSION_CODE_KEY,
                0);
        if (preVersionCode == 0) {
            PreferenceStore.setInt(this, AppConstants.VERSION_CODE_KEY, versionCode);
        }
        AjaxParams params = new AjaxParams();
        params.put("versionCode", String.valueOf(versionCode));
        // The callback receives loadingDialog, which checkUpdate has already shown. The reply body
        // is passed on together with the installed code captured above.
        new FinalHttp().post("https://bbs.app.example/interface/appUpdate.do", params,
                new DefaultAjaxCallback(SetActivity.this, loadingDialog) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        doAppUpdateResult(versionCode, t);
                    }
                });
    }

    /** 检查更新 */
    private void checkUpdate() {
        // The dialog is shown before the request starts, so it stays visible while the reply is
        // awaited.
        loadingDialog.setMessage("检查更新...");
        loadingDialog.show();
        appUpdate();
    }

    /** 清除缓存提示对话框 */
    private void clearCache() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("您确定要清除缓存吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Clears first and then recomputes, so the size text shows what is left
                        // after deletion.
                        clearCacheSize();
                        setClearCacheSize();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 实现功能：判断是否要更新版本 */
    final void doAppUpdateResult(int versionCode, String t) {
        try {
            // Only a reply whose state is 1 is handled, and any other state shows nothing. A
            // missing or mistyped key throws JSONException, which is caught below, so no dialog
            // appears.
            JSONObject jsonObj = new JSONObject(t);
            int state = jsonObj.getInt("state");
            if (state == 1) {
                JSONObject apkInfo = jsonObj.getJSONObject("apkInfo");
                String updateContent = apkInfo.getString("updateContent");
                final String url = apkInfo.getString("url");

                String versionName = apkInfo.getString("versionName");
                int serviceVersionCode = apkInfo.getInt("versionCode");
                // The server's details, including its version code, are saved before the
                // comparison, so they are stored even when no update is offered.
                PreferenceStore.setString(this, AppConstants.UPDATE_CONTENT_KEY,
                        updateContent);
                PreferenceStore.setString(this, AppConstants.APK_URL_KEY, url);
                PreferenceStore.setString(this, AppConstants.VERSION_NAME_KEY,
                        versionName);
                PreferenceStore.setInt(this, AppConstants.VERSION_CODE_KEY,
                        serviceVersionCode);
                // Any difference counts as an update, not only a higher server code. Installed 12
                // against server 13 or 11 opens the update dialog, while 12 against 12 shows the
                // up-to-date notice.
                if (versionCode == serviceVersionCode) {
                    new AlertDialog.Builder(this).setMessage("当前已经是最新版本！")
                            .setNegativeButton("知道了", null).show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("版本提醒")
                            .setMessage(updateContent)
                            .setPositiveButton("更新",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // The download URL is opened with ACTION_VIEW, so
                                            // whatever app resolves the link handles it.
                                            Uri uri = Uri.parse(url);
                                            Intent it = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 初始化数据 */
    private void initDatas() {
        // 初始化 autoLoadBtn, showImgBtn, tipSoundBtn, nightBtn
        boolean isAutoLoadContent = PreferenceStore.getBooleanOrFalse(this,
                "APP_KEY_IS_AUTO_LOAD_CONTENT");
        boolean isShowImgs = PreferenceStore.getBooleanOrFalse(this,
                "APP_KEY_IS_SHOW_IMGS_AT_GPRS");
        boolean isTipSound = PreferenceStore.getBooleanOrFalse(this,
                "APP_KEY_IS_TIP_SOUND");
        // The three toggles reflect stored preferences, while night mode is read from
        // BrightnessManager's current state rather than a stored flag.
        autoLoadBtn.setState(isAutoLoadContent);
        showImgBtn.setState(isShowImgs);
        tipSoundBtn.setState(isTipSound);
        BrightnessManager bm = BrightnessManager.getInstance();
        boolean isActive = bm.refreshActive(this);
        nightBtn.setState(isActive);
        // 初始化字号
        int defaultFontSize = PreferenceStore.getInt(this,
                "APP_KEY_FONT_SIZE", 1);
        // Default 1 selects the medium button. With preFontIndex still -1, setFontBtnStyle
        // highlights it, restores nothing and writes the index back to the preference.
        setFontBtnStyle(defaultFontSize);
        // 初始化已清除缓存数字大小
        setClearCacheSize();
    }

    /** 初始化views */
    private void initViews() {
        // 头像点击事件
        findViewById(R.id.set_headIV).setOnClickListener(this);
        // 三个字号设置按钮
        setFontBtns[2] = (TextView) findViewById(R.id.set_fontSizeBigBtn);
        // Slots 0, 1 and 2 map to small, medium and big, the same indices that onClick passes to
        // setFontBtnStyle and that the font preference stores.
        setFontBtns[1] = (TextView) findViewById(R.id.set_fontSizeMediumBtn);
        setFontBtns[0] = (TextView) findViewById(R.id.set_fontSizeSmallBtn);
        for (TextView btn : setFontBtns) {
            btn.setOnClickListener(this);
        }
        // 四个滑动按钮
        autoLoadBtn = (SlipButton) findViewById(R.id.set_isAutoLoadBtn);
        showImgBtn = (SlipButton) findViewById(R.id.set_isShowImgBtn);
        tipSoundBtn = (SlipButton) findViewById(R.id.set_isTipSoundBtn);
        nightBtn = (SlipButton) findViewById(R.id.set_nightBtn);
        // Each toggle writes its preference as soon as its state changes, with no separate save
        // step.
        autoLoadBtn.setOnChangeStateListener(new OnStateChangeListener() {
            @Override
            public void onState(boolean state) {
                PreferenceStore.setBoolean(SetActivity.this,
                        "APP_KEY_IS_AUTO_LOAD_CONTENT", state);
            }
        });
        showImgBtn.setOnChangeStateListener(new OnStateChangeListener() {
            @Override
            public void onState(boolean state) {
                PreferenceStore.setBoolean(SetActivity.this,
                        "APP_KEY_IS_SHOW_IMGS_AT_GPRS", state);
            }
        });
        tipSoundBtn.setOnChangeStateListener(new OnStateChangeListener() {
            @Override
            public void onState(boolean state) {
                PreferenceStore.setBoolean(SetActivity.this,
                        "APP_KEY_IS_TIP_SOUND", state);
            }
        });
        nightBtn.setOnChangeStateListener(new OnStateChangeListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onState(boolean state) {
                // Night mode is applied through BrightnessManager instead of a preference,
                // matching how initDatas reads it back.
                if (state) {
                    BrightnessManager.getInstance().enable(SetActivity.this);
                } else {
                    BrightnessManager.getInstance().disable(SetActivity.this);
                }
            }
        });
        // 清除缓存
        clearCacheSize = (TextView) findViewById(R.id.set_clearCacheSize);
        findViewById(R.id.set_clearCacheBtn).setOnClickListener(this);
        // 标签设置
        findViewById(R.id.set_forumSetBtn).setOnClickListener(this);
        // 更新
        findViewById(R.id.set_updateBtn).setOnClickListener(this);
        // dialog
        loadingDialog = new LoadingDialog(SetActivity.this);
    }

    /** 设置清除缓存显示大小 */
    final void setClearCacheSize() {
        try {
            // Any exception from measuring or formatting is printed, and the previous text stays
            // in place.
            long cacheSize = CacheCleaner.getCacheSize(this);
            String cacheInfo = FileSizeUtil.formatSize(cacheSize);
            clearCacheSize.setText(cacheInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置三个字号按钮样式 */
    private void setFontBtnStyle(int index) {
        // Repeating the current index does nothing. Example: from 1, a tap on big (2) whitens and
        // highlights slot 2, resets slot 1 to grey with the normal background, then stores 2.
        if (index != preFontIndex) {
            // 设置点击后的按钮样式
            if ((index < 3) && (index >= 0)) {
                TextView btn = setFontBtns[index];
                btn.setTextColor(Color.WHITE);
                btn.setBackgroundResource(R.drawable.set_btn_click);
            }
            // 还原之前的按钮样式
            if ((preFontIndex < 3) && (preFontIndex >= 0)) {
                TextView preBtn = setFontBtns[preFontIndex];
                preBtn.setTextColor(Color.parseColor("#5b5b5b"));
                preBtn.setBackgroundResource(R.drawable.set_btn_normal);
            }
            // 更新记录
            preFontIndex = index;
            // An index outside 0..2 highlights nothing but is still recorded and saved.
            PreferenceStore.setInt(this, "APP_KEY_FONT_SIZE", index);
        }

    }

    /** 清除缓存 */
    public void clearCacheSize() {
    	// 清除正文缓存文件夹
        CacheCleaner.clearAppCache(this);
        // 清除图片缓存
        ImageLoader.getInstance().clearDiskCache();
    }

    /** 递归清除文件夹下缓存 */
    public void clearCacheSize(File file) {
        // Walks the tree depth first and deletes only files. Every directory, including the
        // starting one, is left in place, and each delete result is ignored.
        if (file.isDirectory()) // 递归
        {
            File[] fileMemory = file.listFiles(); // 把该文件夹下面所有的文件存入数组
            for (int i = 0; i < fileMemory.length; i++) {
                File filenext = fileMemory[i]; // 取出文件夹下的每一个文件
                clearCacheSize(filenext); // 递归
            }
        } else
            file.delete(); // 直接删除文件，也用delete()方法
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_headIV: // 头像
            // A stored sessionID is taken as the signed-in check; without it only a toast is
            // shown.
            if (PreferenceStore.getString(this, "sessionID") != null) {
                startActivity(IntentFactory.createUserInfoIntent(this));
            } else {
                Toast.makeText(SetActivity.this, "抱歉，请先登录！", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case R.id.set_fontSizeBigBtn: // 字号大
            setFontBtnStyle(2);
            break;
        case R.id.set_fontSizeMediumBtn: // 字号中
            setFontBtnStyle(1);
            break;
        case R.id.set_fontSizeSmallBtn: // 字号小
            setFontBtnStyle(0);
            break;
        // This activity is also passed to setTitleBar, and the title bar's back id is handled
        // here.
        case R.id.title_backBtn: // 返回
            finish();
            break;
        case R.id.set_clearCacheBtn: // 清除缓存资料
            clearCache();
            break;
        case R.id.set_forumSetBtn: // 论坛设置
            if (PreferenceStore.getString(this, "sessionID") != null) {
            	startActivity(IntentFactory.createPersonalIntent(this));
            } else {
                Toast.makeText(SetActivity.this, "抱歉，请先登录！", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case R.id.set_updateBtn: // 版本更新
            checkUpdate();
            break;
        }
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SetActivity");
        setContentView(R.layout.set_activity);
        String pageTitle = this.getResources().getString(R.string.set_title);
        ViewHelper.setTitleBar(findViewById(R.id.title_ll), R.drawable.title_bg, null, pageTitle, this);
        // Allocated here because initViews stores the three font buttons into it.
        setFontBtns = new TextView[3];
        initViews();
        initDatas();
	}
}
