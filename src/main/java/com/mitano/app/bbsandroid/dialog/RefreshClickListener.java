/*
 * Refresh handler. It closes the reader settings dialog, then calls refresh on its listener if one
 * is set; otherwise the tap only closes the dialog.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

//刷新
class RefreshClickListener implements View.OnClickListener {

  final ReaderSettingsDialog settingsDialog;

  RefreshClickListener(ReaderSettingsDialog settingsDialog) {
    this.settingsDialog = settingsDialog;
  }

  @Override
  public void onClick(View v) {

    settingsDialog.dismiss();
    if(settingsDialog.settingsListener != null) {
      settingsDialog.settingsListener.refresh();
    }
  }

}
