package unnamed;

import android.content.Context;

/**
 * Whether SensorService is on: set when it starts and cleared when the user turns it off, so the
 * toggle shows it on the next launch.
 */
public final class ServicePrefs {
    private static final String SERVICE_ENABLED = "SERVICE_ENABLED";

    private ServicePrefs() {
    }

    public static boolean isServiceEnabled(Context context) {
        return AppSettings.prefs(context).getBoolean(SERVICE_ENABLED, false);
    }

    public static void setServiceEnabled(boolean value, Context context) {
        AppSettings.prefs(context).edit().putBoolean(SERVICE_ENABLED, value).apply();
    }
}
