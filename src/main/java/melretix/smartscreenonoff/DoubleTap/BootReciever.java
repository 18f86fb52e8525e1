/*
 * Starts each of the two services when a broadcast arrives, but only if its LockPrefs flag is
 * enabled. The two checks are independent, so both services, one or neither may start.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LockPrefs;

public class BootReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (LockPrefs.isLockServiceEnabled(context)) {
            context.startService(new Intent(context, DoubleTapLockService.class));
        }
        if (LockPrefs.isUnlockServiceEnabled(context)) {
            context.startService(new Intent(context, DoubleTapUnLockService.class));
        }
    }
}
