/*
 * Lets the user edit and send a share message for a forum thread. Views are bound by afinal's
 * annotations once initInjectedView runs after setContentView. The click attributes route the
 * title buttons to backClick and shareClick by name. initDatas builds the message from the thread
 * extras and loads the optional image. shareClick reads the share flag, takes the image only from
 * the bitmap cache, and for flag 1 posts to the Tencent Weibo API with the token and open ID
 * stored in preferences.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.util.BitmapUtils;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import java.io.InputStream;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
	
	/**
	 * Intent extra keys for the title, the thread and forum IDs, the image URL and the share flag
	 * that picks the target.
	 */
	public static final String KEY_THREAD_TITLE = "KEY_THREAD_TITLE";
	public static final String KEY_THREAD_ID = "KEY_THREAD_ID";
	public static final String KEY_FORUM_ID = "KEY_FORUM_ID";
	public static final String KEY_SHARE_IMGURL = "KEY_SHARE_IMGURL";
	public static final String KEY_SHARE_FLAG = "KEY_SHARE_FLAG";
	
	@ViewInject(id = R.id.share_content_et)
	EditText contentEt;
	@ViewInject(id = R.id.share_img_iv)
	ImageView shareImgView;
	@ViewInject(click="backClick", id = R.id.title_backBtn)
	ImageView backBtn;
	@ViewInject(click="shareClick", id = R.id.title_rightBtn)
	TextView shareBtn;
	
	/** 加载对话框 */
	private LoadingDialog loadingDialog;
	/** 图片url */
	private String imgUrl;
	/** 处理图片 */
	private FinalBitmap finalBitmap;
	
	/** 初始化数据 */
	private void initDatas() {
		String title = getIntent().getStringExtra(KEY_THREAD_TITLE);
		// Missing IDs default to 0, and a missing title is concatenated as the text "null".
		long threadId = getIntent().getLongExtra(KEY_THREAD_ID, 0L);
		long forumId = getIntent().getLongExtra(KEY_FORUM_ID, 0L);
		String desc = title + " " + "http://m.example/neirong.jsp?threadid=" + threadId + "&forumid=" + forumId;
		contentEt.setText(desc);
		// init imageView
		finalBitmap = FinalBitmap.create(this);
		imgUrl = getIntent().getStringExtra(KEY_SHARE_IMGURL);
		if (imgUrl == null) {
			shareImgView.setVisibility(View.GONE);
		} else {
			shareImgView.setVisibility(View.VISIBLE);
		}
		// The image is requested at 300 by 300. display is called even when imgUrl is null, in
		// which case the view is already hidden.
		finalBitmap.display(shareImgView, imgUrl, 300, 300);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("分享中...");
	}
	
    public void backClick(View view) {
    	finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ShareActivity");
		setContentView(R.layout.share_activity);
		// Must follow setContentView so the annotated IDs can be found in the layout; until it
		// runs, the annotated fields are null.
		FinalActivity.initInjectedView(this);
		ViewHelper.setTitleBar(findViewById(R.id.title_ll), R.drawable.title_bg, "分享", "分 享", null);
		initDatas();
	}
	
    /** 获取WiFi下的本机IP */
    private String getLocalIP() {    
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);   
        WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
        int ipAddress = wifiInfo.getIpAddress();   
        // The int holds the first octet in its lowest byte, so octets are taken from the low end
        // upward: 0x0101A8C0 gives 192.168.1.1.
        String ip = (ipAddress & 0xFF) + "." + 
        	    ((ipAddress >> 8 ) & 0xFF) + "." +  
        	    ((ipAddress >> 16 ) & 0xFF) + "." +  
        	    (ipAddress >> 24 & 0xFF) ; 
        return ip;   
    } 
    
	@SuppressWarnings("deprecation")
	public void sendTencentWeibo(String desc, Bitmap bm) {
		InputStream inputStream = null;
		if (bm != null) {
			// A bitmap is turned into a stream only when one is passed. Whether that stream exists
			// later decides both the pic parameter and the endpoint.
			inputStream = BitmapUtils.toInputStream(bm);
		}
		loadingDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("oauth_version", "2.a");
		params.put("oauth_consumer_key", "YOUR_TENCENT_APP_KEY");
		params.put("access_token", PreferenceStore.getString(
				ShareActivity.this, "TENCENT_WEIBO_ACCESS_TOKEN"));
		params.put("openid", PreferenceStore.getString(ShareActivity.this,
				"TENCENT_WEIBO_OPEN_ID"));
		params.put("scope", "all");
		params.put("format", "json");
		params.put("content", desc);
		params.put("clientip", getLocalIP());
		if (inputStream != null) {
			params.put("pic", inputStream);
		}

		FinalHttp finalHttp = new FinalHttp();
		String requestUrl = "https://open.t.qq.com/api/t/add";
		// With an image the add_pic endpoint is used, otherwise plain add.
		if (inputStream != null) {
			requestUrl = "https://open.t.qq.com/api/t/add_pic";
		}
		finalHttp.post(requestUrl, params, new DefaultAjaxCallback(
				ShareActivity.this, loadingDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObj = new JSONObject(t);
					// errcode 0 means success and closes the screen. Any other code keeps it open
					// with a failure toast, and a reply without errcode throws and is only
					// printed.
					int errcode = jsonObj.getInt("errcode");
					if (errcode == 0) {
						Toast.makeText(ShareActivity.this, "分享成功！",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ShareActivity.this, "分享失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void shareClick(View view) {
		int shareFlag = getIntent().getIntExtra(KEY_SHARE_FLAG, 0);
		String desc = contentEt.getText().toString();
		Bitmap bm = null;
		if (imgUrl != null) {
			// The image comes only from the bitmap cache. If it has not loaded yet, bm stays null
			// and a text-only post is sent.
			bm = finalBitmap.getBitmapFromCache(imgUrl);
		}
		// Only flag 1 is handled, so the default 0 or any other value sends nothing.
		switch (shareFlag) {
		case 1: { // 腾讯微博
			sendTencentWeibo(desc, bm);
			break;
		}
		}
	}
}
