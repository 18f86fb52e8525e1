package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK for a screen that shows ads.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }
}
