// Stand-in for the AdClient SDK, which is not served here: an ad whose load needs no network and
// completes later on the main looper, telling each listener added by then.
package com.adclient.android.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractAdClientView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ClientAdListener> listeners = new ArrayList<>();
    private boolean adLoaded;
    private boolean destroyed;

    protected AbstractAdClientView(Context context) {
    }

    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub never reports a failure: each listener gets onLoadingAd("loaded") then
     * onReceivedAd, and onFailedToReceiveAd is never called, as it can be in the SDK.
     */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                adLoaded = true;
                for (ClientAdListener listener : listeners) {
                    listener.onLoadingAd(AbstractAdClientView.this, "loaded");
                    listener.onReceivedAd(AbstractAdClientView.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        adLoaded = false;
    }
}
