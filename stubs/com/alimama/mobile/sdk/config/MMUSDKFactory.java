/*
 * Stand-in for Alimama MMU's SDK factory (com.alimama.mobile.sdk.config).
 */
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
    private static final MMUSDK SDK = new MMUSDK();

    public static MMUSDK getMMUSDK() {
        return SDK;
    }
}
