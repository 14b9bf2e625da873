/*
 * Stand-in for a system-bar tint manager (used like SystemBarTintManager, obfuscated as com.b.a.c):
 * colours the status bar, and the navigation bar when enabled, through the window.
 */
package com.b.a;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class c {
    private final Window window;
    private boolean statusBarTint;
    private boolean navigationBarTint;

    public c(Activity activity) {
        window = activity.getWindow();
    }

    /** setStatusBarTintEnabled */
    public void aR(boolean enabled) {
        statusBarTint = enabled;
    }

    /** setNavigationBarTintEnabled */
    public void aS(boolean enabled) {
        navigationBarTint = enabled;
    }

    /** setTintColor: both enabled bars take the colour. */
    public void ek(int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarTint) {
            window.setStatusBarColor(color);
        }
        if (navigationBarTint) {
            window.setNavigationBarColor(color);
        }
    }
}
