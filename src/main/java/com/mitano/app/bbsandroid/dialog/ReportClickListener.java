/*
 * Report handler. It closes the reader settings dialog first, then calls onReport on its listener
 * when one is set.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

class ReportClickListener implements View.OnClickListener {

  final ReaderSettingsDialog settingsDialog;

  ReportClickListener(ReaderSettingsDialog settingsDialog) {
    this.settingsDialog = settingsDialog;

  }

  @Override
  public void onClick(View v) {
    settingsDialog.dismiss();
    if(settingsDialog.settingsListener != null) {
      settingsDialog.settingsListener.onReport();
    }

  }

}
