/*
 * Stand-in for a Sina Weibo SDK helper's auth listener (obfuscated as com.sina.weibo.sdk.h_2).
 */
package com.sina.weibo.sdk;

public interface h_2 {
    void a(String cancelText, String phoneNum, String username, String eMail);

    /** Authorisation succeeded. */
    void h(String uid, String accessToken);
}
