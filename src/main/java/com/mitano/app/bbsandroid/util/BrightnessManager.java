/*
 * Dims the screen for low-brightness mode. enable saves the system brightness level and mode,
 * forces manual mode at level 0, sets the activity's window to near zero and records that
 * activity. disable resets every recorded window to follow the system, writes the saved values
 * back and clears the flag. The on/off state lives both in the in-memory active field and in a
 * stored preference; refreshActive copies the preference into the field. getInstance supplies the
 * single instance, while the saved values and the activity list are static.
 */
package com.mitano.app.bbsandroid.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.app.bbsandroid.picker.AppConstants;

import java.util.ArrayList;

public class BrightnessManager {
    /**
     * Stays -1 until saveBrightness succeeds, and goes back to -1 whenever either setting cannot
     * be read.
     */
    private static int savedBrightness = -1;
    private static int savedBrightnessMode = -1;

    /**
     * Activities whose windows enable dimmed; disable resets them and empties the list.
     */
    private static ArrayList<Activity> activities = new ArrayList<Activity>();

    private void setBrightness(Activity activity,int brightness) {
        Settings.System.putInt(activity.getContentResolver(), "screen_brightness", brightness);
    }

    /**
     * Manual mode keeps automatic brightness from overriding the level written by setBrightness.
     */
    private void setBrightnessMode(Activity activity,boolean automatic) {
        if (automatic) {
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    private void applyWindowBrightness(Activity activity,int brightness) {
        Window w = activity.getWindow();

        WindowManager.LayoutParams lp = w.getAttributes();
        // Adds 0.01 to turn a level into the window value. For example, 0 gives 0.01, very dim but
        // nonzero on the 0 to 1 scale, and -1 gives -0.99.
        lp.screenBrightness = (float) (brightness + 0.01);
        w.setAttributes(lp);
    }

    private boolean active = false;

    private BrightnessManager() {
    }

    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand out a partly
     * built instance.
     */
    private static volatile BrightnessManager instance = null;

    public static BrightnessManager getInstance() {
        if (instance == null) {
            synchronized (BrightnessManager.class) {
                if (instance == null) {
                    instance = new BrightnessManager();
                }
            }
        }
        return instance;
    }

    public void saveBrightness(Context context) {
        try {
            savedBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
            savedBrightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
        } catch (Settings.SettingNotFoundException e) {
            // Both reads share one try, so if either setting is missing, both values reset to -1
            // together.
            savedBrightness = -1;
            savedBrightnessMode = -1;
        }
    }

    public void restoreBrightness(Context context) {
        // Writes back only while the stored preference says dimming is on, so a call made after
        // disable has finished does nothing.
        if (refreshActive(context)) {
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", savedBrightnessMode);
            Settings.System.putInt(context.getContentResolver(), "screen_brightness", savedBrightness);
        }
    }
    /**
     * A plain flag for callers; none of the brightness methods read it.
     */
    public boolean nightMode=false;
    public void setNightMode(boolean isNight){
        nightMode=isNight;
    }
    public boolean refreshActive(Context context) {
         // Overwrites the in-memory flag with the stored one. After a process restart, active
         // starts false, so this must run before disable can act.
         active = PreferenceStore.getBooleanOrFalse(context,
                AppConstants.LOW_BRIGHTNESS_ACTIVE);
        return active;
    }

    public void enable(Activity activity) {
        // Acts once per dimming session; while active, a call for another activity neither dims
        // nor records that activity's window.
        if (active == false) {
            active = true;
            // Saving after the changes below would capture level 0 and manual mode as the values
            // to restore.
            saveBrightness(activity); // before next statements

            setBrightnessMode(activity,false); // manual
            setBrightness(activity,0);

            // The window level takes effect at once for this activity, apart from the system
            // setting.
            applyWindowBrightness(activity,0);
           	PreferenceStore.setBoolean(activity,AppConstants.LOW_BRIGHTNESS_ACTIVE,true);
            // Recorded so that disable can reset this window later.
            activities.add(activity);
        }
    }

    public void disable(Activity activity) {
        if (active == true) {
            // Resets the windows of all recorded activities, not only the one passed in.
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                if (activities.get(i) != null)
                    applyWindowBrightness(activities.get(i),-1); // below 0: the system's own level
            }
            activities.clear();

            // Must run before the preference is set to false below. restoreBrightness checks that
            // preference and would skip the restore; it also reads it into active, so active is
            // cleared after it.
            restoreBrightness(activity); // final call
            active = false;
           	PreferenceStore.setBoolean(activity,AppConstants.LOW_BRIGHTNESS_ACTIVE,false);
        }
    }
    public boolean getNightMode(){
        return nightMode;
    }
}
