// Stand-in for the AdClient SDK, which is not served here: a native ad whose load needs no network
// and completes later on the main looper, then renders through the renderer's createAdView.
package com.adclient.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adclient.android.sdk.type.ParamsType;

import java.util.HashMap;

public class AdClientNativeAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdClientNativeAdRenderer renderer;
    private ClientNativeAdListener listener;
    private boolean loadingInProgress;
    private boolean adLoaded;
    private boolean destroyed;

    public AdClientNativeAd(Context context) {
    }

    /**
     * The configuration is ignored in this stub, so the placement key, ad type and server URL
     * change nothing; the SDK uses them to request its ad.
     */
    public void setConfiguration(Context context, HashMap<ParamsType, Object> configuration) {
    }

    public void setRenderer(AdClientNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setClientNativeAdListener(ClientNativeAdListener listener) {
        this.listener = listener;
    }

    public void load(final Context context) {
        loadingInProgress = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loadingInProgress = false;
                adLoaded = true;
                View adView = renderer.createAdView(context, null);
                if (listener != null) {
                    listener.onLoadedAd(AdClientNativeAd.this, adView);
                }
            }
        });
    }

    public boolean isLoadingInProgress() {
        return loadingInProgress;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loadingInProgress = false;
    }
}
