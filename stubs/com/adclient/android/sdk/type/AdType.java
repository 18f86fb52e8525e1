// Stand-in for the AdClient SDK, which is not served here: the ad types.
package com.adclient.android.sdk.type;

public enum AdType {
    INTERSTITIAL
}
