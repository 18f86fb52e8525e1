// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad event listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
