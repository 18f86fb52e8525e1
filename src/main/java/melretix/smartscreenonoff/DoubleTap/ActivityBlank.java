/*
 * Shows a full-screen, zero-brightness window that stands in for a locked screen and closes on a
 * double tap or as soon as it is paused. onCreate starts loading an interstitial ad, applies the
 * overlay window attributes, sends window touches to onTouch and creates a wake lock. onDestroy
 * may show the ad, then acquires and releases that wake lock so the screen comes back on. The
 * static activeInstance is set in onResume and cleared in onDestroy, and DoubleTapLockService
 * reads it to tell whether this screen is up.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdHelper;
import unnamed.LockPrefs;

public class ActivityBlank extends Activity implements View.OnTouchListener {
    /**
     * Read by DoubleTapLockService.isLockAllowed; it is non-null from onResume until onDestroy of
     * this activity.
     */
    public static Activity activeInstance = null;
    private static String tagName = "ACTIVITY_BLANK";
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Time of the last touch that did not close the activity; 0 means no first tap is pending.
     */
    private long lastTouchTime = 0;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        AdHelper.init(this);
        getWindow().getAttributes().screenBrightness = 0.0f;
        getWindow().setAttributes(createOverlayParams());
        // Every touch in the window reaches onTouch, which returns true, so no content below the
        // decor view ever handles it.
        getWindow().getDecorView().setOnTouchListener(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // With ACQUIRE_CAUSES_WAKEUP, acquiring this lock turns the screen on, and
        // ON_AFTER_RELEASE keeps it on for a while after release; onDestroy depends on both flags.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
    }

    // Full-screen black overlay with zero brightness
    private WindowManager.LayoutParams createOverlayParams() {
        // MATCH_PARENT in both dimensions covers the whole screen, and alpha 1 with the opaque
        // RGB_565 format lets nothing behind show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        params.screenBrightness = 0.0f;
        params.alpha = 1.0f;
        // SHOW_WHEN_LOCKED, DISMISS_KEYGUARD and TURN_SCREEN_ON let the window come up over the
        // keyguard, and KEEP_SCREEN_ON holds the display on while it is visible.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        params.format = PixelFormat.RGB_565;
        return params;
    }

    public void onDestroy() {
        interstitialAd.loadAd(adRequest);
        long currrent_millis = System.currentTimeMillis();
        // The ad is shown at most once per 21600000 ms, which is six hours, even across restarts,
        // because the last show time is stored through LockPrefs. For example, a show at time t
        // followed by a destroy at t plus five hours skips the ad.
        if ((currrent_millis - LockPrefs.getLastAdShownTime(this) > 21600000L && interstitialAd.isLoaded())) {

            LockPrefs.setLastAdShownTime(this, currrent_millis);

            interstitialAd.show();
        }

        if (wakeLock != null) {
            // Acquiring and then at once releasing wakes the screen and, through ON_AFTER_RELEASE,
            // leaves it on, so closing the blank screen acts as an unlock.
            wakeLock.acquire();
            wakeLock.release();
            activeInstance = null;
        }
        super.onDestroy();
    }

    protected void onPause() {
        // Any pause, such as pressing home or another activity coming to the front, ends the blank
        // screen, so it never waits in the background.
        finish();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        activeInstance = this;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Two ACTION_DOWN events within 300 ms close the screen. Downs at 1000 and 1250 ms finish
        // it, while downs at 1000 and 1400 ms only start a new window at 1400. Every other event
        // also resets lastTouchTime, so the ACTION_UP of the first tap moves the start point to
        // the lift time.
        if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - this.lastTouchTime <= 300) {
            this.lastTouchTime = 0;
            finish();
        } else {
            this.lastTouchTime = System.currentTimeMillis();
        }
        return true;
    }
}
