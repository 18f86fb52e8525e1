// Stand-in for the Google Mobile Ads SDK, which is not served here: a load needs no network and
// completes later on the main looper, then tells the listener that is set at that time.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    void setAdListener(AdListener listener) {
        adListener = listener;
    }

    void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    boolean isLoaded() {
        return loaded;
    }
}
