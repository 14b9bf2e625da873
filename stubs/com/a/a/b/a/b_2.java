/*
 * Adapter: the app's name for Universal Image Loader's FailReason.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 {
    final FailReason reason;

    public b_2(FailReason reason) {
        this.reason = reason;
    }
}
