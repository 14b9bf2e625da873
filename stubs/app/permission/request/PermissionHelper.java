/*
 * Stand-in for a runtime-permission helper library (app.permission.request), over the platform's
 * permission calls: the request goes through a headless fragment, which gets the user's answer.
 */
package app.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionHelper {

    public static boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < 23
                || application().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Answers at once when granted; otherwise asks the user and answers on the UI thread. */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(permission)) {
            callback.permissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commit();
    }

    /** The application, as the platform's ActivityThread knows it (the callers pass no Context). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class RequestFragment extends Fragment {
        String permission;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(new String[] {permission}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.permissionGranted();
            } else {
                callback.permissionRefused();
            }
        }
    }
}
