// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner view that shows
// nothing and whose load completes later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdLoader loader = new AdLoader();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
