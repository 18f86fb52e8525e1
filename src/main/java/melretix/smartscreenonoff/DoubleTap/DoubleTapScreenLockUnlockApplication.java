/*
 * At start-up, installs a process-wide handler for uncaught exceptions that turns off both service
 * preferences, stops whichever of the two services reports itself running and exits the process.
 * Because the preferences are turned off first, a later boot broadcast does not start the services
 * again after a crash.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.app.Application;
import android.content.Intent;

import unnamed.LockPrefs;

public class DoubleTapScreenLockUnlockApplication extends Application {

    public void onCreate() {
        installCrashHandler();
        super.onCreate();
    }

    private void installCrashHandler() {
        // The handler replaces the previous default for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    class CrashHandler implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread thread, Throwable ex) {
            LockPrefs.setLockServiceEnabled(DoubleTapScreenLockUnlockApplication.this, false);
            LockPrefs.setUnlockServiceEnabled(DoubleTapScreenLockUnlockApplication.this, false);
            if (DoubleTapLockService.isRunning) {
                DoubleTapScreenLockUnlockApplication.this.stopService(new Intent(DoubleTapScreenLockUnlockApplication.this, DoubleTapLockService.class));
            }
            if (DoubleTapUnLockService.isRunning) {
                DoubleTapScreenLockUnlockApplication.this.stopService(new Intent(DoubleTapScreenLockUnlockApplication.this, DoubleTapUnLockService.class));
            }
            // Status 1 ends the process here, so the default handler never runs.
            System.exit(1);
        }
    }
}
