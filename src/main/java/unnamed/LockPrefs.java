package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored switches of the double-tap feature. "Screen off" is the lock service and "screen on" is
 * the unlock path, so each pair of names reads and writes one stored value.
 */
public final class LockPrefs {
    private static final String FILE = "double_tap";
    private static final String SCREEN_OFF = "screen_off";
    private static final String SCREEN_ON = "screen_on";
    private static final String HOME_ONLY = "home_only";
    private static final String LAST_AD_SHOWN = "last_ad_shown";

    private LockPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isScreenOffEnabled(Context context) {
        return prefs(context).getBoolean(SCREEN_OFF, false);
    }

    public static void setScreenOffEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(SCREEN_OFF, enabled).apply();
    }

    public static boolean isScreenOnEnabled(Context context) {
        return prefs(context).getBoolean(SCREEN_ON, false);
    }

    public static void setScreenOnEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(SCREEN_ON, enabled).apply();
    }

    public static boolean isLockServiceEnabled(Context context) {
        return isScreenOffEnabled(context);
    }

    public static void setLockServiceEnabled(Context context, boolean enabled) {
        setScreenOffEnabled(context, enabled);
    }

    public static boolean isUnlockServiceEnabled(Context context) {
        return isScreenOnEnabled(context);
    }

    public static void setUnlockServiceEnabled(Context context, boolean enabled) {
        setScreenOnEnabled(context, enabled);
    }

    /**
     * Nothing sets it, and the app asks for usage access for this very check, so it reads as on.
     */
    public static boolean isHomeOnlyEnabled(Context context) {
        return prefs(context).getBoolean(HOME_ONLY, true);
    }

    public static long getLastAdShownTime(Context context) {
        return prefs(context).getLong(LAST_AD_SHOWN, 0L);
    }

    public static void setLastAdShownTime(Context context, long timeMillis) {
        prefs(context).edit().putLong(LAST_AD_SHOWN, timeMillis).apply();
    }
}
