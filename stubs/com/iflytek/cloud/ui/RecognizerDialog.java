/*
 * Stand-in for iFlytek's speech SDK RecognizerDialog (com.iflytek.cloud.ui). No speech service is
 * had here: the dialog takes the words typed in place of speech, and OK answers onResult with them
 * in the SDK's {"ws":[{"cw":[{"w":...}]}]} form. Cancel answers nothing.
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONObject;

public class RecognizerDialog extends AlertDialog {
    private static final String TAG = "RecognizerDialog";

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        final EditText input = new EditText(context);
        setTitle("语音输入");
        setView(input);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String json = "{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(input.getText().toString()) + "}]}]}";
                Log.i(TAG, "onResult " + json);
                if (listener != null) {
                    listener.onResult(new RecognizerResult(json), true);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setParameter(String key, String value) {
        Log.d(TAG, "setParameter " + key + "=" + value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
