/*
 * Robolectric tests of the unlock overlay service and the boot broadcast. Creating the service
 * adds one window view, two DOWN touches on it make the service stop itself, and destroy removes
 * the view. After boot, only the service whose switch is stored as on is started.
 */
package melretix.smartscreenonoff.DoubleTap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.LockPrefs;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapUnLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void overlayIsAddedADoubleTapStopsAndDestroyRemovesIt() {
        // create alone adds the overlay; no start command is needed.
        ServiceController<DoubleTapUnLockService> controller = Robolectric.buildService(DoubleTapUnLockService.class).create();
        WindowManager windows = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, views.size());

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        views.get(0).dispatchTouchEvent(down);
        // One touch is only half a pair; the same event object is dispatched a second time to
        // complete it.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        views.get(0).dispatchTouchEvent(down);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        controller.destroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }

    @Test
    public void bootStartsOnlyTheServicesSwitchedOn() {
        // MainActivity stores "screen off"; the receiver reads it as the lock service.
        LockPrefs.setScreenOffEnabled(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, which must be idled before the started
        // services are read.
        ShadowLooper.idleMainLooper();
        assertEquals(DoubleTapLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Null here proves that only one service started, not both.
        assertNull(shadowOf(app).getNextStartedService());

        LockPrefs.setScreenOffEnabled(app, false);
        // With screen-on alone stored as on, only the unlock service is started now.
        LockPrefs.setScreenOnEnabled(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(DoubleTapUnLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
