/*
 * Keeps a single native ad for the whole application and reloads it on request. loadAd ignores
 * calls while a load is running; otherwise it destroys the previous ad and builds, configures and
 * loads a new one. isAdReady reports whether the current ad has finished loading and has not been
 * destroyed, and getNativeAd returns that same instance for display.
 */
package melretix.smartscreenonoff;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.adclient.android.sdk.nativeads.ClientNativeAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.HashMap;

public class SampleApplication extends MultiDexApplication {
    private AdClientNativeAd nativeAd;

    public void loadAd(Context ctx, HashMap<ParamsType, Object> config,
            AdClientNativeAdRenderer renderer, ClientNativeAdListener listener) {
        // A call made during a load is dropped, so the config, renderer and listener passed with
        // it are never used.
        if (this.nativeAd != null && this.nativeAd.isLoadingInProgress()) {
            return;
        }
        if (this.nativeAd != null) {
            // The previous instance is destroyed before the field is overwritten, because nothing
            // can reach it afterward.
            this.nativeAd.destroy();
        }
        this.nativeAd = new AdClientNativeAd(ctx);
        this.nativeAd.setConfiguration(ctx, config);
        this.nativeAd.setRenderer(renderer);
        this.nativeAd.setClientNativeAdListener(listener);
        this.nativeAd.load(ctx);
    }

    public AdClientNativeAd getNativeAd() {
        return this.nativeAd;
    }

    public boolean isAdReady() {
        boolean ready = false;
        if (this.nativeAd == null) {
            return false;
        }
        // An ad that is destroyed or still loading is not ready, whatever isAdLoaded would report,
        // and a null ad is not ready either.
        if (!(this.nativeAd.isDestroyed() || this.nativeAd.isLoadingInProgress())) {
            ready = this.nativeAd.isAdLoaded();
        }
        return ready;
    }
}
