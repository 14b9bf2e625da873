/*
 * Maps a tapped font-size button to a size code and applies it to the reader settings dialog. It
 * then passes the same code to that dialog's settings listener, when one is set.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

import com.mitano.app.bbsandroid.R;

class FontSizeClickListener implements View.OnClickListener {

	final ReaderSettingsDialog settingsView;

	FontSizeClickListener(ReaderSettingsDialog settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public void onClick(View v) {
		// Any other view id keeps code 0; the medium button gives 1 and the big one gives 2.
		int size = 0;
		switch (v.getId()) {
			case R.id.dialog_reader_settings_font_m:
				size = 1;
				break;
			case R.id.dialog_reader_settings_font_b:
				size = 2;
				break;
		}

		settingsView.applyFontSize(settingsView.getContext(),size);
		if (settingsView.settingsListener != null) {
			settingsView.settingsListener.onFontSize(size);
		}
	}
}
