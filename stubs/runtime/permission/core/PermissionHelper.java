/*
 * Stand-in for a runtime-permission helper library (runtime.permission.core): hands each call on to
 * app.permission.request.PermissionHelper.
 */
package runtime.permission.core;

import android.app.Activity;

public class PermissionHelper {

    public static boolean hasPermission(String permission) {
        return app.permission.request.PermissionHelper.hasPermission(permission);
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        app.permission.request.PermissionHelper.requestPermission(activity, permission, callback);
    }
}
