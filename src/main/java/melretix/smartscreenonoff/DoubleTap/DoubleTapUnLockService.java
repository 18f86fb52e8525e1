/*
 * Covers the screen with a full-size view showing a drawable, as a visual lock, and removes it
 * when the user taps twice within 300 ms. onCreate attaches the view through the window manager,
 * onTouch detects the double tap and calls stopSelf, and onDestroy removes the view and clears
 * isRunning. START_STICKY asks the system to restart the service after it is killed, which brings
 * the cover back.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import melretix.smartscreenonoff.R;

public class DoubleTapUnLockService extends Service implements View.OnTouchListener {
    public static volatile boolean isRunning = false;
    /**
     * Time of the last touch that did not stop the service; 0 means no first tap is pending.
     */
    private long lastTapTime = 0;
    private View lockView;
    private WindowManager windowManager;

    private WindowManager.LayoutParams createLockParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.screenBrightness = 0.0f;
        params.alpha = 1.0f;
        // NOT_FOCUSABLE sends key events such as back to the window behind, while touches on this
        // full-screen view still land here.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        isRunning = true;
        this.lockView = new LinearLayout(this);
        this.lockView.setBackgroundResource(R.drawable.icon_tnm);
        this.lockView.setOnTouchListener(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(this.lockView, createLockParams());
    }

    public void onDestroy() {
        if (this.windowManager != null) {
            this.windowManager.removeView(this.lockView);
        }
        isRunning = false;
    }

    /**
     * The system recreates the service after killing it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // This follows the same double-tap rule as ActivityBlank. Downs at 1000 and 1200 ms stop
        // the service, while any other event, including the ACTION_UP of the first tap, restarts
        // the 300 ms window from its own time.
        if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - this.lastTapTime <= 300) {
            this.lastTapTime = 0;
            stopSelf();
        } else {
            this.lastTapTime = System.currentTimeMillis();
        }
        // Consuming every touch keeps anything behind the cover from reacting.
        return true;
    }
}
