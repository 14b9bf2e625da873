/*
 * Night-mode row handler. It closes the settings dialog, and only when a listener is set does it
 * pass BrightnessManager.refreshActive's result to onMoon. It then relabels the row from a second
 * refreshActive call, where true gives the day-mode label.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;
import android.widget.TextView;

import com.mitano.app.bbsandroid.util.BrightnessManager;

class MoonClickListener implements View.OnClickListener {

  final ReaderSettingsDialog settingsDialog;
  final TextView moonLabel;

  MoonClickListener(ReaderSettingsDialog settingsDialog, TextView txt) {
    this.settingsDialog = settingsDialog;
    moonLabel = txt;
  }

  @Override
  public void onClick(View v) {
    settingsDialog.dismiss();
    if(settingsDialog.settingsListener != null) {
      settingsDialog.settingsListener.onMoon(BrightnessManager.getInstance().refreshActive(
          settingsDialog.activity));
      moonLabel.setText(BrightnessManager.getInstance().refreshActive(settingsDialog.activity) == true ? "日间模式"
          : "夜间模式");
    }
  }
}
