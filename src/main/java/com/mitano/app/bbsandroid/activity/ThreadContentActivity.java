/*
 * Shows one forum thread and its comments, fetched from the server a page at a time into
 * commentData, which ThreadContentAdapter displays. onCreate reads the forum and thread ids from
 * the launching Intent, records a footmark, builds the views and starts both the first comment
 * request and an ad request. Each page response goes through doResult, which parses the comments
 * and, on the first page only, the thread info, which it may also cache for offline display. The
 * state field tells doResult and onComplete whether a response replaces the list or extends it.
 * Adapter and dialog callbacks open comment, image, report and share screens, or post ding and
 * favorite requests whose results update the list or the local database.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import candy.library.me.maxwin.view.IXListViewListener;
import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.CommentActionListener;
import com.mitano.app.bbsandroid.adapter.ThreadContentAdapter;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.bean.AdBean;
import com.mitano.app.bbsandroid.bean.CommentBean;
import com.mitano.app.bbsandroid.bean.ThreadInfoBean;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.dialog.PostMenuListener;
import com.mitano.app.bbsandroid.dialog.ReaderSettingsDialog;
import com.mitano.app.bbsandroid.dialog.ShareDialog;
import com.mitano.app.bbsandroid.dialog.ShareListener;
import com.mitano.app.bbsandroid.share.qq.QQShareCallback;
import com.mitano.app.bbsandroid.share.qq.QqShareHelper;
import com.mitano.app.bbsandroid.share.qq.QzoneShareCallback;
import com.mitano.app.bbsandroid.share.qq.QzoneShareHelper;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;
import com.mitano.app.bbsandroid.net.DialogAjaxCallback;
import com.mitano.app.bbsandroid.net.HtmlImageCallback;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.NetworkUtil;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.mitano.app.bbsandroid.util.WeChatShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.WeiboUtil;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadContentActivity extends BaseActivity implements
		OnClickListener, IXListViewListener, CommentActionListener, PostMenuListener,
		ShareListener {

	/**
	 * Intent extra keys read in onCreate; KEY_FORUMID, KEY_THREADID and KEY_TITLE are also written
	 * into the Intents this screen starts, so the screens they open share these keys.
	 */
	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_FORUMNAME = "KEY_FORUMNAME";
	public static final String KEY_FORUMID = "KEY_FORUMID";
	public static final String KEY_THREADID = "KEY_THREADID";
	public static final String KEY_TITLE = "KEY_TITLE";
	// 图片分享
	public static final String KEY_IMG_URL = "KEY_IMG_URL";

	private Dialog progressDlg;
	/**
	 * Both ids default to 0 when the launching Intent lacks them, and every request and database
	 * call below uses them as they are.
	 */
	long forumID;
	private String forumTitle;
	long threadID;
	String title;
	private String imgUrl;
	private String from;
	private AdBean adBean;
	private ThreadInfoBean threadInfo;

	private FinalHttp finalHttp;
	XListView dataListView;
	private TextView commentBtn;
	private ImageView shareBtn, moreBtn;
	LoadingDialog loadingDialog;
	ReaderSettingsDialog moreActionDlg;
	private ShareDialog shareDlg;

	ProgressBar progressBar;
	ThreadContentAdapter contentAdapter;
	/**
	 * The list the adapter was built on; it is cleared or appended to in place and never replaced,
	 * so notifyDataSetChanged is enough to refresh the view.
	 */
	List<CommentBean> commentData;

	// 4352 / 4353: refresh states, 4354: load more
	private int state;
	/**
	 * Highest page already merged into commentData; onLoadMore asks for page + 1 and doResult
	 * advances it only after that page arrives.
	 */
	private int page;

	private WeiboUtil weiboUtil;
	/**
	 * One third of the display width in pixels, e.g. 360 on a 1080-pixel-wide screen.
	 */
	private int flaggingWidth;

	private boolean isFavorite;
	/**
	 * Filled only by the more-button handler, and only when a session exists and a user is stored;
	 * favorite() saves the thread under whatever value it holds then.
	 */
	String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ThreadContentActivity");
		setContentView(R.layout.activity_thread_content);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width taken from the default display's metrics at creation; it is not recomputed later.
		flaggingWidth = metrics.widthPixels / 3;

		finalHttp = new FinalHttp();
		forumTitle = getIntent().getStringExtra(KEY_FORUMNAME);

		forumID = getIntent().getLongExtra(KEY_FORUMID, 0);
		threadID = getIntent().getLongExtra(KEY_THREADID, 0);
		title = getIntent().getStringExtra(KEY_TITLE);
		imgUrl = getIntent().getStringExtra(KEY_IMG_URL);

		from = getIntent().getStringExtra(KEY_FROM);

		HashMap<String, String> args = new HashMap<String, String>();
		args.put("forum-thread_content", String.valueOf(forumID) + " - "
				+ forumTitle + " - " + String.valueOf(threadID) + " - " + title);
		MobclickAgent.onEvent(mContext, "thread", args);

		// Every visit is saved to the footmark history with the current time, except one whose
		// KEY_FROM extra equals "footmark".
		if (from == null || !"footmark".equals(from)) {
			ForumDatabase
					.getInstance(this)
					.addFootmark(threadID, forumID, forumTitle, title, imgUrl,
							"", System.currentTimeMillis());
		}

		ViewHelper.setTitleBar(findViewById(R.id.head_layout),
				R.drawable.ic_return, "", forumTitle, this);

		weiboUtil = new WeiboUtil(this);
		weiboUtil.setAppKey("YOUR_WEIBO_APP_KEY");

		initViews();
		// initViews must come first, because initDatas starts requests whose callbacks use
		// dataListView, progressBar and contentAdapter.
		initDatas();
	}

	private void initDatas() {
		// The cached ad is read before the first request, so doResult can hand it to the adapter
		// together with the thread info.
		adBean = ForumDatabase.getInstance(this).getForumAd(forumID);
		page = 1;
		getThreadCommentList(page);
		adInfo();
	}

	private void initViews() {
		dataListView = (XListView) findViewById(R.id.xlistview);
		// Pull-to-refresh is off and load-more is on, so new pages arrive only through onLoadMore.
		// The list stays invisible until a response or a cached thread is available.
		dataListView.setPullRefreshEnable(false);
		dataListView.setPullLoadEnable(true);
		dataListView.setVisibility(View.INVISIBLE);
		dataListView.setXListViewListener(this);

		commentData = new ArrayList<CommentBean>();
		contentAdapter = new ThreadContentAdapter(this, commentData);
		contentAdapter.setListener(this);
		dataListView.setAdapter(contentAdapter);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		shareBtn = (ImageView) findViewById(R.id.share_btn);
		moreBtn = (ImageView) findViewById(R.id.more);
		commentBtn = (TextView) findViewById(R.id.comment);
		commentBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		moreActionDlg = new ReaderSettingsDialog(this);
		moreActionDlg.setSettingsListener(this);
		shareDlg = new ShareDialog(this);
		shareDlg.setListener(this);

		loadingDialog = new LoadingDialog(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			finish();
		}
	};

	/**
	 * The page parameter is the page that was requested and hides the field of the same name.
	 * Example: with page at 1, onLoadMore sets state 4354 and requests 2; on success the field
	 * becomes 2 and the 20 new comments are appended. Any other state clears the list first, which
	 * also covers the first load, while state still holds the default 0.
	 */
	final void doResult(final int page, String result) {
		// An empty first page means the thread is gone; later empty pages fall through to the JSON
		// parse and fail there.
		if (page == 1 && doEmptyThread(result)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(result);
			if (json.has("commentList")) {
				Type type = new TypeToken<List<CommentBean>>() {
				}.getType();
				String arrayStr = json.getString("commentList");

				Gson gson = new Gson();
				List<CommentBean> comments = gson.fromJson(arrayStr, type);
				// The field moves forward only on a load-more response, so a failed load-more
				// leaves it unchanged and the next attempt asks for the same page again.
				if (state == 4354) {
					this.page++;
				} else {
					commentData.clear();
				}
				if (comments != null) {
					commentData.addAll(comments);
				}
			} else {
				// A response without commentList is taken as the end of the thread, and further
				// load-more is disabled.
				dataListView.setPullLoadEnable(false);
			}
			// Thread info is read only from page 1; later pages keep the header already set.
			if (page == 1 && json.has("threadInfo")) {
				String threadInfoStr = json.getString("threadInfo");
				Gson gson = new Gson();
				threadInfo = gson.fromJson(threadInfoStr, ThreadInfoBean.class);
				contentAdapter.setAd(adBean);
				contentAdapter.setThreadInfo(threadInfo);
				// The thread info is written to the local store here, and the page-1 failure path
				// reads it back.
				saveAutoLoadBaseThreadListToDB(threadInfo);

				TextView floorTxt = (TextView) findViewById(R.id.head_layout)
						.findViewById(R.id.title_bar_right_btn);
				floorTxt.setText(threadInfo.getCommentNum() + "跟帖");

			}
			contentAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparseable response also stops load-more; refresh() turns it back on.
			dataListView.setPullLoadEnable(false);
		}
	}

	private boolean doEmptyThread(String arrayStr) {
		if (arrayStr == null || arrayStr.trim().length() == 0) {
			Toast.makeText(ThreadContentActivity.this, "帖子内容已经被删除，即将返回！",
					Toast.LENGTH_SHORT).show();
			// Gives the toast one second (1000 ms) on screen before mhandler finishes the
			// activity.
			mhandler.sendEmptyMessageDelayed(0, 1000);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the comment screen started from the comment button. On success
		// the thread is reloaded from page 1 and the list is moved to position 2.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			refresh();
			dataListView.setSelection(2);
		}
	}

	@Override
	public void refresh() {
		// State 4353 makes doResult replace the list rather than append to it. Load-more is
		// re-enabled in case an earlier end-of-thread or parse error turned it off.
		state = 4353;
		dataListView.setPullLoadEnable(true);
		page = 1;
		getThreadCommentList(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.comment:
			Intent commentIntent = IntentFactory.createCommentIntent(this);
			commentIntent.putExtra(ThreadContentActivity.KEY_FORUMID, forumID);
			commentIntent
					.putExtra(ThreadContentActivity.KEY_THREADID, threadID);
			startActivityForResult(commentIntent, 0);
			break;
		case R.id.title_bar_right_btn:
			// Tapping the comment-count button in the title bar jumps the list to position 2.
			dataListView.setSelection(2);
			break;
		case R.id.share_btn:
			shareDlg.show();
			break;
		case R.id.more:
			String sessionID = PreferenceStore.getString(this, "sessionID");
			// Without a stored session, the thread is shown as not favorited and the database is
			// not consulted.
			if (sessionID == null) {
				isFavorite = false;
			} else {
				User user = ForumDatabase.getInstance(this).getUser();
				if (user != null) {
					userID = user.getUserID();
				}
				isFavorite = ForumDatabase.getInstance(this)
						.isFavoriteThread(userID, forumID, threadID);
			}
			moreActionDlg.setMoonIcon(isFavorite);
			moreActionDlg.show();
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		state = 4354;
		getThreadCommentList(page + 1);
	}

	/**
	 * Called only for responses with page above 1, and each such response comes from onLoadMore,
	 * so the stopLoadMore branch is the one normally taken. The refresh branches clear the list's
	 * refresh indicators and stamp the current time.
	 */
	final void onComplete() {
		if (state == 4353) {
			dataListView.stopRefresh();
			dataListView.setRefreshTime(DateUtils.currentTimeString());
		} else if (state == 4352) {
			dataListView.stopManualRefresh();
			dataListView.setRefreshTime(DateUtils.currentTimeString());
		} else {
			dataListView.stopLoadMore();
		}
	}

	private void getThreadCommentList(final int pageNum) {
		// The full-screen progress bar is shown only for page 1; later pages rely on the list's
		// own load-more footer.
		if (pageNum == 1) {
			progressBar.setVisibility(View.VISIBLE);
		}
		AjaxParams params = new AjaxParams();
		params.put("forumID", String.valueOf(forumID));
		params.put("threadID", String.valueOf(threadID));
		params.put("page", String.valueOf(pageNum));
		// Each request asks for 20 comments per page.
		params.put("pageSize", String.valueOf(20));

		params.put("ClientFlag", AppUtils.CLIENT_FLAG);
		params.put("Version", AppUtils.VERSION);
		params.put("UUID", AppUtils.getUuid(this));
		params.put("CreateTime",
				DateUtils.formatCurrentTime("yyyyMMdd kk:mm:ss"));
		params.put("phone", AppUtils.getPhoneModel(this));
		params.put("Os", AppUtils.getOsVersion(this));
		params.put("AppId", "bbs");

		finalHttp.post(
				"http://mobileserver.bbs.forum.example/Right/getThreadCommentList.do",
				params, new DefaultAjaxCallback(this) {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						progressBar.setVisibility(View.GONE);
						// Failed load-more requests still need onComplete to stop the footer
						// spinner.
						if (pageNum > 1) {
							onComplete();
						}
						// On a failed first load, a thread cached by
						// saveAutoLoadBaseThreadListToDB is shown without comments. If nothing is
						// cached, the list stays invisible.
						if (pageNum == 1) {
							ThreadInfoBean bean = ForumDatabase.getInstance(
									ThreadContentActivity.this)
									.getAutoLoadThread(forumID, threadID);
							if (bean != null) {
								dataListView.setVisibility(View.VISIBLE);
								contentAdapter.setThreadInfo(bean);
								contentAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						progressBar.setVisibility(View.GONE);
						if (pageNum > 1) {
							onComplete();
						}
						// doResult runs before the list is made visible, so the first page is
						// already parsed into the adapter when it appears.
						doResult(pageNum, s);
						dataListView.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Shared by both branches of share flag 1; the target screen receives the thread's title, ids,
	 * image URL and the flag itself.
	 */
	private void startShareIntent(Intent intent, int shareFlag) {
		intent.putExtra("KEY_THREAD_TITLE", title);
		intent.putExtra("KEY_THREAD_ID", threadID);
		intent.putExtra("KEY_FORUM_ID", forumID);
		intent.putExtra("KEY_SHARE_FLAG", shareFlag);
		intent.putExtra("KEY_SHARE_IMGURL", imgUrl);
		startActivity(intent);
	}

	@Override
	public void onComment(int index) {
		// Adapter indices are one above commentData positions, so index must be at least 1. The
		// quoted author and text are wrapped in a grey HTML block that prefills the comment
		// screen.
		CommentBean comment = commentData.get(index - 1);
		StringBuilder replyBuilder = new StringBuilder();
		replyBuilder
				.append("<div style=\"background-color:#f2f2f2;\"><p>引用：");
		replyBuilder.append(comment.getUsername()).append("</p>");
		replyBuilder.append("<p>").append(comment.getCommentContent())
				.append("</p></div>");

		// Started without a request code, so a reply sent from here does not trigger the reload in
		// onActivityResult.
		Intent intent = IntentFactory.createCommentIntent(this);
		intent.putExtra("KEY_CONTENT", replyBuilder.toString());
		intent.putExtra(ThreadContentActivity.KEY_FORUMID, forumID);
		intent.putExtra(ThreadContentActivity.KEY_THREADID, threadID);
		startActivity(intent);
	}

	@Override
	public void onDing(int index) {
		// Uses the same index minus one mapping as onComment to find the comment's message id.
		ding(index, commentData.get(index - 1).getMessageID());
	}

	@Override
	public void onTopComment() {
		Intent commentIntent = IntentFactory.createCommentIntent(this);
		commentIntent.putExtra(ThreadContentActivity.KEY_FORUMID, forumID);
		commentIntent.putExtra(ThreadContentActivity.KEY_THREADID, threadID);
		startActivity(commentIntent);
	}

	@Override
	public void onLoadImgs(int index, String[] imgs) {
		Intent intent = IntentFactory.createImageViewerIntent(this);
		intent.putExtra("KEY_IMGS", imgs);
		intent.putExtra(KEY_THREADID, threadID);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_FORUMID, forumID);
		intent.putExtra("KEY_INDEX", index);
		startActivity(intent);
	}

	@Override
	public void onFavorite() {
		favorite();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void ding(final int index, final long messageID) {
		// progressDlg is reassigned on every ding or favorite request and handed to the
		// DialogAjaxCallback for that request.
		progressDlg = LoadingDialogFactory.createLoadingDialog(this, "顶中...");
		progressDlg.show();

		String sessionId = PreferenceStore.getString(this, "sessionID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("forumID", forumID);
		params.put("threadID", threadID);
		params.put("messageID", messageID);
		params.put("sessionID", sessionId);
		AjaxHelper.getInstance().request(this,
				"https://mobileserver.bbs.forum.example/Right/dingThread.do",
				params, null, new DialogAjaxCallback(this, progressDlg) {

					@Override
					public <T> void onSuccess(T t) {
						super.onSuccess(t);
						String json = String.valueOf(t);
						try {
							JSONObject result = new JSONObject(json);
							// A non-zero state counts as success and adds one to the ding count
							// locally instead of reloading the page. A zero state shows the
							// server's message.
							if (result.getInt("state") != 0) {
								CommentBean commentBean = commentData
										.get(index - 1);
								// index is captured at request time, so the count lands on
								// whatever comment sits at that position when the reply arrives.
								commentBean.setDing(commentBean.getDing() + 1);
								contentAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(ThreadContentActivity.this,
										result.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void favorite() {
		progressDlg = LoadingDialogFactory.createLoadingDialog(this, "收藏中...");
		progressDlg.show();

		String sessionId = PreferenceStore.getString(this, "sessionID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("forumID", forumID);
		params.put("threadID", threadID);
		params.put("sessionID", sessionId);
		AjaxHelper.getInstance().request(this,
				"https://mobileserver.bbs.forum.example/Right/addThreadFavorite.do",
				params, null, new DialogAjaxCallback(this, progressDlg) {

					@Override
					public <T> void onSuccess(T t) {
						super.onSuccess(t);
						String json = String.valueOf(t);
						try {
							JSONObject result = new JSONObject(json);
							// Only state 1 saves the favorite locally and switches the menu icon;
							// the server's message is shown in every case that parses.
							if (result.getInt("state") == 1) {
								HashMap<String, String> args = new HashMap<String, String>();
								args.put("forum-thread-content", String
										.valueOf(forumID)
										+ " - "
										+ String.valueOf(threadID)
										+ title);
								MobclickAgent.onEvent(ThreadContentActivity.this.mContext,
										"favorite", args);
								ForumDatabase.getInstance(
										ThreadContentActivity.this)
										.addFavoriteThread(userID, threadID,
												forumID);
								moreActionDlg.setMoonIcon(true);
							}
							Toast.makeText(ThreadContentActivity.this,
									result.getString("message"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onFontSize(int index) {
		int fontSize = 21;
		// Index 0 gives 15, index 1 gives 18, and any other index keeps the default 21.
		switch (index) {
		case 0:
			fontSize = 15;
			break;
		case 1:
			fontSize = 18;
			break;
		}

		contentAdapter.setFontSize(fontSize);
	}

	@Override
	public void onMoon(boolean isOpen) {
		// An open "moon" setting disables the brightness manager and a closed one enables it.
		if (isOpen) {
			BrightnessManager.getInstance().disable(this);
		} else {
			BrightnessManager.getInstance().enable(this);
		}
	}

	private void adInfo() {
		AjaxParams params = new AjaxParams("forumID", forumID);
		finalHttp.post("http://bbs.app.forum.example/interface/adInfo.do",
				params, new DefaultAjaxCallback(this) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject result = new JSONObject(s);
							// The fetched ad is only written to or removed from the database. This
							// screen keeps the adBean read in initDatas, so a change appears on a
							// later opening.
							if (result.getInt("state") == 1) {

								Gson gson = new Gson();
								AdBean ad = gson.fromJson(
										result.getString("adInfo"),
										AdBean.class);
								if (ad != null) {
									ForumDatabase.getInstance(
											ThreadContentActivity.this)
											.saveForumAd(forumID, ad);
								} else {
									ForumDatabase.getInstance(
											ThreadContentActivity.this)
											.deleteForumAd(forumID);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onShare(int shareFlag) {
		// Flag 0 shares through WeiboUtil with the app icon, 1 goes to the Tencent auth or share
		// screen, 2 and 3 use WeChatShare, 4 shares to QQ and 5 to Qzone. Flags 0, 2, 3, 4 and 5
		// build the same mobile page link from the thread and forum ids.
		if (shareFlag == 1) {
			MobclickAgent.onEvent(mContext, "share_tencent");
			String accessToken = PreferenceStore.getString(this,
					"TENCENT_WEIBO_ACCESS_TOKEN");
			// Without a stored Tencent access token, the authorization screen opens instead of the
			// share screen, with the same extras.
			if (accessToken == null) {
				startShareIntent(IntentFactory.createTencentAuthIntent(this),
						shareFlag);
			} else {
				startShareIntent(IntentFactory.createTencentShareIntent(this),
						shareFlag);
			}
		} else if (shareFlag == 0) {
			MobclickAgent.onEvent(mContext, "share_sina");
			String shareUrl = "http://m.forum.example/neirong.jsp?threadid="
					+ threadID + "&forumid=" + forumID;
			Resources res = getResources();
			Bitmap bmp = ((BitmapDrawable) res.getDrawable(R.drawable.icon))
					.getBitmap();
			weiboUtil.shareWebPage(title, title, shareUrl, title, bmp);
		} else if (shareFlag == 2) {
			MobclickAgent.onEvent(mContext, "share_weixin");
			final String shareUrl = "http://m.forum.example/neirong.jsp?threadid="
					+ threadID + "&forumid=" + forumID;
			loadingDialog.setMessage("分享中...");
			loadingDialog.show();
			// When loadBitmap returns a bitmap, it is shared at once; the callback shares any
			// bitmap the loader delivers later. Without an image URL, the page is shared with no
			// thumbnail.
			if (imgUrl != null) {
				Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(this,
						imgUrl, true, 80, 80, new HtmlImageCallback() {

							@Override
							public void imgLoad(Bitmap bitmap, String url) {
								WeChatShare.shareWebpage(ThreadContentActivity.this, bitmap,
										title, shareUrl, 1, loadingDialog);
							}

						});
				if (bitmap != null) {
					WeChatShare.shareWebpage(ThreadContentActivity.this, bitmap,
							title, shareUrl, 1, loadingDialog);
				}
			} else {
				WeChatShare.shareWebpage(ThreadContentActivity.this, null, title,
						shareUrl, 1, loadingDialog);
			}
		} else if (shareFlag == 3) {
			// Same flow as flag 2; the only difference is the 0 passed to WeChatShare.shareWebpage
			// where flag 2 passes 1.
			MobclickAgent.onEvent(mContext, "share_weixin_friend");
			final String shareUrl = "http://m.forum.example/neirong.jsp?threadid="
					+ threadID + "&forumid=" + forumID;
			loadingDialog.setMessage("分享中...");
			loadingDialog.show();

			if (imgUrl != null) {
				Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(this,
						imgUrl, true, 80, 80, new HtmlImageCallback() {

							@Override
							public void imgLoad(Bitmap bitmap, String url) {
								WeChatShare.shareWebpage(ThreadContentActivity.this, bitmap,
										title, shareUrl, 0, loadingDialog);
							}
						});
				if (bitmap != null) {
					WeChatShare.shareWebpage(ThreadContentActivity.this, bitmap,
							title, shareUrl, 0, loadingDialog);
				}
			} else {
				WeChatShare.shareWebpage(ThreadContentActivity.this, null, title,
						shareUrl, 0, loadingDialog);
			}
		} else if (shareFlag == 4) {
			MobclickAgent.onEvent(mContext, "share_qq");
			String shareUrl = "http://m.forum.example/neirong.jsp?threadid="
					+ threadID + "&forumid=" + forumID;
			QqShareHelper qqShareHelper = new QqShareHelper(this, "YOUR_QQ_APP_ID");
			// A local copy is used so the fallback logo URL, applied when the image URL is null or
			// empty, never overwrites the imgUrl field.
			String imgUrl = this.imgUrl;
			if (imgUrl == null || "".equals(imgUrl)) {
				imgUrl = "http://app.forum.example/img/app_logo.png";
			}
			qqShareHelper.shareToQq(title, shareUrl, "来自示例社区客户端",
					imgUrl, "示例社区", new QQShareCallback() {

						@Override
						public void onError(UiError e) {

						}

						@Override
						public void onComplete(Object response) {

						}

						@Override
						public void onCancel() {

						}
					});
		} else if (shareFlag == 5) {
			MobclickAgent.onEvent(mContext, "share_qzone");
			String shareUrl = "http://m.forum.example/neirong.jsp?threadid="
					+ threadID + "&forumid=" + forumID;
			QzoneShareHelper qqShareHelper = new QzoneShareHelper(this, "YOUR_QQ_APP_ID");

			ArrayList<String> imageUrls = new ArrayList<String>();
			// Qzone takes a list of images, filled with the thread image or the same fallback logo
			// as the QQ branch.
			if (imgUrl != null && !"".equals(imgUrl)) {
				imageUrls.add(imgUrl);
			} else {
				imageUrls.add("http://app.forum.example/img/app_logo.png");
			}
			qqShareHelper.shareToQzone(title, "来自示例社区客户端", shareUrl,
					imageUrls, new QzoneShareCallback() {

						@Override
						public void onError(UiError e) {

						}

						@Override
						public void onComplete(Object response) {

						}

						@Override
						public void onCancel() {

						}
					});
		}
	}

	public void trackAd(String trackUrl) {
		// Fires a POST to the given tracking URL with no parameters, and nothing handles its
		// result.
		finalHttp.post(trackUrl, null);
	}

	@Override
	public void onReport() {
		Intent intent = IntentFactory.createReportIntent(this);
		intent.putExtra("KEY_THREAD_ID", threadID);
		intent.putExtra("KEY_FORUM_ID", forumID);
		startActivity(intent);
	}

	private void saveAutoLoadBaseThreadListToDB(ThreadInfoBean threadInfo) {
		boolean isChecked = PreferenceStore.getBooleanOrFalse(this,
				"APP_KEY_IS_AUTO_LOAD_CONTENT");
		// The thread is cached only when the auto-load preference is on, which defaults to false,
		// and a network is available.
		if (isChecked && NetworkUtil.isNetworkAvailable(this)) {
			ForumDatabase.getInstance(this).updateAutoLoadThread(forumID,
					threadID, threadInfo);
		}
	}
}
