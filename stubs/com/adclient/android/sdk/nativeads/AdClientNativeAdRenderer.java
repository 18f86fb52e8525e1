// Stand-in for the AdClient SDK, which is not served here: makes the view of a loaded native ad.
package com.adclient.android.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdClientNativeAdRenderer {
    protected AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
    }

    public abstract View createAdView(Context context, ViewGroup parent);
}
