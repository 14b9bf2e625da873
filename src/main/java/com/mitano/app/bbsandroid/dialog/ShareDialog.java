/*
 * Builds a full-width share sheet anchored to the screen bottom, with six buttons that each get
 * their own click listener. Every listener dismisses the dialog and passes its button's code to
 * the ShareListener set here.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.app.bbsandroid.R;

public class ShareDialog extends Dialog {

	/**
	 * Each click listener reads this at click time, so it may be set after construction; while it
	 * is null, taps only close the dialog.
	 */
	ShareListener listener;


	public ShareDialog(Context context) {
		super(context, R.style.dialogWindowAnim);
		initViews();
	}


	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Inflated with no parent, so the dialog window supplies the layout params.
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_share, null);
		setContentView(contentView);

		// Pins the window to the screen bottom, full width and only as tall as its content.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		// Uses the platform's input method animation, so the sheet slides in from the bottom.
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);


		// Codes are 0 copy link, 1 favorite, 2 WeChat, 3 QQ, 4 Weibo, 5 more.
		contentView.findViewById(R.id.favoriteShareButton).setOnClickListener(new ShareFavoriteClickListener(this));
		contentView.findViewById(R.id.copyLinkShareButton).setOnClickListener(new ShareCopyLinkClickListener(this));
		contentView.findViewById(R.id.wechatShareButton).setOnClickListener(new ShareWeChatClickListener(this));
		contentView.findViewById(R.id.QQShareButton).setOnClickListener(new ShareQqClickListener(this));
		contentView.findViewById(R.id.weiboShareButton).setOnClickListener(new ShareWeiboClickListener(this));
		contentView.findViewById(R.id.moreShareButton).setOnClickListener(new ShareMoreClickListener(this));
	}

	/**
	 * Replaces any earlier listener; passing null stops callbacks.
	 */
	public void setListener(ShareListener listener) {
		this.listener = listener;
	}
}
