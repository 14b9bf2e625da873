/*
 * Runs the splash screen, which shows today's date, a cached or fetched "today in history" line
 * and a welcome ad while starting several background requests. The forum type list, an update
 * check, an install report and a native-ad fetch all go out through one shared FinalHttp built in
 * initDatas. Leaving for the main screen is gated by isGetForumList: goNextActivity only starts
 * the main activity once the forum list request has ended; an earlier call only sets isNextWanted,
 * which that request's callback then honours. The calls come from a 10 second fallback timer, from
 * the ad request ending without an ad, and from the welcome ad closing.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.AdBeanNew;
import com.mitano.app.bbsandroid.bean.AliPostAd.AdPostBodyEntity;
import com.mitano.app.bbsandroid.bean.ForumGroup;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	/**
	 * Set once the forum list request ends, whether it succeeded or failed; until then
	 * goNextActivity only records the wish to move on.
	 */
	boolean isGetForumList = false;

	/** A step on was asked for before the catalogue came. */
	boolean isNextWanted = false;

	/**
	 * Holds the 10 second fallback that forces navigation, so onDestroy can cancel it.
	 */
	private Handler handler;

	private FinalHttp finalHttp;

	TextView historyDayTxt;

	private View containerView;

	private TextView dayTxt;

	private TextView monthTxt;

	private TextView monthEngTxt;

	private TextView yearTxt;

	private View timeView;

	private View historyView;

	private View copyRight;

	private LinearLayout adViewContainer;

	private Runnable runnable;

	/**
	 * Set by the welcome ad SDK when an ad arrives; while true, the ad-fetch paths leave
	 * navigation to the ad's close callback.
	 */
	boolean hasAd = false;

	/**
	 * 检测App是否有更新
	 */
	private void appUpdate() {
		// App更新验证
		PreferenceStore.setBoolean(this, AppConstants.KEY_APP_UPDATE_CHECKED, false);
		// If no update version code has been stored yet (0), the current one is stored, so a later
		// comparison never sees 0 as a pending update.
		final int versionCode = AppUtils.getVersionCode(this);
		if(PreferenceStore.getInt(this, AppConstants.KEY_UPDATE_VERSION_CODE, 0) == 0){
			PreferenceStore.setInt(this, AppConstants.KEY_UPDATE_VERSION_CODE, versionCode);
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("versionCode", String.valueOf(versionCode));
		finalHttp.post("https://bbs.app.example/interface/appUpdate.do", ajaxParams,
				new DefaultAjaxCallback(this) {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
					}

					@Override
					public void onSuccess(String strResult) {
						super.onSuccess(strResult);
						try {
							JSONObject jsonObj = new JSONObject(strResult);
							int state = jsonObj.getInt("state");
							// Only state 1 carries apkInfo; other states leave the stored update
							// details as they were.
							if (state == 1) {
								JSONObject apkInfoObj = jsonObj.getJSONObject("apkInfo");
								String strUpdateContent = apkInfoObj.getString("updateContent");
								String strUpdateUrl = apkInfoObj.getString("url");
								String strUpdateVersionName = apkInfoObj.getString("versionName");
								int updateVersionCode = apkInfoObj.getInt("versionCode");
								PreferenceStore.setString(WelcomeActivity.this,
										AppConstants.KEY_UPDATE_CONTENT, strUpdateContent);
								PreferenceStore.setString(WelcomeActivity.this,
										AppConstants.KEY_UPDATE_URL, strUpdateUrl);
								PreferenceStore.setString(WelcomeActivity.this,
										AppConstants.KEY_UPDATE_VERSION_NAME,
										strUpdateVersionName);
								PreferenceStore.setInt(WelcomeActivity.this,
										AppConstants.KEY_UPDATE_VERSION_CODE,
										updateVersionCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The response's "typeList" value is itself a JSON string, decoded by Gson through a TypeToken
	 * into the forum groups and saved to the database. A JSON error is printed and swallowed, and
	 * the caller still marks the list as fetched.
	 */
	final void doResult(String strResult) {
		try {
			JSONObject json = new JSONObject(strResult);
			Type type = new TypeToken<List<ForumGroup>>() {}.getType();
			List<ForumGroup> forumGroups = new Gson().fromJson(json.getString("typeList"), type);
			ForumDatabase.getInstance(this).saveForumGroups(forumGroups);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getAdData() {
		try {
			AdPostBodyEntity body = new AdPostBodyEntity(this, AppConstants.AD_POST_ID);
			String json = new Gson().toJson(body);

			// Throws UnsupportedEncodingException before any request is sent; then nothing here
			// navigates and only the 10 second timer moves on.
			StringEntity entity = new StringEntity(json);

			finalHttp.post("https://afpeng.alimama.com/api", entity,
					"application/json; charset=utf-8", new DefaultAjaxCallback(this) {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if (!hasAd) {
								goNextActivity();
							}
						}

						@Override
						public void onSuccess(String strResult) {
							super.onSuccess(strResult);
							try {
								JSONObject json = new JSONObject(strResult);
								JSONObject dataJson = json.optJSONObject("data");
								if (dataJson != null) {
									List<AdBeanNew> ads = new ArrayList<AdBeanNew>();
									JSONArray seatJson = dataJson.optJSONArray("seat");
									if (seatJson != null && seatJson.length() > 0) {
										for (int i = 0; i < seatJson.length(); i++) {
											JSONObject seatJsonObj = seatJson.optJSONObject(i);
											AdBeanNew bean = new AdBeanNew();
											// The ad id is the fourth underscore-separated part of
											// the pid, e.g. "a_b_c_d" gives "d".
											bean.setAdId(seatJsonObj.optString("pid").split("_")[3]);

											JSONArray adArray = seatJsonObj.optJSONArray("ad");
											if (adArray != null) {
												// Only the first ad of each seat and the first
												// creative of that ad are read.
												JSONObject adJsonObj = adArray.optJSONObject(0);
												JSONObject creativeJsonObj = adJsonObj.optJSONArray(
														"creative").optJSONObject(0);
												JSONObject trackingJsonObj = creativeJsonObj
														.optJSONObject("tracking");

												bean.setTrackShowUrl(trackingJsonObj.optJSONArray(
														"impression").optString(0));

												bean.setTrackClickUrl(trackingJsonObj.optJSONArray(
														"click").optString(0));

												JSONObject attrJsonObj = creativeJsonObj
														.optJSONObject("attr");
												bean.setAdUrl(attrJsonObj.optString("click_url"));
												bean.setTitle(attrJsonObj.optString("title"));
												bean.setImageUrl(attrJsonObj.optJSONObject("img")
														.optString("url"));
												// Maps the server's tid to the app's ad type: tid 2
												// becomes "1", any other value "0".
												if (adJsonObj.optInt("tid") == 2) {
													bean.setAdType("1");
												} else {
													bean.setAdType("0");
												}
												ads.add(bean);
											}
										}
									}
									// The list is stored on the application object only when the
									// response has a "data" object, even if it ended up empty.
									ChinaBBSApp.getInstance().setAdList(ads);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// 3秒后若没有广告则跳转到下一个页面
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!hasAd) {
										goNextActivity();
									}
								}
							}, 3000);
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版块类型列表
	 */
	private void getForumList() {
		finalHttp.post("http://mobileserver.bbs.example/Right/getForumList.do", new DefaultAjaxCallback(this) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure still counts as done, so a dead forum service cannot hold the splash
				// screen forever; the welcome ad is only attached after this point.
				isGetForumList = true;
				initWelcome();
				if (isNextWanted) {
					goNextActivity();
				}
			}

			@Override
			public void onSuccess(String strResult) {
				super.onSuccess(strResult);
				doResult(strResult);
				isGetForumList = true;
				initWelcome();
				if (isNextWanted) {
					goNextActivity();
				}
			}
		});
	}

	/**
	 * Caches the history text per day: if the stored date matches today's "yyyy-MM-dd", the cached
	 * text is shown with no request. On failure the text view stays unset and the cache is
	 * untouched.
	 */
	private void getHistoryDay() {
		String historyText = PreferenceStore.getString(this, "APP_KEY_HISTORY_DATA");
		String dateTime = PreferenceStore.getString(this, "APP_KEY_HISTORY_DATA_DATETIME");
		final String currentDate = DateUtils.formatCurrentTime("yyyy-MM-dd");
		if (currentDate.equals(dateTime)) {
			historyDayTxt.setText(historyText);
		} else {
			finalHttp.post("http://mobileserver.bbs.example/Right/getTodayInHistory.do", new DefaultAjaxCallback(this) {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
				}

				@Override
				public void onSuccess(String strResult) {
					super.onSuccess(strResult);
					try {
						JSONObject json = new JSONObject(strResult);
						String historyText = json.getString("message");
						PreferenceStore.setString(WelcomeActivity.this, "APP_KEY_HISTORY_DATA",
								historyText);
						// The date captured before the request is stored, so a reply arriving
						// after midnight is still filed under the day it was asked for.
						PreferenceStore.setString(WelcomeActivity.this,
								"APP_KEY_HISTORY_DATA_DATETIME", currentDate);
						historyDayTxt.setText(historyText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 过度到下一个Activity
	 */
	final void goNextActivity() {
		// Reached from the timer, the ad paths and the forum list callback; without the list,
		// isNextWanted defers the move until getForumList finishes.
		if (isGetForumList) {
			Intent intent;
			int versionCode = PreferenceStore.getInt(this, "APP_KEY_VERSION", -1);
			int version = AppUtils.getVersionCode(this);
			// A stored value of -1 (first run) or one differing from the installed version marks a
			// fresh install or upgrade, which switches both content-loading options on and records
			// the new version so this runs once per version.
			if (versionCode != version) {
				//默认将自动加载正文和显示图片设置为打开
				PreferenceStore.setBoolean(WelcomeActivity.this,
						"APP_KEY_IS_AUTO_LOAD_CONTENT", true);
				PreferenceStore.setBoolean(WelcomeActivity.this,
						"APP_KEY_IS_SHOW_IMGS_AT_GPRS", true);
				intent = IntentFactory.createMainIntent(WelcomeActivity.this);
				PreferenceStore.setInt(WelcomeActivity.this, "APP_KEY_VERSION", version);
			} else {
				intent = IntentFactory.createMainIntent(WelcomeActivity.this);
			}
			startActivity(intent);
			finish();
		} else {
			isNextWanted = true;
		}
	}

	/**
	 * 初始化
	 */
	private void initDatas() {
		// Must exist before any request below, since each of them posts through this instance.
		finalHttp = new FinalHttp();

		// Needs the date views found in initViews, so initViews must run first.
		updateDateView();
		getForumList();
		getHistoryDay();
		appUpdate();

		// Reads APP_KEY_VERSION before goNextActivity can write it, so the report still sees -1 on
		// a first install.
		setAppMagAction();
		getAdData();

		// 开启自动亮度
		if (PreferenceStore.getBooleanOrFalse(this, AppConstants.KEY_AUTO_BRIGHTNESS)) {
			BrightnessManager.getInstance().enable(this);
		}

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		containerView = findViewById(R.id.root_container);
		dayTxt = (TextView) findViewById(R.id.time_day);
		monthTxt = (TextView) findViewById(R.id.time_month);
		monthEngTxt = (TextView) findViewById(R.id.time_month_e);
		yearTxt = (TextView) findViewById(R.id.time_year);
		historyDayTxt = (TextView) findViewById(R.id.welcome_history_today);
		timeView = findViewById(R.id.welcome_time_layout);
		adViewContainer = (LinearLayout) findViewById(R.id.adContainer);

		RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
		// Lifts the date block by a tenth of the screen height, e.g. 1920 px gives a 192 px bottom
		// margin.
		timeViewLayoutParams.bottomMargin = (int) (ScreenUtil.getScreenHeight(this) * 0.1);
		timeView.setLayoutParams(timeViewLayoutParams);
		historyView = findViewById(R.id.welcome_history_layout);
		copyRight = findViewById(R.id.welcome_copyright);

		// 全屏，Activity全屏显示，且状态栏被隐藏覆盖掉,隐藏系统状态条
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Initialises the ad SDK with the application object and attaches a welcome ad into
	 * adViewContainer. Only onRequestAdSuccess and onWelcomeClose carry logic: the first sets
	 * hasAd, the second moves on once an ad was shown.
	 */
	final void initWelcome() {
		MMUSDK mmusdk = MMUSDKFactory.getMMUSDK();
		mmusdk.init(ChinaBBSApp.getInstance());
		WelcomeProperties welcomeProperties = new WelcomeProperties(WelcomeActivity.this, "YOUR_MMU_WELCOME_SLOT_ID",
				new MMUWelcomeListener() {

					@Override
					public void onWelcomeSucceed() {
					}

					@Override
					public void onWelcomeRealClickAd() {
					}

					@Override
					public void onWelcomeError(String error) {
					}

					@Override
					public void onWelcomeClose() {
						if (hasAd) {
							goNextActivity();
						}
					}

					@Override
					public void onWelcomeClickAd() {
					}

					@Override
					public void onRequestAdSuccess(MMUAdInfo adInfo) {
						hasAd = true;
					}
				});
		welcomeProperties.setWelcomeContainer(adViewContainer);
		welcomeProperties.setAcct(MmuProperties.ACCT.VIEW);
		mmusdk.attach(welcomeProperties);
	}

	private void setAppMagAction() {
		AjaxParams params = new AjaxParams();
		params.put("ClientFlag", AppUtils.clientFlag);//来源
		params.put("Version", AppUtils.VERSION);//版本号
		params.put("UUID", AppUtils.getUuid(this));//uuid
		params.put("CreateTime", DateUtils.formatCurrentTime("yyyyMMdd kk:mm:ss"));//记录时间
		int versionCode = PreferenceStore.getInt(this, "APP_KEY_VERSION", -1);
		// State is 0 when no version has ever been stored (the -1 default) and 1 otherwise.
		params.put("State", String.valueOf(versionCode == -1 ? 0 : 1));//1 更新(包括指定版本更新)（更新到的版本号就是version,要包含全位数）;0 初次安装
		params.put("Phone", AppUtils.getPhone(this));
		params.put("Os", AppUtils.getOs(this));
		ApplicationInfo info = null;
		try {
			info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The channel comes from the manifest meta-data read with GET_META_DATA.
		params.put("AppId", info.metaData.getString("channel"));

		// Passing a null callback means the response is ignored.
		finalHttp.post("http://padbook.example/user/AppMagAction.do?processID=insert", params,
				null);
	}

	private void updateDateView() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so March gives 2: the label shows 3 and index 2 picks
		// the English month name.
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		dayTxt.setText(String.valueOf(day));
		monthTxt.setText((month + 1) + "月");
		yearTxt.setText(String.valueOf(year));
		monthEngTxt.setText(AppConstants.MONTH_ENGLISH_NAMES[month]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		initDatas();

		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				goNextActivity();
			}
		};
		// Fallback so the splash screen moves on after 10 seconds even if no ad or ad callback
		// does; it still waits for the forum list.
		handler.postDelayed(runnable, 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only the fallback timer; the three-second ad check and the network callbacks are
		// not removed here.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
