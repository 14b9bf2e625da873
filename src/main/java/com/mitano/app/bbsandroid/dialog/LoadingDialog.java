/*
 * Progress dialog with a text message; LoginDialog shows it before sending a login request.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;

public class LoadingDialog extends Dialog {

    private TextView tipTextView;

    public LoadingDialog(Context context) {

        super(context, R.style.LoadingDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_loading, null);
        // Only the inner dialog_view layout becomes the content, stretched to fill the window.
        LinearLayout mainContent = (LinearLayout) contentView.findViewById(R.id.dialog_view);
        tipTextView = (TextView) contentView.findViewById(R.id.progressMessageTextView);
        this.setCancelable(false);
        this.setContentView(mainContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Overrides the false set above, so the dialog ends up cancelable with the back key.
        this.setCancelable(true);
    }

    /**
     * Can be called before or after show, because the text view exists from construction.
     */
    public void setMessage(String message) {

        tipTextView.setText(message);
    }
}
