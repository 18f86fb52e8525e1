// Stand-in for the AdClient SDK, which is not served here: the test-ad settings that
// unnamed.TestAds reads.
package com.adclient.android.sdk;

public final class Configuration {
    /** Share of requests answered with a test ad, as a fraction compared with Math.random(). */
    public static double testAdsPercent;
    public static boolean testAdsVideos;
    public static boolean testAdsImages;
    private static boolean debug;

    private Configuration() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }
}
