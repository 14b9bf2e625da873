/*
 * Stand-in: an analytics SDK's start-up call. No analytics service is had here; it only logs.
 */
package a.a.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void init(Context context) {
        Log.i("b_2", "init " + context.getPackageName());
    }
}
