/*
 * Runs a foreground service that turns a shake of the device, or covering and then uncovering the
 * proximity sensor, into a screen action. With the screen off it calls lockScreen, which wakes the
 * screen; with the screen on it locks the device through DevicePolicyManager if this app is an
 * active device admin. onCreate gets the system services, registers the sensor listeners and
 * builds the notification. onStartCommand then goes foreground and registers ScreenStateReceiver,
 * which keeps the screenOff flag that onSensorChanged reads. AppSettings switches decide on each
 * reading whether swipe, shake and vibration are enabled, and onDestroy undoes the registrations.
 */
package melretix.smartscreenonoff.Shake.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.Shake.activity.MainActivity;
import melretix.smartscreenonoff.Shake.receiver.MyAdmin;

import unnamed.AppSettings;

public class SensorService extends Service implements SensorEventListener {

    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    private Sensor accelerometer;
    private Sensor proximity;
    private SensorManager sensorManager;
    /**
     * Time in ms of the last accepted shake; accelerometer readings are ignored until 3000 ms
     * after it.
     */
    private long lastShakeTime;
    /**
     * Time in ms of the last near reading, or of the last far reading that came at least the swipe
     * delay after it.
     */
    private long lastSwipeTime;
    private Vibrator vibrator;
    private Notification foregroundNotification;
    private boolean swipePending = false;
    private boolean objectNear = false;
    /**
     * Written only by ScreenStateReceiver; false until the first SCREEN_OFF broadcast, so the
     * screen counts as on at start.
     */
    private boolean screenOff = false;
    private BroadcastReceiver screenReceiver;
    public static boolean isRunning = false;
    private Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        // No binder is offered, so the service can only be started.
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();

        context=getBaseContext();
        sensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, MyAdmin.class);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        proximity=sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // getDefaultSensor returns null on devices lacking that sensor, so each listener is
        // registered only if its sensor exists; onDestroy repeats the same checks.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(proximity!=null){
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // A tap on the notification opens MainActivity in a fresh task, clearing any activities
        // already in it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        foregroundNotification = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name)+" "+context.getString(R.string.dang_chay))
                .setContentText(context.getString(R.string.cham_de_vao))
                .setPriority(Notification.PRIORITY_MIN)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification built in onCreate is shown under id 19 while the service runs in the
        // foreground.
        startForeground(19, foregroundNotification);
        AppSettings.setServiceStarted(true, context);
        Toast.makeText(context, "Application started", Toast.LENGTH_SHORT).show();
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, so this
        // registration cannot move to the manifest. A later start keeps the first receiver.
        if (screenReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            screenReceiver = new ScreenStateReceiver();
            context.registerReceiver(screenReceiver, filter);
        }

        // The system does not recreate the service after killing it; only a new start brings it
        // back.
        return START_NOT_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings within ±0.01 of zero count as near, any other value as far. A near reading arms
        // swipePending and stamps lastSwipeTime; a far reading acts only if at least the swipe
        // delay has passed since that stamp. Example with a 500 ms delay: near at t=0, far at
        // t=300 does nothing and leaves the swipe armed, far at t=700 acts and disarms it.
        if(event.sensor==proximity){

            if(event.values[0]<-0.01 || event.values[0]>0.01){
                objectNear=false;
                if(AppSettings.getBoolean("ENABLE_SWIPE",context)) {
                    if ((System.currentTimeMillis() - lastSwipeTime) >= AppSettings.getSwipeDelay(context)) {
                        if (swipePending) {
                            // Screen off: wake it through lockScreen, with no admin check. Screen
                            // on: lock only if the admin is active; otherwise nothing happens, yet
                            // the swipe is still disarmed.
                            if (screenOff) {
                                lockScreen(context);
                                if (AppSettings.getBoolean("ENABLE_VIBRATE", context)) {
                                    vibrator.vibrate(80);}
                            } else {
                                if (devicePolicyManager.isAdminActive(adminComponent)) {
                                    devicePolicyManager.lockNow();
                                    if (AppSettings.getBoolean("ENABLE_VIBRATE", context)) {
                                        vibrator.vibrate(80);}
                                }
                            }
                            swipePending = false;
                        }
                        lastSwipeTime = System.currentTimeMillis();
                    }
                }
            }else {
                objectNear=true;
                if(AppSettings.getBoolean("ENABLE_SWIPE",context)) {
                    // Each near reading re-arms and restamps, so the delay counts from the latest
                    // near reading.
                    swipePending = true;
                    lastSwipeTime = System.currentTimeMillis();
                }
            }
        }

        if (event.sensor == accelerometer && AppSettings.getBoolean("ENABLE_SHAKE", context)) {
            long curTime = System.currentTimeMillis();
            // lastShakeTime moves only when a shake is accepted, so the 3000 ms quiet window
            // starts at the last shake, not at the last reading.
            if ((curTime - lastShakeTime) > 3000) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                double acceleration = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)) - SensorManager.GRAVITY_EARTH;
                // Threshold is 2 above GRAVITY_EARTH, about 11.81 m/s². Example: x=9, y=8, z=0 gives
                // sqrt(145)≈12.04, then 12.04−9.81≈2.24, which counts as a shake. Shakes are
                // ignored while the proximity sensor reports near.
                if (acceleration > 2 && !objectNear) {
                    lastShakeTime = curTime;
                    // Unlike the swipe path, both the wake and the lock branch need an active
                    // admin here; without it an accepted shake only restarts the quiet window.
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        if (screenOff) {
                            lockScreen(context);
                            if (AppSettings.getBoolean("ENABLE_VIBRATE", context)) {
                                vibrator.vibrate(80);}
                        } else {
                            if (devicePolicyManager.isAdminActive(adminComponent)) {
                                devicePolicyManager.lockNow();
                                if (AppSettings.getBoolean("ENABLE_VIBRATE", context)) {
                                    vibrator.vibrate(80);}
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (accelerometer != null)
            sensorManager.unregisterListener(this, accelerometer);
        if (proximity !=null)
            sensorManager.unregisterListener(this, proximity);
        // Unregistered through the same context it was registered with; still null if
        // onStartCommand never ran.
        if (screenReceiver != null)
            context.unregisterReceiver(screenReceiver);
    }

    /**
     * An inner class, so it writes the enclosing service's screenOff field directly.
     */
    class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Starts true, so any action other than SCREEN_OFF sets screenOff false; the filter
            // admits only SCREEN_OFF and SCREEN_ON.
            boolean screenOn = true;
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    break;
                case Intent.ACTION_SCREEN_ON:
                    screenOn = true;
                    break;
                default:
                    break;
            }
            if (!screenOn) {
                screenOff = true;
            } else if (screenOn) {
                screenOff = false;
            }
        }
    }

    // Wakes the screen, dismisses the keyguard when no secure lock is set and opens the main screen.
    @SuppressLint("WrongConstant")
    private void lockScreen(Context context) {
        PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring this lock switch the screen on, and ON_AFTER_RELEASE
        // keeps it on for the usual timeout after the release at the end.
        PowerManager.WakeLock wakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        wakeLock.acquire();

        KeyguardManager manager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        // The keyguard is disabled only when no secure lock such as a PIN, pattern or password is
        // set; otherwise it stays and the user must unlock.
        if (!manager.isKeyguardSecure()) {
            KeyguardManager.KeyguardLock kl = manager.newKeyguardLock("TAG");
            kl.disableKeyguard();
        }

        Intent myIntent = new Intent(context, MainActivity.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
        // Released after the keyguard step and the activity start, so the screen stays awake
        // through both.
        wakeLock.release();
    }
}
