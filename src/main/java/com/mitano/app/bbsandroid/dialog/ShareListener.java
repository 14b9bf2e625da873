/*
 * Receives the code of the share button tapped in ShareDialog, from 0 to 5.
 */
package com.mitano.app.bbsandroid.dialog;

public interface ShareListener {
    public void onShare(int type);
}
