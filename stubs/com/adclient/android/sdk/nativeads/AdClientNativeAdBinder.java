// Stand-in for the AdClient SDK, which is not served here: what a native-ad renderer binds.
package com.adclient.android.sdk.nativeads;

public class AdClientNativeAdBinder {
}
