/*
 * Stand-in for iFlytek's speech SDK SpeechUtility (com.iflytek.cloud): no speech service is had
 * here, so there is nothing to set up.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    public static void createUtility(Context context, String params) {
        Log.d("SpeechUtility", "createUtility " + params);
    }
}
