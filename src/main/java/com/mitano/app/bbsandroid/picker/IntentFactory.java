/*
 * Builds explicit Intents that open the app's activities, each carrying only a Context and a
 * target class, with no extras, flags or actions. Every call returns a new Intent, so extras a
 * caller adds never leak to other callers. Several pairs of methods build identical intents under
 * different names, so swapping one for its twin changes nothing.
 */
package com.mitano.app.bbsandroid.picker;

import android.content.Context;
import android.content.Intent;

import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.activity.AboutActivity;
import com.mitano.app.bbsandroid.activity.AlbumSelectImgActivity;
import com.mitano.app.bbsandroid.activity.BindleUserActivity;
import com.mitano.app.bbsandroid.activity.CommentThreadActivity;
import com.mitano.app.bbsandroid.activity.FavoritesActivity;
import com.mitano.app.bbsandroid.activity.FindPasswordActivity;
import com.mitano.app.bbsandroid.activity.ImageViewerActivity;
import com.mitano.app.bbsandroid.activity.RegActivity;
import com.mitano.app.bbsandroid.activity.ReportActivity;
import com.mitano.app.bbsandroid.activity.SendThreadActivity;
import com.mitano.app.bbsandroid.activity.SetActivity;
import com.mitano.app.bbsandroid.activity.SetForumActivity;
import com.mitano.app.bbsandroid.activity.ShareActivity;
import com.mitano.app.bbsandroid.activity.ShareAuthorizeActivity;
import com.mitano.app.bbsandroid.activity.SuggestActivity;
import com.mitano.app.bbsandroid.activity.ThreadContentActivity;
import com.mitano.app.bbsandroid.activity.UserDetailCommentActivity;
import com.mitano.app.bbsandroid.activity.UserDetailPubActivity;
import com.mitano.app.bbsandroid.activity.UserInfoActivity;
import com.mitano.app.bbsandroid.activity.WebContentActivity;

/**
 * Intents for the app's screens. The callers put the extras each screen reads.
 */
public class IntentFactory {

	/**
	 * Opens the same MainActivity target as createEnterIntent.
	 */
	public static Intent createMainIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	/** 引导页进入主页 */
	public static Intent createEnterIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	/**
	 * Builds the same intent as threadIntent.
	 */
	public static Intent createThreadIntent(Context context) {
		return new Intent(context, ThreadContentActivity.class);
	}

	public static Intent threadIntent(Context context) {
		return new Intent(context, ThreadContentActivity.class);
	}

	/** 草稿发帖 */
	public static Intent createPostIntent(Context context) {
		// Builds the same intent as forumIntent. A draft post and a post inside a forum can only
		// differ through extras the caller adds.
		return new Intent(context, SendThreadActivity.class);
	}

	/** 版块内发帖 */
	public static Intent forumIntent(Context context) {
		return new Intent(context, SendThreadActivity.class);
	}

	/**
	 * Builds the same intent as getRegisterIntent.
	 */
	public static Intent createRegisterIntent(Context context) {
		return new Intent(context, RegActivity.class);
	}

	/** 登录框的注册，请求码 RegActivity.REQUEST_CODE */
	public static Intent getRegisterIntent(Context context) {
		// The request code named above is passed by the caller to startActivityForResult; the
		// intent itself carries none.
		return new Intent(context, RegActivity.class);
	}

	/** 第三方账号绑定已有账号 */
	public static Intent createLoginIntent(Context context) {
		// Opens BindleUserActivity, not a class named for login.
		return new Intent(context, BindleUserActivity.class);
	}

	public static Intent createSettingsIntent(Context context) {
		return new Intent(context, SetActivity.class);
	}

	public static Intent createForgotPasswordIntent(Context context) {
		return new Intent(context, FindPasswordActivity.class);
	}

	/**
	 * Opens UserDetailPubActivity, while createMyRepliesIntent opens UserDetailCommentActivity.
	 */
	public static Intent createMyThreadsIntent(Context context) {
		return new Intent(context, UserDetailPubActivity.class);
	}

	/** 设置页头像 */
	public static Intent createUserInfoIntent(Context context) {
		return new Intent(context, UserInfoActivity.class);
	}

	public static Intent createMyRepliesIntent(Context context) {
		return new Intent(context, UserDetailCommentActivity.class);
	}

	public static Intent createMyFavoritesIntent(Context context) {
		return new Intent(context, FavoritesActivity.class);
	}

	/** 账户菜单第5行：意见反馈 */
	public static Intent createFeedbackIntent(Context context) {
		return new Intent(context, SuggestActivity.class);
	}

	public static Intent createAboutIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	/**
	 * Opens the same SetForumActivity target as createForumManageIntent.
	 */
	public static Intent createPersonalIntent(Context context) {
		return new Intent(context, SetForumActivity.class);
	}

	public static Intent createForumManageIntent(Context context) {
		return new Intent(context, SetForumActivity.class);
	}

	public static Intent createWebIntent(Context context) {
		return new Intent(context, WebContentActivity.class);
	}

	public static Intent createCommentIntent(Context context) {
		return new Intent(context, CommentThreadActivity.class);
	}

	public static Intent createImageViewerIntent(Context context) {
		return new Intent(context, ImageViewerActivity.class);
	}

	public static Intent createTencentAuthIntent(Context context) {
		return new Intent(context, ShareAuthorizeActivity.class);
	}

	public static Intent createTencentShareIntent(Context context) {
		return new Intent(context, ShareActivity.class);
	}

	public static Intent createReportIntent(Context context) {
		return new Intent(context, ReportActivity.class);
	}

	/**
	 * Builds the same intent as getAlbumIntent.
	 */
	public static Intent createAlbumIntent(Context context) {
		return new Intent(context, AlbumSelectImgActivity.class);
	}

	public static Intent getAlbumIntent(Context context) {
		return new Intent(context, AlbumSelectImgActivity.class);
	}
}
