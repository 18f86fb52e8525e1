// Stand-in for the AdClient SDK, which is not served here: told when a native ad has loaded.
package com.adclient.android.sdk.nativeads;

import android.view.View;

public interface ClientNativeAdListener {
    void onLoadedAd(AdClientNativeAd nativeAd, View adView);
}
