/*
 * Robolectric tests of the double-tap lock overlay. Setup makes this app's admin active, registers
 * a fake launcher as the home screen, puts it on top and starts the service, keeping the first
 * view the service added to the window manager. Each test dispatches raw touch events to that
 * view, then reads keyguard state, started activities and stopped services to tell whether two
 * touches within 200 ms locked the screen, opened ActivityBlank or did nothing, and how the top
 * package decides the outcome.
 */
package melretix.smartscreenonoff.DoubleTap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.LockPrefs;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapLockServiceTest {
    private static final String LAUNCHER = "com.example.launcher";
    private final Application app = RuntimeEnvironment.getApplication();
    private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    private View overlay;

    @Before
    public void startService() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        // Registers LAUNCHER as the answer to the home intent, so that it counts as the home
        // screen.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // No usage-access screen is registered here, so AppUsage treats the device as legacy and
        // the top package comes from this running-task list.
        topTask(LAUNCHER);
        DoubleTapLockService service = Robolectric.setupService(DoubleTapLockService.class);
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        overlay = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0);
    }

    private void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void touch(int action) {
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void twoTouchesWithin200msLockAndStopUnlockService() {
        // ACTION_OUTSIDE counts as the first touch of a pair just as ACTION_DOWN does; one touch
        // alone leaves the screen unlocked.
        touch(MotionEvent.ACTION_OUTSIDE);
        assertFalse(keyguard.isKeyguardLocked());
        touch(MotionEvent.ACTION_DOWN);

        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(DoubleTapUnLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withScreenOnEnabledTheyOpenBlankScreenInstead() {
        // With screen-on stored as enabled, a pair starts the blank screen instead of locking;
        // NEW_TASK is required because a service, not an activity, starts it.
        LockPrefs.setScreenOnEnabled(app, true);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);

        assertFalse(keyguard.isKeyguardLocked());
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBlank.class.getName(), blank.getComponent().getClassName());
        assertTrue((blank.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void touchAfterMoreThan200msStartsNewPairAndOtherActionsDoNotCount() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN);
        // 250 ms is past the 200 ms window, so the next DOWN begins a new pair; the UP does not
        // complete that pair, but the following DOWN does.
        Thread.sleep(250);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertFalse(keyguard.isKeyguardLocked());

        touch(MotionEvent.ACTION_DOWN);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void homeOnlyLocksWhileLauncherOrThisAppIsOnTopAndNotWithNoTask() {
        topTask("com.example.other");
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);
        assertFalse(keyguard.isKeyguardLocked());

        // With an empty task list there is no top package, and that does not count as home.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);
        assertFalse(keyguard.isKeyguardLocked());

        // This app's own package on top also counts as home.
        topTask(app.getPackageName());
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void withUsageAccessTheTopPackageComesFromUsageEvents() {
        // Once a usage-access screen exists and access is allowed, the top package is read from
        // usage events, not from the task list that still shows LAUNCHER.
        MainActivityTest.usageAccess(app, AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.other", System.currentTimeMillis() - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);
        assertFalse(keyguard.isKeyguardLocked());

        // The newer foreground event wins, since getTopPackage keeps the last MOVE_TO_FOREGROUND
        // it reads.
        shadowOf(usage).addEvent(LAUNCHER, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(keyguard.isKeyguardLocked());
        // Screen-on was never enabled here, so locking started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
