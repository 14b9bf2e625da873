/*
 * Stand-in for Alimama MMU's welcome (splash) ad settings (com.alimama.mobile.sdk.config).
 */
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUWelcomeListener;

/**
 * Keeps only the slot id and listener for MMUSDK.attach; the activity, container and account kind
 * handed in are dropped in this stub.
 */
public class WelcomeProperties {
    private final String slotId;
    private final MMUWelcomeListener listener;

    public WelcomeProperties(Activity activity, String slotId, MMUWelcomeListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setWelcomeContainer(ViewGroup container) {
    }

    public void setAcct(MmuProperties.ACCT acct) {
    }

    public String getSlotId() {
        return slotId;
    }

    public MMUWelcomeListener getWelcomeListener() {
        return listener;
    }
}
