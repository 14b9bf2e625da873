/*
 * Stand-in for Alimama MMU's welcome (splash) ad listener (com.alimama.listener).
 */
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

public interface MMUWelcomeListener {
    void onWelcomeSucceed();

    void onWelcomeRealClickAd();

    void onWelcomeError(String error);

    void onWelcomeClose();

    void onWelcomeClickAd();

    void onRequestAdSuccess(MMUAdInfo adInfo);
}
