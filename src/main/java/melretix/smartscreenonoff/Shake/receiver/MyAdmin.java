package melretix.smartscreenonoff.Shake.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin that lets a shake or a wave lock the screen (force-lock policy).
 */
public class MyAdmin extends DeviceAdminReceiver {
}
