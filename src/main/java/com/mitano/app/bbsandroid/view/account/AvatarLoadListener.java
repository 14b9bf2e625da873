/*
 * Receives the avatar bitmap when the image loader finishes and shows it on the login screen. It
 * scales the image with the same processBitmap value of 100 that showUserInfo uses.
 */
package com.mitano.app.bbsandroid.view.account;

import android.graphics.Bitmap;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;
import com.mitano.app.bbsandroid.util.BitmapUtils;

class AvatarLoadListener implements HtmlImageCallback {
	
	final LoginFragment loginFragment;
	AvatarLoadListener(LoginFragment fragment) {
		loginFragment = fragment;
	}

	@Override
	public void imgLoad(Bitmap result, String url) {
		if (result != null) {
			Bitmap b = BitmapUtils.processBitmap(result, 100);
			loginFragment.avatarView.setImageBitmap(b);
		}
	}
}
