/*
 * Places a tiny transparent overlay in the top-left corner that watches outside touches and turns
 * a quick double tap into a screen lock. onCreate builds the allowed launcher list and the
 * overlay, and attaches the overlay. Each touch goes through onTouch to handleTouchEvent, which
 * counts taps only when isLockAllowed passes and then calls lockScreen. lockScreen either opens
 * ActivityBlank, when the unlock service is enabled, or locks the device through the device policy
 * manager. onDestroy removes the overlay and clears the static isRunning flag that the crash
 * handler reads.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUsage;
import unnamed.LockPrefs;

public class DoubleTapLockService extends Service implements View.OnTouchListener {
    /**
     * Set in onCreate and cleared in onDestroy; the application's crash handler reads it to decide
     * whether to stop this service.
     */
    public static volatile boolean isRunning = false;
    /**
     * Holds this app's own package plus every package that resolves CATEGORY_HOME. It is filled
     * once in onCreate, so launchers installed later count only after the service is recreated.
     */
    private List<String> allowedPackages;
    private boolean isForeground;
    private WindowManager.LayoutParams overlayParams;
    private ImageView touchOverlay;
    /**
     * Taps in the current sequence, either 0 or 1; it goes back to 0 after a lock.
     */
    private volatile int tapCount = 0;
    private volatile long lastTapTime = 0;
    private WindowManager windowManager;

    // When restricted to the home screen, only allow locking while a launcher is on top
    private boolean isLockAllowed() {
        boolean allowed = true;
        if (LockPrefs.isHomeOnlyEnabled(this)) {
            // On newer releases outside legacy mode, the top package over the last hour comes from
            // AppUsage and must be in allowedPackages, and a null answer blocks locking.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && !AppUsage.isLegacyMode(this)) {
                String packageAtTop = AppUsage.getTopPackage(this, DateUtils.HOUR_IN_MILLIS);
                System.out.println(packageAtTop);
                if (packageAtTop == null || !this.allowedPackages.contains(packageAtTop)) {
                    allowed = false;
                }
            } else if (ActivityBlank.activeInstance == null && !isOwnAppOnTop()) {
                allowed = isHomeForeground();
            }
        }
        return allowed;
    }

    private List<String> getHomeLauncherPackages() {
        // The own package comes first, so taps over this app's screens also count as being on the
        // home screen.
        List<String> launcherPackages = new ArrayList<>();
        launcherPackages.add(getPackageName());
        Intent lintent = new Intent(Intent.ACTION_MAIN);
        lintent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeLaunchers = getPackageManager().queryIntentActivities(lintent, 0);
        for (int i = 0; i < homeLaunchers.size(); i++) {
            launcherPackages.add(homeLaunchers.get(i).activityInfo.packageName);
        }
        return launcherPackages;
    }

    private void removeOverlay() {
        this.touchOverlay.setVisibility(View.GONE);
        this.windowManager.removeView(this.touchOverlay);
        // Clearing the field makes onDestroy skip a second removal.
        this.touchOverlay = null;
    }

    private void lockScreen() {
        // When the unlock service is enabled, the blank activity takes the place of a real lock so
        // a double tap can leave it. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // service.
        if (LockPrefs.isUnlockServiceEnabled(this)) {
            startActivity(new Intent(this, ActivityBlank.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        ((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
        // Stops the unlock cover service, if it is running, so it does not remain over the real
        // lock.
        stopService(new Intent(this, DoubleTapUnLockService.class));
    }

    private void handleTouchEvent(MotionEvent event) {
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches anywhere outside the 2x2
        // window, and ACTION_DOWN covers touches on the window itself.
        boolean doubleTapEvent = event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_DOWN;
        if (doubleTapEvent && isLockAllowed()) {
            if (this.tapCount == 0) {
                this.tapCount++;
                this.lastTapTime = System.currentTimeMillis();
                return;
            }
            long currrent_millis = System.currentTimeMillis();
            // The second tap must come within 200 ms of the first. Taps at 1000 and 1150 ms lock
            // the screen, while taps at 1000 and 1300 ms make the 1300 tap the new first tap.
            if (currrent_millis - this.lastTapTime > 200) {
                this.tapCount = 1;
                this.lastTapTime = currrent_millis;
                return;
            }
            this.tapCount = 0;
            this.lastTapTime = 0;
            lockScreen();
        }
    }

    private void addOverlay() {
        // In a 2x2 window, NOT_TOUCH_MODAL passes touches through to whatever is behind, while
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
        this.overlayParams = new WindowManager.LayoutParams(2, 2, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        this.overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.windowManager.addView(this.touchOverlay, this.overlayParams);
        this.touchOverlay.setVisibility(View.VISIBLE);
    }

    private void stopForegroundIfNeeded() {
        if (this.isForeground) {
            stopForeground(true);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (this.touchOverlay != null) {
            removeOverlay();
        }
        stopForegroundIfNeeded();
    }

    public boolean onTouch(View v, MotionEvent event) {
        handleTouchEvent(event);
        // Returning false leaves the event unconsumed, so handling here only observes the touch.
        return false;
    }

    public void onCreate() {
        super.onCreate();
        isRunning = true;
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.allowedPackages = getHomeLauncherPackages();
        // The ImageView never consumes touches in onTouchEvent, while its listener still sees each
        // event first.
        this.touchOverlay = new ImageView(this) {
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        this.touchOverlay.setBackgroundColor(Color.TRANSPARENT);
        this.touchOverlay.setOnTouchListener(this);
        addOverlay();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public String getForegroundPackage(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // With no task reported, the top package is empty, which isHomeForeground never counts as home.
        return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
    }

    public String getDefaultHomePackage(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // When there is no single default launcher, resolution can land on the system chooser,
        // whose package is "android", and isHomeForeground treats that case separately.
        return context.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
    }

    public boolean isHomeForeground() {
        String foregroundPackage = getForegroundPackage(this);
        String homePackage = getDefaultHomePackage(this);
        // If the home package is "android", any foreground package whose name contains ".home" or
        // "launcher" counts as home; otherwise the foreground package must equal the home package,
        // ignoring case.
        return !foregroundPackage.isEmpty() && (!homePackage.equalsIgnoreCase("android") ? foregroundPackage.equalsIgnoreCase(homePackage) : foregroundPackage.toLowerCase().contains(".home") || foregroundPackage.toLowerCase().contains("launcher"));
    }

    protected boolean isOwnAppOnTop() {
        // Asking for one task returns only the task on top.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        return tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(getPackageName());
    }
}
