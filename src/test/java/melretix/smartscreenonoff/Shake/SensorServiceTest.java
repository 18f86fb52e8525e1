/*
 * Drives SensorService with fake accelerometer and proximity readings, and watches the keyguard,
 * vibrator, wake lock and started activities for its reactions. Before each test MyAdmin is made
 * the active device admin, both sensors are added, and the service is created and started. send
 * delivers a reading to the listeners registered for a sensor, and lockedThenCleared tells whether
 * the last reaction locked the screen. A repeated shake only counts after a sleep past the
 * three-second window the service keeps between shakes. Settings written through AppSettings take
 * effect without restarting the service.
 */
package melretix.smartscreenonoff.Shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.Shake.activity.MainActivity;
import melretix.smartscreenonoff.Shake.receiver.MyAdmin;
import melretix.smartscreenonoff.Shake.service.SensorService;
import unnamed.AppSettings;
import unnamed.ServicePrefs;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    /**
     * ShadowSensor builds standalone Sensor objects, which reach the service only once
     * startService adds them to the SensorManager shadow.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private ServiceController<SensorService> controller;

    @Before
    public void startService() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, MyAdmin.class));
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(proximity);
        // Admin and sensors are in place before create, so they are present whenever the service
        // registers or checks them; startCommand(0, 1) delivers a start with no flags and start id
        // 1.
        controller = Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
    }

    private void send(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    private void shake() {
        // The test expects a (5, 5, 0) reading to stay below the shake threshold and this (9, 8,
        // 0) reading to pass it.
        send(accelerometer, 9f, 8f, 0f);
    }

    /** Clears the lock so that the next one shows. */
    private boolean lockedThenCleared() {
        boolean locked = keyguard.isKeyguardLocked();
        shadowOf(keyguard).setKeyguardLocked(false);
        return locked;
    }

    @Test
    public void startPostsNotificationAndStoresStarted() {
        // 19 is the foreground notification id the test expects, and the title joins the app_name
        // and dang_chay strings with one space.
        assertEquals(19, shadowOf(controller.get()).getLastForegroundNotificationId());
        String title = shadowOf(controller.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.dang_chay), title);
        assertTrue(ServicePrefs.isServiceEnabled(app));
    }

    @Test
    public void shakeLocksWhileScreenIsOnAndWakesWhileItIsOffReleasingTheWakeLock() throws InterruptedException {
        send(accelerometer, 5f, 5f, 0f);
        assertFalse(lockedThenCleared());
        shake();
        assertTrue(lockedThenCleared());

        // Idling the looper delivers the screen-off broadcast, and the sleep clears the
        // three-second window opened by the shake above.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Thread.sleep(3100);
        shake();
        // With the screen off, a shake must wake rather than lock: no lock, a wake lock that was
        // taken and then released, and MainActivity started.
        assertFalse(lockedThenCleared());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shakesWithin3sOrWhileNearDoNothing() throws InterruptedException {
        shake();
        assertTrue(lockedThenCleared());
        shake();
        // A second shake right after the first falls inside the three-second window and is
        // ignored.
        assertFalse(lockedThenCleared());

        Thread.sleep(3100);
        // A proximity value of 0 counts as near and 5 as far, and shakes are ignored while near.
        send(proximity, 0f);
        shake();
        assertFalse(lockedThenCleared());
        send(proximity, 5f);
        shake();
        assertTrue(lockedThenCleared());
    }

    @Test
    public void waveLocksOnlyWhenFarComesAfterTheDelay() throws InterruptedException {
        AppSettings.setSwipeDelay(300, app);
        // Near then an immediate far is shorter than the 300 ms swipe delay, so nothing locks; a
        // far reading 350 ms after the near one locks.
        send(proximity, 0f);
        send(proximity, 5f);
        assertFalse(lockedThenCleared());
        Thread.sleep(350);
        send(proximity, 5f);
        assertTrue(lockedThenCleared());

        // With swiping turned off, the same near, wait, far order must do nothing.
        AppSettings.setBoolean(AppSettings.ENABLE_SWIPE, false, app);
        send(proximity, 0f);
        Thread.sleep(350);
        send(proximity, 5f);
        assertFalse(lockedThenCleared());
    }

    @Test
    public void vibratesOnlyWhenSetAndShakeOnlyWhenEnabled() throws InterruptedException {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        AppSettings.setBoolean(AppSettings.ENABLE_VIBRATE, false, app);
        shake();
        assertTrue(lockedThenCleared());
        assertFalse(shadowOf(vibrator).isVibrating());

        AppSettings.setBoolean(AppSettings.ENABLE_VIBRATE, true, app);
        Thread.sleep(3100);
        shake();
        assertTrue(lockedThenCleared());
        // With vibration on, a shake vibrates for 80 ms.
        assertEquals(80, shadowOf(vibrator).getMilliseconds());

        AppSettings.setBoolean(AppSettings.ENABLE_SHAKE, false, app);
        Thread.sleep(3100);
        shake();
        assertFalse(lockedThenCleared());
    }

    @Test
    public void destroyUnregistersSensorsAndScreenReceiver() {
        // The service itself is the sensor listener, so destroy must drop that registration and
        // the screen-off receiver without starting any activity.
        assertTrue(shadowOf(sensors).hasListener(controller.get()));
        controller.destroy();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
