/*
 * Checks, under Robolectric, two AppUsage helpers: whether the app still has to ask for usage
 * access, and which package last came to the foreground within a time window. The first test reads
 * both flags after each call to MainActivityTest.usageAccess with a new app-op mode. The second
 * adds events to the shadow UsageStatsManager and queries with a 60 000 ms window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melretix.smartscreenonoff.DoubleTap.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void usageAccessIsNeededOnlyWhereItCanBeGrantedAndIsNot() {
        // With no mode given by the test yet, AppUsage reports legacy mode, and in that mode no
        // usage access is asked for.
        assertTrue(AppUsage.isLegacyMode(app));
        assertFalse(AppUsage.needsUsageAccess(app));

        // Any mode passed in, even an ignored one, ends legacy mode, and ignored then means access
        // is still needed.
        MainActivityTest.usageAccess(app, AppOpsManager.MODE_IGNORED);
        assertFalse(AppUsage.isLegacyMode(app));
        assertTrue(AppUsage.needsUsageAccess(app));

        MainActivityTest.usageAccess(app, AppOpsManager.MODE_ALLOWED);
        assertFalse(AppUsage.needsUsageAccess(app));
    }

    @Test
    public void topPackageIsTheLastToComeForwardWithinTheWindow() {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // With no events at all the answer is null, not an empty string.
        assertNull(AppUsage.getTopPackage(app, 60000));

        // 120 000 ms ago lies outside the 60 000 ms window, so this event is not counted.
        shadowOf(usage).addEvent("com.example.old", now - 120000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertNull(AppUsage.getTopPackage(app, 60000));

        shadowOf(usage).addEvent("com.example.first", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.example.second", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The background event is the newest, yet "second" wins: only foreground moves count, and
        // the latest of them is taken (now − 2000 beats now − 3000).
        shadowOf(usage).addEvent("com.example.leaving", now - 1000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        assertEquals("com.example.second", AppUsage.getTopPackage(app, 60000));
    }
}
