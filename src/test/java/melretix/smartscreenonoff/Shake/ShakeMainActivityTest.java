/*
 * Drives the Shake MainActivity through Robolectric and checks what it starts, stops and stores.
 * The toggle starts SensorService only when MyAdmin is an active device admin; otherwise it asks
 * for admin rights through PhoneAdminDialog and an ADD_DEVICE_ADMIN request. The settings dialog
 * writes AppSettings, and the storage permission prompt repeats only while a rationale may still
 * be shown. Uninstall drops the admin and opens the delete prompt. The helpers read the toggle and
 * the class name of the next started service, or null when none was started.
 */
package melretix.smartscreenonoff.Shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.Shake.activity.MainActivity;
import melretix.smartscreenonoff.Shake.receiver.MyAdmin;
import melretix.smartscreenonoff.Shake.service.SensorService;
import unnamed.AppSettings;
import unnamed.PhoneAdminDialog;
import unnamed.SettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class ShakeMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, MyAdmin.class);
    private final DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    private static MainActivity launch() {
        // setup runs create, start and resume and makes the activity visible, so listeners and
        // launch-time prompts exist before the test touches it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ToggleButton toggle(Activity activity) {
        return (ToggleButton) activity.findViewById(R.id.toggle_service);
    }

    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Each call takes the next queued start off the application shadow, so a second call sees
        // only later starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void toggleOnWithAdminStartsSensorService() {
        shadowOf(policy).setActiveAdmin(admin);
        // When admin is already active, checking the toggle must start the service at once.
        toggle(launch()).setChecked(true);
        assertEquals(SensorService.class.getName(), nextStartedService());
    }

    @Test
    public void toggleOnWithoutAdminAsksForItThroughTheDialog() {
        MainActivity activity = launch();
        toggle(activity).setChecked(true);
        assertNull(nextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneAdminDialog);

        // The activate button must dismiss the dialog and ask the system for admin rights with
        // request code 1.
        dialog.findViewById(R.id.btn_activate).performClick();
        assertFalse(dialog.isShowing());
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());

        shadowOf(policy).setActiveAdmin(admin);
        // RESULT_OK with admin now active completes the start the toggle began.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(SensorService.class.getName(), nextStartedService());
    }

    @Test
    public void adminStillMissingAfterTheRequestUnchecksTheToggle() {
        MainActivity activity = launch();
        toggle(activity).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_activate).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // RESULT_OK alone is not enough here because admin is still inactive, so the test expects
        // the toggle reset, no start, and a stop request for SensorService.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertFalse(toggle(activity).isChecked());
        assertNull(nextStartedService());
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startedServiceShowsOnAndToggleOffStopsItForTheNextLaunch() {
        shadowOf(policy).setActiveAdmin(admin);
        // The service is started outside the activity, so the launch must show the toggle checked
        // for a service it did not start itself.
        Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
        MainActivity activity = launch();
        assertTrue(toggle(activity).isChecked());

        toggle(activity).setChecked(false);

        assertEquals(app.getString(R.string.application_stopped), ShadowToast.getTextOfLatestToast());
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A fresh launch after the stop must show the toggle off.
        assertFalse(toggle(launch()).isChecked());
    }

    @Test
    public void settingsDialogSavesWhatSensorServiceReads() {
        launch().findViewById(R.id.imv_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingsDialog);

        // One click each on the shake and vibrate boxes must leave both stored as false. The
        // untouched swipe setting reads true, and the seek bar's progress of 1200 is stored as the
        // delay unchanged.
        dialog.findViewById(R.id.cb_shake).performClick();
        dialog.findViewById(R.id.cb_vibrate).performClick();
        ((SeekBar) dialog.findViewById(R.id.sb_swipe_delay)).setProgress(1200);

        assertFalse(AppSettings.getBoolean(AppSettings.ENABLE_SHAKE, app));
        assertTrue(AppSettings.getBoolean(AppSettings.ENABLE_SWIPE, app));
        assertFalse(AppSettings.getBoolean(AppSettings.ENABLE_VIBRATE, app));
        assertEquals(1200, AppSettings.getSwipeDelay(app));
    }

    @Test
    public void deniedStoragePromptReturnsOnlyWhileTheSystemMayStillAsk() {
        MainActivity activity = launch();
        // Robolectric records a runtime permission request as an activity started for result; here
        // it carries request code 2 and the permission names.
        IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, prompt.requestCode);
        String[] permissions = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One DENIED result per permission name, two in all, as the test expects of the launch
        // prompt.
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        for (String permission : permissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // While a rationale may still be shown, a denial must make the activity ask again with the
        // same request code.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, denied);
        prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, prompt.requestCode);

        // "Never ask again": the system would answer each new request at once with a denial.
        for (String permission : permissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, denied);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void uninstallRemovesAdminAndOpensTheUninstallPrompt() {
        shadowOf(policy).setActiveAdmin(admin);
        MainActivity activity = launch();
        activity.findViewById(R.id.imv_uninstall).performClick();

        // Clicking uninstall must deactivate MyAdmin and start ACTION_DELETE with this package's
        // own "package:" URI.
        assertFalse(policy.isAdminActive(admin));
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        assertEquals("package:" + app.getPackageName(), prompt.getDataString());
    }
}
