package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * 0 when every permission is granted, otherwise the number of those still missing.
     */
    public static int checkPermissions(String[] permissions, Context context) {
        int missing = 0;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }
}
