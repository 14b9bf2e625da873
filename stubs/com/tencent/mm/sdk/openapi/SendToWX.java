/*
 * Stand-in for the WeChat SDK's web-page send (WXAPIFactory / IWXAPI.sendReq with a
 * SendMessageToWX.Req, in com.tencent.mm.sdk.openapi). No WeChat is had here: the page is logged and
 * the request accepted.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.util.Log;

public class SendToWX {
    /** scene: 0 = chat (session), 1 = moments (timeline). thumb may be null. Returns whether it was sent. */
    public static boolean send(String title, String webpageUrl, int scene, Bitmap thumb) {
        Log.i("WeChat", "send title=" + title + " url=" + webpageUrl + " scene=" + scene
                + " thumb=" + (thumb != null ? thumb.getWidth() + "x" + thumb.getHeight() : "none"));
        return true;
    }
}
