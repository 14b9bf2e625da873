/*
 * Shows the logged-in user's profile as stored in ForumDatabase. Text fields are filled from the
 * User at once, and the avatar comes from HtmlImageLoader through imgLoad; this activity is also
 * the callback passed to the loader. With no stored user, every view keeps its layout content. The
 * back button finishes the activity.
 */
package com.mitano.app.bbsandroid.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.net.HtmlImageCallback;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.util.BitmapUtils;
import com.mitano.app.bbsandroid.util.ViewHelper;

/**
 * 个人资料：本机保存的当前用户的头像、昵称、用户名、等级、积分、金币、发帖数与回复数。
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
		HtmlImageCallback {

	private ImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("UserInfoActivity");
		setContentView(R.layout.activity_user_info);
		ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, null, "个人资料", this);
		avatarView = (ImageView) findViewById(R.id.avatar);
		User user = ForumDatabase.getInstance(this).getUser();
		if (user != null) {
			showUser(user);
		}
	}

	private void showUser(User user) {
		// A bitmap returned right away is shown now through imgLoad, the same method handed to
		// loadBitmap as the callback.
		Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(this, user.getHeadPic(), false, 0, 0, this);
		if (bitmap != null) {
			imgLoad(bitmap, user.getHeadPic());
		}
		((TextView) findViewById(R.id.nickname)).setText(user.getNickname());
		((TextView) findViewById(R.id.user_username)).setText("用户名：" + user.getUsername());
		((TextView) findViewById(R.id.user_level)).setText("等级：" + user.getLevelName());
		((TextView) findViewById(R.id.user_scores)).setText("积分：" + user.getScores());
		((TextView) findViewById(R.id.user_rich)).setText("金币：" + user.getRich());
		((TextView) findViewById(R.id.user_threads)).setText("发帖：" + user.getTotalThreadNum());
		((TextView) findViewById(R.id.user_comments)).setText("回复：" + user.getTotalCommentNum());
	}

	@Override
	public void imgLoad(Bitmap bitmap, String url) {
		// A null bitmap is ignored and the avatar keeps its current image. Any other bitmap goes
		// through BitmapUtils.processBitmap(bitmap, 100) before display.
		if (bitmap != null) {
			avatarView.setImageBitmap(BitmapUtils.processBitmap(bitmap, 100));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_back) {
			finish();
		}
	}
}
