/*
 * Stand-in for a Sina Weibo SDK helper's auth listener.
 */
package com.sina.weibo.sdk;

public interface WeiboListener {
    void a(String cancelText, String phoneNum, String username, String eMail);

    /** Authorisation succeeded. */
    void onComplete(String uid, String accessToken);
}
