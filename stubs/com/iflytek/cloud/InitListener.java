/*
 * Stand-in for iFlytek's speech SDK InitListener (com.iflytek.cloud); the stand-in dialog never
 * calls it.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
