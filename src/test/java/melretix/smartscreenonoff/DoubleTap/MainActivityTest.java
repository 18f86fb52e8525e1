/*
 * Robolectric tests of the double-tap settings screen. They cover how the stored screen-off and
 * screen-on switches are shown and enforced at launch, and the permission chain that turning a
 * switch on begins: device admin with request 111, then usage access with request 222. They also
 * check what each result does to the switches, the stored values and the lock service, and what
 * the uninstall and back paths do. Each test sets up its own admin, usage-access and stored-switch
 * state before launching MainActivity.
 */
package melretix.smartscreenonoff.DoubleTap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.StartActivity;
import unnamed.LockPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
    private final DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    @Before
    public void allowOverlays() {
        // Every test runs with the overlay permission granted, so only admin and usage access
        // vary.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Gives the device a usage-access screen, so that usage access must be granted: mode is the app-op's. */
    public static void usageAccess(Context context, int mode) {
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "com.android.settings.UsageAccess";
        // Once an activity answers the usage-access intent, AppUsage no longer treats the device
        // as legacy, and the app-op mode set below decides.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), screen);
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    private static ToggleButton toggle(Activity activity, int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    /**
     * Pops the next started or stopped service intent and returns its class name, or null when
     * none is queued; each call consumes one entry.
     */
    private String nextService(boolean started) {
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void permittedLaunchShowsStoredSwitchesAndStartsLockService() {
        shadowOf(policy).setActiveAdmin(admin);
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        LockPrefs.setScreenOffEnabled(app, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(toggle(activity, R.id.screen_off_switch).isChecked());
        assertFalse(toggle(activity, R.id.screen_on_switch).isChecked());
        assertEquals(DoubleTapLockService.class.getName(), nextService(true));

        // Unchecking acts at once: the lock service is stopped and false is stored.
        toggle(activity, R.id.screen_off_switch).setChecked(false);
        assertEquals(DoubleTapLockService.class.getName(), nextService(false));
        assertFalse(LockPrefs.isScreenOffEnabled(app));
    }

    @Test
    public void launchWithoutUsageAccessClearsBothSwitchesAndStopsService() {
        shadowOf(policy).setActiveAdmin(admin);
        usageAccess(app, AppOpsManager.MODE_IGNORED);
        LockPrefs.setScreenOffEnabled(app, true);
        LockPrefs.setScreenOnEnabled(app, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(toggle(activity, R.id.screen_off_switch).isChecked());
        assertFalse(toggle(activity, R.id.screen_on_switch).isChecked());
        assertFalse(LockPrefs.isScreenOffEnabled(app));
        assertFalse(LockPrefs.isScreenOnEnabled(app));
        // Missing usage access at launch starts nothing and stops the lock service, even though
        // the switch was stored as on.
        assertNull(nextService(true));
        assertEquals(DoubleTapLockService.class.getName(), nextService(false));
    }

    @Test
    public void continueAsksForAdminThenUsageAccessAndCancelledReturnAfterGrantEnablesScreenOff() {
        usageAccess(app, AppOpsManager.MODE_IGNORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the stop that this launch records without permissions, so later reads of the
        // queue see only what this test causes.
        nextService(false);

        toggle(activity, R.id.screen_off_switch).setChecked(true);
        // Turning a switch on without admin first shows a dialog; btn_upgrade on it goes on to the
        // requests.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_upgrade).performClick();

        IntentForResult adminRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, adminRequest.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminRequest.intent.getAction());
        // Only the admin request is sent at first; usage access waits for its result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(policy).setActiveAdmin(admin);
        // Once admin is granted, the result for 111 sends the usage-access request next, and the
        // switch is still not stored.
        shadowOf(activity).receiveResult(adminRequest.intent, Activity.RESULT_OK, null);
        IntentForResult usageRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, usageRequest.requestCode);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageRequest.intent.getAction());
        assertFalse(LockPrefs.isScreenOffEnabled(app));

        // The settings screen reports a cancelled result even after the grant.
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        // The result code does not decide here: with access now allowed, even RESULT_CANCELED
        // stores screen-off, checks the switch and starts the lock service.
        shadowOf(activity).receiveResult(usageRequest.intent, Activity.RESULT_CANCELED, null);

        assertTrue(LockPrefs.isScreenOffEnabled(app));
        assertTrue(toggle(activity, R.id.screen_off_switch).isChecked());
        assertEquals(DoubleTapLockService.class.getName(), nextService(true));
    }

    @Test
    public void refusedAdminClearsBothSwitches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting from the screen-on switch goes through the same admin request 111.
        toggle(activity, R.id.screen_on_switch).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
        IntentForResult adminRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, adminRequest.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Refusing admin clears both stored switches, not only the one that was turned on.
        shadowOf(activity).receiveResult(adminRequest.intent, Activity.RESULT_CANCELED, null);

        assertFalse(toggle(activity, R.id.screen_on_switch).isChecked());
        assertFalse(LockPrefs.isScreenOnEnabled(app));
        assertFalse(LockPrefs.isScreenOffEnabled(app));
    }

    @Test
    public void cancelSyncsTheSwitchBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toggle(activity, R.id.screen_off_switch).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Cancelling must return the switch to off, so that it never shows a state that was not
        // stored.
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(toggle(activity, R.id.screen_off_switch).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void uninstallConfirmRemovesAdminClearsSwitchesAndStopsService() {
        shadowOf(policy).setActiveAdmin(admin);
        LockPrefs.setScreenOffEnabled(app, true);
        LockPrefs.setScreenOnEnabled(app, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards any stop recorded during launch, so the check at the end sees the one caused by
        // uninstall.
        nextService(false);

        activity.findViewById(R.id.rel_uninstall).performClick();
        // btn_upgrade on the uninstall dialog confirms it: the admin is removed, both switches are
        // cleared in storage and on screen, and the lock service is stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();

        assertFalse(policy.isAdminActive(admin));
        assertFalse(LockPrefs.isScreenOffEnabled(app));
        assertFalse(LockPrefs.isScreenOnEnabled(app));
        assertFalse(toggle(activity, R.id.screen_off_switch).isChecked());
        assertFalse(toggle(activity, R.id.screen_on_switch).isChecked());
        assertEquals(DoubleTapLockService.class.getName(), nextService(false));
    }

    @Test
    public void backOpensStartActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.back).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The system back key takes the same route as the back view.
        activity.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
