/*
 * Reads the Wx callback screen's manifest entry through the package manager, requires the
 * platform's translucent no-title theme, then launches the screen and checks that null request and
 * response callbacks leave it running.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.mitano.app.bbsandroid.AppTestSupport;

import org.junit.Test;

public class WxRespActivityTest extends AppTestSupport {

    @Test
    public void theCallbackScreenIsDeclaredTransparentAndStarts() throws Exception {
        ActivityInfo info = context.getPackageManager().getActivityInfo(
                new ComponentName(context, WxRespActivity.class), 0);
        assertEquals(android.R.style.Theme_Translucent_NoTitleBar, info.getThemeResource());
        WxRespActivity callback = launch(WxRespActivity.class);
        // Both callbacks are given null, and the screen must take them without finishing.
        callback.onReq(null);
        callback.onResp(null);
        assertFalse(callback.isFinishing());
    }
}
