package unnamed;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage-stats access and the package on top, for the home-screen-only check.
 */
public final class AppUsage {
    private AppUsage() {
    }

    /**
     * True while usage access is still missing. On a device without the usage-access screen it
     * can't be granted, so there it is never asked for.
     */
    public static boolean needsUsageAccess(Context context) {
        if (isLegacyMode(context)) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True when no activity answers the usage-access settings screen, so the top task is read
     * instead of usage events.
     */
    public static boolean isLegacyMode(Context context) {
        return context.getPackageManager()
                .queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0).isEmpty();
    }

    /**
     * The package that last came to the foreground within the window, or null.
     */
    public static String getTopPackage(Context context, long windowMs) {
        UsageStatsManager usageStats =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - windowMs, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String topPackage = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackage = event.getPackageName();
            }
        }
        return topPackage;
    }
}
