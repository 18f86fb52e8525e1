/*
 * Robolectric tests of the blank screen opened on the double-tap path: two taps at most 300 ms
 * apart finish it, pausing finishes it, and destroying it changes the stored last-ad time only
 * when more than six hours have passed since the stored time.
 */
package melretix.smartscreenonoff.DoubleTap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockPrefs;

@RunWith(RobolectricTestRunner.class)
public class ActivityBlankTest {
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms.
     */
    private static final long SIX_HOURS = 21600000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void doubleTapWithin300msCloses() throws InterruptedException {
        ActivityBlank activity = Robolectric.buildActivity(ActivityBlank.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        tap(screen);
        // 350 ms is past the 300 ms window, so the second tap starts a new pair instead of closing
        // the screen; the third tap, right after it, completes the pair.
        Thread.sleep(350);
        tap(screen);
        assertFalse(activity.isFinishing());

        tap(screen);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseCloses() {
        ActivityController<ActivityBlank> controller = Robolectric.buildActivity(ActivityBlank.class).setup();
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void destroyShowsLoadedInterstitialOnlySixHoursAfterTheLastOne() {
        // One minute short of six hours ago, so no ad is due and the stored time must stay the
        // same.
        long recent = System.currentTimeMillis() - SIX_HOURS + 60000;
        LockPrefs.setLastAdShownTime(app, recent);
        Robolectric.buildActivity(ActivityBlank.class).setup().destroy();
        assertEquals(recent, LockPrefs.getLastAdShownTime(app));

        long before = System.currentTimeMillis();
        // One millisecond past six hours, so destroy records a new time no earlier than before.
        LockPrefs.setLastAdShownTime(app, before - SIX_HOURS - 1);
        Robolectric.buildActivity(ActivityBlank.class).setup().destroy();
        assertTrue(LockPrefs.getLastAdShownTime(app) >= before);
    }
}
