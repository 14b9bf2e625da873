/*
 * Stand-in for an analytics SDK's EventAgent (com.stats.analytics). No analytics service is had
 * here; events are logged only.
 */
package com.stats.analytics;

import android.content.Context;
import android.util.Log;

public class EventAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("EventAgent", "event " + eventId);
    }
}
