package melretix.smartscreenonoff.DoubleTap;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin that lets the double-tap feature lock the screen (force-lock policy).
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
