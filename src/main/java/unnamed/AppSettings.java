package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the shake and wave feature, which SensorService reads and SettingsDialog writes.
 * The feature flags are on until they are switched off.
 */
public final class AppSettings {
    public static final String ENABLE_SHAKE = "ENABLE_SHAKE";
    public static final String ENABLE_SWIPE = "ENABLE_SWIPE";
    public static final String ENABLE_VIBRATE = "ENABLE_VIBRATE";
    private static final String SWIPE_DELAY = "SWIPE_DELAY";
    private static final long DEFAULT_SWIPE_DELAY = 500L;

    private AppSettings() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shake_settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Milliseconds that a wave must last, from near to far, before it acts. */
    public static long getSwipeDelay(Context context) {
        return prefs(context).getLong(SWIPE_DELAY, DEFAULT_SWIPE_DELAY);
    }

    public static void setSwipeDelay(long delayMs, Context context) {
        prefs(context).edit().putLong(SWIPE_DELAY, delayMs).apply();
    }

    /** The same stored value as ServicePrefs' service-enabled flag. */
    public static void setServiceStarted(boolean value, Context context) {
        ServicePrefs.setServiceEnabled(value, context);
    }
}
